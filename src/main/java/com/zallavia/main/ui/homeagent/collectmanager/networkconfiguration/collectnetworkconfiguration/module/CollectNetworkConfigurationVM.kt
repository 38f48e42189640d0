/*
 * Backs the device network configuration screen. It turns WiFi switch callbacks into actions on a
 * LiveData and sends the chosen network's name and password to the device over HTTP. A lazily
 * created WifiState forwards each state change as a WifiStateAction, so actions arrive only after
 * registerReceiver has run, and unregisterReceiver pairs with it. sendWifiPassword posts a JSON
 * body and reports true or false on sendPasswordResult, retrying failed attempts one second apart.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.module

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.util.LocationUtils
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.api.SetCollectPassword
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.action.WifiStateAction
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.WifiState
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiStateListener

import okhttp3.MediaType
import okhttp3.RequestBody

class CollectNetworkConfigurationVM : BaseVM() {

    /**
     * 开关改变
     */
    val action = BaseLiveData<WifiStateAction>()
    /**
     * Holds the final outcome of sendWifiPassword: true once the device answers with status ok,
     * and false when the name is empty or the retries run out.
     */
    val sendPasswordResult = BaseLiveData<Boolean>()

    /**
     * 监听WiFi的开启关闭
     */
    val wifiState: WifiState by lazy {
        // Every callback posts an action with a fixed name and an empty second argument, so the
        // name is the only field that differs between events.
        WifiState(object : WifiStateListener {
            override fun wifiClose() {
                action.setValue(
                    WifiStateAction(
                        "ACTION_WIFI_CLOSE",
                        ""
                    )
                )
            }

            override fun wifiClosing() {
                action.setValue(
                    WifiStateAction(
                        "ACTION_WIFI_CLOSING",
                        ""
                    )
                )
            }

            override fun wifiOpen() {
                action.setValue(
                    WifiStateAction(
                        "ACTION_WIFI_OPEN",
                        ""
                    )
                )
            }

            override fun wifiOpening() {
                action.setValue(
                    WifiStateAction(
                        "ACTION_WIFI_OPENING",
                        ""
                    )
                )
            }

            override fun updateWifiInfo() {
                action.setValue(
                    WifiStateAction(
                        "ACTION_UPDATE_WIFI_INFO",
                        ""
                    )
                )
            }
        })
    }

    //去开启定位的设置界面
    fun openSettingGps(requestCode: Int) {
        // Uses whichever activity is on top rather than one passed in, so a foreground activity is
        // needed.
        LocationUtils.openGpsSettings(ActivityUtils.getTopActivity(), requestCode)
    }

    //去开启wifi的设置界面
    fun openSettingWifi(requestCode: Int) {
        LocationUtils.openWifiSettings(ActivityUtils.getTopActivity(), requestCode)
    }


    /**
     * 注册广播
     */
    fun registerReceiver(context: Context) {
        // Any exception during registration is printed and swallowed, so the caller gets no signal
        // that it failed.
        try {
            // First use of wifiState here runs its lazy initializer.
            wifiState.registerReceiver(context)
            val wifiStateIntentFilter = IntentFilter()
            wifiStateIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            wifiStateIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注销广播
     */
    fun unregisterReceiver(context: Context) {
        try {
            // As in registerReceiver, exceptions are only printed.
            wifiState.unregisterReceiver(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * errorTime counts the failed attempts so far, and each retry re-enters with it raised by one.
     * Trace: requests run with errorTime 0 through 4. After the fifth failure, the call scheduled
     * with 5 hits the guard below and posts false, so at most five requests are sent.
     */
    fun sendWifiPassword(
        lifecycle: LifecycleOwner?,
        context: Context,
        wifiName: String?,
        wifiPassword: String?,
        errorTime: Int = 0
    ) {
        // An empty or null name fails at once, without any request.
        if (TextUtils.isEmpty(wifiName)){
            sendPasswordResult.setValue(false)
            return
        }
        if (errorTime >= 5) {
            sendPasswordResult.setValue(false)
            return
        }
        val body = JSONObject()
        body.put("ssid", wifiName)
        body.put("pwd", wifiPassword)
        // The request is tied to the given lifecycle owner, which may be null.
        EasyHttp.post(lifecycle)
            .api(SetCollectPassword())
            .body(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    body.toJSONString()
                )
            )
            .request(object : OnHttpListener<String> {
                override fun onSucceed(result: String?) {
                    if (result != null) {
                        // Only a reply whose status string equals ok counts as success; any other
                        // status, or a null parse result, leads to a retry.
                        val jsonObject = JSON.parseObject(result)
                        val status = jsonObject?.getString("status")
                        if ("ok" == status) {
                            sendPasswordResult.setValue(true)
                            return
                        } else {
                            if (errorTime < 5) {
                                // The retry waits 1000 ms on the UI thread and then calls this
                                // method again with the same arguments and errorTime plus one, so
                                // the guard at the top decides when to stop.
                                ThreadUtils.runOnUiThreadDelayed({
                                    sendWifiPassword(
                                        lifecycle,
                                        context,
                                        wifiName,
                                        wifiPassword,
                                        errorTime + 1
                                    )
                                }, 1000)
                            } else {
                                sendPasswordResult.setValue(false)
                            }
                        }
                    } else {
                        // A null body is treated like a bad status and retried the same way.
                        if (errorTime < 5) {
                            ThreadUtils.runOnUiThreadDelayed({
                                sendWifiPassword(
                                    lifecycle,
                                    context,
                                    wifiName,
                                    wifiPassword,
                                    errorTime + 1
                                )
                            }, 1000)
                        } else {
                            sendPasswordResult.setValue(false)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A TokenException ends the chain without posting any value on
                    // sendPasswordResult.
                    if (e is TokenException) {
                        return
                    }
                    // Other failures retry on the same one-second schedule.
                    if (errorTime < 5) {
                        ThreadUtils.runOnUiThreadDelayed({
                            sendWifiPassword(
                                lifecycle,
                                context,
                                wifiName,
                                wifiPassword,
                                errorTime + 1
                            )
                        }, 1000)
                    } else {
                        sendPasswordResult.setValue(false)
                    }
                }
            })
    }
}
