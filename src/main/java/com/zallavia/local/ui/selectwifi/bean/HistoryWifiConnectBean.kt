/*
 * Holds a remembered Wi-Fi name, password, tip text and save time.
 */
package com.zallavia.local.ui.selectwifi.bean

class HistoryWifiConnectBean {
    var wifiName: String? = null
    var wifiPassword: String? = null
    var tip: String? = null
    var saveTime: Long? = null
}
