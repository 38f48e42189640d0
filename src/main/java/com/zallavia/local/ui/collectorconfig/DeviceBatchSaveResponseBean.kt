/*
 * Adds the position field to the shared code, msg and name answer fields.
 */
package com.zallavia.local.ui.collectorconfig

/**
 * 批量添加设备时每个设备的结果：id 为提交列表中的位置
 */
class DeviceBatchSaveResponseBean : DeviceResponseBean() {
    var id: Int? = null
}
