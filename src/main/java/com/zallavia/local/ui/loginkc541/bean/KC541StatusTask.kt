/*
 * Checks that the connected device is a KC541 unit and then fetches its status to learn the device
 * language. execute asks WifiDeviceBean for the device. A device that passes
 * DeviceUtil.isKC541Device leads to requestStatusInfo, whose response goes to dealStatusInfo.
 * Every ending path calls finish() and then exactly one result callback: getLanguage, deviceFail
 * or failTip. The listener must be assigned before execute, or start() and the results are lost.
 */
package com.zallavia.local.ui.loginkc541.bean

import android.util.Log

import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.loginkc541.listener.KC541StatusInfoListener
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.WifiDeviceBean
import com.zallavia.local.util.wifi.listener.WifiDeviceListener
import com.zallavia.main.ui.language.LanguageBean

import timber.log.Timber

class KC541StatusTask {

    /**
     * Every callback is invoked through ?., so a task without a listener still runs its requests
     * but reports nothing.
     */
    var statusInfoListener: KC541StatusInfoListener? = null

    /**
     * 流程1：检测当前设备是否为KC541设备
     * 流程2：请求设备语言信息
     */
    fun execute() {
        // start() fires before any request so the caller can show its wait state; finish() always
        // comes before the result.
        statusInfoListener?.start()
        val wifiDeviceBean = WifiDeviceBean()
        wifiDeviceBean.requestWifiDevice(object : WifiDeviceListener {
            override fun getDevice(deviceBean: DeviceBean) {
                Log.d("Test", "是否加密设备: 成功")

                // Any device that fails the check ends the flow with deviceFail, and no status
                // request is sent.
                if (DeviceUtil.isKC541Device(deviceBean)) {
                    requestStatusInfo()
                } else {
                    statusInfoListener?.finish()
                    statusInfoListener?.deviceFail(StringUtils.getString(R.string.非工商业储能系统))
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                Log.d("Test", "是否加密设备 失败: $error")

                statusInfoListener?.finish()
                statusInfoListener?.failTip(StringUtils.getString(R.string.网络提示_请稍后重试))
            }
        })
    }

    private fun requestStatusInfo() {
        // onStart and onfinish are left empty because finish() is sent from onFail or
        // dealStatusInfo instead, so it fires once per run.
        HttpUtil.post(API.getStatusInfoKC541(), object : SimpleCallback<KC541StatusInfo> {
            override fun onSuccess(t: KC541StatusInfo?) {
                dealStatusInfo(t)
            }

            override fun onfinish() {

            }

            override fun onStart() {

            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("Test").d(e, "请求心跳异常：")
                statusInfoListener?.finish()
                statusInfoListener?.failTip(StringUtils.getString(R.string.网络提示_请稍后重试))
            }
        })
    }

    private fun dealStatusInfo(t: KC541StatusInfo?) {
        // A successful call with a null body is reported the same way as a network failure.
        if (t == null) {
            statusInfoListener?.finish()
            statusInfoListener?.failTip(StringUtils.getString(R.string.网络提示_请稍后重试))
            return
        }
        val language = t.language
        // Maps the status language to a LanguageBean: LANGUAGE_ZH gives (1, "中文"), LANGUAGE_EN
        // gives (2, "English"), LANGUAGE_PL gives (3, "Polski"). For example, a response whose
        // language equals LANGUAGE_EN yields LanguageBean(2, "English", false). Any other value
        // gives an unknown-language tip.
        when (language) {
            KC541LanguageStatus.LANGUAGE_ZH -> {
                statusInfoListener?.finish()
                statusInfoListener?.getLanguage(LanguageBean(1, "中文", false))
            }
            KC541LanguageStatus.LANGUAGE_EN -> {
                statusInfoListener?.finish()
                statusInfoListener?.getLanguage(LanguageBean(2, "English", false))
            }
            KC541LanguageStatus.LANGUAGE_PL -> {
                statusInfoListener?.finish()
                statusInfoListener?.getLanguage(LanguageBean(3, "Polski", false))
            }
            else -> {
                statusInfoListener?.finish()
                statusInfoListener?.failTip(StringUtils.getString(R.string.未知语言))
            }
        }
    }
}
