/*
 * Turns the server certificate list response into a list of names for
 * AddMQTTSettingVm.serverCertificates. onfinish closes the waiting dialog only when the request
 * raised it. A non-empty array publishes the names; failure, an empty array or an unreadable body
 * publishes null.
 */
package com.zallavia.local.ui.mqttsetting.addmqttsetting.module

import com.alibaba.fastjson.JSON
import com.zallavia.base.http.callback.SimpleCallback

import java.util.ArrayList

/**
 * @description: 请求服务器证书列表
 */
class RequestServerCertificateCallback(
    private val isShowDialog: Boolean,
    private val vm: AddMQTTSettingVm
) : SimpleCallback<String> {


    override fun onfinish() {
        if (isShowDialog) {
            vm.dismissDialog()
        }
    }

    override fun onStart() {

    }

    override fun onSuccess(result: String?) {
        try {
            // Reads ServerCertificateList; an absent key or a body that is not JSON throws inside
            // the try and falls through to null, and each element is copied as a string in order.
            val certificateList = JSON.parseObject(result).getJSONArray("ServerCertificateList")
            if (certificateList.size > 0) {
                val list = ArrayList<String>()
                for (i in 0 until certificateList.size) {
                    val type = certificateList.getString(i)
                    list.add(type)
                }
                vm.serverCertificates.value = list
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        vm.serverCertificates.value = null
    }

    override fun onFail(errMsg: String?, e: Exception?) {
        vm.serverCertificates.value = null
    }

}
