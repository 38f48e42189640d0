/*
 * Drives a system-mode settings screen: it fetches the mode parameters, validates and saves edits,
 * and clears slave data over HTTP. Results go out through BaseLiveData fields that the view
 * observes. Loading takes two requests: requestData fetches the parameters, then
 * requestSysCsworkList fills slaveList and masterInfo into that same object before it is posted to
 * mInfo. A save that returns code 0 also triggers requestReboot, whose outcome is only logged. The
 * waiting dialog is dismissed in onSuccess/onFail for the first load request, and in onfinish for
 * the list, save and clear requests.
 */
package com.zallavia.local.ui.systemmodekc541.module

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.toast.ToastUtils
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.systemmodekc541.bean.SystemModeInfo
import com.zallavia.local.ui.systemmodekc541.bean.SystemModeType
import timber.log.Timber

class SystemModeKC541Vm : BaseVM() {
    /**
     * Carries dialog commands for the view; this class only posts the startWaiting and stopWaiting
     * actions.
     */
    val mAction = BaseLiveData<SelectModeAction>()

    val mInfo = BaseLiveData<SystemModeInfo>()

    /**
     * True only when the save reply holds code 0, and false for any other code or a request
     * failure.
     */
    val mSaveResult = BaseLiveData<Boolean>()

    /**
     * Follows the same rule as mSaveResult, applied to the clear-slave reply.
     */
    val mClearResult = BaseLiveData<Boolean>()


    private fun dismissDialog() {
        mAction.value = SelectModeAction("stopWaiting")
    }

    private fun showDialog(message: String? = null) {
        val action = SelectModeAction("startWaiting", message)
        mAction.value = action
    }

    fun requestData() {
        showDialog()
        HttpUtil.post(API.getSysCsworkModeParam(), object : SimpleCallback<SystemModeInfo> {
            override fun onStart() {}

            // A null body ends loading here with mInfo set to null. A non-null body is handed to
            // the second request, and the dialog stays up until that request finishes.
            override fun onSuccess(t: SystemModeInfo?) {
                if (t == null) {
                    dismissDialog()
                    mInfo.value = t
                } else {
                    requestSysCsworkList(t)
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                dismissDialog()
                mInfo.value = null
                ToastUtils.show(R.string.未获取到系统模式)
            }

            override fun onfinish() {

            }
        })
    }



    /**
     * Merges the list reply into the parameters already fetched. slaveList and masterInfo are
     * overwritten, and both become null if the reply body is null, while the other fields of
     * systemModeInfo are kept.
     */
    private fun requestSysCsworkList(systemModeInfo: SystemModeInfo) {
        HttpUtil.post(API.getSysCsworkList(), object : SimpleCallback<SystemModeInfo> {
            override fun onStart() {

            }

            override fun onSuccess(t: SystemModeInfo?) {
                systemModeInfo.slaveList = t?.slaveList
                systemModeInfo.masterInfo = t?.masterInfo
                mInfo.value = systemModeInfo
            }

            override fun onFail(error: String?, e: Exception?) {
                // Discards the parameters from the first step as well, so observers see the same
                // null they would get if the first request had failed.
                mInfo.value = null
                ToastUtils.show(R.string.未获取到系统模式)
            }

            override fun onfinish() {
                dismissDialog()
            }
        })
    }

    /**
     * Returns an error message when the value is out of range, or null when it is accepted. Three
     * edit types share the 1..65535 range, and any other type is accepted without checks. For
     * example, "70000" yields the range message and "8080" returns null.
     */
    fun checkInput(type: Int, content: String): String? {
        if (type == SystemModeType.SINGLE_MACHINE_EDIT_SERIALNUMBER) {
            val longValue = NumberUtil.parseInt(content)
            if (longValue < 1 || longValue > 65535) {
                return StringUtils.getString(R.string.设置_值范围) + ":1~65535"
            }
        } else if (type == SystemModeType.MULTI_MACHINE_EDIT_SERIALNUMBER) {
            val longValue = NumberUtil.parseInt(content)
            if (longValue < 1 || longValue > 65535) {
                return StringUtils.getString(R.string.设置_值范围) + ":1~65535"
            }
        } else if (type == SystemModeType.SINGLE_MACHINE_HOST_PORT_NUMBER) {
            val longValue = NumberUtil.parseInt(content)
            if (longValue < 1 || longValue > 65535) {
                return StringUtils.getString(R.string.设置_值范围) + ":1~65535"
            }
        }
        return null
    }

    fun requestSaveData(jsonObject: JSONObject) {
        // Sends the whole jsonObject as the request body, then reads the reply as JSON.
        HttpUtil.postJson(API.setSysCsworkModeParam(), null, jsonObject.toJSONString(), 15, 15, object : SimpleCallback<String> {
            override fun onStart() {

            }

            override fun onSuccess(t: String?) {
                val resultJson = JSON.parseObject(t)
                // A reply without a code key is treated as a failure, because getIntValue would
                // return 0 for a missing key and make it look like success.
                if (resultJson.containsKey("code") && resultJson.getIntValue("code") == 0) {
                    // The reboot request is started before the success toast and result are
                    // posted, and its outcome does not affect mSaveResult.
                    requestReboot()
                    ToastUtils.show(R.string.公共_保存成功)
                    mSaveResult.value = true
                } else {
                    ToastUtils.show(R.string.保存失败)
                    mSaveResult.value = false
                }
            }
            override fun onFail(error: String?, e: Exception?) {
                mSaveResult.value = false
                ToastUtils.show(R.string.网络提示_请稍后重试)
            }

            override fun onfinish() {
                dismissDialog()
            }
        })
    }

    /**
     * The reply is only logged under tag Test; no LiveData is updated and no dialog is touched.
     */
    private fun requestReboot() {
        Timber.tag("Test").d("请求储能系统重启: ")
        HttpUtil.post(API.rebootSys(), object : SimpleCallback<String> {
            override fun onStart() {

            }
            override fun onSuccess(t: String?) {
                Timber.tag("Test").d("请求储能系统重启: onSuccess")
            }
            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("Test").d("请求储能系统重启: onFail")
            }
            override fun onfinish() {

            }
        })
    }

    fun requestClearSlaveInfo() {
        showDialog()
        val jsonObject = JSONObject()
        // The request body is {"data":1}.
        jsonObject["data"] = 1
        HttpUtil.postJson(API.clearSlaveInfo(), null, jsonObject.toJSONString(), 15, 15, object : SimpleCallback<String> {
            override fun onStart() {

            }
            override fun onSuccess(t: String?) {
                val resultJson = JSON.parseObject(t)
                // Success is judged by the same code-0 rule as in requestSaveData.
                if (resultJson.containsKey("code") && resultJson.getIntValue("code") == 0) {
                    ToastUtils.show(R.string.成功)
                    mClearResult.value = true
                } else {
                    ToastUtils.show(R.string.失败)
                    mClearResult.value = false
                }
            }
            override fun onFail(error: String?, e: Exception?) {
                mClearResult.value = false
                ToastUtils.show(R.string.网络提示_请稍后重试)
            }
            override fun onfinish() {
                dismissDialog()
            }
        })
    }
}
