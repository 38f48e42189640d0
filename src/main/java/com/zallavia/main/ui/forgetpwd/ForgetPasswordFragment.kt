/*
 * Runs the forgot-password step: the user enters either an area code and mobile number or an email
 * address, requests a verification code, then submits it before moving on to set a new password.
 * The "type" argument picks the mode and which input group is visible. A send request first passes
 * through VerifyCodeDialog, and in the overseas build through a pre-check whose result comes back
 * via RegisterVm.action. One random value, mRandom, is shared by the dialog, the send call, the
 * validation call and the next screen. The next button stays disabled until a code has been sent
 * and the inputs pass detectInput.
 */
package com.zallavia.main.ui.forgetpwd

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.other.AppConfig
import com.hjq.demo.ui.dialog.VerifyCodeDialog
import com.hjq.widget.view.CountdownView
import com.zallavia.main.ui.login.LoginVm
import com.zallavia.main.ui.register.RegisterVm
import com.zallavia.main.util.ClickUtil
import java.security.SecureRandom

class ForgetPasswordFragment : AppVmFragment<ForgetPasswordVm>() {

    /**
     * Holds TYPE_PHONE or TYPE_EMAIL, set by forgetPasswordMode. Every branch tests only for
     * TYPE_PHONE, so any other value acts as email mode.
     */
    var mForgetMode: Int = 0
    lateinit var mRegisterVm: RegisterVm
    /**
     * Each view is looked up on first access through mView!!, so none of them may be touched
     * before the fragment's view exists.
     */
    val clForgetPhone by lazy { mView!!.findViewById<ConstraintLayout>(R.id.cl_forget_phone) }
    val clForgetEmail by lazy { mView!!.findViewById<ConstraintLayout>(R.id.cl_forget_email) }
    val etArea by lazy { mView!!.findViewById<AppCompatEditText>(R.id.et_area) }
    val etMobile by lazy { mView!!.findViewById<AppCompatEditText>(R.id.et_mobile) }
    val etEmail by lazy { mView!!.findViewById<AppCompatEditText>(R.id.et_email) }
    val etVerCode by lazy { mView!!.findViewById<AppCompatEditText>(R.id.et_forget_vercode) }
    val rtvLoadCode by lazy { mView!!.findViewById<CountdownView>(R.id.rtv_forget_load_code) }
    val btnNext by lazy { mView!!.findViewById<AppCompatTextView>(R.id.btn_forget_next) }
    var loginVm: LoginVm? = null

    /**
     * Set only when RegisterVm reports "ver_code_send". It is one of the conditions in detectInput
     * that gate the next button.
     */
    var hasSendVerCode = false

    companion object {
        const  val TYPE_PHONE = 0
        const val TYPE_EMAIL = 1

        /**
         * The mode is stored under "type", which initView reads back.
         */
        fun newInstance(type: Int): ForgetPasswordFragment {
            val fragmentFirst = ForgetPasswordFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragmentFirst.arguments = args
            return fragmentFirst
        }
    }

    /**
     * nextInt(900000) returns 0..899999, so the value is always six digits, from 100000 to 999999.
     * It is made once per fragment instance, so every request in this flow carries the same value.
     */
    var mRandom: String = (100000 + SecureRandom().nextInt(900000)).toString()

    override fun getLayoutId(): Int {
        return R.layout.fragment_forget_password
    }

    override fun initView() {
        loginVm = getVM(LoginVm::class.java)
        mRegisterVm = getVM(RegisterVm::class.java)
        // With no arguments the mode falls back to phone (0).
        forgetPasswordMode(arguments?.getInt("type") ?: 0)
        initListener()
        // Each edit in any of the four fields re-runs detectInput, so the button state follows the
        // current text.
        etArea.addTextChangedListener(inputWatcher)
        etMobile.addTextChangedListener(inputWatcher)
        etEmail.addTextChangedListener(inputWatcher)
        etVerCode.addTextChangedListener(inputWatcher)
    }

    var inputWatcher: TextWatcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            detectInput()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private fun initListener() {
        // Checks only the inputs of the active mode. The email format is checked here and not in
        // detectInput.
        ClickUtil.applySingleDebouncing(rtvLoadCode) {
            if (mForgetMode == TYPE_PHONE) {
                if (etArea.text.toString().isEmpty()) {
                    ToastUtils.showShort(R.string.立即注册_国家码不能为空)
                    return@applySingleDebouncing
                }
                if (etMobile.text.toString().isEmpty()) {
                    ToastUtils.showShort(R.string.账号_手机号不能为空)
                    return@applySingleDebouncing
                }
            }else{
                if (etEmail.text.toString().isEmpty()) {
                    ToastUtils.showShort(R.string.邮箱不能为空)
                    return@applySingleDebouncing
                }
                if (!RegexUtils.isEmail(etEmail.text.toString())) {
                    ToastUtils.showShort(R.string.邮箱格式错误)
                    return@applySingleDebouncing
                }
            }
            // In the overseas build the version is switched on before the pre-check. The dialog is
            // then shown from the RegisterVm.action observer, not here.
            if (AppConfig.isOverSeaApp) {
                 application?.let {
                     AppConfig.switchOverSeaVersion(it, true)
                     mRegisterVm.verifyBeforeSendCode(lifecycleOwner, mContext, etEmail.text.toString(),
                         etMobile.text.toString(), 2, mForgetMode, etArea.text.toString())
                 }
            } else {
                showVerCodeDialog()
            }
        }
        ClickUtil.applySingleDebouncing(btnNext) {
            // The outcome arrives asynchronously through mCurrentVM.action, which is observed in
            // initData.
            mCurrentVM.validationCode(lifecycleOwner,mContext,
                mForgetMode,etVerCode.text.toString(),etArea.text.toString(),etMobile.text.toString(),etEmail.text.toString(),
                2,mRandom)
        }
    }

    private fun detectInput() {
        if (mForgetMode == TYPE_PHONE) {
            // Example: area "1", mobile "555123" (6 characters), code "1234", with a code already
            // sent, enables the button. A 5-character mobile or a 3-digit code keeps it disabled.
            btnNext.isEnabled = etArea.text!!.isNotEmpty() && etMobile.text!!.length>=6 && etVerCode.text!!.length == 4 && hasSendVerCode
        } else {
            // Email mode only needs a non-empty email here, since the format was already checked
            // before sending.
            btnNext.isEnabled = etEmail.text!!.isNotEmpty() && etVerCode.text!!.length == 4  && hasSendVerCode
        }
    }

    override fun initData() {
        mRegisterVm.action.observe(this
        ) {
            it.action?.run {
                when (this) {
                    "ver_code_send" -> {
                        startCountDownButton()
                        hideKeyboard(view)
                        // The flag is set before detectInput runs, so that pass can enable the
                        // button.
                        hasSendVerCode = true
                        detectInput()
                    }
                    "ver_code_send_fail" -> {
                        ToastUtils.showShort(it.msg as String)
                    }
                    "action_before_check_success" -> {
                        showVerCodeDialog()
                    }
                    "action_before_check_fail" -> {
                        // A failed pre-check turns the overseas version back off before showing
                        // the dialog, undoing the switch made in the click handler.
                        application?.let {app ->
                            AppConfig.switchOverSeaVersion(app, false)
                            showVerCodeDialog()
                        }
                    }
                }
            }
        }

        mCurrentVM.action.observe(this
        ) {
            when (it.action) {
                ForgetPasswordAction.VALIDATION_SUCCESS -> {
                    // Passes both input values whatever the mode, along with the mode itself,
                    // mRandom, and the sign string returned in msg, to SetNewPasswordActivity.
                    var intent = Intent (mContext,SetNewPasswordActivity::class.java)
                    intent.putExtra("email",etEmail.text.toString())
                    intent.putExtra("phone",etMobile.text.toString())
                    intent.putExtra("type",mForgetMode)
                    intent.putExtra("randomNumber",mRandom)
                    intent.putExtra("valuidSign",it.msg as String)
                    startActivity(intent)
                }
                ForgetPasswordAction.VALIDATION_FAIL -> {
                    ToastUtils.showShort(it.msg as String)
                }
            }
        }
    }

    /**
     * Changes only visibility. The hidden group's fields keep their text and are still sent along.
     */
    private fun forgetPasswordMode(type: Int) {
        mForgetMode = type
        if (type == TYPE_PHONE) {
            clForgetPhone.visibility = View.VISIBLE
            clForgetEmail.visibility = View.GONE
        }else{
            clForgetPhone.visibility = View.GONE
            clForgetEmail.visibility = View.VISIBLE
        }
    }

    private fun startCountDownButton() {
        ToastUtils.showShort(mContext.resources.getString(R.string.验证码发送成功))
        // Starts the countdown on the send button once the send has succeeded.
        rtvLoadCode.start()
    }

    /**
     * loginVm!! requires initView to have run first.
     */
    private fun showVerCodeDialog() {
        VerifyCodeDialog.Builder(mContext, this, mRandom)
            .setVm(loginVm!!)
            .setListener(object : VerifyCodeDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, code: String) {
                    // An empty code keeps the dialog open. Otherwise the send request starts and
                    // the dialog closes at once, without waiting for its result.
                    if (TextUtils.isEmpty(code)) {
                        toast(R.string.验证码不能为空)
                        return
                    }
                    mRegisterVm.sendVerCode(lifecycleOwner,mContext,etArea.text.toString(),
                        "",etMobile.text.toString(),etEmail.text.toString(),
                        mForgetMode, 2, mRandom, code)
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

}
