/*
 * Drives a device upgrade by posting command events on the default EventBus and turning the
 * replies into LiveData. Each command is a ServiceEventBean for ModelUtil.model that wraps one
 * inner ServiceEventBean, whose name says what to do. Replies are not subscribed to here, so each
 * received LocalEventBean must be passed to dealWifiInfo, which fills deviceBean and upgradeBean.
 * checkFile and getFileErrorTip apply the same size rules, so any path the first rejects gets a
 * message from the second.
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
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.upgrade.action.DeviceUpgradeAction
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeBean
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.wifi.bean.DeviceBean

import org.greenrobot.eventbus.EventBus

class BluetoothDeviceUpgradeVm : BaseVM() {

    /**
     * Carries view commands; the action string picks what the view does and message holds its
     * text.
     */
    val mAction = BaseLiveData<DeviceUpgradeAction>()

    /**
     * 设备信息
     */
    val deviceBean = BaseLiveData<DeviceBean?>()

    /**
     * 升级信息
     */
    val upgradeBean = BaseLiveData<UpgradeBean>()

    private fun dismissDialog() {
        mAction.value = DeviceUpgradeAction(SelectModeAction.ACTION_DISMISS_WAITING)
    }

    /**
     * 弹窗
     */
    private fun showDialog(msg: String) {
        val action = DeviceUpgradeAction(SelectModeAction.ACTION_SHOW_WAITING)
        action.message = msg
        mAction.value = action
    }

    private fun showCheckDialog(msg: String) {
        val action = DeviceUpgradeAction("showCheckUpgrade")
        action.message = msg
        mAction.value = action
    }

    /**
     * 开始升级
     */
    fun startUpgrade(filePath: String?) {
        // The path travels as the inner event's data and is not checked here; checkFile is the
        // check for it.
        EventBus.getDefault()
            .post(
                ServiceEventBean(
                    ModelUtil.model, arrayOf(
                        ServiceEventBean(
                            "start_upgrade", data = filePath
                        )
                    )
                )
            )
    }

    /**
     * 请求升级信息
     */
    fun requestUpgradeStatus() {
        // stop_queue is posted first, then the check dialog is shown, then update_info is
        // requested; the reply comes back through dealWifiInfo.
        EventBus.getDefault()
            .post(
                ServiceEventBean(
                    ModelUtil.model, arrayOf(
                        ServiceEventBean(
                            "stop_queue"
                        )
                    )
                )
            )
        showCheckDialog(StringUtils.getString(R.string.升级_检查升级状态))
        EventBus.getDefault()
            .post(
                ServiceEventBean(
                    ModelUtil.model, arrayOf(
                        ServiceEventBean(
                            "update_info"
                        )
                    )
                )
            )
    }

    /**
     * 处理数据
     */
    fun dealWifiInfo(event: LocalEventBean) {
        event.keyEvent?.forEach {
            // Event types other than the two below are ignored.
            when (it.type) {
                "device_info" -> {
                    // A device_info whose data is not a DeviceBean clears the value to null
                    // instead of keeping the old one.
                    deviceBean.value = if (it.data is DeviceBean) {
                        it.data as DeviceBean
                    } else null
                }

                "update_info" -> {
                    // Unlike device_info, an update_info with other data leaves the last
                    // UpgradeBean in place.
                    if (it.data is UpgradeBean) {
                        upgradeBean.value = it.data as UpgradeBean
                    }
                }
            }
        }
    }

    fun checkFile(filePath: String?): Boolean {
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        filePath?.let {
            val size = FileUtils.getLength(it)
            // Size is in bytes: 0 or anything above 13107000 fails, so 13107001 gives false and
            // 13107000 gives true.
            if (size == 0L || size > 13107000L) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the text for whichever rule checkFile would reject the path on, or null when the
     * path passes.
     */
    fun getFileErrorTip(filePath: String?): String? {
        if (TextUtils.isEmpty(filePath)) {
            return StringUtils.getString(R.string.升级_文件不存在)
        } else {
            filePath?.let {
                val size = FileUtils.getLength(it)
                return when {
                    size == 0L -> {
                        StringUtils.getString(R.string.升级_空文件)
                    }

                    size > 13107000L -> {
                        StringUtils.getString(R.string.升级_文件过大)
                    }

                    else -> null
                }
            }
        }
        return null
    }
}
