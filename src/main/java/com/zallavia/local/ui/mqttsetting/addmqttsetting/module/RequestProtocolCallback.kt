/*
 * Turns the protocol file list response into a list of names for AddMQTTSettingVm.protocols.
 * onfinish closes the waiting dialog only when the request showed it. Observers get the list when
 * the array is non-empty and null in every other case.
 */
package com.zallavia.local.ui.mqttsetting.addmqttsetting.module

import com.alibaba.fastjson.JSON
import com.zallavia.base.http.callback.SimpleCallback

import java.util.ArrayList

/**
 * @description: 请求协议文件列表
 */
class RequestProtocolCallback(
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
            // Reads ProtocolFileList; a missing key or unparsable body throws inside the try and
            // leads to null, and an array such as x.json, y.json becomes a two-entry list.
            val protocolList = JSON.parseObject(result).getJSONArray("ProtocolFileList")
            if (protocolList.size > 0) {
                val list = ArrayList<String>()
                for (i in 0 until protocolList.size) {
                    val type = protocolList.getString(i)
                    list.add(type)
                }
                vm.protocols.value = list
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        vm.protocols.value = null
    }

    override fun onFail(errMsg: String?, e: Exception?) {
        vm.protocols.value = null
    }

}
