/*
 * Turns the client certificate list response into a list of names for
 * AddMQTTSettingVm.clientCertificates. onfinish closes the waiting dialog only when the request
 * opened one. Success with a non-empty array publishes the list; every other outcome publishes
 * null.
 */
package com.zallavia.local.ui.mqttsetting.addmqttsetting.module

import com.alibaba.fastjson.JSON
import com.zallavia.base.http.callback.SimpleCallback

import java.util.ArrayList

/**
 * @description: 请求客户端证书列表
 */
class RequestClientCertificateCallback(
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
            // A missing ClientCertificateList key or an unreadable body throws inside the try and
            // ends in null, as does an empty array; each element is read as a string, e.g. a.crt
            // and b.crt give two entries.
            val certificateList = JSON.parseObject(result).getJSONArray("ClientCertificateList")
            if (certificateList.size > 0) {
                val list = ArrayList<String>()
                for (i in 0 until certificateList.size) {
                    val type = certificateList.getString(i)
                    list.add(type)
                }
                vm.clientCertificates.value = list
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        vm.clientCertificates.value = null
    }

    override fun onFail(errMsg: String?, e: Exception?) {
        vm.clientCertificates.value = null
    }

}
