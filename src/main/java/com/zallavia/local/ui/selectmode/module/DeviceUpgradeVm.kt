/*
 * Drives a device upgrade screen by posting requests to a service over EventBus, each wrapped in
 * an outer ServiceEventBean addressed by ModelUtil.getModel(), and by taking the replies in
 * dealWifiInfo, which updates the LiveData the screen observes. The startUpgrade flag is set when
 * an upgrade is requested and cleared on success or failure. That flag decides whether a reconnect
 * resumes the upgrade through UpgradeUtil. While wifiDisconnect is true, update_info replies are
 * ignored. mAction carries dialog commands to the view, and checkFile and getFileErrorTip apply
 * the same size limits, one as a yes/no check and one as the matching message.
 */
package com.zallavia.local.ui.selectmode.module

import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.upgrade.action.DeviceUpgradeAction
import com.zallavia.local.ui.upgrade.util.upgrade.UpgradeUtil
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import org.greenrobot.eventbus.EventBus

class DeviceUpgradeVm : BaseVM() {


    /**
     * Dialog commands for the view, told apart by the string given to DeviceUpgradeAction; the
     * private dialog helpers below are the only writers shown.
     */
    val mAction = BaseLiveData<DeviceUpgradeAction>()

    fun startUpgrade(filePath: String?) {
        // Set before posting, so a reconnect that arrives before the first progress reply still
        // resumes the upgrade.
        startUpgrade = true
        // The start_upgrade event carries the file path and is nested inside the outer event
        // addressed by the device model.
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), keyEvent = arrayOf(
                    ServiceEventBean("start_upgrade", data = filePath)
                )
            )
        )
    }

    val deviceBean = BaseLiveData<DeviceBean?>()

    val upgradeBean = BaseLiveData<UpgradeBean>()

    private fun dismissDialog() {
        mAction.value = DeviceUpgradeAction("dismissWaitingDialog")

    }

    private fun showDialog(message: String) {
        mAction.value = DeviceUpgradeAction("showWaitingDialog").apply {
            this.message = message

        }
    }

    private fun showCheckDialog(message: String) {
        mAction.value = DeviceUpgradeAction("showCheckUpgrade").apply {
            this.message = message

        }
    }

    var startUpgrade = false

    /**
     * Posts stop_queue first, then shows the check dialog, then asks for update_info; the answer
     * arrives later as an update_info event in dealWifiInfo.
     */
    fun requestUpgradeStatus() {
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), keyEvent = arrayOf(
                    ServiceEventBean("stop_queue")
                )
            )
        )

        showCheckDialog(StringUtils.getString(R.string.升级_检查升级状态))
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), keyEvent = arrayOf(
                    ServiceEventBean("update_info")

                )
            )
        )
    }

    /**
     * Null until the first device_offline event; the update_info branch treats null as connected.
     */
    val wifiDisconnect = BaseLiveData<Boolean>()
    fun dealWifiInfo(event: LocalEventBean) {
        // Handles each key event of the batch in order; types not matched below are ignored.
        event.keyEvent?.iterator()?.forEach {
            when (it.type) {
                "device_offline" -> {

                    if (it.data is DeviceOfflineBean) {
                        val data = it.data as DeviceOfflineBean
                        // 1 and 2: connection lost, 3: connected again
                        when (data.type) {
                            1, 2 -> {
                                // Marks the link as down, which also makes later update_info
                                // events be dropped, and stops the running upgrade.
                                wifiDisconnect.value = true
                                UpgradeUtil.stopUpgrade()
                            }

                            3 -> {
                                wifiDisconnect.value = false
                                // Resumes only if an upgrade was started and has not yet reported
                                // success or failure.
                                if (startUpgrade) {
                                    UpgradeUtil.restoreUpgrade()
                                }
                            }


                        }
                    }
                }


                "update_info" -> {
                    // Null, meaning no offline event has arrived yet, counts as connected.
                    val b = wifiDisconnect.value ?: false
                    if (b) {
                        // Skips only this event; later events in the same batch are still handled.
                        return@forEach
                    }
                    it.data.let {
                        if (it is UpgradeBean) {
                            // Every UpgradeBean is published to the view; only success and failure
                            // also clear startUpgrade, so a later reconnect no longer resumes.
                            upgradeBean.value = it
                            when (it.type) {
                                UpgradeType.UPGRADE_SUCCESS -> {
                                    startUpgrade = false

                                }

                                UpgradeType.UPGRADE_FAIL -> {
                                    startUpgrade = false

                                }

                                else -> {
                                }
                            }
                        }
                    }

                }

                "device_info" -> {
                    it.data.let {
                        // Any other data, including null, clears the current device.
                        if (it is DeviceBean) {
                            deviceBean.value = it
                        } else {
                            deviceBean.value = null
                        }

                    }
                }
            }
        }
    }

    /**
     * Example: a null or empty path gives false; a file of length 0 or 13107001 gives false; a
     * length of 5000 gives true.
     */
    fun checkFile(filePath: String?): Boolean {
        if (TextUtils.isEmpty(filePath)) return false
        if (filePath != null) {
            val length = FileUtils.getLength(filePath)
            if (length == 0L || length > 13107000L)
                return false
        }

        return true
    }

    /**
     * Checks in the same order as checkFile and returns the message for the first failing check,
     * or null where checkFile would return true.
     */
    fun getFileErrorTip(filePath: String?): String? {
        if (TextUtils.isEmpty(filePath)) return StringUtils.getString(R.string.升级_文件不存在)
        if (filePath != null) {
            val length = FileUtils.getLength(filePath)
            if (length == 0L)
                return StringUtils.getString(R.string.升级_空文件)
            if (length > 13107000L)
                return StringUtils.getString(R.string.升级_文件过大)
        }

        return null
    }

}
