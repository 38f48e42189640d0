/*
 * Turns the client key file list response into a list of names for
 * AddMQTTSettingVm.clientKeyFiles. The waiting dialog is closed in onfinish only if the request
 * opened it. A non-empty array publishes the list, and anything else publishes null.
 */
package com.zallavia.local.ui.mqttsetting.addmqttsetting.module

import com.alibaba.fastjson.JSON
import com.zallavia.base.http.callback.SimpleCallback

import java.util.ArrayList

/**
 * @description: 请求客户端秘钥列表
 */
class RequestClientKeyFileListCallback(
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
            // The array comes from the ClientKeyFileList key; if the key is absent or the body is
            // not JSON the access throws, is caught and the value becomes null, the same as for an
            // empty array.
            val certificateList = JSON.parseObject(result).getJSONArray("ClientKeyFileList")
            if (certificateList.size > 0) {
                val list = ArrayList<String>()
                for (i in 0 until certificateList.size) {
                    val type = certificateList.getString(i)
                    list.add(type)
                }
                vm.clientKeyFiles.value = list
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        vm.clientKeyFiles.value = null
    }

    override fun onFail(errMsg: String?, e: Exception?) {
        vm.clientKeyFiles.value = null
    }

}
