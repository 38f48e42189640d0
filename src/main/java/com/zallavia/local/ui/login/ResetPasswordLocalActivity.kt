/*
 * Lets the owner set, change or reset a password on one screen, picking the mode from two boolean
 * intent extras. initView adjusts the title and which fields show for the mode, wires the
 * show/hide eye buttons and focus underlines, and installs a letters-and-digits input filter.
 * initListener checks the fields on submit and calls the view model's setPassword with an
 * old-password argument that depends on the mode. initData subscribes to the view model's mAction
 * stream to show toasts, toggle the waiting dialog and turn the setPassword result code into a
 * message. The flags is0000, isReset and isResetClick are set in initView and the reset link's
 * handler, and read by the submit handler.
 */
package com.zallavia.local.ui.login

import com.hjq.demo.app.vm.vm.DataObserver

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.widget.view.ClearEditText
import com.zallavia.local.ui.login.bean.BaseLoginResponseBean
import com.zallavia.local.ui.login.module.LocalLoginVm
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.PasswordUtils

/**
 * mCurrentVM, toast, showDialog and hideDialog used below come from AppVmActivity, typed to
 * LocalLoginVm.
 */
class ResetPasswordLocalActivity : AppVmActivity<LocalLoginVm>() {

    //页面标题
    val tbTitle: TitleBar by lazy { findViewById<TitleBar>(R.id.tb_modify_password)!! }

    //老密码输入框
    val etPasswordOld: ClearEditText by lazy { findViewById<ClearEditText>(R.id.et_password_reset_old)!! }

    //新密码输入框
    val etPasswordNew: ClearEditText by lazy { findViewById<ClearEditText>(R.id.et_password_reset_new_password)!! }

    //确认密码输入框
    val etPasswordConfirm: ClearEditText by lazy { findViewById<ClearEditText>(R.id.et_password_reset_confirm_password)!! }

    //确认修改密码的按钮
    val btnResetPassword: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.btn_reset_password)!! }

    //是 wifi连接第一次设置密码为00000000
    var is0000 = false

    //是 wifi连接重置密码
    private var isReset = false

    //是否主动点击了重置密码
    private var isResetClick = false

    //新密码说明
    val clNote: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_new_password_note)!! }

    //重置密码按钮
    val tvResetPassword: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_reset_password)!! }

    //展示当前输入框文本内容的眼睛
    val ivEyeOld: ImageView by lazy { findViewById<ImageView>(R.id.iv_eye_show_old)!! }
    /**
     * Its isSelected state follows whether the old-password field has focus.
     */
    val lineOld: View by lazy { findViewById<View>(R.id.view_login_underline_old)!! }

    //展示当前输入框文本内容的眼睛
    val ivEyeNew: ImageView by lazy { findViewById<ImageView>(R.id.iv_eye_show_new)!! }
    val lineNew: View by lazy { findViewById<View>(R.id.view_login_underline_new)!! }

    //展示当前输入框文本内容的眼睛
    val ivEyeConfirm: ImageView by lazy { findViewById<ImageView>(R.id.iv_eye_show_again)!! }
    val lineConfirm: View by lazy { findViewById<View>(R.id.view_login_underline_again)!! }
    /**
     * Its visibility decides whether submit requires an old password; it is hidden in the is0000
     * mode and after the reset link is tapped.
     */
    val ll_input_old: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.ll_input_old)!! }

    var digits = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"


    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    override fun initView() {
        // Both extras default to false when absent, and is0000 wins over isReset when both are
        // true.
        is0000 = this.intent.getBooleanExtra("is0000", false)
        isReset = this.intent.getBooleanExtra("isReset", false)
        if (is0000) {
            // The old password is not typed in this mode, because submit passes a fixed literal
            // for it.
            ll_input_old?.visibility = View.GONE
            etPasswordOld?.visibility = View.GONE
            clNote?.visibility = View.VISIBLE
            tbTitle?.title = this.getString(R.string.设置业主密码)
            tvResetPassword?.visibility = View.GONE
        } else {
            clNote?.visibility = View.GONE
            tbTitle?.title = this.getString(R.string.修改业主密码)
            // The reset link is offered only when changing a password with isReset set.
            if (isReset) {
                tvResetPassword?.visibility = View.VISIBLE
            } else {
                tvResetPassword?.visibility = View.GONE
            }
        }
        initListener()
        // Each watcher shows its eye button only while its field holds text and hides it when the
        // field is emptied.
        etPasswordOld?.addTextChangedListener(oldInputWatcher)
        etPasswordNew?.addTextChangedListener(newInputWatcher)
        etPasswordConfirm?.addTextChangedListener(confirmInputWatcher)
        ivEyeOld?.setOnClickListener { ePsView ->
            val isAsterisk = (ePsView.tag as? Boolean) != true
            // The tag starts unset, so the first tap shows plain text and stores true; the second
            // tap reads true, masks the text again and stores false.
            if (isAsterisk) {
                etPasswordOld?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivEyeOld?.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordOld?.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                ivEyeOld?.setImageResource(R.drawable.icon_eye_hide)
            }
            ePsView.tag = isAsterisk
            // Puts the cursor at the end of the current text after the input type changes.
            etPasswordOld?.setSelection(etPasswordOld?.text?.length ?: 0)
        }
        etPasswordOld?.setOnFocusChangeListener { _, hasFocus ->
            lineOld?.isSelected = hasFocus
        }
        // Same show/hide toggle as the old-password eye, applied to the new-password field.
        ivEyeNew?.setOnClickListener { ePsView ->
            val isAsterisk = (ePsView.tag as? Boolean) != true
            if (isAsterisk) {
                etPasswordNew?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivEyeNew?.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordNew?.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                ivEyeNew?.setImageResource(R.drawable.icon_eye_hide)
            }
            ePsView.tag = isAsterisk
            etPasswordNew?.setSelection(etPasswordNew?.text?.length ?: 0)
        }
        etPasswordNew?.setOnFocusChangeListener { _, hasFocus ->
            lineNew?.isSelected = hasFocus
        }
        // Same toggle again, for the confirm field.
        ivEyeConfirm?.setOnClickListener { ePsView ->
            val isAsterisk = (ePsView.tag as? Boolean) != true
            if (isAsterisk) {
                etPasswordConfirm?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivEyeConfirm?.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordConfirm?.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                ivEyeConfirm?.setImageResource(R.drawable.icon_eye_hide)
            }
            ePsView.tag = isAsterisk
            etPasswordConfirm?.setSelection(etPasswordConfirm?.text?.length ?: 0)
        }
        etPasswordConfirm?.setOnFocusChangeListener { _, hasFocus ->
            lineConfirm?.isSelected = hasFocus
        }
        // Switches to reset mode: detaches the old-field watcher, hides the old-password row so
        // submit no longer asks for it, and sets isResetClick so submit takes the reset branch.
        ClickUtil.applySingleDebouncing(tvResetPassword) {
            etPasswordOld?.removeTextChangedListener(oldInputWatcher)
            tbTitle?.title = this.getString(R.string.重置业主密码)
            ll_input_old?.visibility = View.GONE
            tvResetPassword?.visibility = View.GONE
            isResetClick = true
        }
        //只允许输入字母和数字，已有内容达到20位后不再接受输入
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val destLen = dest?.length ?: 0
            // The length check uses the field's current text, not the result. With 5 characters
            // present, typing "a_b" inserts "ab". With 20 present, every insertion is refused,
            // even one that would replace a selection.
            if (destLen < 20) {
                source?.filter {
                    it.toString().matches("[a-zA-Z0-9]".toRegex())
                } ?: ""
            } else {
                ""
            }

        }

        // The same filter object is shared by all three fields, and this assignment replaces any
        // filters the fields had before.
        etPasswordOld?.filters = arrayOf(filter)
        etPasswordNew?.filters = arrayOf(filter)
        etPasswordConfirm?.filters = arrayOf(filter)

    }


    /**
     * Submit checks in a fixed order and stops at the first failure with a toast: old password
     * (only when its row is visible), new, confirm, new equals confirm, then PasswordUtils.
     */
    private fun initListener() {
        ClickUtil.applySingleDebouncing(btnResetPassword) {
            KeyboardUtils.hideSoftInput(window)
            if (ll_input_old?.visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(etPasswordOld?.text)) {
                    toast(R.string.个人信息_修改密码_请输入旧密码)
                    return@applySingleDebouncing
                }
            }
            if (TextUtils.isEmpty(etPasswordNew?.text)) {
                toast(R.string.个人信息_修改密码_请输入新密码)
                return@applySingleDebouncing
            }
            if (TextUtils.isEmpty(etPasswordConfirm?.text)) {
                toast(R.string.个人信息_修改密码_请确认新密码)
                return@applySingleDebouncing
            }
            // Compares the full text exactly, so case differences count as a mismatch.
            if (etPasswordNew?.text.toString() != etPasswordConfirm?.text.toString()) {
                ToastUtils.showShort(this.getString(R.string.确认密码与新密码不一致))
                return@applySingleDebouncing
            }
            // A non-null result is treated as an error message; it is shown and submit stops.
            var errMsg = PasswordUtils.isPassowrd(etPasswordConfirm?.text.toString())
            if (errMsg != null) {
                ToastUtils.showShort(errMsg)
                return@applySingleDebouncing
            }
            // Branch order matters: is0000 is checked first. The reset branch needs both isReset
            // and a tap on the reset link. Any other case is a normal change, which also rejects a
            // new password equal to the old one and passes an extra false argument.
            if (is0000) {
                // Passes the fixed literal as the old password instead of reading the hidden
                // field.
                mCurrentVM.setPassword(this, context, "00000000", etPasswordNew?.text.toString())
            } else if (isReset && isResetClick) {
                // Sends an empty string as the old password in the reset branch.
                mCurrentVM.setPassword(this, context, "", etPasswordNew?.text.toString())
            } else {
                if (etPasswordOld?.text.toString() == etPasswordNew?.text.toString()) {
                    ToastUtils.showShort(this.getString(R.string.新密码不能与旧密码相同))
                    return@applySingleDebouncing
                }
                mCurrentVM.setPassword(this, context, etPasswordOld?.text.toString(), etPasswordNew?.text.toString(), false)
            }
        }
        // Only the left title-bar button does anything; it closes the screen.
        tbTitle?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(p0: View?) {
                finish()
            }

            override fun onTitleClick(p0: View?) {

            }

            override fun onRightClick(p0: View?) {

            }
        })


    }

    var oldInputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            ivEyeOld?.visibility = if (TextUtils.isEmpty(etPasswordOld?.text)) View.GONE else View.VISIBLE
        }

        // Each text change also calls detectInput.
        override fun afterTextChanged(s: Editable?) {
            detectInput()
        }
    }
    var newInputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            ivEyeNew?.visibility = if (TextUtils.isEmpty(etPasswordNew?.text)) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable?) {
            detectInput()
        }
    }
    var confirmInputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            ivEyeConfirm?.visibility = if (TextUtils.isEmpty(etPasswordConfirm?.text)) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable?) {
            detectInput()
        }
    }

    private fun detectInput() {
    }

    /**
     * Data setup here only registers the view-model observer.
     */
    override fun initData() {
        initObserver()
    }

    private fun initObserver() {
        // Actions are told apart by their string key, and any key not listed here is ignored.
        mCurrentVM.mAction.observe(this, DataObserver { action ->
            when (action.action) {
                "showToast" -> {
                    // The message is cast to String, so a non-string msg gives null to the toast.
                    ToastUtils.showShort(action.msg as? String)
                }
                "startWaiting" -> {
                    showDialog()
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "setPassword" -> {
                    // A null msg, or one that is not a BaseLoginResponseBean, falls through to the
                    // generic failure message below.
                    var userInfobean = action.msg as? BaseLoginResponseBean
                    if (userInfobean != null) {
                        when (userInfobean?.err_code) {
                            // Only code 0 closes the screen. Codes 2, 3, 7 and any other value
                            // show a message and leave the inputs in place so the user can try
                            // again.
                            0 -> {
                                ToastUtils.showShort(getString(R.string.成功))
                                finish()
                            }
                            2 -> {
                                ToastUtils.showShort(getString(R.string.用户不存在))
                            }
                            3 -> {
                                ToastUtils.showShort(getString(R.string.密码错误))
                            }
                            7 -> {
                                ToastUtils.showShort(getString(R.string.密码和手机识别码都校验失败))
                            }
                            else -> {
                                ToastUtils.showShort(getString(R.string.设置失败))
                            }
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.设置失败))
                    }
                }
            }
        })

    }



}
