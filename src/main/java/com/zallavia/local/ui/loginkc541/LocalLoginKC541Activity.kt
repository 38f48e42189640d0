/*
 * Runs the login screen for the KC541 mode and sets up the device checks that come before login.
 * Each onStart runs a chain: location permission, then GPS on, then Wi-Fi on, then initLoginInfo
 * fills in saved credentials and asks the view model for system info. Any step that fails shows a
 * dialog. Leaving a settings screen comes back through onActivityResult, which starts the chain
 * again. The view model answers through LiveData observed in initData: loading and toast actions,
 * language mismatch prompts, a forced password change, and login success, which saves or clears
 * credentials and opens StoreSystemActivity.
 */
package com.zallavia.local.ui.loginkc541

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.LocationUtils
import com.hjq.demo.R
import com.hjq.demo.manager.ActivityManager
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.TipsDialog
import com.hjq.demo.ui.dialog.UpdatePasswordInputDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.widget.view.ClearEditText
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.loginkc541.module.LocalLoginKC541Vm
import com.zallavia.local.ui.selectmode.SelectModelActivity
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.main.ui.language.LanguageBean
import com.zallavia.main.ui.storesystem.StoreSystemActivity
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.LanUtils
import com.zallavia.main.util.PasswordUtils
import org.greenrobot.eventbus.EventBus

@Route(path = RouteMrg.LOCAL_LOGIN_KC541)
class LocalLoginKC541Activity : LocalVmActivity<LocalLoginKC541Vm>() {

    /**
     * Built once by showGpsDialog and reused on later checks; dismissed when GPS is found on and
     * in onDestroy.
     */
    var gpsDialog: BaseDialog? = null
    var wifiDialog: BaseDialog? = null
    /**
     * Passed to the GPS and Wi-Fi settings screens; onActivityResult matches either code to rerun
     * the permission and switch chain.
     */
    val GPS_REQUEST_CODE = 0x10
    val WIFI_REQUEST_CODE = 0x11

    /**
     * View references are null until initView binds them, so every use below goes through safe
     * calls.
     */
    var llHead: LinearLayout? = null
    var ivBack: ImageView? = null
    var llLanguage: LinearLayout? = null
    var tvLanguage: TextView? = null
    var llContent: LinearLayout? = null

    var llRememberPassword: LinearLayout? = null
    var cbRememberPassword: CheckBox? = null
    var etAccount: ClearEditText? = null
    var etPwd: ClearEditText? = null
    var vPasswordUnderLine: View? = null
    var ivEyeShow: ImageView? = null
    var btnLogin: View? = null

    /**
     * Holds only the latest language prompt; changeLanguageDialog dismisses the old one before it
     * builds a new one.
     */
    var languageDialog: BaseDialog? = null


    /**
     * One watcher is shared by the account and password fields, so an edit in either field checks
     * both.
     */
    val textWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Login is enabled only when both fields are non-empty, and the eye icon shows only while
        // the password has text. Example: account "a" with an empty password leaves login disabled
        // and hides the eye.
        override fun afterTextChanged(s: Editable?) {
            btnLogin?.let {
                it.isEnabled = !TextUtils.isEmpty(etAccount?.text) && !TextUtils.isEmpty(etPwd?.text)
            }
            ivEyeShow?.visibility = if (TextUtils.isEmpty(etPwd?.text)) View.GONE else View.VISIBLE
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_local_login_kc541
    }

    /**
     * Binds the views, sets up the status bar, and wires the listeners. It holds no data state, so
     * it can be called again after setContentView, as refreshResource does.
     */
    override fun initView() {

        llHead = findViewById<LinearLayout?>(R.id.ll_head)
        ivBack = findViewById<ImageView?>(R.id.iv_back)
        llLanguage = findViewById<LinearLayout?>(R.id.ll_language)
        tvLanguage = findViewById<TextView?>(R.id.tv_language)
        llContent = findViewById<LinearLayout?>(R.id.ll_content)

        llRememberPassword = findViewById<LinearLayout?>(R.id.ll_remember_password)
        cbRememberPassword = findViewById<CheckBox?>(R.id.cb_remember_password)
        etAccount = findViewById<ClearEditText?>(R.id.et_account)
        etPwd = findViewById<ClearEditText?>(R.id.et_password)
        vPasswordUnderLine = findViewById<View?>(R.id.view_login_underline)
        ivEyeShow = findViewById<ImageView?>(R.id.iv_eye_show)
        btnLogin = findViewById<View?>(R.id.btn_login)

        statusBarConfig
            .statusBarDarkFont(false)
            .init()

        // Pushes the header below the status bar, whose dark font is turned off just above.
        llHead?.let {
            BarUtils.addMarginTopEqualStatusBarHeight(it)
        }

        etAccount?.addTextChangedListener(textWatch)
        etPwd?.addTextChangedListener(textWatch)
        // The password underline's selected state follows focus, so its drawable can show focus.
        etPwd?.setOnFocusChangeListener { v, hasFocus ->
            vPasswordUnderLine?.isSelected = hasFocus
        }

        // Before finishing, reopens SelectModelActivity if it is not already in the stack, so
        // going back always lands on mode selection.
        ClickUtil.applySingleDebouncing(ivBack) {
            if (!ActivityUtils.isActivityExistsInStack(SelectModelActivity::class.java)) {
                ActivityUtils.startActivity(SelectModelActivity::class.java)
            }
            finish()
        }

        ClickUtil.applySingleDebouncing(llRememberPassword) {
            cbRememberPassword?.let {
                it.isChecked = it.isChecked.not()
            }
        }

        // The show or hide state lives in the icon's view tag. A missing tag counts as false, so
        // the first tap reveals the password.
        ClickUtil.applySingleDebouncing(ivEyeShow) {
            val isShow = it.tag as? Boolean ?: false
            val newShow =  isShow.not()
            if (newShow) {
                etPwd?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivEyeShow?.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPwd?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivEyeShow?.setImageResource(R.drawable.icon_eye_hide)
            }
            it.tag = newShow
            // Puts the cursor back at the end of the text after the input type changes.
            etPwd?.setSelection(etPwd?.text?.length ?: 0)
        }

        // A 1000 ms debounce keeps a quick double tap from sending two login requests.
        ClickUtil.applySingleDebouncing(btnLogin, 1000) {
            dealLogin()
        }
    }

    //登录处理
    private fun dealLogin() {
        // Each empty field shows its own hint as a toast and returns before the view model is
        // called, so requestLogin only gets non-empty values.
        KeyboardUtils.hideSoftInput(this@LocalLoginKC541Activity)
        val account = if (TextUtils.isEmpty(etAccount?.text)) {
            toast(etAccount?.hint)
            return
        } else {
            etAccount?.text?.toString() ?: ""
        }
        val pwd = if (TextUtils.isEmpty(etPwd?.text)) {
            toast(etPwd?.hint)
            return
        } else {
            etPwd?.text?.toString() ?: ""
        }
        mCurrentVM.requestLogin(account, pwd)
    }

    /**
     * Runs on every start, including the return from a settings screen, so the device checks are
     * repeated each time the screen becomes visible.
     */
    override fun onStart() {
        dealWifiPermission()
        super.onStart()
    }

    override fun initData() {
        mCurrentVM.mAction.observe(this, DataObserver {
            when (it.action) {
                "startWaiting" -> { //开启Loading
                    // The loading dialog is shown only while this activity is the resumed one, so
                    // it does not show on top of another screen.
                    if (mContext != ActivityManager.getInstance().getResumedActivity()) return@DataObserver
                    showDialog()
                }
                "stopWaiting" -> { //关闭Loading
                    hideDialog()
                }
                "showToast" -> {  //显示Toast
                    ToastUtils.showShort(it.msg as? String)
                }
            }
        })

        // The language selector row is hidden. The login content is shown right away only when the
        // app language id matches; otherwise it stays hidden until the prompt is confirmed.
        mCurrentVM.languageInfo.observe(this, DataObserver {
            it?.let {
                llLanguage?.visibility = View.GONE
                tvLanguage?.text = it.languageName ?: ""

                if (LanUtils.getLanguageKeyId() != it.languageId) {
                    changeLanguageDialog(it)
                } else {
                    llContent?.visibility = View.VISIBLE
                }
                //赋值后清空，防止二次进入的时候有数据
                mCurrentVM.languageInfo.value = null
            }
        })

        // This language result comes during login, so the prompt is opened with autoLogin so that
        // login is tried again after the language switch.
        mCurrentVM.languageInfoByLogin.observe(this, DataObserver {
            it?.let {
                changeLanguageDialog(it, true)
                //赋值后清空，防止二次进入的时候有数据
                mCurrentVM.languageInfoByLogin.value = null
            }
        })

        // The value emitted is the auth id. The password now in the field is passed along as the
        // current password for the change request.
        mCurrentVM.updatePassword.observe(this, DataObserver {
            it?.let {
                val authId = it
                val currentPassword = etPwd?.text?.toString() ?: ""
                showUpdatePasswordDialog(authId, currentPassword)
            }
        })

        // If remember is checked, the account and password are saved. If not, the saved copy is
        // removed and both fields are cleared. Then a login_success event, wrapped in a
        // ServiceEventBean tagged with the current model, is posted before the next screen starts.
        mCurrentVM.loginSuccess.observe(this, DataObserver {
            val isSavePass = cbRememberPassword?.isChecked ?: false
            //保存账号密码 or 清空
            if (isSavePass) {
                val account = etAccount?.text?.toString() ?: ""
                val password = etPwd?.text?.toString() ?: ""
                DeviceUtil.saveRememberPassword(account, password)
            } else {
                DeviceUtil.removeRememberPasswordKC541()
                etAccount?.setText("")
                etPwd?.setText("")
            }
            EventBus.getDefault().post(
                ServiceEventBean(
                    ModelUtil.getModel(),
                    arrayOf(ServiceEventBean("login_success"))
                )
            )
            startActivity(StoreSystemActivity::class.java)
        })
    }

    /**
     * The credentials are read when the dialog is built, so an auto-login later uses those values
     * even if the fields change. Language id 1 gets the name right after the prompt, and any other
     * id gets a space first. Example: id 1 gives prompt+name, and id 2 gives prompt+" "+name.
     */
    @Synchronized
    private fun changeLanguageDialog(languageBean: LanguageBean, autoLogin: Boolean = false) {
        val userName = etAccount?.text?.toString() ?: ""
        val password = etPwd?.text?.toString() ?: ""

        var msg =
            getString(R.string.当前系统语言与您APP语言不一致APP语言将自动切换至) + languageBean.languageName
        if (languageBean.languageId != 1) {
            msg = getString(R.string.当前系统语言与您APP语言不一致APP语言将自动切换至) + " " + languageBean.languageName
        }
        languageDialog?.dismiss()
        // The dialog cannot be cancelled and has no cancel button, so confirm is the only way out.
        // Confirm shows the content and switches the app language.
        languageDialog = MessageDialog.Builder(this)
            .setTitle(null)
            .setMessage(msg)
            .setConfirm(getString(R.string.我知道了))
            .setCancel(null)
            .setCancelable(false)
            .setListener(object : MessageDialog.OnListener{

                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                    llContent?.visibility = View.VISIBLE
                    LanUtils.setLanguageById(languageBean.languageId)
                    if (autoLogin) {//如果autologin == true，需要自动进行登录
                        // The retried login waits 400 ms after the language switch, then sends the
                        // credentials captured above.
                        ThreadUtils.runOnUiThreadDelayed({
                            mCurrentVM.requestLogin(userName, password)
                        }, 400)
                    }
                }
            })
            .create()
        languageDialog?.show()
    }

    //刷新资源
    private fun refreshResource(autoLogin: Boolean) {
        //1.设置布局
        setContentView(R.layout.activity_local_login_kc541)
        //2.初始化view
        initView()
        if (!autoLogin) {
            initData() //初始化数据
            initLoginInfo()
        } else {
            llContent?.visibility = View.VISIBLE
        }
    }

    /**
     * Auto-dismiss is off, so a validation failure leaves the dialog open for correction. Checks
     * run in order: new password empty, confirm empty, rule check, then mismatch. The first
     * failure shows a toast and stops.
     */
    private fun showUpdatePasswordDialog(authId: Int, currentPassword: String) {
        UpdatePasswordInputDialog.Builder(mContext)
            .setTitle(getString(R.string.修改密码))
            .setNewPasswordHint(getString(R.string.新密码))
            .setAgainPasswordHint(getString(R.string.确认新密码))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setCanceledOnTouchOutside(false)
            .setListener(object : UpdatePasswordInputDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?, newPassword: String?, againPassword: String?) {
                    KeyboardUtils.hideSoftInput(dialog?.window)
                    if (TextUtils.isEmpty(newPassword)) {
                        ToastUtils.showShort(context.resources.getString(R.string.请输入新密码))
                        return
                    }
                    if (TextUtils.isEmpty(againPassword)) {
                        ToastUtils.showShort(context.resources.getString(R.string.请确认新密码))
                        return
                    }

                    // isPassowrdKC541 returns an error message; an empty result means the password
                    // passes. The non-null assertion holds because isEmpty rejected null just
                    // above.
                    val pair = PasswordUtils.isPassowrdKC541(newPassword!!)
                    if (!TextUtils.isEmpty(pair)) {
                        ToastUtils.showShort(pair)
                        return
                    }
                    if (TextUtils.equals(newPassword, againPassword).not()) {
                        ToastUtils.showShort(context.resources.getString(R.string.确认密码与新密码不一致))
                        return
                    }
                    // The dialog closes only after every check passes, and then the change request
                    // goes out with the auth id and the old password.
                    dialog?.dismiss()
                    mCurrentVM.requestUpdatePassword(authId, newPassword.orEmpty(), currentPassword)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    private fun dealWifiPermission() {
        // If both location permissions are already granted, the request path runs at once.
        // Otherwise an explanation dialog comes first.
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {//权限申请通过，检测GPS开关状态
            applyLocationPermission()
        } else {
            showLocationPermissionTipDialog()
        }
    }

    //定位权限使用说明
    private fun showLocationPermissionTipDialog() {
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.定位附近设备权限使用说明))
            .setMessage(getString(R.string.用于连接蓝牙连接wifi创建电站等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener{
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    applyLocationPermission()
                }
            })
            .show()
    }

    //申请定位权限
    private fun applyLocationPermission() {
        // All granted leads to the GPS check, and a partial grant leads to the retry prompt. A
        // denial shows the prompt only if it is not permanent; a permanent denial is left to the
        // base callback.
        val permissionLists = ArrayList<String>()
        permissionLists.add(Permission.ACCESS_FINE_LOCATION)
        permissionLists.add(Permission.ACCESS_COARSE_LOCATION)
        XXPermissions.with(this).permission(permissionLists).request(object :
            PermissionCallback() {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all) {
                    checkGpsEnable()
                } else {
                    showPermissionTipDialog()
                }
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                super.onDenied(permissions, never)
                if (never.not()) {
                    showPermissionTipDialog()
                }
            }
        })
    }

    //检测Gps是否开启
    private fun checkGpsEnable() {
        // GPS must be on before Wi-Fi is checked, and a passing check closes any GPS prompt that
        // is still open.
        if (LocationUtils.isGpsEnabled(this)) { //Gps已经开启
            //关闭弹窗
            dismissGpsDialog()
            //去判断Wifi开关
            checkWifiAnble()
        } else {
            showGpsDialog()
        }
    }

    private fun dismissGpsDialog() {
        gpsDialog?.dismiss()
    }

    /**
     * The dialog is created lazily once and reused. Cancel finishes the activity. Confirm opens
     * the GPS settings with GPS_REQUEST_CODE, and the result reruns the checks.
     */
    private fun showGpsDialog() {
        if (gpsDialog == null) {
            gpsDialog = MessageDialog.Builder(this)
                .setMessage(R.string.请打开GPS开关)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setCancelable(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(object : MessageDialog.OnListener{
                    override fun onConfirm(dialog: BaseDialog?) {
                        LocationUtils.openGpsSettings(mContext as Activity, GPS_REQUEST_CODE)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        finish()
                    }
                })
                .create()
        }
        gpsDialog?.show()
    }

    private fun checkWifiAnble(){
        val bWifi = NetworkUtils.getWifiEnabled()
        // With Wi-Fi on, the prompt is closed and the login data load starts, which is the last
        // step of the chain.
        if (!bWifi) {
            showWifiDialog()
        } else {
            dismissWifiDialog()
            //Wifi开启，请求系统信息
            initLoginInfo()
        }
    }

    //初始化登录信息
    private fun initLoginInfo() {
        // Saved credentials are filled in only when the remember flag is stored. System info is
        // requested either way, and its language result drives the languageInfo observer.
        if (DeviceUtil.isRememberPasswordKC541()) {
            etAccount?.setText(DeviceUtil.getAccountKC541())
            etPwd?.setText(DeviceUtil.getPasswordKC541())
            cbRememberPassword?.isChecked = true
        }
        mCurrentVM.requestSystemInfo()
    }

    private fun dismissWifiDialog() {
        wifiDialog?.dismiss()
    }

    private fun showWifiDialog() {
        // Built once like the GPS dialog, but each button closes it first. Confirm opens the Wi-Fi
        // settings with WIFI_REQUEST_CODE, and cancel finishes the activity.
        if (wifiDialog == null) {
            wifiDialog = MessageDialog.Builder(this)
                .setMessage(R.string.采集器信息_请打开WIFI)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(object : MessageDialog.OnListener{
                    override fun onConfirm(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        LocationUtils.openWifiSettings(mContext as Activity, WIFI_REQUEST_CODE)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        finish()
                    }
                })
                .create()
        }
        wifiDialog?.show()
    }

    //同意权限
    private fun showPermissionTipDialog() {
        // Has only a confirm button, which restarts the whole permission check. The listener's
        // cancel path finishes the activity.
        MessageDialog.Builder(this)
            .setMessage(R.string.同意Wifi权限)
            .setConfirm(getString(R.string.弹窗_确定))
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setCancelable(false)
            .setListener(object : MessageDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?) {
                    dealWifiPermission()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
            .show()
    }

    /**
     * Shows a warning tip with the given text and no buttons.
     */
    private fun showTipDialog(content: String) {
        TipsDialog.Builder(this)
            .setIcon(TipsDialog.ICON_WARNING)
            .setMessage(content)
            .show()
    }

    /**
     * Shows a message with one confirm button. Neither listener method does anything beyond
     * closing the dialog.
     */
    private fun showUpdateDialog(content: String) {
        MessageDialog.Builder(this)
            .setMessage(content)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(null)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener{
                override fun onCancel(dialog: BaseDialog?) {
                    //no action
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    //no action
                }

            })
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either settings screen returning starts the chain again from the permission check,
        // because the user may have changed nothing.
        if (requestCode == GPS_REQUEST_CODE || requestCode == WIFI_REQUEST_CODE) {
            dealWifiPermission()
        }
    }

    override fun onDestroy() {
        // Closes the reused GPS and Wi-Fi dialogs, which are not otherwise closed when the
        // activity ends.
        dismissGpsDialog()
        dismissWifiDialog()
        super.onDestroy()
    }
}
