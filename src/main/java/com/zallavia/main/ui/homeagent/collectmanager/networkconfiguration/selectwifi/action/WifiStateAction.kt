/*
 * Carries a Wi-Fi event name, such as one of the companion constants, together with an optional
 * payload of any type that defaults to null.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.action

import com.hjq.demo.app.vm.base.BaseActionModel

class WifiStateAction(action: String, msg : Any? = null) : BaseActionModel () {
    companion object {
        const val ACTION_WIFI_OPENING = "ACTION_WIFI_OPENING"
        const val ACTION_WIFI_OPEN = "ACTION_WIFI_OPEN"
        const val ACTION_WIFI_CLOSING = "ACTION_WIFI_CLOSING"
        const val ACTION_WIFI_CLOSE = "ACTION_WIFI_CLOSE"
        const val ACTION_UPDATE_WIFI_INFO = "ACTION_UPDATE_WIFI_INFO"
    }
    val action : String = action
    val msg : Any? = msg
}
