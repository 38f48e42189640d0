package com.zallavia.local.ui.loginbluetooth

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.app.vm.vm.DataObserver

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.PasswordInputDialog
import com.hjq.demo.ui.dialog.TipsDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.loginbluetooth.module.LocalLoginBluetoothVm
import com.zallavia.local.ui.protocolmanager.ProtocolUpdateActivity
import com.zallavia.local.util.LoginUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.util.PasswordUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

@Route(path = RouteMrg.LOCAL_LOGIN_BLUETOOTH)
class LocalLoginBluetoothActivity : LocalVmActivity<LocalLoginBluetoothVm>() {
    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refreshLayout) }
    val tvSn: TextView? by lazy { findViewById(R.id.tvSn) }
    val ivDeviceType: ImageView? by lazy { findViewById(R.id.ivDeviceType) }
    val tvDeviceType: TextView? by lazy { findViewById(R.id.tvDeviceType) }
    val tvDeviceVersion: TextView? by lazy { findViewById(R.id.tvDeviceVersion) }
    val tvUpdate: TextView? by lazy { findViewById(R.id.tvUpdate) }
    val llUser: LinearLayout? by lazy { findViewById(R.id.llUser) }
    val llEngineer: LinearLayout? by lazy { findViewById(R.id.llEngineer) }
    val vManufacturer: View? by lazy { findViewById(R.id.vManufacturer) }
    val llManufacturer: LinearLayout? by lazy { findViewById(R.id.llManufacturer) }
    val llHead: ConstraintLayout? by lazy { findViewById(R.id.llHead) }
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    var localDevice: LocalDeviceBean.LocalDeviceItem? = null//当前逆变器对象
    var passwordDialog: BaseDialog? = null
    var protocolDialog: BaseDialog? = null
    var updateStateErrorTipDialog: BaseDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_local_login_bluetooth
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        // The device comes from the "localDevice" intent extra and may be null. Every later use is
        // null-safe.
        localDevice = intent.getParcelableExtra<LocalDeviceBean.LocalDeviceItem>("localDevice")
        DeviceUtil.setInverterDevice(localDevice)
        //设备信息
        tvSn?.text = localDevice?.sn ?: ""
        // With no device this shows "()".
        tvDeviceType?.text = (localDevice?.deviceTypeDesc
            ?: "") + "(" + (localDevice?.prw ?: "") + ")"
        ivDeviceType?.setImageResource(ProtocolUtil.getDeviceIconResuource())
        setOnClickListener(R.id.llUser, R.id.llEngineer, R.id.llManufacturer)
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            localDevice?.let {
                mCurrentVM.checkProtocol(it)
            }
        }
        initManufacturerView()
    }

    private fun initManufacturerView() {
        refreshManufacturerView()
        // The header needs 15 taps to trigger. The first trigger turns on manufacturer authority
        // for the whole app through AppConfig, not just this screen. In debug builds, later
        // triggers show a password built from the device SN.
        llHead?.setOnClickListener(object : ClickUtils.OnMultiClickListener(15) {
            override fun onBeforeTriggerClick(v: View?, triggerCount: Int) {}
            override fun onTriggerClick(v: View?) {
                if (!AppConfig.isOpenManufacturerAuthority) {
                    AppConfig.isOpenManufacturerAuthority = true
                    refreshManufacturerView()
                    toast(R.string.厂家权限已开启)
                } else if (AppConfig.isDebug) {
                    // The password is built from 31 and the SN, which may be null when no device
                    // was passed in the intent.
                    val password = PasswordUtils.createPassword(31, localDevice?.sn).toString()
                    toast(password)
                }
            }
        })
    }

    /**刷新厂家布局显示隐藏*/
    private fun refreshManufacturerView(){
        if(AppConfig.isOpenManufacturerAuthority){
            vManufacturer?.visibility = View.VISIBLE
            llManufacturer?.visibility = View.VISIBLE
        }else{
            vManufacturer?.visibility = View.GONE
            llManufacturer?.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.llUser -> {
                // Outside Bluetooth mode, a user login needs a scan first unless the scanned SN
                // already matches the device SN. Once they match, later taps log in directly
                // without scanning again.
                if (!ModelUtil.isBluetoothModel() && DeviceUtil.scanSn != DeviceUtil.deviceBean?.sn) {
                    //非蓝牙模式且扫码SN与设备SN不一致，需要登录时先扫码
                    scanSnCode(Role.USERROLE)
                } else {
                    mCurrentVM.requestLogin(Role.USERROLE)
                }
            }
            R.id.llEngineer -> {
                showPasswordDialog(StringUtils.getString(R.string.密码), Role.ENGINEERROLE)
            }
            R.id.llManufacturer -> {
                showPasswordDialog(StringUtils.getString(R.string.密码), Role.MANUFACTURERROLE)
            }
        }
    }

    /**扫描sn*/
    private fun scanSnCode(role: Role) {
        XXPermissions.with(this)
            .permission(
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.CAMERA
            )
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Login goes ahead only when every requested permission is granted. A partial
                    // grant does nothing, so the user has to tap again.
                    if (all) {
                        startActivityForResult(
                            Intent(mContext, ScannerActivity::class.java),
                            object : BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                    Log.d("TAG-TAG-SCANNER", "onActivityResult: $resultCode , $data")
                                    // Only result code 10011 from the scanner starts a login, and
                                    // the scanned text is passed to the view model with the role.
                                    // Any other code, including a back press, drops the scan
                                    // silently.
                                    if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                        mCurrentVM.requestLogin(role, data?.getStringExtra("result"))
                                    }
                                }
                            })
                    }
                }
            })
    }

    /**显示密码弹窗*/
    private fun showPasswordDialog(desc: String, type: Role) {
        // Any open password dialog is dismissed before a new one is built, so only one is on
        // screen and the field always holds the dialog now shown.
        passwordDialog?.dismiss()
        passwordDialog = PasswordInputDialog.Builder(this)
            .setTitle(desc)
            .setGravity(Gravity.CENTER)
            .setListener(object : PasswordInputDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // Engineer and manufacturer logins send the entered password together with the
                    // SN. A null SN is passed as is.
                    mCurrentVM.requestLogin(type, content,localDevice?.sn)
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
            // The message is used only if it is a String, and is null otherwise. Unknown actions
            // are ignored.
            val msg: String? = it.msg as? String
            when (it.action) {
                "showWaitingDialog" -> {
                    showDialog(msg, true)
                }
                "dismissWaitingDialog" -> {
                    hideDialog()
                }
                "showTipDialog" -> {
                    showTipDialog(msg)
                }
                "showProtocolTipDialog" -> {
                    // Finish the pull-to-refresh first, so the spinner doesn't stay up behind the
                    // protocol dialog.
                    refreshLayout?.finishRefresh(100)
                    showProtocolTipDialog(msg)
                }
                else -> {

                }
            }
        })

        mCurrentVM.parseProtocolSuccess.observe(this, DataObserver {
            refreshLayout?.finishRefresh()
            tvDeviceVersion?.text = ProtocolUtil.getModel()
            // The fade-in plays only the first time content appears. Later protocol refreshes just
            // update the version text.
            if (llContent?.visibility == View.GONE){
                YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
        })

        mCurrentVM.updateStateError.observe(this, DataObserver {
            showUpdateStateErrorTip(it)
        })
        mCurrentVM.loginSuccess.observe(this, DataObserver {role->
            DeviceUtil.setInverterDevice(localDevice)
            RoleUtil.setRole(role)
            // Other components learn about the login through this event, which is tagged with the
            // current model and wraps a "login_success" entry.
            EventBus.getDefault().post(
                ServiceEventBean(
                    ModelUtil.getModel(),
                    arrayOf(ServiceEventBean("login_success"))
                )
            )
            RouteMrg.toLocalMain()
        })

        // This runs before the auto-refresh starts the protocol check.
        mCurrentVM.requestIsUpdate(false)

        // A zero delay starts the refresh at once, which triggers checkProtocol through the
        // refresh listener. Nothing happens if no device came in the intent.
        refreshLayout?.autoRefresh(0)
    }

    /**显示升级状态异常弹窗*/
    private fun showUpdateStateErrorTip(role: Role) {
        updateStateErrorTipDialog = MessageDialog.Builder(this)
                .setMessage(getString(R.string.蓝牙_升级校验失败提示))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // Confirming the update-state warning still logs in with the same role, by
                        // pushing it into loginSuccess so it takes the normal login path below.
                        mCurrentVM.loginSuccess.value = role
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                }).create()
        updateStateErrorTipDialog?.show()
    }

    private fun showTipDialog(message: String?) {
        TipsDialog.Builder(this)
            .setIcon(TipsDialog.ICON_WARNING)
            .setMessage(message)
            .show()
    }

    private fun showProtocolTipDialog(message: String?) {
        val tip = ProtocolUtil.getNotProtocolTip()
        // Any earlier protocol dialog is dismissed first, so repeated refreshes never stack
        // several copies of it.
        protocolDialog?.dismiss()
        val builder = MessageDialog.Builder(this)
            .setMessage(tip)
            .setConfirm(getString(R.string.前往更新))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // The order matters here: log out, drop the connection, and only then open the
                    // protocol update screen. The update screen must start with no active session.
                    LoginUtil.loginExit()
                    exitLogin(true)
                    exitNetwork()
                    ActivityUtils.startActivity(ProtocolUpdateActivity::class.java)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
        builder.messageView?.gravity = Gravity.LEFT
        protocolDialog = builder.create()

        protocolDialog?.show()
    }

    private fun showUpdateDialog(content: String?) {
        MessageDialog.Builder(this)
            .setMessage(content)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(null)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            }).show()

    }

    override fun onDestroy() {
        // Dialogs kept in fields are dismissed so they don't outlive the activity.
        passwordDialog?.dismiss()
        protocolDialog?.dismiss()
        super.onDestroy()
    }
}
