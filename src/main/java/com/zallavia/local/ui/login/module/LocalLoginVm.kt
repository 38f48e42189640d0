/*
 * Runs the local login screen's device-side workflow and reports every UI effect as a
 * LocalLoginAction on mAction or as a value on one of the other live-data fields. Requests to the
 * background service are posted on EventBus as a ServiceEventBean holding the current model and an
 * array of typed requests; replies come back through dealWifiInfo. Login goes through a
 * LocalLoginBean that exists only from requestLogin until one of its listener callbacks clears it.
 * The usual order is checkUpgrade, then getEncryptionMode, then checkProtocol before login, with
 * polling of protocol points queued once login succeeds. The HTTP methods (isSetPassword,
 * setPassword, localLogin, cleanPassword, checkphoneid) all follow one start/result/stop action
 * pattern.
 */
package com.zallavia.local.ui.login.module

import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.util.LocationUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.ToastUtils
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.login.action.LocalLoginAction
import com.zallavia.local.ui.login.bean.BaseLoginResponseBean
import com.zallavia.local.ui.login.bean.LocalLoginBean
import com.zallavia.local.ui.login.bean.LoginResultBean
import com.zallavia.local.ui.login.listener.LocalLoginListener
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.protocol.ParseProtocolBean
import com.zallavia.local.util.protocol.analysis.CheckProtocolListener
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.wifi.WifiDeviceUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import com.zallavia.local.util.wifi.bean.WifiDeviceBean
import com.zallavia.local.util.wifi.listener.DeviceListener
import com.zallavia.local.util.wifi.listener.WifiDeviceListener

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class LocalLoginVm : BaseVM() {
    /**
     * Single command channel to the screen: each value is a string key plus an optional payload.
     * One callback often sets it more than once, a result action followed by "stopWaiting", so
     * observers must handle each value in order.
     */
    val mAction: BaseLiveData<LocalLoginAction> = BaseLiveData()
    /**
     * Set from "device_info" events; it receives null when an event's data is not a DeviceBean.
     */
    val deviceBean: BaseLiveData<DeviceBean> = BaseLiveData()
    var hasGetData = false
    /**
     * Non-null only while a login started by requestLogin is pending; all three listener outcomes
     * set it back to null. While it is set, dealWifiInfo copies incoming device info into it.
     */
    var localLoginBean: LocalLoginBean? = null

    /**登录回调*/
    val loginSuccess: BaseLiveData<Role> = BaseLiveData()
    /**
     * Carries the role when the pending login reports an update-state error instead of success or
     * failure.
     */
    val updateStateError: BaseLiveData<Role> = BaseLiveData()
    /**
     * Only ever set to true, after a protocol from checkProtocol has been parsed and saved.
     */
    val parseProtocolSuccess: BaseLiveData<Boolean> = BaseLiveData()

    /**
     * Handles replies from the service: only "device_info" entries have an effect, and each one is
     * handled separately in array order.
     */
    fun dealWifiInfo(event: LocalEventBean) {
        event.keyEvent?.forEach {
            when (it.type) {
                "device_info" -> {
                    var device: DeviceBean? = null
                    // This inner it shadows the outer key-event it, so it refers to the entry's
                    // data payload.
                    it.data?.let {
                        if (it is DeviceBean) {
                            device = it
                            hasGetData = true

                            localLoginBean?.deviceInfo = device
                        }
                    }
                    // Assigned once per "device_info" entry, even when the payload was not a
                    // DeviceBean. With two such entries, observers see two values and the last one
                    // stays.
                    deviceBean.value = device
                }
                "wifi_change" -> {

                }
            }
        }
    }

    /**
     * Asks the service for update information; the waiting dialog is optional because the answer
     * arrives later as an event, not as a return value.
     */
    fun requestIsUpdate(showDialog: Boolean) {
        if (showDialog)
            showDialog(null)
        // The outer bean pairs the model name from ModelUtil with an array of inner requests keyed
        // by type string. requestAnalyticInterna, refreshDeviceInfo and addPollQueue send the same
        // shape.
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(),
            arrayOf(ServiceEventBean("update_info"))
        ))
    }

    fun requestAnalyticInterna() {
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(),
            arrayOf(ServiceEventBean("analytic_interna"))
        ))
    }

    /**
     * Opens GPS settings on top of the current top activity. requestCode is passed on so that
     * activity can match the result it gets back.
     */
    fun openSettingGps(requestCode: Int) {
        LocationUtils.openGpsSettings(ActivityUtils.getTopActivity(), requestCode)
    }

    fun openSettingWifi(requestCode: Int) {
        LocationUtils.openWifiSettings(ActivityUtils.getTopActivity(), requestCode)
    }

    /**
     * Posts a "device_info" request; the answer comes back through dealWifiInfo, which matches the
     * same type string.
     */
    fun refreshDeviceInfo() {
        EventBus.getDefault()
            .post(ServiceEventBean(
                ModelUtil.getModel(), arrayOf(
                    ServiceEventBean("device_info")
                )
            ))
    }

    /**
     * Collects every block point of the saved protocols and sends them to the service as one
     * "poll_queue" request. When no protocol has been saved, the list is empty and nothing is
     * posted.
     */
    private fun addPollQueue() {
        val pollList: List<BlockPointBean> = ProtocolUtil.getProtocolBlockPointAll()
        if (!pollList.isEmpty()) {
            val serviceEventBean = ServiceEventBean("poll_queue")
            serviceEventBean.data = pollList

            EventBus.getDefault().post(ServiceEventBean(
                ModelUtil.getModel(),
                    arrayOf(serviceEventBean)
            ))
        }
    }
    /**请求登录*/
    fun requestLogin(type: Role, password: String? = null, deviceSn: String? = null) {
        // Shows the waiting dialog and then builds a fresh LocalLoginBean, replacing any pending
        // one. Each outcome dismisses the dialog and drops the bean.
        showDialog(null)
        localLoginBean=LocalLoginBean(
            type,
            password,
            object: LocalLoginListener{
                override fun loginSuccess(role: Role) {
                    dismissDialog()
                    // The poll queue is posted before loginSuccess changes, so point polling is
                    // already requested when observers react to the role.
                    addPollQueue()
                    loginSuccess.value = role
                    localLoginBean=null
                }

                override fun updateStateErrorTip(role: Role) {
                    dismissDialog()
                    updateStateError.value = role
                    localLoginBean=null
                }

                override fun loginFail(role: Role, errorTip: String?) {
                    dismissDialog()
                    localLoginBean=null
                    // The tip dialog is shown 300 ms after the dismiss action has been emitted and
                    // is posted on the UI thread.
                    ThreadUtils.runOnUiThreadDelayed({
                        showTipDialog(errorTip)
                    }, 300L)
                }
            }
        )
        // deviceSn is assigned after construction and must be set before requestLocalLogin on the
        // next line reads the bean.
        localLoginBean?.deviceSn=deviceSn

        localLoginBean?.requestLocalLogin()
    }

    /**
     * 采集器下设备的协议：登录前解析，登录后轮询其点位
     */
    fun checkProtocol(item: LocalDeviceBean.LocalDeviceItem) {
        // On success, the item becomes the inverter device and the parsed protocol is saved and
        // kept as the main protocol content. addPollQueue later reads the saved protocol's block
        // points. On failure only msg is shown; code and error are not passed on.
        ParseProtocolBean().parseProtocol(item, itemListener = object : CheckProtocolListener {
            override fun onSuccess(bean: ProtocolContentBean) {
                DeviceUtil.setInverterDevice(item)
                ProtocolUtil.saveProtocolInfo(bean)
                SubDeviceUtil.mainProtocolContent = bean
                parseProtocolSuccess.value = true
            }

            override fun onFail(code: Int, msg: String?, error: Exception?) {
                showTipDialog(msg)
            }
        })
    }

    //是否设置密码
    fun isSetPassword(lifecycleOwner: LifecycleOwner, context: Context) {
        // Emits "startWaiting" and posts the request. A non-null result is emitted under this
        // method's key. A null result or a request failure both emit "showToast" with the network
        // retry text. Every path ends with "stopWaiting", after the result or the toast. The other
        // HTTP methods below follow the same pattern.
        mAction.value = LocalLoginAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(IsSetPasswordApi())
            .request(object :OnHttpListener<BaseLoginResponseBean>{
                override fun onSucceed(result: BaseLoginResponseBean?) {
                    if (result != null)
                        mAction.value = LocalLoginAction("isSetPassword", result)
                    else
                        mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }

                override fun onFail(e: java.lang.Exception?) {
                    mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }
            })
    }

    //设置密码
    fun setPassword(lifecycleOwner: LifecycleOwner, context: Context, oldPassword: String, newPassword: String, phoneId: Boolean = true) {
        mAction.value = LocalLoginAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(SetPasswordApi().apply {
                if (phoneId)
                    phoneid = EncryptUtils.encryptMD5ToString(DeviceUtils.getUniqueDeviceId()).lowercase(Locale.getDefault())
                this.password = EncryptUtils.encryptMD5ToString(oldPassword).lowercase(Locale.getDefault())
                this.newpassword = EncryptUtils.encryptMD5ToString(newPassword).lowercase(Locale.getDefault())
            })
            .request(object :OnHttpListener<BaseLoginResponseBean>{
                override fun onSucceed(result: BaseLoginResponseBean?) {
                    if (result != null)
                        mAction.value = LocalLoginAction("setPassword", result)
                    else
                        mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }

                override fun onFail(e: java.lang.Exception?) {
                    mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }
            })
    }

    //请求登录
    fun localLogin(lifecycleOwner: LifecycleOwner, context: Context, user: String, password: String, role: Role) {
        mAction.value = LocalLoginAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(LocalLoginApi().apply {
                phoneid = EncryptUtils.encryptMD5ToString(DeviceUtils.getUniqueDeviceId()).lowercase(Locale.getDefault())
                this.username = EncryptUtils.encryptMD5ToString(user).lowercase(Locale.getDefault())
                this.password = EncryptUtils.encryptMD5ToString(password).lowercase(Locale.getDefault())
            })
            .request(object :OnHttpListener<LoginResultBean>{
                override fun onSucceed(result: LoginResultBean?) {
                    if (result != null) {
                        // The server result does not carry the role, so the caller's role is set
                        // on it before "loginResult" is emitted.
                        result.role = role
                        mAction.value = LocalLoginAction("loginResult", result)
                    }
                    else
                        mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }

                override fun onFail(e: java.lang.Exception?) {
                    mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }
            })
    }

    //清除密码
    fun cleanPassword(lifecycleOwner: LifecycleOwner, context: Context) {
        // The request sends no fields; its result is emitted under "cleanPassword".
        mAction.value = LocalLoginAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(CleanPasswordApi())
            .request(object :OnHttpListener<BaseLoginResponseBean>{
                override fun onSucceed(result: BaseLoginResponseBean?) {
                    if (result != null)
                        mAction.value = LocalLoginAction("cleanPassword", result)
                    else
                        mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }

                override fun onFail(e: java.lang.Exception?) {
                    mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }

            })
    }
    
    //检查手机标识
    fun checkphoneid(lifecycleOwner: LifecycleOwner, context: Context) {
        mAction.value = LocalLoginAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(CheckphoneidApi().apply {
                // Only the hashed device id is sent; its result is emitted under "checkPhoneid".
                phoneid = EncryptUtils.encryptMD5ToString(DeviceUtils.getUniqueDeviceId()).lowercase(Locale.getDefault())
            })
            .request(object :OnHttpListener<BaseLoginResponseBean>{
                override fun onSucceed(result: BaseLoginResponseBean?) {
                    if (result != null)
                        mAction.value = LocalLoginAction("checkPhoneid", result)
                    else
                        mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }

                override fun onFail(e: java.lang.Exception?) {
                    mAction.value = LocalLoginAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    mAction.value = LocalLoginAction("stopWaiting")
                }

            })
    }

    /**
     * "showWaitingDialog"/"dismissWaitingDialog" are a separate pair from
     * "startWaiting"/"stopWaiting". requestLogin uses this pair, and the HTTP and device checks
     * use the other.
     */
    private fun showDialog(msg: String?) {
        mAction.value = LocalLoginAction("showWaitingDialog", msg)
    }

    private fun dismissDialog() {
        mAction.value = LocalLoginAction("dismissWaitingDialog")
    }

    private fun showTipDialog(msg: String?) {
        mAction.value = LocalLoginAction("showTipDialog", msg)
    }

    /**请求设备信息，判断是否加密设备*/
    fun getEncryptionMode() {
        // Fetches the device's info and routes the screen either to the KC541 login or to the
        // encryption check. It is started by checkUpgrade, whose "startWaiting" it closes.
        Log.d("Test", "开始请求是否加密设备: ")
        val bean = WifiDeviceBean()
        bean.requestWifiDevice(
            object : WifiDeviceListener {
                override fun getDevice(deviceBean: DeviceBean) {
                    Log.d("Test", "是否加密设备: 成功")
                    // A device without a serial number is not stored, but the KC541 check below
                    // still runs on it.
                    if (!TextUtils.isEmpty(deviceBean.sn))
                        DeviceUtil.setDeviceBean(deviceBean)

                    if (DeviceUtil.isKC541Device(deviceBean))
                        mAction.value = LocalLoginAction("enterkc541login")
                    else
                        mAction.value = LocalLoginAction("checkEncryption")

                    // Emitted after the routing action, so the screen receives the route first and
                    // then stops waiting.
                    mAction.value = LocalLoginAction("stopWaiting")
                }

                override fun onFail(error: String?, e: Exception?) {
                    Log.d("Test", "是否加密设备 失败: " + error)
                    mAction.value = LocalLoginAction("stopWaiting")
                    // This failure shows the toast directly instead of through a "showToast"
                    // action, so mAction observers only receive "stopWaiting" here.
                    ToastUtils.show(R.string.网络提示_请稍后重试)
                }
            }
        )
    }

    /**
     * Entry point of the pre-login checks: it starts waiting and asks the device whether it is
     * upgrading.
     */
    fun checkUpgrade() {
        Log.d("Test", "请求升级中: ")
        mAction.value = LocalLoginAction("startWaiting")
        WifiDeviceUtil.requestDeviceUpdate(
            object : DeviceListener {
                override fun getDevice(bean: DeviceBean?) {
                    Log.d("Test", "设备信息: "+bean?.sn+";;;状态："+bean?.isUpdate.toString())
                    // A null bean counts as not upgrading. In that case the flow goes on to
                    // getEncryptionMode, and the waiting state stays open until that call
                    // finishes.
                    if (bean?.isUpdate ?: false){
                        mAction.value = LocalLoginAction("stopWaiting")
                        ToastUtils.show(R.string.本地登录_设备正在升级中)
                    }
                    else
                        getEncryptionMode()
                }

                override fun changeWifi() {

                }

                override fun sendDeviceOffline(offlineBean: DeviceOfflineBean) {

                }
            }
        )
    }
}
