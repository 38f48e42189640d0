/*
 * Open so batch answers can extend it; every field starts null.
 */
package com.zallavia.local.ui.collectorconfig

/**
 * 采集器接口的通用应答：code 0 成功，其它为失败原因
 */
open class DeviceResponseBean {
    var code: Int? = null
    var msg: String? = null
    var name: String? = null
}
