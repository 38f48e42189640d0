/*
 * Sends a new SSID and password as a JSON body to the URL from API.setApConfig() and reports the
 * outcome through two LiveData streams. setWifiPassword first posts a waiting-dialog action, then
 * the callback turns the reply into a toast action on mAction and a true/false value on
 * changeWifiResult. Each branch of onSuccess and onFail ends by posting a result value.
 */
package com.zallavia.local.ui.changewifipassword.module

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.selectmode.action.SelectModeAction

class ChangeWifiPasswordVm : BaseVM() {
    /**
     * Carries UI commands as SelectModeAction objects: a command string (show or dismiss the
     * waiting dialog, show a toast) plus an optional message.
     */
    val mAction: BaseLiveData<SelectModeAction> = BaseLiveData()
    /**
     * Emits true only when the reply has err_code 0; every other handled outcome emits false.
     */
    val changeWifiResult: BaseLiveData<Boolean> = BaseLiveData()

    private fun dismissDialog() {
        mAction.setValue(SelectModeAction("dismissWaitingDialog"))
    }

    private fun showDialog(message : String?) {
        val action = SelectModeAction("showWaitingDialog", message)
        mAction.setValue(action)
    }

    private fun showToast(message : String) {
        val action = SelectModeAction("showToast", message)
        mAction.setValue(action)
    }

    fun setWifiPassword(ssid : String, pwd : String) {
        // A null message shows the waiting dialog without text; onfinish dismisses it.
        showDialog(null)
        val json = JSONObject()
        json.put("netName", ssid)
        json.put("passwd", pwd)
        // These four values go out unchanged on every call; only netName and passwd vary.
        json.put("encryption", 2)
        json.put("dhcp", 1)
        json.put("connMax", 5)
        json.put("wifiPower", 20)

        HttpUtil.postJson(
            API.setApConfig(),
            null,
            json.toJSONString(),
            null,
            null,
            object : SimpleCallback<String> {
                override fun onStart() {
                }

                override fun onfinish() {
                    dismissDialog()
                }

                override fun onSuccess(response: String) {
                    try {
                        val jsonObject = JSON.parseObject(response)
                        // A reply without err_code is treated like a failed request: generic retry
                        // toast and a false result.
                        if (jsonObject.containsKey("err_code")) {
                            val errorCode: Int = jsonObject.getIntValue("err_code")
                            // err_code 0 is the only success case; any other number falls to the
                            // error branch below.
                            if (errorCode == 0) {
                                val toastMsg = StringUtils.getString(R.string.公共_保存成功)
                                showToast(toastMsg)
                                changeWifiResult.setValue(true)
                            } else {
                                // The device's own err_msg is preferred; an empty or absent
                                // message falls back to a generic save-failure string.
                                val toastMsg = jsonObject.getString("err_msg")
                                if (!TextUtils.isEmpty(toastMsg)) {
                                    showToast(toastMsg)
                                } else {
                                    val msg = StringUtils.getString(R.string.保存失败)
                                    showToast(msg)
                                }
                                changeWifiResult.setValue(false)
                            }
                        } else {
                            val toast = StringUtils.getString(R.string.网络提示_请稍后重试)
                            showToast(toast)
                            changeWifiResult.setValue(false)
                        }
                    } catch (e: Exception){
                        e.printStackTrace()
                        val toast = StringUtils.getString(R.string.网络提示_请稍后重试)
                        showToast(toast)
                        changeWifiResult.setValue(false)
                    }
                }

                // Transport failures ignore errMsg and the exception and show the generic retry
                // toast.
                override fun onFail(errMsg: String, exception: java.lang.Exception?) {
                    val toast = StringUtils.getString(R.string.网络提示_请稍后重试)
                    showToast(toast)
                    changeWifiResult.setValue(false)
                }
            }
        )
    }

}
