/*
 * Holds the state for a device-status screen as observable live data: mAction carries dialog
 * commands and deviceBean holds the current device record. initData seeds deviceBean from
 * DeviceUtil, and dealWifiInfo replaces it from incoming local events. requestIsUpdate can show
 * the waiting dialog first, then posts an update_info request on the default EventBus.
 */
package com.zallavia.local.ui.wifimain.module

import com.blankj.utilcode.util.ActivityUtils
import com.hjq.base.util.LocationUtils
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import org.greenrobot.eventbus.EventBus

class WifiMainVm : BaseVM() {

    val mAction = BaseLiveData<SelectModeAction>()
    val deviceBean = BaseLiveData<DeviceBean>()

    private fun dismissDialog() {
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    private fun showDialog(localProtocol: LocalProtocol?) {
        var updateStatusAction = SelectModeAction("showWaitingDialog", localProtocol)
        mAction.value = updateStatusAction
    }

    fun dealWifiInfo(localEventBean: LocalEventBean) {
        // Only the first entry of type device_info is used, because the return leaves the whole
        // method. If that entry's data is not a DeviceBean, deviceBean is cleared to null.
        localEventBean.keyEvent?.forEach {
            if (it.type == "device_info") {
                if (it?.data is DeviceBean) {
                    deviceBean.value = it.data as DeviceBean
                } else {
                    deviceBean.value = null
                }
                return
            }
        }
    }

    fun initData() {
        deviceBean.value = DeviceUtil.getDeviceBean()
    }

    /**
     * 启动系统设置界面，打开GPS设置
     */
    fun openSettingGps(requestCode: Int) {
        LocationUtils.openGpsSettings(ActivityUtils.getTopActivity(), requestCode)

    }

    /**
     * 启动系统设置界面，打开wifi设置
     */
    fun openSettingWifi(requestCode: Int) {
        LocationUtils.openWifiSettings(ActivityUtils.getTopActivity()!!, requestCode)
    }

    fun requestIsUpdate(showDialogLayout: Boolean) {
        if (showDialogLayout) {
            showDialog(null)
        }
        // The outer bean carries the current mode string from ModelUtil, with a single inner
        // update_info entry as its payload.
        var updateStatusEventBean = ServiceEventBean(
            ModelUtil.model,
            arrayOf(ServiceEventBean("update_info"))
        )
        EventBus.getDefault().post(updateStatusEventBean)
    }


}
