/*
 * Gives local-mode screens a shared reaction to device events arriving on the EventBus main
 * thread. Each LocalEventBean goes first to dealLocalInfo for the subclass. Unless
 * isIgnoreNetworkChange is true, the bean is then scanned for offline, point and KC541 heartbeat
 * keys. Offline type 1 shows or refreshes a non-cancelable disconnect dialog, while reconnect,
 * point data or type 3 dismiss it. Heartbeat failures log out and unwind to
 * LocalLoginKC541Activity. The one dialog builder is kept in a field, reused across events and
 * dismissed in onDestroy.
 */
package com.zallavia.local.base

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.other.RouteMrg
import com.zallavia.local.base.keyevent.LocalListener
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.loginkc541.LocalLoginKC541Activity
import com.zallavia.local.ui.selectmode.SelectModelActivity
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.CollectDataUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.dialog.NetwordChangeDialog
import com.zallavia.local.util.password.SendPermissionPassword
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses choose the view model type, override dealLocalInfo for their own events and may set
 * ignoreNetworkChange to opt out of the shared offline and heartbeat handling.
 */
abstract class LocalVmActivity<vm : BaseVM> : AppVmActivity<vm>(), LocalListener {

    /**
     * Private and never assigned here, so heartbeat events are ignored only if a subclass
     * overrides isIgnoreKC541Heartbeat.
     */
    private var ignoreKC541Heartbeat = false
    /**
     * When true, onDeviceEvent stops after dealLocalInfo, so no offline dialog, dismissal or
     * heartbeat logout happens on this screen.
     */
    var ignoreNetworkChange = false
    /**
     * Built on the first type-1 offline event and reused afterwards; null means no dialog exists
     * yet.
     */
    var networkChangeDialog: NetwordChangeDialog.Builder? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RouteMrg.toLocalService()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceEvent(event: LocalEventBean) {
        // The subclass hook always runs, even when network changes are ignored.
        dealLocalInfo(event)
        //---------------------断网处理-----------------------------//
        if (isIgnoreNetworkChange()) {
            return
        }
        dealNetworkChange(event)
    }

    /**
     * A return inside this forEach leaves the whole method, so keys after one that returns early
     * are not handled.
     */
    private fun dealNetworkChange(event: LocalEventBean) {
        event.keyEvent?.forEach { bean ->
            when (bean.type) {
                "device_offline",
                -> {
                    // Data of any other type under device_offline is ignored.
                    if (bean.data is DeviceOfflineBean) {
                        val data = bean.data as DeviceOfflineBean
                        when (data.type) {
                            //断网状态处理
                            1 -> {
                                // Repeated offline events refresh the same dialog, e.g. waitSecond
                                // 10 replaces [xx1] with 10 in the countdown text.
                                showNetworkChangeDialog(data)
                            }
                            //连接上网络
                            2 -> {
                                //协议更新界面内不用强制跳转回登录界面
                                if (ActivityUtils.getTopActivity().toString()
                                        .contains("ProtocolUpdateActivity")
                                ) {
                                    // The match depends on the class name appearing in the top
                                    // activity's toString.
                                    return
                                }
                                // This only posts login_exit, then unwinds to SelectModelActivity
                                // before closing the dialog.
                                exitLogin(true)
                                exitNetwork()
                                dismissNetworkChangeDialog()
                            }

                            //后台主动设置连接上网络
                            3 -> {
                                dismissNetworkChangeDialog()
                            }

                        }

                    }
                }

                //收到采集点
                "point_info" -> {
                    bean.data?.let {
                        // Any non-null point data counts as the link being back.
                        dismissNetworkChangeDialog()
                    }
                }

                //收到KC541心跳 通信异常
                "kc541_heartbeat_connect_exception" -> {
                    // The four heartbeat keys share one pattern: skip when ignored, post
                    // login_exit, optionally toast, then finish every activity above
                    // LocalLoginKC541Activity and keep that one.
                    if (isIgnoreKC541Heartbeat()) {
                        return
                    }
                    exitLogin(true)
                    toast(R.string.通信异常)
                    ActivityUtils.finishToActivity(LocalLoginKC541Activity::class.java, false)
                }
                //收到KC541心跳 登录超时
                "kc541_heartbeat_login_exception" -> {
                    if (isIgnoreKC541Heartbeat()) {
                        return
                    }
                    exitLogin(true)
                    toast(R.string.登录已过期)
                    ActivityUtils.finishToActivity(LocalLoginKC541Activity::class.java, false)
                }
                //收到KC541心跳 语言切换
                "kc541_heartbeat_language_inconsistent" -> {
                    if (isIgnoreKC541Heartbeat()) {
                        return
                    }
                    // A language mismatch logs out without a toast.
                    exitLogin(true)
                    ActivityUtils.finishToActivity(LocalLoginKC541Activity::class.java, false)
                }
                //升级中
                "kc541_heartbeat_system_upgrade" ->{
                    if (isIgnoreKC541Heartbeat()) {
                        return
                    }
                    exitLogin(true)
                    toast(R.string.系统升级中无法查看系统信息)
                    ActivityUtils.finishToActivity(LocalLoginKC541Activity::class.java, false)
                }
            }
        }

    }

    /**
     * Empty by default, so plain subclasses only get the shared network handling.
     */
    override fun dealLocalInfo(event: LocalEventBean) {

    }

    override fun onResume() {
        super.onResume()
        //发送消息 页面恢复后 询问设备是否在线
        val event =
            ServiceEventBean(
                type = ModelUtil.getModel(),
                keyEvent = arrayOf(ServiceEventBean("device_check_offline"))
            )
        // Posted on every resume, so returning to any local screen asks again whether the device
        // is online.
        EventBus.getDefault().post(event)
    }

    //断网弹窗 是否显示
    private fun isShowNetworkChangeDialog(): Boolean {
        return if (networkChangeDialog?.isShowing() == true) {
            true
        } else {
            false
        }
    }

    //关闭网络变化弹窗
    protected fun dismissNetworkChangeDialog() {
        // Does nothing when the dialog was never built.
        networkChangeDialog?.dismiss()
    }

    //断网处理
    @Synchronized
    private fun showNetworkChangeDialog(offlineBean: DeviceOfflineBean) {
        // A finishing or destroyed activity closes the dialog instead of showing it.
        if (!ActivityUtils.isActivityAlive(this)) {
            dismissNetworkChangeDialog()
            return
        }
        if (networkChangeDialog == null) {
            // Back and outside touches cannot close it, so its confirm button, which unwinds to
            // SelectModelActivity, is the way out.
            networkChangeDialog = NetwordChangeDialog.Builder(this)
                .setListener(object : NetwordChangeDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        exitNetwork()
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
        }
        // The title follows the current mode, Wi-Fi collector or Bluetooth.
        val title = if (ModelUtil.isWifiModel()) {
            getString(R.string.采集器信息_采集器连接断开)
        } else {
            getString(R.string.蓝牙连接_蓝牙连接断开)
        }
        networkChangeDialog?.setTitle(title)
        networkChangeDialog?.setWifiName(offlineBean.wifiName)
        networkChangeDialog?.setSecond(
            getString(R.string.采集器信息_自动退出).replace(
                "[xx1]",
                offlineBean.waitSecond.toString()
            )
        )

        // Skipping show when already visible lets repeated offline events update the text in
        // place.
        if (networkChangeDialog?.isShowing() != true) {
            networkChangeDialog?.show()
        }
    }

    /**
     * Finishes all activities above SelectModelActivity and keeps it.
     */
    fun exitNetwork() {
        ActivityUtils.finishToActivity(SelectModelActivity::class.java, false)
    }

    //退出登录 onlyLoginExit=true 不退出子机 小小设备
    fun exitLogin(onlyLoginExit: Boolean = false) {
        // onlyLoginExit skips the sub-device and slave-machine restoration and only posts
        // login_exit.
        if (onlyLoginExit) {
            EventBus.getDefault().post(
                ServiceEventBean(
                    type = ModelUtil.getModel(),
                    keyEvent = arrayOf(ServiceEventBean("login_exit"))
                )
            )
            return
        }
        // Leaving a sub-device clears its flag and restores the saved main protocol. If that
        // protocol has block points, they are queued for polling again and the permission password
        // sender restarts. No login_exit is posted on this path.
        if (SubDeviceUtil.enterSubDevice) {
            Timber.tag("分析数据")
                .d("小小设备 释放:" + SubDeviceUtil.mainProtocolContent?.blockPoints?.size)
            SubDeviceUtil.enterSubDevice = false
            val mainProtocolContent = SubDeviceUtil.mainProtocolContent
            mainProtocolContent?.let {
                ProtocolUtil.saveProtocolInfo(it)
                val blockPoints = ProtocolUtil.getProtocolBlockPointAll()
                if (blockPoints.isNotEmpty()) {
                    CollectDataUtil.addPollQueueData(blockPoints)
                    SendPermissionPassword.startSendPermissionPassword()
                }
            }
        } else if (SubDeviceUtil.enterSlaveMachine) {
            Timber.tag("分析数据")
                .d("子机设备 释放:" + SubDeviceUtil.mainFrameProtocolContent?.blockPoints?.size)
            // Same restoration for a slave machine, using mainFrameProtocolContent instead.
            SubDeviceUtil.enterSlaveMachine = false
            var mainProtocolContent = SubDeviceUtil.mainFrameProtocolContent
            mainProtocolContent?.let {
                ProtocolUtil.saveProtocolInfo(it)
                val blockPoints = ProtocolUtil.getProtocolBlockPointAll()
                if (blockPoints.isNotEmpty()) {
                    CollectDataUtil.addPollQueueData(blockPoints)
                    SendPermissionPassword.startSendPermissionPassword()
                }
            }
        } else {
            // A full login_exit is posted only when neither sub-device flag is set.
            EventBus.getDefault().post(
                ServiceEventBean(
                    type = ModelUtil.getModel(),
                    keyEvent = arrayOf(ServiceEventBean("login_exit"))
                )
            )
        }
    }

    //---------------------断网处理-----------------------------//

    override fun isIgnoreNetworkChange(): Boolean {
        return ignoreNetworkChange
    }

    override fun isIgnoreKC541Heartbeat(): Boolean {
        return ignoreKC541Heartbeat
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its activity.
        dismissNetworkChangeDialog()
        super.onDestroy()
    }
}
