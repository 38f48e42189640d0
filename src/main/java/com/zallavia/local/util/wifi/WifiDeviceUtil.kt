/*
 * Detects when the phone is joined to a device's own Wi-Fi, polls that device for its serial
 * number, then fetches its upgrade state. One repeating task is kept in simpleTask. The first
 * reply with a non-empty sn is stored through DeviceUtil, passed to the listener, ends the polling
 * and triggers requestDeviceUpdate. That call writes status and progress into the same stored
 * bean, so it only has an effect once a bean is set. The last two functions turn connection state
 * and RSSI into display text and a 0–4 level.
 */
package com.zallavia.local.util.wifi

import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.WifiDeviceBean
import com.zallavia.local.util.wifi.listener.DeviceListener
import com.zallavia.local.util.wifi.listener.WifiDeviceListener
import timber.log.Timber
import java.util.concurrent.TimeUnit

object WifiDeviceUtil {
    /**
     * Empty names are rejected. Otherwise a name starting with "KC_", "EAP-" or "SN_", or
     * containing "unknown" anywhere, counts as a device network: "KC_A1" passes and "HomeNet" does
     * not.
     */
    fun checkWIfiName(wifiName: String): Boolean {
        return if (TextUtils.isEmpty(wifiName)) {
            false
        } else wifiName.startsWith("KC_") || wifiName.startsWith("EAP-") || wifiName.startsWith("SN_") || wifiName.contains(
            "unknown"
        )
    }

    /**
     * The repeating poll started by requestDeviceSnAndVersion, kept here so that the next call, or
     * the task itself, can cancel it.
     */
    var simpleTask: ThreadUtils.SimpleTask<Boolean>? = null
    fun getWifiName(context: Context?): String {
        var wifiName = ""
        // The cast is to a non-null WifiManager, so a null context throws here instead of yielding
        // an empty name.
        val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!TextUtils.isEmpty(wifiManager.connectionInfo.ssid)) {
            // Android reports the SSID wrapped in double quotes, and every quote is removed, so
            // "KC_01" in quotes becomes KC_01.
            wifiName =
                wifiManager.connectionInfo.ssid.replace("\"", "")
        }

        if (TextUtils.isEmpty(wifiName) || wifiName.contains("unknown")) {
            wifiName = """${NetworkUtils.getSSID()}"""
        }
        Timber.tag(WifiUtil.TAG).d("wifi 名称: " + wifiName)
        return wifiName
    }

    fun requestDeviceSnAndVersion(deviceListener: DeviceListener?) {
        // Cancelling first keeps only one poll running from this function. The cancel also comes
        // before the mode check, so a call outside Wi-Fi mode still stops a running poll.
        if (simpleTask != null) {
            ThreadUtils.cancel(simpleTask)
        }

        if (!ModelUtil.isWifiModel()) {
            return
        }

        simpleTask = object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                return false
            }

            override fun onSuccess(result: Boolean?) {
                try {
                    Timber.tag(WifiUtil.TAG).d("wifi: 获取sn")
                    // A failure here, such as there being no top activity, is caught below and
                    // only printed, so the poll tries again on the next tick.
                    if (!checkWIfiName(
                            getWifiName(
                                ActivityUtils.getTopActivity()
                            )
                        )
                    ) { //如果不是设备的WiFi名称则不继续
                        // Leaving the device network, or being in Bluetooth mode below, stops the
                        // poll for good rather than skipping one tick.
                        ThreadUtils.cancel(simpleTask)
                        return
                    }
                    if (ModelUtil.isBluetoothModel()) {
                        ThreadUtils.cancel(simpleTask)
                        return
                    }
                    val wifiDeviceBean = WifiDeviceBean()
                    wifiDeviceBean.requestWifiDevice(object : WifiDeviceListener {
                        override fun getDevice(deviceBean: DeviceBean) {
                            // A reply with an empty sn leaves the poll running. The bean is stored
                            // before the listener runs because requestDeviceUpdate later writes
                            // into that stored bean.
                            if (!TextUtils.isEmpty(deviceBean.sn)) {
                                DeviceUtil.setDeviceBean(deviceBean);
                                deviceListener?.getDevice(deviceBean)
                                ThreadUtils.cancel(simpleTask)
                                requestDeviceUpdate(deviceListener)
                            }
                        }

                        override fun onFail(error: String?, e: Exception?) {
                        }
                    })

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        ThreadUtils.executeByCachedAtFixRate(
            simpleTask,
            4,
            TimeUnit.SECONDS
        ) //每4s 读取一次设备的SN信息
    }

    //设备升级状态
    fun requestDeviceUpdate(deviceListener: DeviceListener?) {
        // A non-null body is merged into the stored bean, and that bean (null if none is stored)
        // goes to the listener. A null body reports nothing, and a failed request reports
        // getDevice(null), so listeners get a second call after the sn result.
        HttpUtil.get(API.getUpgrade(), object : SimpleCallback<String?> {
            override fun onSuccess(t: String?) {
                if (null != t) {
                    Timber.tag("BluetoothAnalysisDevice").d("解析升级状态：$t")
                    dealDeviceUpdateInfo(t)
                    deviceListener?.getDevice(DeviceUtil.getDeviceBean())
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                deviceListener?.getDevice(null)
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }
        })
    }

    /**
     * Top-level upprogress and dnprogress are defaults, 0 when absent. If the first "gat" entry
     * has a status above 0, its status wins and its own progress keys override the defaults;
     * otherwise the first "inv" status is used. For example, top-level 10/20, inv status 1 and gat
     * {status 3, dnprogress 50} give status 3, update 10 and download 50.
     */
    private fun dealDeviceUpdateInfo(updateStr: String) {
        try {
            val jsonObject = JSON.parseObject(updateStr)
            var upgradeProgress = jsonObject.getIntValue("upprogress")
            var downProgress = jsonObject.getIntValue("dnprogress")

            var invonStatus = 0
            if (jsonObject.containsKey("inv")) {
                val invonjsonArray = jsonObject.getJSONArray("inv")
                if (!invonjsonArray.isEmpty()) {
                    invonStatus = invonjsonArray.getJSONObject(0).getIntValue("status")
                }
            }


            var gatStatus = 0
            if (jsonObject.containsKey("gat")) {
                val gatjsonArray = jsonObject.getJSONArray("gat")
                if (!gatjsonArray.isEmpty()) {
                    val gatJsonObject = gatjsonArray.getJSONObject(0)
                    gatStatus = gatJsonObject.getIntValue("status")
                    if (gatStatus > 0) {
                        if (gatJsonObject.containsKey("dnprogress")) {
                            downProgress = gatJsonObject.getIntValue("dnprogress")
                        }
                        if (gatJsonObject.containsKey("upprogress")) {
                            upgradeProgress = gatJsonObject.getIntValue("upprogress")
                        }
                    }
                }
            }

            val status = if (gatStatus > 0) {
                gatStatus
            } else {
                invonStatus
            }

            // The bean is written only after all parsing succeeds, so a parse error leaves it
            // untouched, and with no stored bean nothing is written.
            DeviceUtil.getDeviceBean()?.status = status
            DeviceUtil.getDeviceBean()?.updateProgress = upgradeProgress
            DeviceUtil.getDeviceBean()?.downloadProgress = downProgress
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getWIfiStatusDesc(state: String?): String {
        return if ("connected" == state) {
            StringUtils.getString(R.string.网络配置_已连接)
        } else {
            StringUtils.getString(R.string.网络配置_未连接)
        }
    }


    /**
     * Maps an RSSI string in dBm to a level: below -89 gives 0, -89 to -82 gives 1, -81 to -74
     * gives 2, -73 to -66 gives 3, and -65 or higher gives 4. For example, "-70" gives 3. Null
     * gives 0, and a non-numeric string makes parseInt throw.
     */
    fun getWifiSignLevel(rssi: String?): Int {
        if (rssi == null) {
            return 0
        }

        val rssiInt = Integer.parseInt(rssi)
        return if (rssiInt < -89) {
            return 0
        } else if (rssiInt < -81) {
            return 1
        } else if (rssiInt < -73) {
            return 2
        } else if (rssiInt < -65) {
            return 3
        } else {
            4
        }
    }
}
