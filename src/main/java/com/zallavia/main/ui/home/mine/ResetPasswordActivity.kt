/*
 * Lets the user change their password through three password fields, each with a show/hide eye
 * toggle and an underline that follows focus, plus a submit button that is enabled only while the
 * required fields are non-empty. A Boolean intent extra, read in initView, hides the old-password
 * field and shows a note, and detectInput, the click handler and the back button all branch on
 * that flag. Text watchers call detectInput after every edit. A click hands the entered text to
 * the view model's updatePassword, and initObserver reacts to its action events by showing a toast
 * or by logging out and returning to LoginActivity.
 */
package com.zallavia.main.ui.home.mine

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.view.ClearEditText
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.ClickUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResetPasswordActivity : AppVmActivity<SetUserInfoVm>() {
    val tbTitle: MyTitleBar by lazy {
        findViewById(R.id.tb_modify_password)
    }

    val etPasswordOld by lazy {
        findViewById<ClearEditText>(R.id.et_password_reset_old)
    }

    val etPasswordNew by lazy {
        findViewById<ClearEditText>(R.id.et_password_reset_new_password)
    }

    val etPasswordConfirm by lazy {
        findViewById<ClearEditText>(R.id.et_password_reset_confirm_password)
    }

    val btnResetPassword by lazy {
        findViewById<AppCompatTextView>(R.id.btn_reset_password)
    }

    val clNote by lazy {
        findViewById<ConstraintLayout>(R.id.cl_new_password_note)
    }

    val ivEyeOld: ImageView by lazy {
        findViewById(R.id.iv_eye_show_old)
    }
    val lineOld by lazy {
        findViewById<View>(R.id.view_login_underline_old)
    }
    val ivEyeNew: ImageView by lazy {
        findViewById(R.id.iv_eye_show_new)
    }
    val lineNew by lazy {
        findViewById<View>(R.id.view_login_underline_new)
    }
    val ivEyeConfirm: ImageView by lazy {
        findViewById(R.id.iv_eye_show_again)
    }
    val lineConfirm by lazy {
        findViewById<View>(R.id.view_login_underline_again)
    }

    val ll_input_old by lazy {
        findViewById<ConstraintLayout>(R.id.ll_input_old)
    }

    /**
     * Set once in initView from the launching intent. detectInput, the submit click and the back
     * button all branch on it, so it must be read before any of them runs.
     */
    var is0000 = false

    override fun getLayoutId(): Int = R.layout.activity_reset_password

    override fun initView() {
        // Defaults to false when the extra is absent, which gives the normal three-field form.
        is0000 = intent.getBooleanExtra("is0000", false)
        if (is0000) {
            // In this mode the old-password container and field are hidden and the title changes.
            // detectInput then ignores the old field, so the empty hidden field does not keep the
            // button disabled.
            ll_input_old.visibility = View.GONE
            etPasswordOld.visibility = View.GONE
            clNote.visibility = View.VISIBLE
            tbTitle.title = (getString(R.string.个人信息_设置新密码))
        } else {
            clNote.visibility = View.GONE
        }
        initListener()
        etPasswordOld.addTextChangedListener(oldInputWatcher)
        etPasswordNew.addTextChangedListener(newInputWatcher)
        etPasswordConfirm.addTextChangedListener(confirmInputWatcher)
        ivEyeOld.setOnClickListener {
            // The view's tag holds the current visibility state. A missing or non-Boolean tag
            // counts as hidden, so the first tap switches to the visible type and icon.
            val isSelected = it.tag as? Boolean ?: false
            val toSelected = !isSelected

            if (toSelected) {
                // 输入的密码可见
                etPasswordOld.inputType = 144
                ivEyeOld.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordOld.inputType = 129
                ivEyeOld.setImageResource(R.drawable.icon_eye_hide)
            }
            it.tag = toSelected
            // Puts the cursor back after the last character once the type changes. A null text
            // gives position 0.
            etPasswordOld.setSelection(etPasswordOld.text?.length ?: 0)
        }
        // The underline's selected state mirrors focus, so only the focused field's underline is
        // selected.
        etPasswordOld.setOnFocusChangeListener { _, hasFocus ->
            lineOld.isSelected = hasFocus
        }
        // Same toggle as the old-password eye, applied to the new-password field and keeping its
        // state in its own tag.
        ivEyeNew.setOnClickListener {
            val isSelected = it.tag as? Boolean ?: false
            val toSelected = !isSelected

            if (toSelected) {
                // 输入的密码可见
                etPasswordNew.inputType = 144
                ivEyeNew.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordNew.inputType = 129
                ivEyeNew.setImageResource(R.drawable.icon_eye_hide)
            }
            it.tag = toSelected
            etPasswordNew.setSelection(etPasswordNew.text?.length ?: 0)
        }
        etPasswordNew.setOnFocusChangeListener { _, hasFocus ->
            lineNew.isSelected = hasFocus
        }
        // Same toggle again, for the confirmation field.
        ivEyeConfirm.setOnClickListener {
            val isSelected = it.tag as? Boolean ?: false
            val toSelected = !isSelected

            if (toSelected) {
                // 输入的密码可见
                etPasswordConfirm.inputType = 144
                ivEyeConfirm.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordConfirm.inputType = 129
                ivEyeConfirm.setImageResource(R.drawable.icon_eye_hide)
            }
            it.tag = toSelected
            etPasswordConfirm.setSelection(etPasswordConfirm.text?.length ?: 0)
        }
        etPasswordConfirm.setOnFocusChangeListener { _, hasFocus ->
            lineConfirm.isSelected = hasFocus
        }
    }

    private fun initListener() {
        // Hides the keyboard, then passes the texts to the view model. The outcome comes back as
        // action events handled in initObserver.
        ClickUtil.applySingleDebouncing(btnResetPassword) {
            KeyboardUtils.hideSoftInput(window)
            if (is0000){
                // The old-password field is hidden in this mode, so a fixed string is sent as the
                // old password instead of its text.
                mCurrentVM.updatePassword(this,context,"00000000", etPasswordNew.text.toString(), etPasswordConfirm.text.toString() )
            }else{
                mCurrentVM.updatePassword(this,context,etPasswordOld.text.toString(), etPasswordNew.text.toString(), etPasswordConfirm.text.toString() )
            }
        }
        tbTitle.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: View?) {
                // In the flagged mode, leaving by the back button also logs the user out before
                // the screen closes.
                if(is0000){
                    LocalUserManager.exitLogin()
                }
                finish()
            }

            override fun onTitleClick(titleBar: View?) {

            }

            override fun onRightClick(titleBar: View?) {
            }

        })
    }

    override fun initData() {
        // Sets the button's starting state before any edit. With all fields empty this disables
        // it. It depends on initView having already read is0000.
        detectInput()
        initObserver()
    }

    /**
     * 监听输入，激活重置密码按钮
     */
    var oldInputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The eye icon shows only while its field holds text, so deleting the last character
            // hides it again.
            ivEyeOld.visibility = if (TextUtils.isEmpty(etPasswordOld.text)) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable) {
            // Re-checks the button after every edit, so clearing any required field disables it
            // again.
            detectInput()
        }
    }

    var newInputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            ivEyeNew.visibility = if (TextUtils.isEmpty(etPasswordNew.text)) View.GONE else View.VISIBLE

        }
        override fun afterTextChanged(s: Editable) {
            detectInput()
        }
    }
    var confirmInputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            ivEyeConfirm.visibility = if (TextUtils.isEmpty(etPasswordConfirm.text)) View.GONE else View.VISIBLE

        }

        override fun afterTextChanged(s: Editable) {
            detectInput()
        }
    }
    /**
     * 检测是否可以激活重置密码按钮
     */
    private fun detectInput() {
        // Example: in the flagged mode, new = "abc" with an empty confirmation makes the OR true,
        // so the button is disabled. The old field is never checked in this branch.
        if (is0000){
            btnResetPassword.isEnabled =
                !(TextUtils.isEmpty(etPasswordNew.text) || TextUtils.isEmpty(etPasswordConfirm.text))
        }else{
            // In normal mode all three fields must be non-empty. Matching of new and confirmation
            // is not checked here.
            btnResetPassword.isEnabled =
                !(TextUtils.isEmpty(etPasswordOld.text) || TextUtils.isEmpty(etPasswordNew.text) || TextUtils.isEmpty(etPasswordConfirm.text))

        }
    }
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver() { event ->
            when (event.action) {
                "ACTION_SET_USER_PASSWORD_SUCCESS" -> {
                    // Runs on the main dispatcher so the delay suspends rather than blocks. The
                    // toast is shown and the session cleared, then after 1500 ms this screen
                    // finishes, LoginActivity starts, and all other activities are closed so login
                    // is the only one left.
                    CoroutineScope(Dispatchers.Main).launch {
                        ToastUtils.showShort(mContext.getString(R.string.忘记密码_密码修改成功))
                        LocalUserManager.exitLogin()
                        delay(1500)
                        finish()
                        startActivity(LoginActivity::class.java)
                        ActivityUtils.finishAllActivitiesExceptNewest()
                    }
                }
                "showToast" -> {
                    // Shows the message carried by the event as it is.
                    toast(event.msg)
                }
                "ACTION_SET_USER_CANCEL_ACCOUNT_SUCCESS" -> {
                    // Same logout-and-return sequence as the password case, with the
                    // account-cancelled message. This screen itself only calls updatePassword.
                    CoroutineScope(Dispatchers.Main).launch {
                        ToastUtils.showShort(mContext.getString(R.string.个人_提示_注销成功))
                        LocalUserManager.exitLogin()
                        delay(1500)
                        finish()
                        startActivity(LoginActivity::class.java)
                        ActivityUtils.finishAllActivitiesExceptNewest()
                    }
                }
            }
        })
    }
}
