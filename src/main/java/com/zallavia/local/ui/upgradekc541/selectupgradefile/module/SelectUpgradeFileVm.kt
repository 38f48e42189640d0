/*
 * Drives the upload of an upgrade file: it checks the chosen path, posts an upload request to the
 * service over EventBus, and turns the service's replies into LiveData for the screen.
 * requestStartUploadFile stores the target device info and sets startUploadingFile, which stays
 * true until dealWifiInfo gets a success or fail result. Device-offline events set or clear
 * wifiDisconnect. While it is true, upload replies are ignored. A recovery event sends the request
 * again with the stored info.
 */
package com.zallavia.local.ui.upgradekc541.selectupgradefile.module

import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.ui.upgradekc541.startupgrade.bean.UpgradeDeviceInfoBean
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import org.greenrobot.eventbus.EventBus

class SelectUpgradeFileVm : BaseVM() {
    /**
     * Carries dialog commands to the view, and showProgressDialog writes named actions here.
     */
    val mAction = BaseLiveData<SelectModeAction?>()

    val upgradeBean = BaseLiveData<UpgradeBean?>()
    val wifiDisconnect = BaseLiveData<Boolean>()
    /**
     * Holds the last device info passed to requestStartUploadFile, kept so that a reconnect can
     * repeat the same request.
     */
    var upgradeTypeBean: UpgradeDeviceInfoBean? = null
    /**
     * Set true when an upload is requested and false on a success or fail reply, and it decides
     * whether a reconnect resends the request.
     */
    var startUploadingFile = false


    private fun dismissDialog() {
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    private fun showProgressDialog(msg: String? = null) {
        val result = SelectModeAction("showWaitingDialog", msg)
        mAction.value = result
    }


    fun checkFile(filePath: String?): Boolean {
        // Rejects only null or empty paths, and the file's length is checked in getFileErrorTip.
        return !TextUtils.isEmpty(filePath)
    }

    fun getFileErrorTip(filePath: String?): String? {
        if (TextUtils.isEmpty(filePath)) {
            return StringUtils.getString(R.string.升级_文件不存在)
        }
        filePath?.run {
            // A length of exactly zero gives the empty-file tip, and any other length falls
            // through to null, meaning no error.
            if (FileUtils.getLength(this) == 0L) {
                return StringUtils.getString(R.string.升级_空文件)
            }
        }
        return null
    }

    /**
     * 开始上传文件
     */
    fun requestStartUploadFile(upgradeTypeBean: UpgradeDeviceInfoBean) {
        this.upgradeTypeBean = upgradeTypeBean
        startUploadingFile = true
        // The progress text starts at 0% before any reply arrives.
        showProgressDialog(StringUtils.getString(R.string.正在上传文件) + " 0%")
        //通知service 开始采集升级文件信息
        val serviceList = arrayOfNulls<ServiceEventBean>(1)
        serviceList[0] = ServiceEventBean("upload_file_info_collect", null, upgradeTypeBean)
        // The one-element list is wrapped with the device model into the event posted to the
        // service.
        val eventBus = ServiceEventBean(ModelUtil.getModel(), serviceList.requireNoNulls())
        EventBus.getDefault().post(eventBus)
    }

    /**
     * 处理收到的wifi信息
     */
    fun dealWifiInfo(event: LocalEventBean) {
        event.keyEvent?.forEach { serviceInfoBean ->
            when (serviceInfoBean.type) {
                "upload_file_info_collect" -> {
                    // While disconnected, the reply is skipped, and return@forEach only moves on
                    // to the next entry rather than leaving the method.
                    if (wifiDisconnect.value == true) return@forEach
                    if (serviceInfoBean.data is UpgradeBean) {
                        val serviceUpgradeBean = serviceInfoBean.data as UpgradeBean
                        // Every upload reply is published to observers, including intermediate
                        // ones, before its type is checked.
                        upgradeBean.value = serviceUpgradeBean
                        when (serviceUpgradeBean.type) {
                            UpgradeType.UPGRADE_SUCCESS,
                            UpgradeType.UPGRADE_FAIL,
                            -> {
                                // A final result ends the upload, so a later reconnect will not
                                // resend it.
                                startUploadingFile = false
                            }

                            else -> {}
                        }
                    }
                }

                "device_offline" -> {
                    if (serviceInfoBean.data is DeviceOfflineBean) {
                        when ((serviceInfoBean.data as DeviceOfflineBean).type) {
                            1 -> {
                                // Types 1 and 2 both mark the link as down, so upload replies are
                                // dropped until type 3 arrives.
                                wifiDisconnect.value = true
                            }

                            2 -> {
                                wifiDisconnect.value = true
                            }

                            3 -> {
                                // Type 3 clears the flag, and if an upload is still running the
                                // same request is sent again, resetting the dialog to 0%.
                                wifiDisconnect.value = false
                                //断开后恢复的话，重新继续上传
                                if (startUploadingFile && upgradeTypeBean != null) {
                                    requestStartUploadFile(upgradeTypeBean!!)
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
