/*
 * Loads the BMS device list for the device picker and exposes it through two live-data fields.
 * mAction carries startWaiting and stopWaiting signals for a progress dialog. mDevices carries the
 * raw response text, or null when the request fails, so observers must parse it themselves.
 */
package com.zallavia.local.ui.chargedischargerecord.selectdevice.module

import com.alibaba.fastjson.JSONObject
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import timber.log.Timber

class SelectDeviceVm : BaseVM() {

    val mAction = BaseLiveData<SelectModeAction>()

    val mDevices = BaseLiveData<String?>()

    private fun dismissDialog() {
        mAction.value = SelectModeAction("stopWaiting")
    }

    private fun showDialog(message: String? = null) {
        val action = SelectModeAction("startWaiting", message)
        mAction.value = action
    }

    /**
     * 获取设备列表
     */
    fun getDevice(showDialog: Boolean) {
        if (showDialog) {
            this.showDialog()
        }
        val json = JSONObject()
        // Type 2 is the same code as ChargeDischargeRecordDeviceType.DEVICE_TYPE_BMS, so only BMS
        // devices are requested.
        json["dev_type"] = 2
        HttpUtil.postJson(
            API.getCadDevList(),
            null,
            json.toJSONString(),
            15,
            15,
            object : SimpleCallback<String> {
                override fun onSuccess(data: String) {
                    try {
                        mDevices.value = data
                    } catch (e: Exception) {
                        Timber.tag("Test").d(e, "获取BMS设备列表: ")
                    }
                }

                override fun onStart() {
                }

                // stopWaiting is posted after every request, even when getDevice(false) never sent
                // startWaiting.
                override fun onfinish() {
                    dismissDialog()
                }

                override fun onFail(error: String?, exception: Exception) {
                    mDevices.value = null
                }
            })
    }
}
