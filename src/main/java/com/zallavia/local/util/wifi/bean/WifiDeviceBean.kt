/*
 * Asks the connected device for its info by sending two GET requests at once, one to a plain
 * endpoint and one to an encrypted endpoint. Each JSON reply becomes a DeviceBean that is passed
 * to the listener. Whichever endpoint answers switches ModelUtil's encryption mode to match it. If
 * both answer, the listener gets two callbacks and the later one decides the mode. Each path
 * retries on its own. The listener's onFail fires only after both paths have run out of retries,
 * which is tracked by the two flags on this instance.
 */
package com.zallavia.local.util.wifi.bean

import com.alibaba.fastjson.JSON
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.wifi.WifiUtil
import com.zallavia.local.util.wifi.listener.WifiDeviceListener

import timber.log.Timber

/**
 * WIFI连接设备的bean
 */
class WifiDeviceBean {

    /**
     * Set once the plain path has used up its retries. A fresh instance is needed for each probe,
     * because these flags are never cleared.
     */
    private var reqeustHttpFail = false

    private var reqeustHttpsFail = false

    /**
     * 同时通过http和https请求设备信息
     */
    fun requestWifiDevice(listener: WifiDeviceListener?) {
        requestHttpDevice(listener)
        requestHttpsDevice(listener)
    }

    /**
     * errorCount starts at 0, and the guard errorCount <= 2 allows retries with counts 1, 2 and 3.
     * That is up to four attempts per path.
     */
    private fun requestHttpsDevice(deviceListener: WifiDeviceListener?, errorCount: Int = 0) {
        HttpUtil.get(API.getDevHtpps(), null, 15, 15, object : SimpleCallback<String?> {
            override fun onStart() {

            }

            override fun onSuccess(t: String?) {
                // A null body is dropped: no listener call is made, and it does not count as a
                // failure.
                t?.let {
                    ModelUtil.setEncryptionMode(true)
                    val deviceBean = dealDeviceInfo(it)
                    Timber.tag(WifiUtil.TAG).d("加密wifi: deviceBean：${deviceBean}")
                    deviceListener?.getDevice(deviceBean)
                }
            }

            override fun onfinish() {
            }


            override fun onFail(error: String?, e: Exception?) {
                Timber.tag(WifiUtil.TAG).d("requestHttpsDevice: ${error}")
                if (errorCount <= 2) {
                    requestHttpsDevice(deviceListener, errorCount + 1)
                } else {
                    reqeustHttpsFail = true
                    // Only the path that fails last reports the failure. If the other path
                    // succeeded, its flag stays false and onFail is never called.
                    if (reqeustHttpsFail && reqeustHttpFail) {
                        deviceListener?.onFail(error, e)
                    }
                }
            }
        })
    }

    private fun requestHttpDevice(deviceListener: WifiDeviceListener?, errorCount: Int = 0) {
        HttpUtil.get(API.getDev(), null, 15, 15, object : SimpleCallback<String?> {
            override fun onStart() {

            }

            override fun onSuccess(t: String?) {
                t?.let {
                    ModelUtil.setEncryptionMode(false)
                    val deviceBean = dealDeviceInfo(it)
                    Timber.tag(WifiUtil.TAG).d("非加密wifi: deviceBean：${deviceBean}")
                    deviceListener?.getDevice(deviceBean)
                }

            }

            override fun onfinish() {
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag(WifiUtil.TAG).d("requestHttpDevice: ${error}")
                if (errorCount <= 2) {
                    requestHttpDevice(deviceListener, errorCount + 1)
                } else {
                    reqeustHttpFail = true
                    if (reqeustHttpsFail && reqeustHttpFail) {
                        deviceListener?.onFail(error, e)
                    }
                }
            }

        })
    }

    /**
     * Missing "isDB" leaves 0, missing "sysMode" leaves -1, and missing "name" leaves null. For
     * example, {"sn":"A1","sw":"2.0"} gives sn A1, version 2.0, isDB 0 and sysMode -1.
     */
    private fun dealDeviceInfo(jsonStr: String): DeviceBean {
        val deviceBean = DeviceBean()
        val jsonObject = JSON.parseObject(jsonStr)
        val sn = jsonObject.getString("sn")
        val sw = jsonObject.getString("sw")
        var isDB = 0
        if (jsonObject.containsKey("isDB")) {
            isDB = jsonObject.getIntValue("isDB")
        }
        var name: String? = null
        if (jsonObject.containsKey("name")) {
            name = jsonObject.getString("name")
        }
        var sysMode: Int = -1
        if (jsonObject.containsKey("sysMode")) {
            sysMode = jsonObject.getIntValue("sysMode")
        }
        deviceBean.name = name
        deviceBean.sn = sn
        deviceBean.version = sw
        deviceBean.isDB = isDB
        deviceBean.sysMode = sysMode
        return deviceBean
    }
}
