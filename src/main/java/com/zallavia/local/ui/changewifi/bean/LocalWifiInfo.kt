package com.zallavia.local.ui.changewifi.bean

/**
 * 本地保存的wifi信息
 */
class LocalWifiInfo {
    /**
     * wifi名称
     */
    var ssid: String? = null

    /**
     * 本地wifi的状态
     */
    var state: String? = null
}
