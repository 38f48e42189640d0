/*
 * Starts a Wi-Fi connection through the WifiUtils library with a 40-second timeout and reports
 * progress to wifiConnectListener. If the library attempt fails, a new WifiConnectReceiver is
 * registered for network-state and supplicant broadcasts, and then WifiConnectUtil.connectWifi is
 * called, so success or failure can then come from that receiver instead. Set wifiConnectListener
 * before starting, and call unregisterReceiver when done.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.util.Log
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiConnectListener
import com.thanosfisherman.wifiutils.WifiUtils
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener

/**
 * @desc wifi连接
 */
class WifiConnect {

    /**
     * 连接名称
     */
    private var wifiName: String? = null

    /**
     * 连接密码
     */
    private var password: String? = null

    internal var wifiConnectReceiver: WifiConnectReceiver? = null

    var wifiConnectListener: WifiConnectListener? = null

    /**
     * 开始连接wifi
     */
    fun startConnectNetwork(wifiManager: WifiManager, context: Context, wifiName: String, password: String) {
        // Clears the shared disconnect timestamp, so a delayed failure check still pending from an
        // earlier attempt finds zero and reports nothing.
        disconnectedTime = 0
        wifiConnectListener?.connecting()
        this.wifiName = wifiName
        this.password = password
        WifiUtils.withContext(context)
            .connectWith(wifiName, password)
            .setTimeout(40000)
            .onConnectionResult(object : ConnectionSuccessListener {
                override fun success() {
                    Log.d("Test", "wifi工具 连接成功: $wifiName")
                    wifiConnectListener?.connectSuccess()
                }

                // Each failure builds a fresh receiver, so its once-only success and failure flags
                // start cleared. The receiver is registered before the fallback connect starts, so
                // the fallback's broadcasts reach it.
                override fun failed(errorCode: ConnectionErrorCode) {
                    Log.d("Test", "wifi工具 连接失败: $errorCode")
                    //错误的情况下，就在创建一个新的来连接wifi
                    wifiConnectReceiver = WifiConnectReceiver(wifiName, password, wifiConnectListener)
                    //注册wifi状态变化监听
                    registerReceiver(context)
                    WifiConnectUtil.connectWifi(wifiManager, context, wifiName, password, wifiConnectListener)
                }
            }).start()
    }

    /**
     * 注册wifi连接变化
     */
    internal fun registerReceiver(context: Context?) {
        try {
            val filter = IntentFilter()
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            context?.registerReceiver(wifiConnectReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 反注册
     */
    fun unregisterReceiver(context: Context?) {
        try {
            context?.unregisterReceiver(wifiConnectReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Shared with WifiConnectReceiver: it holds the time of the last disconnect seen after a
 * connecting state, and 0 means there is no pending failure.
 */
internal var disconnectedTime = 0L
