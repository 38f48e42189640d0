/*
 * Turns network-state and supplicant broadcasts into at most one success callback and at most one
 * failure callback for a connection to wifiName. Success needs a CONNECTED state whose current
 * Wi-Fi name equals wifiName. Failure comes either from an authentication error or from a
 * disconnect after a connecting state that is still unresolved when checked five seconds later.
 * The three flags belong to each instance, so a new attempt needs a new receiver.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.zallavia.local.util.wifi.WifiDeviceUtil
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiConnectListener

/**
 * @desc wifi连接状态监听
 */
class WifiConnectReceiver(val wifiName: String, val password: String, val wifiConnectListener: WifiConnectListener?) : BroadcastReceiver() {

    private var hasCONNECTING = false
    private var notifySuccess = false
    private var notifyFail = false

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action ?: return
        when (action) {
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                //wifi连接状态
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                val state = networkInfo?.state
                Log.d("Test", "wifi连接状态: $state;$networkInfo")
                if (NetworkInfo.State.CONNECTED == state) {
                    // A CONNECTED broadcast for a different network is ignored, and the receiver
                    // keeps waiting for one that matches.
                    val wifiName = WifiDeviceUtil.getWifiName(context)
                    //已连接wifi名称
                    if (this.wifiName != wifiName) {
                        //如果wifi已连接的名称和连接的不一致，就不返回已连接成功
                        Log.d("Test", "已连接wifi名称不对:不通知连接成功：$wifiName")
                        return
                    }
                    if (!notifySuccess) {
                        Log.d("Test", "通知连接wifi成功: ")
                        wifiConnectListener?.connectSuccess()
                        notifySuccess = true
                    }
                } else if (NetworkInfo.State.CONNECTING == state) {
                    hasCONNECTING = true
                } else if (NetworkInfo.State.DISCONNECTED == state && hasCONNECTING) {
                    // A disconnect counts only after this receiver has seen a connecting state, so
                    // disconnects reported before the attempt got going are ignored.
                    disconnectedTime=System.currentTimeMillis()
                    ThreadUtils.runOnUiThreadDelayed({
                        if (!notifyFail && !notifySuccess) {
                            Log.d("Test", "连接wifi失败: 延时内的时间："+(System.currentTimeMillis()-disconnectedTime))
                            // Only the latest disconnect is measured. With disconnects at t=0 and
                            // t=3000 ms, the check run at 5000 ms sees 2000 ms and stays quiet,
                            // while the one at 8000 ms sees 5000 ms and reports failure. A
                            // timestamp reset to 0 by a new attempt suppresses the report.
                            if(disconnectedTime>0&&System.currentTimeMillis()-disconnectedTime>4000L){
                                Log.d("Test", "通知连接wifi失败: ")
                                wifiConnectListener?.connectFailed(null)
                                notifyFail = true
                            }
                        }
                    }, 5000L)
                }
            }

            WifiManager.SUPPLICANT_STATE_CHANGED_ACTION -> {
                //wifi连接异常
                val wifistate = intent.getIntExtra("supplicantError", -1)
                Log.d("Test", "wifi连接异常: $wifistate")
                // -1 is returned when the extra is missing, so only a broadcast that carries
                // ERROR_AUTHENTICATING fails the attempt.
                if (wifistate == WifiManager.ERROR_AUTHENTICATING && !notifyFail) {
                    //密码有错误
                    Log.d("Test", "通知连接wifi失败: 密码有误")
                    wifiConnectListener?.connectFailed(null)
                    notifyFail = true
                }
            }
        }
    }
}
