/*
 * Wraps one lazily created WifiStateReceiver, built from the constructor's listener, and registers
 * it with a context for Wi-Fi on/off, scan-result and signal-strength broadcasts. registerReceiver
 * must come before unregisterReceiver, and both do nothing when the context is null.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiStateListener

class WifiState(wifiStateListener: WifiStateListener?) {

    val wifiStateListener: WifiStateListener? = wifiStateListener

    /**
     * Created on first use and then kept, so the instance that registerReceiver registers is the
     * same one that unregisterReceiver removes.
     */
    private val wifiStateReceiver: WifiStateReceiver by lazy{
        WifiStateReceiver(wifiStateListener)
    }

    fun registerReceiver(context: Context?){
        //注册wifi状态变化监听
        val filter = IntentFilter()
        //wifi开关状态变化的广播
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        //wifi扫描结果的广播
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        //wifi信号强度变化的广播
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        context?.registerReceiver(wifiStateReceiver,filter)
    }

    /**
     * 反注册
     */
    fun unregisterReceiver(context: Context?){
        context?.unregisterReceiver(wifiStateReceiver)
    }
}
