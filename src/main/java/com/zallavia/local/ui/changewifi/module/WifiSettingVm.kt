/*
 * Fetches the device's current Wi-Fi station info and scan results over HTTP and submits a new
 * SSID and password, publishing each outcome as LiveData for the screen to observe. Waiting-dialog
 * requests reach the UI as SelectModeAction values on mAction, and every request posts the dismiss
 * action from onfinish.
 */
package com.zallavia.local.ui.changewifi.module

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.changewifi.bean.LocalWifiInfo
import com.zallavia.local.ui.changewifi.bean.WifiScanBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction

class WifiSettingVm : BaseVM() {

    val mAction = BaseLiveData<SelectModeAction>()
    val currentWifiInfo = BaseLiveData<LocalWifiInfo>()
    val wifiScan = BaseLiveData<WifiScanBean>()
    val wifiResult = BaseLiveData<Boolean>()

    /**
     * Only a successful response updates currentWifiInfo; on failure the previous value stays. The
     * dismiss action is posted even when showDialog was false.
     */
    fun refreshHeadInfo(showDialog: Boolean = false) {
        if (showDialog) showDialog(null)
        HttpUtil.get(API.getStainfo(), object : SimpleCallback<LocalWifiInfo> {
            override fun onStart() {

            }

            override fun onSuccess(t: LocalWifiInfo?) {
                currentWifiInfo.value = t
            }

            override fun onFail(error: String?, e: Exception?) {

            }

            override fun onfinish() {
                dismissDialog()
            }
        })
    }

    /**
     * Follows the same pattern as refreshHeadInfo, with the scan result going to wifiScan.
     */
    fun refreshWifiList(showDialog: Boolean = false) {
        if (showDialog) showDialog(null)
        HttpUtil.get(API.getWifiScan(), object : SimpleCallback<WifiScanBean> {
            override fun onStart() {

            }

            override fun onSuccess(t: WifiScanBean?) {
                wifiScan.value = t
            }

            override fun onFail(error: String?, e: Exception?) {

            }

            override fun onfinish() {
                dismissDialog()
            }
        })
    }

    private fun dismissDialog() {
        val act = SelectModeAction("dismissWaitingDialog")
        mAction.value = act
    }

    private fun showDialog(msg: String?) {
        val act = SelectModeAction("showWaitingDialog", msg)
        mAction.value = act
    }

    /**
     * Sends ssid and pwd as fields of a JSON body. The waiting dialog opens from onStart rather
     * than before the call.
     */
    fun setWifiPassword(ssid : String,pwd : String) {
        val jsonObject = JSONObject()
        jsonObject.put("ssid",ssid)
        jsonObject.put("pwd",pwd)
        HttpUtil.postJson(API.setWifiPassword(), null, jsonObject.toJSONString(), null, null, object : SimpleCallback<String?> {
            override fun onStart() {
                showDialog(null)
            }

            override fun onSuccess(t: String?) {
                try {
                    val rootObj = JSON.parseObject(t)
                    // True only when the response's status field is exactly ok; any exception
                    // while parsing the response or reading the field yields false instead.
                    wifiResult.value = "ok" == rootObj.getString("status")
                }catch (e : Exception){
                    e.printStackTrace()
                    wifiResult.value = false
                }

            }

            // A failed request leaves wifiResult unchanged, so observers receive no value for it.
            override fun onFail(error: String?, e: Exception?) {

            }

            override fun onfinish() {
                dismissDialog()
            }

        })
    }
}
