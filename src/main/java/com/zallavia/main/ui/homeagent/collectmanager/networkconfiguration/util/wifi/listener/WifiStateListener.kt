/*
 * Callbacks for Wi-Fi radio state changes (opening, open, closing, closed) and for updated Wi-Fi
 * info.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener

interface WifiStateListener {
    fun wifiOpening()
    fun wifiOpen()
    fun wifiClosing()
    fun wifiClose()
    fun updateWifiInfo()
}
