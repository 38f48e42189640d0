/*
 * A view model for the KC541 WiFi main screen that talks to the device service through EventBus.
 * Requests are posted as a ServiceEventBean that carries the current model and a single command,
 * and replies come back through dealWifiInfo, which feeds the deviceBean LiveData.
 * requestSystemDetail parses the KC541 protocol and saves it. Depending on the system mode, it
 * stores the content as the multi-machine main frame or as the single main protocol, queues its
 * block points for polling, starts the permission password, and then routes to the matching main
 * screen. Dialog signals reach the UI through mAction.
 */
package com.zallavia.local.ui.wifimain.kc541.module

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.util.LocationUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.other.RouteMrg
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.systemmodekc541.bean.SystemModeType
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.CollectDataUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.password.SendPermissionPassword
import com.zallavia.local.util.protocol.ParseProtocolBean
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.CheckProtocolListener
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean
import com.zallavia.local.util.wifi.bean.DeviceBean

import org.greenrobot.eventbus.EventBus

class KC541WifiMainVm : BaseVM() {
    val mAction = BaseLiveData<SelectModeAction>()

    private fun dismissDialog() {
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    private fun showDialog(from: String? = null) {
        mAction.value = SelectModeAction("showWaitingDialog", from)
    }

    private fun showProtocolTipDialog(value: String? = null) {
        mAction.value = SelectModeAction("showProtocolTipDialog", value)
    }

    /**
     * 通信设备信息
     */
    val deviceBean = BaseLiveData<DeviceBean?>()
    fun dealWifiInfo(event: LocalEventBean) {
        // Only the first "device_info" entry counts, because return leaves the whole function. If
        // its data is not a DeviceBean, the LiveData is cleared to null, and entries after it are
        // never read.
        event.keyEvent?.forEach {
            //通信设备信息
            if (it.type == "device_info") {
                if (it.data is DeviceBean) {
                    deviceBean.value = it.data as DeviceBean
                } else {
                    deviceBean.value = null
                }
                return
            }
        }
    }


    /**
     * 打开定位开关
     */
    fun openSettingGps(requestCode: Int) {
        // The settings screen opens from the current top activity, and its result comes back to
        // that activity with requestCode.
        LocationUtils.openGpsSettings(ActivityUtils.getTopActivity(), requestCode)
    }

    /**
     * 打开wif设置界面
     */
    fun openSettingWifi(requestCode: Int) {
        LocationUtils.openWifiSettings(ActivityUtils.getTopActivity(), requestCode)
    }

    /**
     * 查看升级信息
     */
    fun requestIsUpdate(isShowDialog: Boolean) {
        if (isShowDialog) {
            // The dialog is optional, so a silent background check can run without it. Nothing in
            // this method closes the dialog.
            showDialog()
        }
        // The outer bean carries ModelUtil.getModel(), and the inner array holds the one command
        // name the service should act on.
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(),
                arrayOf(ServiceEventBean("update_info"))
            )
        )
    }

    /**
     * 获取WIFI信息
     */
    fun refreshDeviceInfo() {
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(),
                arrayOf(ServiceEventBean("device_info"))
            )
        )
    }

    /**
     * WIFI信息初始state赋值
     */
    fun initData() {
        // This seeds deviceBean from DeviceUtil before any "device_info" event has arrived.
        deviceBean.value = DeviceUtil.getDeviceBean()
    }

    /**
     * 获取协议信息和其他请求
     */
    fun requestSystemDetail() {
        // The waiting dialog text comes from a string resource, passed as the action's value.
        showDialog(StringUtils.getString(R.string.本地登录_协议解析中))
        val parseProtocolBean = ParseProtocolBean()
        parseProtocolBean.parseProtocolKC541(itemListener = object : CheckProtocolListener {
            override fun onSuccess(protocolContentBean: ProtocolContentBean) {
                dismissDialog()
                // The protocol is saved before the mode check so that
                // ProtocolUtil.getProtocolBlockPointAll() below reflects the newly parsed content.
                ProtocolUtil.saveProtocolInfo(protocolContentBean)
                // 判断是否多机模式
                if (DeviceUtil.getSystemMode() == SystemModeType.MULTI_MODE) {
                    //多机
                    SubDeviceUtil.mainFrameProtocolContent = protocolContentBean
                } else {
                    //单机
                    SubDeviceUtil.mainProtocolContent = protocolContentBean
                }
                // The block points are read back from ProtocolUtil after the save above.
                val mainProtocolBlockPointAll = ProtocolUtil.getProtocolBlockPointAll()
                // When no block points exist, polling and the permission password are skipped, but
                // the navigation below still runs.
                if (mainProtocolBlockPointAll.isNotEmpty()) {
                    CollectDataUtil.addPollQueueData(mainProtocolBlockPointAll)
                    // 开启发送口令
                    SendPermissionPassword.startSendPermissionPassword()
                }
                // The device item collected by this parser instance is the one handed to jumpMain.
                jumpMain(parseProtocolBean.deviceBean)
            }

            override fun onFail(errorcode: Int, error: String?, e: Exception?) {
                dismissDialog()
                // Unlike the success path, the error text is forwarded to the tip dialog and no
                // navigation takes place.
                showProtocolTipDialog(error)
            }

        })
    }

    private fun jumpMain(item: LocalDeviceBean.LocalDeviceItem?) {
        // The inverter device is set before routing, so it is already in place when the new screen
        // opens.
        DeviceUtil.setInverterDevice(item)
        //解析成功
        if (DeviceUtil.getSystemMode() == SystemModeType.MULTI_MODE) {
            RouteMrg.toLocalMainKC541Multi() //多机
        } else {
            RouteMrg.toLocalMainKC541() //单机
        }
    }
}
