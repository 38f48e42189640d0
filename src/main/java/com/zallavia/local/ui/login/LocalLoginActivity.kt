/*
 * The role entries start hidden while the header is filled from DeviceUtil. initData registers
 * observers and then calls checkUpgrade; the view model answers through action strings, and a
 * checkEncryption action refreshes the header and DeviceListVm's device list, whose first device
 * goes to checkProtocol. Only a successful protocol parse reveals the user, engineer and
 * manufacturer entries. Each entry ends in requestLogin, and loginSuccess stores the role, posts a
 * login_success event and opens the local main screen.
 */
package com.zallavia.local.ui.login

import com.hjq.demo.app.vm.vm.DataObserver

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.PasswordInputDialog
import com.hjq.demo.ui.dialog.TipsDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.changewifi.module.DeviceListVm
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.login.module.LocalLoginVm
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.ui.ScannerActivity
import org.greenrobot.eventbus.EventBus

/**
 * 本地（WiFi）登录：读取采集器信息与升级状态后，按用户、工程师、厂家角色登录
 */
@Route(path = RouteMrg.LOCAL_LOGIN)
class LocalLoginActivity : LocalVmActivity<LocalLoginVm>() {
    val tvSn: TextView? by lazy { findViewById(R.id.tvSn) }
    val tvDeviceType: TextView? by lazy { findViewById(R.id.tvDeviceType) }
    val tvDeviceVersion: TextView? by lazy { findViewById(R.id.tvDeviceVersion) }
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    /**
     * Kept so a new dialog first dismisses the old one and onDestroy can close whichever is open.
     */
    var passwordDialog: BaseDialog? = null
    /** 采集器下的设备：其协议在登录前解析 */
    private val deviceList by lazy { getVM(DeviceListVm::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.activity_local_login
    }

    override fun initView() {
        setOnClickListener(R.id.llUser, R.id.llEngineer, R.id.llManufacturer)
        // Hidden until parseProtocolSuccess, so no role can be picked before the device's protocol
        // is known.
        llContent?.visibility = View.GONE
        showDevice()
    }

    private fun showDevice() {
        val device = DeviceUtil.deviceBean
        tvSn?.text = device?.sn ?: ""
        tvDeviceType?.text = device?.name ?: ""
        tvDeviceVersion?.text = device?.version ?: ""
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.llUser -> {
                // 用户登录前须扫描采集器 SN，已扫过同一台则直接登录
                if (DeviceUtil.scanSn != null && DeviceUtil.scanSn == DeviceUtil.deviceBean?.sn) {
                    // Reached only when scanSn is set and equals the current device's SN;
                    // otherwise the user always goes through the scanner first.
                    mCurrentVM.requestLogin(Role.USERROLE)
                } else {
                    scanSnCode()
                }
            }
            R.id.llEngineer -> showPasswordDialog(Role.ENGINEERROLE)
            R.id.llManufacturer -> showPasswordDialog(Role.MANUFACTURERROLE)
        }
    }

    private fun scanSnCode() {
        // The scanner opens only when every requested permission is granted; denial handling is
        // left to PermissionCallback.
        XXPermissions.with(this)
            .permission(Permission.CAMERA)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        startActivityForResult(Intent(this@LocalLoginActivity, ScannerActivity::class.java),
                            object : BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                    if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                        // The scanned text goes to requestLogin with the user
                                        // role; it is null when the result carries no result
                                        // extra.
                                        mCurrentVM.requestLogin(Role.USERROLE, data?.getStringExtra("result"))
                                    }
                                }
                            })
                    }
                }
            })
    }

    private fun showPasswordDialog(role: Role) {
        passwordDialog?.dismiss()
        passwordDialog = PasswordInputDialog.Builder(this)
            .setTitle(StringUtils.getString(R.string.密码))
            .setGravity(Gravity.CENTER)
            .setListener(object : PasswordInputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // The SN is read when the password is confirmed, not when the dialog was
                    // built.
                    mCurrentVM.requestLogin(role, content, DeviceUtil.deviceBean?.sn)
                }
            })
            .create()
        passwordDialog?.show()
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        mCurrentVM.dealWifiInfo(event)
    }

    override fun initData() {
        mCurrentVM.mAction.observe(this, DataObserver {
            val msg = it.msg as? String
            when (it.action) {
                "showWaitingDialog", "startWaiting" -> showDialog(msg)
                "dismissWaitingDialog", "stopWaiting" -> hideDialog()
                "showToast" -> ToastUtils.show(msg)
                "showTipDialog" -> TipsDialog.Builder(this)
                    .setIcon(TipsDialog.ICON_WARNING)
                    .setMessage(msg)
                    .show()
                "checkEncryption" -> {
                    // Refreshing the device list leads on to checkProtocol through the devices
                    // observer below.
                    showDevice()
                    deviceList.refreshDeviceList()
                }
                "enterkc541login" -> {
                    RouteMrg.toLocalLoginKC541()
                    // The KC541 login replaces this screen rather than stacking on it.
                    finish()
                }
            }
        })
        // The header is repainted from DeviceUtil, not from the emitted bean.
        mCurrentVM.deviceBean.observe(this, DataObserver { showDevice() })
        // Only the first device of a refreshed list is checked; a null or empty list does nothing.
        deviceList.devices.observe(this, DataObserver { list -> list?.firstOrNull()?.let { mCurrentVM.checkProtocol(it) } })
        mCurrentVM.parseProtocolSuccess.observe(this, DataObserver {
            // Replaces the collector name set by showDevice with the parsed inverter's type
            // description.
            tvDeviceType?.text = DeviceUtil.inverterDevice?.deviceTypeDesc
            llContent?.visibility = View.VISIBLE
        })
        mCurrentVM.updateStateError.observe(this, DataObserver {
            ToastUtils.show(R.string.本地登录_设备正在升级中)
        })
        mCurrentVM.loginSuccess.observe(this, DataObserver { role ->
            RoleUtil.setRole(role)
            // The login_success event is wrapped in a ServiceEventBean tagged with ModelUtil's
            // current model, after the role has been stored.
            EventBus.getDefault().post(
                ServiceEventBean(ModelUtil.getModel(), arrayOf(ServiceEventBean("login_success")))
            )
            RouteMrg.toLocalMain()
            // Finishing removes the login screen, so going back from the main screen does not land
            // here.
            finish()
        })
        // 先确认设备不在升级中，再读取设备信息
        mCurrentVM.checkUpgrade()
    }

    override fun onDestroy() {
        passwordDialog?.dismiss()
        super.onDestroy()
    }
}
