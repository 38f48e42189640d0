/*
 * A view model that loads the list of upgrade types and publishes it on upgradeTypes, sending UI
 * signals such as showing or closing the waiting dialog, a toast, or the protocol tip through
 * mAction as named SelectModeAction values. requestUpgradeList is the entry point, and it shows
 * the waiting dialog first. On a European storage device with no cached password points, it first
 * runs a SilencePermissionPasswordPointTask and stores the result in ParallelBoxUtil. Only then
 * does it post the HTTP request. The JSON reply is parsed with fastjson, and known types get
 * translated descriptions unless the device is a pure KC541.
 */
package com.zallavia.local.ui.upgradekc541.upgradetype.module

import com.alibaba.fastjson.JSON
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.DeviceUpgradeType
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.PermissionPasswordPointListener
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.SilencePermissionPasswordPointTask
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.device.ParallelBoxUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean

import timber.log.Timber

class UpgradeTypeVm : BaseVM() {
    val mAction = BaseLiveData<SelectModeAction>()

    private fun dismissDialog() {
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    private fun showDialog() {
        mAction.value = SelectModeAction("showWaitingDialog")
    }

    private fun showToast(value: String? = null) {
        mAction.value = SelectModeAction("showToast", value)
    }

    private fun showProtocolTipDialog(value: String? = null) {
        mAction.value = SelectModeAction("showProtocolTipDialog", value)
    }

    fun requestUpgradeList() {
        showDialog()
        // The cached ParallelBoxUtil.passwordPoints acts as the gate: once a lookup has succeeded,
        // later calls go straight to the HTTP request.
        if (DeviceUtil.isEuropeanStorageDevice() && ParallelBoxUtil.passwordPoints == null) {
            requestParallelBoxPermissionPasswordPoint()
        } else {
            requestUpgradeTypeList()
        }
    }

    /**
     * 并机点位
     */
    internal var passwordPointTask: SilencePermissionPasswordPointTask? = null
    private fun requestParallelBoxPermissionPasswordPoint() {
        // The task is created lazily and then reused across calls, so a repeated request does not
        // build a new task.
        if (passwordPointTask == null) {
            passwordPointTask = SilencePermissionPasswordPointTask()
        }
        passwordPointTask?.getPermissionPasswordPoint(object : PermissionPasswordPointListener {
            override fun onSuccess(
                point: PointBean,
                deviceBean: LocalDeviceBean.LocalDeviceItem
            ) {
                // Both values are cached before the list request, so a later requestUpgradeList
                // call skips the point lookup.
                ParallelBoxUtil.deviceBean = deviceBean
                ParallelBoxUtil.passwordPoints = point
                requestUpgradeTypeList()
            }

            override fun onFail(message: String) {
                dismissDialog()
                showToast(message)
            }

            // On cancel the dialog is only closed, with no toast and no list request.
            override fun onCancle() {
                dismissDialog()
            }

            override fun onAnalysisProtocolFail(message: String?) {
                dismissDialog()
                // The incoming message is dropped, and the tip dialog is shown with a null value.
                showProtocolTipDialog()
            }

        })
    }

    private fun requestUpgradeTypeList() {
        HttpUtil.post(
            API.getAllUpgradeType(),
            path = null, hashMap = null, connectTimeout = 15,
            readTimeout = 15,
            callback = object : SimpleCallback<String?> {
                override fun onStart() {

                }

                // This is where the waiting dialog opened by requestUpgradeList is closed on the
                // HTTP path.
                override fun onfinish() {
                    dismissDialog()
                }

                override fun onSuccess(result: String?) {
                    // A null body returns before parsing, so upgradeTypes keeps its previous
                    // value.
                    dealUpgradeType(result ?: return)
                }

                override fun onFail(errorMsg: String?, exception: Exception?) {
                    // A failed request is only logged, with no toast, and upgradeTypes is left
                    // unchanged.
                    Timber.tag("DATA").d(exception, "获取请求设备列表 失败: $errorMsg")
                }
            })
    }

    val upgradeTypes = BaseLiveData<List<UpgradeTypeBean?>?>()

    /**
     * 解析请求列表
     */
    private fun dealUpgradeType(result: String) {
        try {
            val list = JSON.parseArray(result, UpgradeTypeBean::class.java)
            list.forEachIndexed { index, upgradeType ->
                if (!DeviceUtil.isKC541DevicePure()) {
                    when (upgradeType.upgrade_type) {
                        DeviceUpgradeType.UPGRADE_TYPE_SYSTEM -> {
                            upgradeType.description = TranslationUtil.getTranslationkey("数据采集器") //数据采集器
                        }

                        DeviceUpgradeType.UPGRADE_TYPE_INVERTER -> {
                            upgradeType.description = TranslationUtil.getTranslationkey("逆变器") //逆变器
                        }

                        DeviceUpgradeType.UPGRADE_TYPE_COLLECT -> {
                            upgradeType.description = TranslationUtil.getTranslationkey("并机控制卡") // 并机控制卡
                        }
                    }
                }
            }
            upgradeTypes.value = list
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse error publishes null rather than an empty list, so observers can tell a
            // failure apart from an empty result.
            upgradeTypes.value = null
        }
    }

}
