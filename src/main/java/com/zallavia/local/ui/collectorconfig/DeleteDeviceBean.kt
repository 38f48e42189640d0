package com.zallavia.local.ui.collectorconfig

/**
 *    desc   : 删除设备
 *
 *
"dev_type":0, // 设备类型
"dev_index":1, // 设备索引

 *
 */
class DeleteDeviceBean {
    /**
     * Both are nullable, so a field left unset stays null rather than becoming zero.
     */
    var dev_type: Int? = null  // 设备类型
    var dev_index: Int? = null //设备索引
}
