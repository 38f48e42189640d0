/*
 * Broadcast receiver that dispatches Wi-Fi radio and scan events to one listener; with a null
 * listener every branch does nothing.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiStateListener

/**
 * Turns the broadcasts WifiState registers for into WifiStateListener calls: the radio switch
 * states, and a refresh request on new scan results or a signal change.
 */
class WifiStateReceiver(private val wifiStateListener: WifiStateListener?) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action matches no branch and is ignored.
        when (intent?.action) {
            WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                // A missing state extra reads as WIFI_STATE_UNKNOWN, which matches none of the
                // four branches, so no callback fires.
                when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                    WifiManager.WIFI_STATE_ENABLING -> wifiStateListener?.wifiOpening()
                    WifiManager.WIFI_STATE_ENABLED -> wifiStateListener?.wifiOpen()
                    WifiManager.WIFI_STATE_DISABLING -> wifiStateListener?.wifiClosing()
                    WifiManager.WIFI_STATE_DISABLED -> wifiStateListener?.wifiClose()
                }
            }
            // Both actions trigger the same argument-free refresh, so the listener has to fetch
            // current scan data itself.
            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION, WifiManager.RSSI_CHANGED_ACTION -> {
                wifiStateListener?.updateWifiInfo()
            }
        }
    }
}
