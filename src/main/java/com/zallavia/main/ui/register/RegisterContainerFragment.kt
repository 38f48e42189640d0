/*
 * Runs the sign-up screen, which registers either by phone or by email together with a number
 * typed or scanned into the et_pn field. The mode comes from the "type" argument and decides which
 * input group is shown, which fields are checked before a code is requested and which rule enables
 * the register button. One shared TextWatcher sits on every input; on each edit it reports the
 * et_pn text to registerListener and recomputes whether registering is allowed. The code button
 * validates the inputs, then opens VerifyCodeDialog, either directly or after an overseas
 * pre-check in RegisterVm. The view model's action events then drive the waiting dialog, the
 * countdown, the toasts and the final finish(); mRandom is the one value shared by the dialog, the
 * code request and the register call.
 */
package com.zallavia.main.ui.register

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.activity.BrowserActivity
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.VerifyCodeDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.PasswordEditText
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.ui.login.LoginVm
import com.zallavia.main.util.ClickUtil.applySingleDebouncing
import com.zallavia.main.util.Clickable
import com.zallavia.main.util.DeviceInfoUtils
import com.zallavia.main.util.LanUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RegisterContainerFragment: AppVmFragment<RegisterVm>() {

    companion object {
        const val TYPE_PHONE = 0
        const val TYPE_EMAIL = 1
        /**
         * Stores the mode under the "type" key that initView reads back; any value other than
         * TYPE_PHONE is shown as email mode by registerMode.
         */
        fun newInstance(type: Int) = RegisterContainerFragment().apply {
            Bundle().apply {
                putInt("type", type)
            }.let {
                arguments = it
            }
        }
    }

    /**
     * Each view is looked up on first access and the non-null assertion throws if mView is not yet
     * set, so none of these may be touched before the fragment view exists.
     */
    val etArea by lazy { mView?.findViewById<AppCompatEditText>(R.id.et_area)!! }
    val etPhone by lazy { mView?.findViewById<ClearEditText>(R.id.et_phone)!! }
    val etEmail by lazy { mView?.findViewById<ClearEditText>(R.id.et_email)!! }
    val etVercode by lazy { mView?.findViewById<AppCompatEditText>(R.id.et_vercode)!! }
    val rtvLoadCode by lazy { mView?.findViewById<CountdownView>(R.id.rtv_load_code)!! }
    val etPassword by lazy { mView?.findViewById<PasswordEditText>(R.id.et_password)!! }
    val viewAgreement by lazy { mView?.findViewById<View>(R.id.view_agreement)!! }
    val checkboxAgreement by lazy { mView?.findViewById<CheckBox>(R.id.checkbox_agreement)!! }
    val btnRegister by lazy { mView?.findViewById<AppCompatTextView>(R.id.btn_register)!! }
    val clRegisterEmail by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_register_email)!! }
    val clRegisterPhone by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_register_phone)!! }
    val ivScan by lazy { mView?.findViewById<ImageView>(R.id.iv_scan)!! }
    val tvAgreement: AppCompatTextView by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_agreement)!! }

    /**
     * Fetched in initView; showVerCodeDialog asserts it is non-null, so the dialog can only be
     * opened after initView has run.
     */
    var loginVm: LoginVm? = null
    /**
     * Found in initView without lazy, so it stays null until then and every use goes through a
     * safe call.
     */
    var etPnNumber:ClearEditText? = null
    /**
     * Keeps a value given to setPnNumber before the view exists, so initView can copy it into the
     * field once etPnNumber is found.
     */
    var pnNumberResult:String? = null

    var mRegisterMode = TYPE_PHONE
    /**
     * Math.random() is in [0, 1), so 9x+1 is in [1, 10) and times 100000 truncates to a six-digit
     * value from 100000 to 999999. It is fixed for the fragment's life and sent with both the code
     * request and the register call.
     */
    var mRandom: String = (100000 * (Math.random() * 9 + 1)).toInt().toString()
    var registerListener:RegisterInfoListener? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_register_container
    }

    /**
     * The pending pn value is written before the watcher is attached, so restoring it does not
     * call registerListener. etPnNumber must also be assigned before initGuide, which highlights
     * it.
     */
    override fun initView() {
        registerMode(arguments?.getInt("type") ?:0)
        initAgreement()
        initListener()
        loginVm = getVM(LoginVm::class.java)
        etPnNumber = mView?.findViewById(R.id.et_pn)
        if(!pnNumberResult.isNullOrEmpty()) etPnNumber?.setText(pnNumberResult)
        etPnNumber?.addTextChangedListener(inputWatcher)
        etArea.addTextChangedListener(inputWatcher)
        etPhone.addTextChangedListener(inputWatcher)
        etEmail.addTextChangedListener(inputWatcher)
        etVercode.addTextChangedListener(inputWatcher)
        etPassword.addTextChangedListener(inputWatcher)
        initGuide()
        // Posted to the view's queue, so the keyboard is hidden only after the current layout pass
        // has run.
        etPnNumber?.post {
            KeyboardUtils.hideSoftInput(activity)
        }
    }

    private fun initGuide(){
        // The label "etPnNumber" keys the show counter, so with a count of 1 the guide appears
        // only once for that label.
        val guide: Controller = NewbieGuide.with(this).setLabel("etPnNumber")
            .setShowCounts(1)//Maximum display times
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(etPnNumber, HighLight.Shape.ROUND_RECTANGLE,32,12, object :
                        RelativeGuide(
                            R.layout.view_register_guide, Gravity.BOTTOM,15){
                            override fun onLayoutInflated(view: View?) {
                                super.onLayoutInflated(view)
                            }
                        }
                    ).setLayoutRes(R.layout.view_guide_complete)
                    .setOnLayoutInflatedListener(OnLayoutInflatedListener { view, controller ->
                        view.findViewById<AppCompatTextView>(R.id.tv_register_sn_guide_know)
                            .setOnClickListener {
                                // Closing needs this button, because
                                // setEverywhereCancelable(false) stops taps elsewhere from
                                // dismissing the guide.
                                controller.remove()
                            }
                    })
                    .setEverywhereCancelable(false)
            )
            .build()
        // Launched in lifecycleScope, so the 100 ms wait and the show are cancelled if the
        // fragment's lifecycle ends first.
        lifecycleScope.launch {
            delay(100)
            guide.show()
        }
    }

    fun setRegisterInfoListener(registerInfoListener: RegisterInfoListener){
        registerListener = registerInfoListener
    }

    /**
     * Works before or after initView: earlier calls only fill pnNumberResult, while later calls
     * also set the field and so fire inputWatcher.
     */
    fun setPnNumber(pn:String){
        pnNumberResult = pn
        etPnNumber?.setText(pn)
    }

    /**
     * One watcher serves all six text fields, so an edit to any of them, not only et_pn, reports
     * the current et_pn text to registerListener.
     */
    var inputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            val sn = etPnNumber?.text?.toString() ?: ""
            registerListener?.getPnNumber(sn)
        }

        override fun afterTextChanged(editable: Editable?) {
            detectInput()
        }
    }

    /**
     * The button is enabled only when every condition of the current mode holds. In phone mode,
     * area "86", a 7-digit phone and a 4-digit code pass, but a 5-digit phone or a 3- or 5-digit
     * code disables it.
     */
    private fun detectInput() {
        var canAutoLogin = true
        if (mRegisterMode == TYPE_PHONE) {
            if (etPnNumber?.text.toString().isEmpty() || etArea.text.toString().isEmpty() || etPhone.text!!.length < 6 || etVercode.text!!.length != 4 || etPassword.text!!.length < CommonConfig.PASSWORD_LENGTH_MIN || !checkboxAgreement.isChecked) {
                canAutoLogin = false
            }
            btnRegister.isEnabled = canAutoLogin
        } else {
            // Email mode checks only that the email is non-empty; its format is checked when a
            // code is requested, not here.
            if (etPnNumber?.text.toString().isEmpty() || etEmail.text.toString().isEmpty() || etVercode.text!!.length != 4 || etPassword.text!!.length < CommonConfig.PASSWORD_LENGTH_MIN || !checkboxAgreement.isChecked) {
                canAutoLogin = false
            }
            btnRegister.isEnabled = canAutoLogin
        }
    }

    private fun initListener() {
        DeviceInfoUtils.setPwdInputRule(etPassword)
        ivScan.applySingleDebouncing {
            toScan()
        }
        // Clicks within 5000 ms of the last one are ignored, so repeated taps cannot send several
        // code requests.
        rtvLoadCode.applySingleDebouncing(5000) {
            if (mRegisterMode == TYPE_PHONE) {
                if (etPnNumber?.text.toString().isEmpty()){
                    ToastUtils.showShort(R.string.SN不能为空)
                    return@applySingleDebouncing
                }
                if (etArea.text.toString().isEmpty()) {
                    ToastUtils.showShort(R.string.立即注册_国家码不能为空)
                    return@applySingleDebouncing
                }
                if (etPhone.text.toString().isEmpty()) {
                    ToastUtils.showShort(R.string.账号_手机号不能为空)
                    return@applySingleDebouncing
                }
            } else {
                if (etPnNumber?.text.toString().isEmpty()){
                    ToastUtils.showShort(R.string.SN不能为空)
                    return@applySingleDebouncing
                }
                if (etEmail.text.toString().isEmpty()) {
                    ToastUtils.showShort(R.string.邮箱不能为空)
                    return@applySingleDebouncing
                }
                if (!RegexUtils.isEmail(etEmail.text.toString())) {
                    ToastUtils.showShort(R.string.邮箱格式错误)
                    return@applySingleDebouncing
                }

            }
            // In overseas builds the pre-check result comes back as action_before_check_success or
            // action_before_check_fail in initData, and both lead to showVerCodeDialog.
            if (AppConfig.isOverSeaApp) {
                // If application is null the click ends here with no message.
                AppConfig.switchOverSeaVersion(application ?: return@applySingleDebouncing, true)
                mCurrentVM.verifyBeforeSendCode(lifecycleOwner, mContext, etEmail.text.toString(), etPhone.text.toString(), 1, mRegisterMode,  etArea.text.toString(),etPnNumber?.text.toString())
            } else {
                showVerCodeDialog()
            }

        }
        // The button state only comes from detectInput; the click sends every field and the
        // agreement flag as they are, and RegisterVm reports the result through REGISTER_SUCCESS
        // or REGISTER_FAIL.
        btnRegister.applySingleDebouncing {
            mCurrentVM.register(
                lifecycleOwner,
                mContext,
                mRegisterMode,
                etPnNumber?.text.toString(),
                etEmail.text.toString(),
                etArea.text.toString(),
                etPhone.text.toString(),
                etVercode.text.toString(),
                etPassword.text.toString(),
                checkboxAgreement.isChecked,
                mRandom
            )
        }
        // A checkbox change is not a text change, so without this the button state would not
        // follow the agreement box.
        checkboxAgreement.setOnCheckedChangeListener { buttonView, isChecked -> detectInput() }
    }

    /**
     * Builds one string in the order state, user agreement, joiner, privacy policy, and colours
     * and links the two agreement parts by their character offsets.
     */
    private fun initAgreement() {
        // When the agreement row is hidden the box is pre-checked, so detectInput's agreement
        // condition still holds.
        if (!AppConfig.isSiriuspv && AppConfig.isZhongXingApp) {
            viewAgreement.visibility = View.GONE
            checkboxAgreement.isChecked = true
        }
        var state = getString(R.string.立即注册_同意协议).replace("[xx1]", "")+ " "
        var userService = getString(R.string.关于我们_用户服务协议)
        var and = " " + getString(R.string.关于我们_和) + " "
        var privacyService = getString(R.string.关于我们_隐私保护协议)
        // Outside China each of the three parts gets an extra leading space, which shifts the span
        // offsets below.
        if (!LanUtils.isChina()) {
            userService = " $userService"
            and = " $and"
            privacyService = " $privacyService"
        }
        // Example: with state 10 chars, userService 8 and and 5, the user agreement span covers 10
        // to 18 and the privacy span runs from 23 to the end.
        val sourceString = state + userService + and + privacyService
        val spannableString = SpannableString(sourceString)
        // Colour and click spans use the same ranges, so the coloured text is exactly the
        // clickable text.
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext,
                    R.color.kh_primary_color_blue_40a4d6
                )
            ),
            state.length,
            state.plus(userService).length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Opens the user agreement URL in the in-app browser, titled with the same string shown in
        // the text.
        val clickTouristService: ClickableSpan = Clickable(
            View.OnClickListener {
                val url: String = CommonConfig.getUserAgreementUrl()
                val title = mContext.resources.getString(R.string.关于我们_用户服务协议)
                BrowserActivity.start(mContext, url, title, false)
            })
        spannableString.setSpan(
            clickTouristService,
            state.length,
            state.plus(userService).length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext,
                    R.color.kh_primary_color_blue_40a4d6
                )
            ),
            state.plus(userService).plus(and).length,
            sourceString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val privacy: ClickableSpan = Clickable(
            View.OnClickListener {
                val url: String = CommonConfig.getPrivacyAgreementUrl()
                val title = mContext.resources.getString(R.string.关于我们_隐私保护协议)
                BrowserActivity.start(mContext, url, title, false)
            })
        spannableString.setSpan(
            privacy,
            state.plus(userService).plus(and).length,
            sourceString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tvAgreement.text = spannableString
        // A transparent highlight hides the tap highlight, and LinkMovementMethod is what lets the
        // ClickableSpans receive taps.
        tvAgreement.highlightColor = ContextCompat.getColor(mContext, R.color.transparent)
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Maps RegisterVm action names to screen effects; action names not listed are ignored.
     */
    override fun initData() {
        mCurrentVM.action.observe(lifecycleOwner, DataObserver {
            when (it.action) {
                "stopWaiting" -> hideDialog()
                "ver_code_send" -> {
                    // Starts the countdown only after the view model confirms the code was sent,
                    // not when the button is tapped.
                    startCountDownButton()
                    hideKeyboard(view)
                }
                "startWaiting" -> {
                    // A msg that is not a String gives an empty message.
                    showDialog(it.msg as? String ?: "", false)
                }
                RegisterAction.REGISTER_FAIL -> {
                    ToastUtils.showShort(it.msg as String)
                    hideDialog()
                }
                RegisterAction.REGISTER_SUCCESS -> {
                    hideDialog()
                    ToastUtils.showShort(mContext.resources.getString(R.string.注册成功))
                    // Success closes the host activity after the toast.
                    finish()
                }
                "ver_code_send_fail" -> {
                    ToastUtils.showShort(it.msg as String)
                }
                "showToast" -> {
                    ToastUtils.showShort(it.msg as String)
                }
                "action_before_check_fail" -> {
                    // A failed pre-check turns the overseas switch back off and still opens the
                    // code dialog.
                    AppConfig.switchOverSeaVersion(application ?: return@DataObserver, false)
                    showVerCodeDialog()
                }
                "action_before_check_success" -> {
                    showVerCodeDialog()
                }
            }
        })
        // loginVm is also handed to VerifyCodeDialog, and its showToast actions are shown here.
        loginVm?.action?.observe(lifecycleOwner, DataObserver {
            when (it.action) {
                "showToast" -> {
                    ToastUtils.showShort(it.msg as String)
                }
            }
        })
    }

    /**
     * 注册方式切换
     */
    private fun registerMode(type: Int) {
        // Only the two groups' visibility changes; hidden fields keep their text and are still
        // sent to the view model.
        mRegisterMode = type
        if (type == TYPE_PHONE) {
            // 手机号注册
            clRegisterEmail.visibility = View.GONE
            clRegisterPhone.visibility = View.VISIBLE

        } else {
            // 邮箱注册
            clRegisterEmail.visibility = View.VISIBLE
            clRegisterPhone.visibility = View.GONE
        }
    }

    /**
     * 扫码
     */
    private fun toScan() {
        // When both permissions are already granted, the request runs at once; otherwise an
        // explanation dialog comes first.
        val requestPermissions: Array<String> = arrayOf(
            Permission.WRITE_EXTERNAL_STORAGE,
            Permission.CAMERA
        )
        if (XXPermissions.isGranted(
                mContext, *requestPermissions
            )
        ) {
            applyPermission()
        } else {
            showCameraPermissionTipDialog()
        }
    }

    private var cameraPermissionTipDialog: BaseDialog? = null

    private fun showCameraPermissionTipDialog() {
        // Only confirm goes on to the permission request; cancel just closes the dialog.
        MessageDialog.Builder(mContext!!)
            .setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }
            })
            .show()
    }

    private fun applyPermission() {
        val requestPermissions: Array<String> = arrayOf(
            Permission.WRITE_EXTERNAL_STORAGE,
            Permission.CAMERA
        )
        XXPermissions.with(mContext).permission(*requestPermissions)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is true only when every requested permission was granted; a partial
                    // grant does nothing.
                    if (all) {
                        val intent = Intent(activity, ScannerActivity::class.java)
                        intent.putExtra("textOnly", true)
                        startActivityForResult(
                            intent,
                            object :
                                BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                    // Only the scanner's own result code is accepted; the text
                                    // fills et_pn, which fires inputWatcher and updates the
                                    // button.
                                    if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                        etPnNumber?.setText(data?.getStringExtra("result"))
                                    }
                                }
                            })
                    }
                }

            })
    }

    /**
     * 开始验证码倒计时
     */
    private fun startCountDownButton() {
        ToastUtils.showShort(mContext.resources.getString(R.string.验证码发送成功))
        rtvLoadCode.start()
    }

    fun showVerCodeDialog() {
        // Auto-dismiss is off so that an empty code leaves the dialog open; both buttons dismiss
        // it themselves.
        VerifyCodeDialog.Builder(mContext, this, mRandom).setAutoDismiss(false).setVm(loginVm!!).setListener(object : VerifyCodeDialog.OnListener {
            override fun onConfirm(dialog: BaseDialog?, code:String) {
                if (TextUtils.isEmpty(code)) {
                    toast(R.string.验证码不能为空)
                    return
                }
                // Sends the typed code with mRandom, the same value later passed to register.
                mCurrentVM.sendVerCode(lifecycleOwner, mContext,  etArea.text.toString(),etPnNumber?.text.toString(),
                    etPhone.text.toString(),
                    etEmail.text.toString(),
                    mRegisterMode,
                    1,
                    mRandom,
                    code)
                dialog?.dismiss()
            }

            override fun onCancel(dialog: BaseDialog?) {
                dialog?.dismiss()
            }

        }).show()
    }
}
