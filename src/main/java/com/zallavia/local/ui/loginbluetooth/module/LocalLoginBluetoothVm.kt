/*
 * Drives a local login: parsing the device protocol, starting polling, and logging in with a role,
 * with results reported through LiveData. Dialogs are requested by posting LocalLoginAction values
 * with string commands to mAction. A login keeps its LocalLoginBean in localLoginBean until one of
 * its listener callbacks clears it, and device info events that arrive meanwhile are copied into
 * it. checkProtocol is separate from login and signals only through parseProtocolSuccess or a tip
 * dialog.
 */
package com.zallavia.local.ui.loginbluetooth.module

import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.login.action.LocalLoginAction
import com.zallavia.local.ui.login.bean.LocalLoginBean
import com.zallavia.local.ui.login.listener.LocalLoginListener
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.CollectDataUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.password.SendPermissionPassword
import com.zallavia.local.util.protocol.ParseProtocolBean
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.CheckProtocolListener
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.wifi.bean.DeviceBean
import org.greenrobot.eventbus.EventBus

class LocalLoginBluetoothVm : BaseVM() {
    companion object {
        val TYPE_USER = 1
        val TYPE_ENGINEER = 2
        val TYPE_MANUFACTURER = 3
        val PASSWORD_ENGINEER = "222"
    }

    /**
     * Non-null only while a login is in flight: requestLogin sets it, and each of the three
     * listener callbacks resets it to null.
     */
    var localLoginBean: LocalLoginBean? = null

    val mAction = BaseLiveData<LocalLoginAction>()

    /**
     * 解析协议成功
     */
    val parseProtocolSuccess = BaseLiveData<Boolean>()

    /**
     * 本地登陆成功
     */
    val loginSuccess = BaseLiveData<Role>()

    /**
     * 本地登陆成功，需要校验更新状态异常
     */
    val updateStateError = BaseLiveData<Role>()

    private fun dismissDialog() {
        mAction.value = LocalLoginAction("dismissWaitingDialog")
    }

    private fun showDialog(msg: String?) {
        val action = LocalLoginAction("showWaitingDialog", msg)
        mAction.value = action
    }

    private fun showTipDialog(msg: String?) {
        val action = LocalLoginAction("showTipDialog", msg)
        mAction.value = action
    }

    private fun showProtocolTipDialog(msg: String?) {
        val action = LocalLoginAction("showProtocolTipDialog", msg)
        mAction.value = action
    }

    /**
     * 处理wifi信息
     */
    fun dealWifiInfo(event: LocalEventBean) {
        // Device info is dropped when no login is pending, since localLoginBean is then null, and
        // if several device_info entries arrive, the last one wins.
        event.keyEvent?.forEach { LocalKeyEventBean ->
            if (LocalKeyEventBean.type == "device_info" && LocalKeyEventBean.data is DeviceBean) {
                localLoginBean?.deviceInfo = LocalKeyEventBean.data as DeviceBean
            }
        }
    }

    /**
     * 请求是否有更新
     */
    fun requestIsUpdate(show: Boolean) {
        // The waiting dialog is optional, and the update request is posted either way.
        if (show) {
            showDialog(null)
        }
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.model,
                arrayOf(ServiceEventBean("update_info"))
            )
        )
    }

    /**
     * 检测协议
     */
    fun checkProtocol(item: LocalDeviceBean.LocalDeviceItem) {
        ParseProtocolBean().parseProtocol(item, itemListener = object : CheckProtocolListener {
            override fun onSuccess(bean: ProtocolContentBean) {
                ProtocolUtil.saveProtocolInfo(bean)
                val pollList = ProtocolUtil.getProtocolBlockPointAll()
                // Polling and permission-password sending start only when the protocol defines
                // block points, while the main protocol is stored and success is signalled either
                // way.
                if (!pollList.isEmpty()) {
                    CollectDataUtil.addPollQueueData(pollList)
                    SendPermissionPassword.startSendPermissionPassword()
                }
                SubDeviceUtil.mainProtocolContent = bean
                parseProtocolSuccess.value = true
            }

            // Failure only shows a tip, and parseProtocolSuccess is left untouched.
            override fun onFail(code: Int, msg: String?, error: Exception?) {
                showProtocolTipDialog(msg)
            }
        })
    }

    /**
     * 本地登陆
     * @param role 角色
     * @param password 密码
     * @param snList 子机登陆需要sn
     */
    fun requestLogin(role: Role, password: String? = null, snList: String? = null) {
        showDialog(null)
        localLoginBean = LocalLoginBean(role, password, object : LocalLoginListener {
            override fun loginSuccess(role: Role) {
                dismissDialog()
                loginSuccess.value = role
                localLoginBean = null
            }

            override fun updateStateErrorTip(role: Role) {
                dismissDialog()
                updateStateError.value = role
                localLoginBean = null
            }

            override fun loginFail(role: Role, tip: String?) {
                dismissDialog()
                localLoginBean = null
                // The failure tip is shown 300 ms after the waiting dialog is dismissed.
                ThreadUtils.runOnUiThreadDelayed({
                    showTipDialog(tip)
                }, 300)
            }
        })
        // deviceSn is assigned before requestLocalLogin is called, and it stays null when no
        // snList is passed.
        localLoginBean?.deviceSn = snList
        localLoginBean?.requestLocalLogin()
    }

}
