/*
 * Callbacks that report each stage of a Wi-Fi connection attempt: connecting, success, failure
 * with an optional message, and cancellation.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener

interface WifiConnectListener {
    fun connecting()
    fun connectSuccess()
    fun connectFailed(errorTip: String?)
    fun cancelConnect()
}
