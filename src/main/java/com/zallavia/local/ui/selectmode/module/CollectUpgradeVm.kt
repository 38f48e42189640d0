/*
 * Runs a collect upgrade by posting commands on the default EventBus, asking WifiDeviceUtil for
 * device info, and turning the events passed into dealWifiInfo into LiveData. A reconnect can
 * resume an upgrade only after startUpgrade has been called, because the resume step checks that
 * flag. Disconnect events pause the upgrade through CollectUpgradeUtil and make dealWifiInfo drop
 * progress updates until a reconnect event clears wifiDisconnect. checkFile and getFileErrorTip
 * share a smaller size cap than BluetoothDeviceUpgradeVm.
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
import com.zallavia.local.ui.upgradecollect.util.CollectUpgradeUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.wifi.WifiDeviceUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import com.zallavia.local.util.wifi.listener.DeviceListener

import org.greenrobot.eventbus.EventBus

class CollectUpgradeVm : BaseVM() {

    val mAction = BaseLiveData<DeviceUpgradeAction>()

    /**
     * Set by startUpgrade and never cleared in this class; its only use is deciding whether a
     * reconnect (type 3) resumes the upgrade.
     */
    var startUpgrade: Boolean = false

    /**
     * 设备信息
     */
    val deviceBean = BaseLiveData<DeviceBean?>()

    /**
     * 升级信息
     */
    val upgradeBean = BaseLiveData<UpgradeBean>()

    /**
     * 断开连接
     */
    val wifiDisconnect = BaseLiveData<Boolean>()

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
        // The flag is set before posting, so a reconnect that arrives afterwards can resume.
        startUpgrade = true
        EventBus.getDefault()
            .post(
                ServiceEventBean(
                    ModelUtil.model, arrayOf(
                        ServiceEventBean(
                            "start_upgrade_collect", data = filePath
                        )
                    )
                )
            )
    }

    /**
     * 请求升级信息
     */
    fun requestUpgradeStatus() {
        // stop_queue is posted before the device query below.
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
        // getDevice posts the dismiss-waiting action and publishes the bean, which may be null;
        // the Wi-Fi change and offline callbacks do nothing, and offline state is handled in
        // dealWifiInfo instead.
        WifiDeviceUtil.requestDeviceUpdate(object : DeviceListener {
            override fun getDevice(bean: DeviceBean?) {
                dismissDialog()
                deviceBean.value = bean
            }

            override fun changeWifi() {
            }

            override fun sendDeviceOffline(offlineBean: DeviceOfflineBean) {
            }
        })
    }

    /**
     * 处理数据
     */
    fun dealWifiInfo(event: LocalEventBean) {
        event.keyEvent?.forEach {
            // device_info is ignored here, because device data comes from requestUpgradeStatus.
            when (it.type) {
                "device_info" -> {
                }

                "update_info_collect" -> {
                    // A null value, before any offline event, counts as connected; return@forEach
                    // skips only this event, not the rest of the list.
                    if (wifiDisconnect.value ?: false) {
                        return@forEach
                    }
                    if (it.data is UpgradeBean) {
                        upgradeBean.value = it.data as UpgradeBean
                    }
                }

                "device_offline" -> {
                    if (it.data is DeviceOfflineBean) {
                        val data = it.data as DeviceOfflineBean
                        // 1、2：连接断开，暂停升级；3：重新连接，恢复升级
                        when (data.type) {
                            // Types 1 and 2 pause the upgrade; any type other than 1, 2 or 3
                            // changes nothing.
                            1,
                            2 -> {
                                wifiDisconnect.value = true
                                CollectUpgradeUtil.stopUpgrade()
                            }

                            3 -> {
                                wifiDisconnect.value = false
                                // Resumes only if startUpgrade was called, so a reconnect before
                                // any upgrade starts nothing.
                                if(startUpgrade){
                                    CollectUpgradeUtil.restoreUpgrade()
                                }
                            }
                        }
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
            // Same rule as the Bluetooth check, with a cap of 4194304 bytes: 4194305 gives false,
            // and so does 0.
            if (size == 0L || size > 4194304L) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the message matching each case checkFile rejects, and null otherwise.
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

                    size > 4194304L -> {
                        StringUtils.getString(R.string.升级_文件过大)
                    }

                    else -> null
                }
            }
        }
        return null
    }
}
