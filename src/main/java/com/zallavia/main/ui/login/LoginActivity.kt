/*
 * Runs the sign-in screen: it prefills the stored account, enables the login button only while
 * both fields hold text, and sends credentials to LoginVm through its login calls. initView wires
 * views and listeners. initData then starts the server check and attaches initObserver, which
 * switches on the action codes the view model posts: maintenance, update results, verification
 * needed, login by role, failure with a server-switch retry, and the waiting dialog. The
 * goSimpleStation flag is shared state: dealSampleStation sets it, the login button clears it, and
 * the verification and retry paths read it to choose between the typed credentials and the sample
 * account. Fifteen taps on the welcome text or the logo open a password dialog that guards an
 * internal test screen, and initAgreement builds the tappable agreement line whose state goes with
 * each manual login.
 */
package com.zallavia.main.ui.login

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.AppApplication
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.activity.BrowserActivity
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.PasswordInputDialog
import com.hjq.demo.ui.dialog.VerifyCodeDialog
import com.hjq.http.EasyConfig
import com.hjq.widget.view.ClearEditText
import com.igexin.sdk.PushManager
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.HttpApiConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.ui.forgetpwd.ForgetPasswordActivity
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.mine.ResetPasswordActivity
import com.zallavia.main.ui.homeagent.HomeAgentActivity
import com.zallavia.main.ui.internaltest.InternalTestActivity
import com.zallavia.main.ui.language.LanguageSelectActivity
import com.zallavia.main.ui.register.RegisterActivity
import com.zallavia.main.ui.storesystem.StoreSystemActivity
import com.zallavia.main.ui.storesystem.TestSystemBatteryActivity
import com.zallavia.main.util.AppMarketUtils
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.Clickable
import com.zallavia.main.util.LanUtils
import com.zallavia.simple.SimpleMainActivity

import java.security.SecureRandom

/**
 * 登录界面
 */
@Route(path = RouteMrg.MAIN_LOGIN)
class LoginActivity : AppVmActivity<LoginVm>() {

    /**
     * Each view is looked up lazily on first access, so none of these may be read before the
     * layout from getLayoutId has been set.
     */
    val tvLoginWelcomeWord: TextView by lazy { findViewById(R.id.tv_login_welcome_word) }
    val ivLogo: ImageView by lazy { findViewById(R.id.iv_logo) }
    val etAccount: ClearEditText by lazy { findViewById(R.id.et_account) }
    val etPwd: ClearEditText by lazy { findViewById(R.id.et_password) }
    val tvRegister: AppCompatTextView by lazy { findViewById(R.id.tv_register) }
    val tvForgetPwd: AppCompatTextView by lazy { findViewById(R.id.tv_forgetpwd) }
    val btnLogin: AppCompatButton by lazy { findViewById(R.id.btn_register) }
    val ivMoreAction: AppCompatImageView by lazy { findViewById(R.id.iv_more_action) }
    /**
     * Written only in initView from LocalUserManager and used there to prefill the account field.
     */
    var userLoginName: String = ""
    val tvLanguage: AppCompatTextView by lazy { findViewById(R.id.tv_login_language) }
    val ivEyeShow: ImageView by lazy { findViewById(R.id.ivEyeShow) }
    val vPasswordUnderLine: View by lazy { findViewById(R.id.view_login_underline) }
    val tvWealcome: AppCompatTextView by lazy { findViewById(R.id.tv_login_app_name) }
    /**
     * These three are declared nullable, so a layout without the agreement row leaves them null
     * and every use goes through a safe call.
     */
    val checkboxAgreement: CheckBox? by lazy { findViewById<CheckBox>(R.id.checkbox_agreement) }
    val llAgreement: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.view_agreement) }
    val tvAgreement: TextView? by lazy { findViewById<TextView>(R.id.tv_agreement) }
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        // 登录请求失败时重试两次
        EasyConfig.getInstance().setRetryCount(2)
        // The server base URL is switched here, before the listeners exist; the login button calls
        // this again before every manual login.
        initOverseaVersion()
        PushManager.getInstance().unBindAlias(context,"",false)
        ImmersionBar.setStatusBarView(this, findViewById(R.id.v_statue))
        initListener()
        // Builds the welcome line from the localized greeting, two spaces and the app name.
        tvWealcome.text = "${getString(R.string.登录_欢迎)}  ${getString(R.string.app_name)}"
        // In the isSiriuspv branch the welcome texts are hidden and the logo is shown instead,
        // which is why the logo carries the same hidden tap trigger as the welcome text.
        if (AppConfig.isSiriuspv) {
            tvLoginWelcomeWord.visibility = View.GONE
            tvWealcome.visibility = View.GONE
            ivLogo.visibility = View.VISIBLE
            ivLogo.setImageResource(R.drawable.img_qdy_logo_a)
        }
        KeyboardUtils.hideSoftInput(window)

        // The account field is filled after initListener has already attached inputWatcher, so
        // this setText runs detectInput and the button state matches the prefilled text.
        userLoginName =  LocalUserManager.getAccount()
        etAccount.setText(userLoginName)
        // The view tag records whether the password is currently shown. A missing or non-Boolean
        // tag counts as hidden, so the first tap shows the password and the next one hides it
        // again.
        ivEyeShow.setOnClickListener {
            val tag = (it.tag as? Boolean) ?: false
            val show = !tag
            if (show) {
                // 0x91 is TYPE_CLASS_TEXT with the visible-password variation; 0x81 below
                // restores TYPE_CLASS_TEXT with the password variation.
                etPwd.inputType = 0x91//InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD，显示密码
                ivEyeShow.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPwd.inputType = 0x81//InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD，隐藏密码
                ivEyeShow.setImageResource(R.drawable.icon_eye_hide)
            }
            // Storing the new state is what lets the next tap reverse it.
            it.tag = show
            // 关键：设置光标到文本末尾
            etPwd.setSelection(etPwd.text?.length ?: 0)
        }
        // textWatch only shows or hides the eye icon; inputWatcher, added later in initListener,
        // also listens here, so each edit runs both.
        etPwd.addTextChangedListener(textWatch)
        // The underline's selected state follows whether the password field has focus.
        etPwd.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            // 焦点变化处理
            vPasswordUnderLine.isSelected = b
        }
        // 连续点击 15 次弹出内部测试密码框
        tvWealcome.setOnClickListener(object : ClickUtils.OnMultiClickListener(15) {
            override fun onTriggerClick(v: View?) {
                showInternalTestPasswordDialog()
            }

            override fun onBeforeTriggerClick(view: View?, triggerCount: Int) {

            }
        })
        // Same 15-tap trigger as the welcome text, for the layout where only the logo is visible.
        ivLogo.setOnClickListener(object : ClickUtils.OnMultiClickListener(15) {
            override fun onTriggerClick(v: View?) {
                showInternalTestPasswordDialog()
            }

            override fun onBeforeTriggerClick(view: View?, triggerCount: Int) {

            }
        })
        initAgreement()
    }


    /**
     * Auto-dismiss is off, so an empty or wrong entry leaves the dialog open for another try; only
     * a matching entry dismisses it and opens InternalTestActivity, and cancel dismisses it
     * explicitly.
     */
    private fun showInternalTestPasswordDialog() {
        PasswordInputDialog.Builder(mContext)
            .setTitle(getString(R.string.密码))
            .setHint(R.string.网络配置_请输入密码)
            .setAutoDismiss(false)
            .setMaxLengthAndFilters(30)
            .setCanceledOnTouchOutside(false)
            .setGravity(Gravity.CENTER_VERTICAL)
            .setListener(object : PasswordInputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // An empty entry repeats the hint as a toast and returns without checking the
                    // value.
                    if (content.isEmpty()) {
                        toast(R.string.网络配置_请输入密码)
                        return
                    }
                    if ("<INTERNAL_TEST_PASSWORD>" == content) {
                        dialog?.dismiss()
                        startActivity(InternalTestActivity::class.java)
                    } else {
                        toast(R.string.本地登录_密码错误)
                    }

                }

                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                    dialog?.dismiss()
                }

            })
            .show()
    }

    /**
     * For apps that are isZhongXingApp and not isSiriuspv, the row is hidden; the login button
     * then counts the agreement as accepted because the row's visibility is GONE.
     */
    private fun initAgreement() {
        if(!AppConfig.isSiriuspv &&AppConfig.isZhongXingApp){
            llAgreement?.visibility = View.GONE
            return
        }
        // 1. 拼接协议提示文本
        val outStr = getString(R.string.立即注册_同意协议).replace("[xx1]","") +" "
        var strUserName = getString(R.string.关于我们_用户服务协议)
        var strHe =" "+ getString(R.string.关于我们_和) +" "
        var strPrivacy = getString(R.string.关于我们_隐私保护协议)
        // Outside China each piece gets a leading space so the words do not run together. The span
        // offsets below are all computed from these final lengths, so the spaces shift them
        // automatically.
        if(!LanUtils.isChina()){
            strUserName = " $strUserName"
            strHe = " $strHe"
            strPrivacy = " $strPrivacy"
        }
        // The spans use running lengths. The user agreement covers outStr.length up to that plus
        // strUserName.length, and the privacy link runs from after strHe to the end. For example,
        // lengths 8, 5, 5 and 7 give ranges 8 to 13 and 18 to 25, and the text in between stays
        // uncolored and not clickable.
        val fullText = outStr + strUserName + strHe + strPrivacy

// 2. 创建 SpannableString 用于样式设置
        val sp = SpannableString(fullText)

// 3. 精确计算每个 Span 的起止位置
// 第一个 ForegroundColorSpan 针对【用户服务协议】部分
        sp.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)),
            outStr.length,
            outStr.length + strUserName.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

// 第二个 ForegroundColorSpan 针对【隐私保护协议】部分
        sp.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)),
            outStr.length + strUserName.length + strHe.length, // 起点在前缀、用户服务协议和连接词之后
            fullText.length, // 末尾为字符串总长度
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

// 点击事件 Span，位置与颜色 Span 相同
        sp.setSpan(Clickable {
            // Tapping the user-agreement range opens its URL from CommonConfig in BrowserActivity,
            // titled with the same string that is shown in the link.
            val userServerProtocolUrl = CommonConfig.getUserAgreementUrl()
            BrowserActivity.start(
                context,
                userServerProtocolUrl,
                mContext.resources.getString(R.string.关于我们_用户服务协议),
                false
            )
        }, outStr.length, outStr.length + strUserName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // Covers exactly the range of the second color span, so the colored privacy text is also
        // the part that responds to taps.
        sp.setSpan(Clickable {
            val userServerProtocolUrl = CommonConfig.getPrivacyAgreementUrl()
            BrowserActivity.start(
                context,
                userServerProtocolUrl,
                mContext.resources.getString(R.string.关于我们_隐私保护协议),
                false
            )
        }, outStr.length + strUserName.length + strHe.length, fullText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

// 4. 设置 TextView
        tvAgreement?.text = sp
        // A transparent highlight stops a colored box from flashing over the link when it is
        // pressed.
        tvAgreement?.highlightColor = ContextCompat.getColor(context, R.color.transparent)
        // LinkMovementMethod makes the TextView route taps to the span under the touch point;
        // without it, the click spans set above would not be reached.
        tvAgreement?.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * 初始化海外版本
     */
    private fun initOverseaVersion() {
        // Debug builds and non-overseas builds keep the current server. Otherwise both
        // HttpApiConfig and the application are pointed at AppConfig.overSeaUrl.
        if (!AppConfig.isOverSeaApp) {
            return
        }
        if(AppConfig.isDebug){
            return
        }
        val overSeaUrl = AppConfig.overSeaUrl
        HttpApiConfig.getInstance().useCusromModel(overSeaUrl)
        AppApplication.resetAppServer(getApplication(), overSeaUrl)
    }


    private fun test() {
        // Each lookup is nullable, so a layout without these test buttons simply skips the wiring.
        findViewById<Button?>(R.id.btn_test_gogo)?.run {
            setOnClickListener {
                startActivity(Intent(activity, TestSystemBatteryActivity::class.java))
            }
        }
        findViewById<Button?>(R.id.btn_test_gogo2)?.run {
            setOnClickListener {
                startActivity(Intent(activity, StoreSystemActivity::class.java))
            }
        }
    }


    private fun initObserver() {
        // Dispatches on the action string posted by the view model; unknown codes fall through to
        // the empty else branch.
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "action_check_server_statue_success" -> {

                    // A reachable server triggers the automatic version check, except in
                    // isZhongXingApp builds.
                    if(!AppConfig.isZhongXingApp){
                        mCurrentVM.checkVersion(this@LoginActivity,mContext)
                    }
                }
                "action_check_server_statue_faile" -> {
                    // A failed server check shows the message from the view model in a dialog that
                    // cannot be cancelled, and both of its buttons exit the app.
                    MessageDialog.Builder(this)
                            .setTitle(getString(R.string.登录_维护公告))
                            .setMessage(action.msg as? String)
                            .setConfirm(getString(R.string.弹窗_确定))
                            .setCancel("").setCancelable(false)
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    AppUtils.exitApp();
                                }

                                override fun onCancel(dialog: BaseDialog?) {
                                    AppUtils.exitApp();
                                }
                            }).show()
                }
                "login_as_agent" -> {
                    // Agent accounts go to HomeAgentActivity, and finish removes the login screen
                    // from the back stack.
                    startActivity(HomeAgentActivity::class.java)
                    finish()
                }
                "action_check_update_success" -> {
                    // A missing message, or one that is not an UpdateVersion, is handled the same
                    // as "no update needed".
                    val version = (action.msg as? UpdateVersion)
                    if (null == version || !version.isNeedUpdate()) {
                        ToastUtils.showShort(getString(R.string.无新版本提醒))
                    } else {
                        mCurrentVM.showUpdateDialog(mContext,version)
                    }
                }
                "action_check_update_no_new_version" -> {
                    ToastUtils.showShort(getString(R.string.无新版本提醒))
                }
                "login_as_customer" -> {
                    // The stored SIMPLE_MODE flag, false by default, chooses between
                    // SimpleMainActivity and HomeActivity for customer logins.
                    if (SPUtils.getInstance().getBoolean("SIMPLE_MODE",false)){
                        startActivity(Intent(activity,SimpleMainActivity::class.java))
                    }else{
                        startActivity(HomeActivity::class.java)
                    }
                    finish()
                }

                "action_need_verify_code" -> {
                    // The message carries the overseas flag, which is passed back unchanged to the
                    // verified login.
                    val isOversea = action.msg as Boolean
                    // nextInt(899999) returns 0 to 899998, so the code is always six digits, from
                    // 100000 up to 999998. The same value goes to the dialog and to login next to
                    // the code the user types.
                    val verifyCode = (SecureRandom().nextInt(899999) + 100000).toString()

                    VerifyCodeDialog.Builder(this@LoginActivity, this@LoginActivity, verifyCode)
                        .setVm(mCurrentVM)
                        .setListener(object : VerifyCodeDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?, code: String) {

                                if (TextUtils.isEmpty(code)) {
                                    toast(R.string.验证码不能为空)
                                    return
                                }

                                // Credentials are read again at confirm time, and the sample
                                // account is substituted when goSimpleStation is set, so the
                                // verified retry resends whatever started the flow.
                                var name = etAccount.text.toString()
                                var password = etPwd.text.toString()
                                if(goSimpleStation){
                                    name = "sample@example.com"
                                    password = "<DEMO_PASSWORD>"
                                }
                                // The final true takes the place of the agreement state that the
                                // button path computes.
                                mCurrentVM.login(this@LoginActivity, mContext, name, password, code, verifyCode, isOversea,true)
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                dialog?.dismiss()

                            }
                        }).show()
                }

                "action_login_with_default_password" -> {
                    // After a login with the default password, ResetPasswordActivity opens with
                    // is0000 set to true, and this screen stays open beneath it.
                    val intent = Intent(activity, ResetPasswordActivity::class.java)
                    intent.putExtra("is0000", true)
                    startActivity(intent)
                }

                "login_failed" -> {
                    // A true message switches off the overseas version and logs in again with no
                    // verification codes, overseas false, and the same goSimpleStation
                    // substitution.
                    if(action.msg as Boolean){// 切换服务器后重新请求一次
                        AppConfig.switchOverSeaVersion(getApplication(),false)
                        var name = etAccount.text.toString()
                        var password = etPwd.text.toString()
                        if(goSimpleStation){
                            name = "sample@example.com"
                            password = "<DEMO_PASSWORD>"
                        }
                        mCurrentVM.login(this@LoginActivity, mContext, name, password,null,null,false,true)
                    }else{
                        // A false message shows an error, and overseas apps switch back to the
                        // overseas version for the next attempt.
                        ToastUtils.showShort(this.getString(R.string.登录_用户信息异常))
                        if(AppConfig.isOverSeaApp){
                            AppConfig.switchOverSeaVersion(getApplication(),true)
                        }
                    }

                }

                "showToast" -> {
                    // The message must be a String; this cast is unchecked.
                    ToastUtils.showShort(action.msg as String)
                }

                "startWaiting" -> {
                    showDialog(getString(R.string.登录_登录))
                }

                "stopWaiting" -> {
                    hideDialog()
                }
                else -> {

                }
            }

        })
    }


    private fun initListener() {

        // The menu is built on every tap. list and listTag are filled in step, so the tapped
        // position indexes the matching tag. isZhongXingApp builds get one entry, at position 0
        // for TYPE_CONNECT_DEVICE; other builds get four.
        ClickUtils.applySingleDebouncing(
            arrayOf<View?>(
                ivMoreAction
            )
        ) {
            val list = ArrayList<String?>()
            val listTag = ArrayList<Int?>()

            list.add(getString(R.string.更多_连接到设备))
            listTag.add(TYPE_CONNECT_DEVICE)

            if (!AppConfig.isZhongXingApp) {
                list.add(getString(R.string.更多_检查更新))
                listTag.add(TYPE_CHECK_UPDATE)

                list.add(getString(R.string.更多_快速指南))
                listTag.add(TYPE_QUICK_START)

                list.add(getString(R.string.示例电站))
                listTag.add(TYPE_SAMPLE_STATION)
            }
            BottomMenuDialog.Builder(this)
                .setList(list)
                .setListener(object : BottomMenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {

                        when (listTag.get(position)) {

                            TYPE_CONNECT_DEVICE -> RouteMrg.toSelectMode()

                            TYPE_CHECK_UPDATE ->  if (!AppConfig.isZhongXingApp) {
                                // The current version is passed to setIgnoreVersion before a
                                // manual check, which passes true as its third argument, unlike
                                // the automatic check after the server status.
                                AppMarketUtils.setIgnoreVersion(AppConfig.versionName)
                                mCurrentVM.checkVersion(lifecycleOwner,mContext,true)
                            }


                            // The quick guide opens through an ACTION_VIEW intent for the URL from
                            // CommonConfig.
                            TYPE_QUICK_START -> startActivity(Intent().apply {
                                action = Intent.ACTION_VIEW
                                this.data = Uri.parse(CommonConfig.quickGuideUrl(false))

                            })

                            TYPE_SAMPLE_STATION -> dealSampleStation()


                            else -> {}
                        }
                        // The menu closes after any choice, including unmatched tags.
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()

        }
        ClickUtils.applyGlobalDebouncing(tvRegister) { _: View? ->
            startActivity(
                Intent(
                    this,
                    RegisterActivity::class.java
                )
            )
        }

        ClickUtils.applyGlobalDebouncing(tvForgetPwd) { _: View? ->
            startActivity(ForgetPasswordActivity::class.java)
        }

        // Reapplies the overseas configuration and clears goSimpleStation, so later verification
        // or retry steps use the typed credentials. The final argument is true when the box is
        // ticked or the agreement row is GONE.
        ClickUtil.applySingleDebouncing(btnLogin) { _: View? ->
            initOverseaVersion()
            goSimpleStation = false
            var name = etAccount.text.toString()
            var password = etPwd.text.toString()
            mCurrentVM.login(this@LoginActivity, mContext, name, password,null,null,AppConfig.isOverSeaApp,
                checkboxAgreement?.isChecked == true ||llAgreement?.visibility == View.GONE)



            // The keyboard is hidden after the request has been started.
            KeyboardUtils.hideSoftInput(this@LoginActivity)
        }

        // LanguageSelectActivity receives fromLogin set to true.
        ClickUtils.applySingleDebouncing(tvLanguage) { _: View? ->
            val intent = Intent(this, LanguageSelectActivity::class.java)
            intent.putExtra("fromLogin", true)
            startActivity(intent)
        }
        // Both fields feed detectInput, so editing either one re-evaluates the login button.
        etAccount.addTextChangedListener(inputWatcher)
        etPwd.addTextChangedListener(inputWatcher)
    }

    /**
     * Marks that the current login attempt uses the sample account; it is read by the verification
     * and login_failed paths.
     */
    var goSimpleStation : Boolean = false
    internal fun dealSampleStation() {
        // The flag is set before the request, so any follow-up action from this login reuses the
        // sample credentials.
        goSimpleStation = true
        mCurrentVM.login(lifecycleOwner, mContext, "sample@example.com", "<DEMO_PASSWORD>",null,null,AppConfig.isOverSeaApp,true)
        KeyboardUtils.hideSoftInput(activity)
    }


    /**
     * Only afterTextChanged does any work; it calls detectInput once per edit.
     */
    var inputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            detectInput()
        }
    }
    private val textWatch =
        object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // The eye icon is visible only while the password field holds text.
            override fun afterTextChanged(p0: Editable?) {
                if (TextUtils.isEmpty(etPwd.text)) {
                    ivEyeShow.visibility = View.GONE
                } else {
                    ivEyeShow.visibility = View.VISIBLE
                }
            }


        }

    /**
     * The button is enabled only when both fields have a length greater than zero; text made only
     * of spaces counts as input.
     */
    private fun detectInput() {
        btnLogin.setEnabled(
            !TextUtils.isEmpty(
                etAccount.text
            ) && !TextUtils.isEmpty(
                etPwd.text.toString()
            )
        )
    }

    /**
     * Starts the server status check and the translation update, then attaches the observer that
     * handles their actions.
     */
    override fun initData() {
        mCurrentVM.checkServerStatus(this, mContext)
        mCurrentVM.updateTranslationInfo()
        initObserver()
    }
}
