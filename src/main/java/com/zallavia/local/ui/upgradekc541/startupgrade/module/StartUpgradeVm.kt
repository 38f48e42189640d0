/*
 * Holds the state of a running device upgrade and turns incoming local events into LiveData
 * updates for the screen. dealWifiInfo reads each entry of an event's key-event list and,
 * depending on its type string, publishes device info, WiFi loss or recovery, upgrade progress
 * beans, or a continued upgrade type. requestShowUpgradeInfo sets the startUpgrade flag and posts
 * a service event on EventBus asking for upgrade info. The flag is cleared when a success or
 * failure bean arrives, and while it is set a WiFi recovery posts the request again. mAction
 * carries dialog commands as SelectModeAction values.
 */
package com.zallavia.local.ui.upgradekc541.startupgrade.module

import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import org.greenrobot.eventbus.EventBus

class StartUpgradeVm : BaseVM() {

    /**
     * True from requestShowUpgradeInfo until a success or fail UpgradeBean arrives; read on WiFi
     * recovery to decide whether to ask again.
     */
    var startUpgrade: Boolean = false
    val mAction = BaseLiveData<SelectModeAction>()
    val deviceBean = BaseLiveData<DeviceBean>()
    val upgradeTypeBean = BaseLiveData<UpgradeTypeBean>()
    val upgradeBean = BaseLiveData<UpgradeBean>()
    /**
     * Set to true by offline types 1 and 2 and to false by type 3. It is compared with == true, so
     * an unset value counts as connected.
     */
    val wifiDisconnect = BaseLiveData<Boolean>()

    private fun dismissDialog() {
        // Emits a SelectModeAction with the action string dismissWaitingDialog and no message.
        mAction.value =
            SelectModeAction(
                "dismissWaitingDialog",
            )
    }


    private fun showDialog(message: String?) {
        // The message may be null; it is passed through unchanged.
        val action = SelectModeAction("showWaitingDialog", message)
        mAction.value = action
    }

    fun requestShowUpgradeInfo() {
        // Set before posting, so a WiFi recovery (offline type 3) that arrives later knows to
        // repeat the request.
        startUpgrade = true
        //向上层请求显示升级信息。
        EventBus.getDefault()
            .post(
                ServiceEventBean(
                    ModelUtil.getModel(),
                    arrayOf(ServiceEventBean("continue_check_upgrade_info"))
                )
            )
    }

    fun dealWifiInfo(event: LocalEventBean) {

        // A null key-event list ends processing with nothing published.
        val dataList = event.keyEvent ?: return

        // Entries are handled in order, and a later entry of the same type overwrites what an
        // earlier one set. An upgrade_info_device entry seen while WiFi is down returns from the
        // whole method, so any entries after it are skipped.
        for (data in dataList) {
            when (data.type) {
                "device_info" -> {
                    //设备信息
                    val realData = data.data
                    if (realData is DeviceBean) {
                        deviceBean.value = realData
                    } else {
                        // Any other payload, including null, clears the published device.
                        deviceBean.value = null
                    }
                }

                "device_offline" -> {
                    if (data.data is DeviceOfflineBean) {
                        // Offline types other than 1, 2 and 3 change nothing.
                        when ((data.data as DeviceOfflineBean).type) {
                            1,
                            2
                            -> {
                                //wifi连接断开，显示连接的界面。
                                wifiDisconnect.value = true
                            }

                            3 -> {
                                //wifi恢复连接，继续查询升级信息
                                wifiDisconnect.value = false
                                // For example, if WiFi drops (type 1) and then recovers (type 3)
                                // mid-upgrade, the flag is still true and the request is posted
                                // again. After success or failure it is false and nothing is sent.
                                if (startUpgrade) {
                                    requestShowUpgradeInfo()
                                }
                            }
                        }
                    }
                }

                "upgrade_info_device" -> {
                    //获取升级信息
                    if (wifiDisconnect.value == true) {
                        //wifi已断开连接则不处理
                        return
                    }
                    val type = data?.data
                    if (type is UpgradeBean) {
                        // Every UpgradeBean is published, including success and fail, before the
                        // flag is cleared.
                        upgradeBean.value = type
                        when (type.type) {
                            UpgradeType.UPGRADE_SUCCESS,
                            UpgradeType.UPGRADE_FAIL -> {
                                //成功或者失败，标记升级结束
                                startUpgrade = false
                            }
                            else -> {}
                        }
                    }
                }

                "continue_check_upgrade_info" -> {
                    //继续查询升级信息
                    upgradeTypeBean.value = if (data?.data is UpgradeTypeBean) {
                        // Any payload that is not an UpgradeTypeBean, including null, publishes
                        // null.
                        data.data as UpgradeTypeBean
                    } else {
                        null
                    }
                }
            }
        }
    }
}
