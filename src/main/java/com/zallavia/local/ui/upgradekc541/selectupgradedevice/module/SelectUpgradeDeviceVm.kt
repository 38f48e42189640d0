/*
 * Fetches the devices that can be upgraded and, for a chosen device, the versions it can take, and
 * publishes each result through LiveData for the screen to observe. requestUpgradeDeviceList posts
 * the upgrade type and parses the raw JSON string into UpgradeDeviceBean items. requestVersion
 * posts the device's numeric ids plus the type, receives an already-parsed total bean, and
 * publishes its list. Waiting-dialog commands go out on mAction as SelectModeAction strings: the
 * dialog is shown before the version request and dismissed in its finish callback.
 */
package com.zallavia.local.ui.upgradekc541.selectupgradedevice.module

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.toast.ToastUtils
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean.UpgradeDeviceBean
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean.UpgradeDeviceVersionBean
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean.UpgradeDeviceVersionTotalBean
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.local.util.wifi.WifiUtil

import timber.log.Timber

class SelectUpgradeDeviceVm : BaseVM() {
    val mAction = BaseLiveData<SelectModeAction>()


    private fun dismissDialog() {
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    private fun showDialog() {
        mAction.value = SelectModeAction("showWaitingDialog")
    }


    //1.获取设备列表
    val upgradeDevices = BaseLiveData<List<UpgradeDeviceBean>?>()
    /**
     * No dialog is shown for this request, and a failure is only logged, so upgradeDevices keeps
     * whatever value it held before.
     */
    fun requestUpgradeDeviceList(upgradeType: Int) {
        val requestParams = JSONObject()
        requestParams["upgrade_type"] = upgradeType
        val jsonString = requestParams.toJSONString()
        HttpUtil.postJson(API.getUpgradeDevList(), null, jsonString, 15, 15, object : SimpleCallback<String?> {
            override fun onStart() {}
            override fun onfinish() {}
            override fun onSuccess(t: String?) {
                if (t != null) {
                    // A null body is ignored, which leaves upgradeDevices unchanged.
                    dealUpgradeType(t)
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag(WifiUtil.TAG).d(e, "wifi: $error")
            }

        })
    }

    /**
     * A parse error publishes null rather than an empty list, so observers must treat null as the
     * failure case.
     */
    private fun dealUpgradeType(result: String) {
        try {
            val upgradeTypes = JSON.parseArray(result, UpgradeDeviceBean::class.java)
            upgradeDevices.value = upgradeTypes
        } catch (e: Exception) {
            e.printStackTrace()
            upgradeDevices.value = null
        }

    }

    //2.获取设备升级的版本列表。
    val deviceVersions = BaseLiveData<List<UpgradeDeviceVersionBean>?>()
    fun requestVersion(upgradeDeviceBean: UpgradeDeviceBean, upgradeType: UpgradeTypeBean) {
        showDialog()
        val requestParams = JSONObject()
        // The bean keeps these ids as strings, but the request sends them as integers converted by
        // NumberUtil.parseInt.
        requestParams["dev_id"] = NumberUtil.parseInt(upgradeDeviceBean.dev_id)
        requestParams["dev_index"] = NumberUtil.parseInt(upgradeDeviceBean.dev_index)
        requestParams["upgrade_type"] = upgradeType.upgrade_type
        requestParams["pro_id"] = NumberUtil.parseInt(upgradeDeviceBean.protocol_id)
        val jsonString = requestParams.toJSONString()
        HttpUtil.postJson(API.getDevSubVersionInfo(), null, jsonString, 15, 15, object : SimpleCallback<UpgradeDeviceVersionTotalBean?> {
            override fun onStart() {}
            // Dismissal is placed here rather than in onSuccess or onFail, so it pairs with the
            // showDialog call at the start of requestVersion.
            override fun onfinish() {
                dismissDialog()
            }

            override fun onSuccess(t: UpgradeDeviceVersionTotalBean?) {
                // A null response publishes null here as well.
                deviceVersions.value = t?.list

            }

            override fun onFail(error: String?, e: Exception?) {
                // On failure deviceVersions keeps its previous value, and only the toast reports
                // the error.
                ToastUtils.show(R.string.网络提示_请稍后重试)

            }

        })
    }
}
