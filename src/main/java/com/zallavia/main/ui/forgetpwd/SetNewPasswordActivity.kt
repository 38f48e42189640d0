/*
 * Screen where the user types a new password twice and submits it through ForgetPasswordVm, along
 * with the identifiers handed over in the launching Intent. initData copies the Intent extras into
 * fields and subscribes to the view model's action stream. initView wires the text watchers, the
 * show/hide icons and the submit button. Both watchers call detectInput, which keeps the button
 * disabled until each field reaches CommonConfig.PASSWORD_LENGTH_MIN characters. Leaving by the
 * toolbar or the back key goes through a confirmation dialog, and a success action sends the user
 * back to LoginActivity with every other activity closed.
 */
package com.zallavia.main.ui.forgetpwd

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.widget.view.ClearEditText
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.ClickUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetNewPasswordActivity : AppVmActivity<ForgetPasswordVm>() {

    val etPasswordNew: ClearEditText by lazy { findViewById(R.id.et_password_new) }
    val etPasswordConfirm: ClearEditText by lazy { findViewById(R.id.et_password_confirm) }
    val btnSetNewPwd: AppCompatTextView by lazy { findViewById(R.id.btn_set_new_pwd) }

    val ivEyeNew: ImageView by lazy { findViewById(R.id.iv_eye_show_new) }
    val lineNew: View by lazy { findViewById(R.id.view_login_underline_new) }

    val ivEyeConfirm: ImageView by lazy { findViewById(R.id.iv_eye_show_confirm) }
    val lineConfirm: View by lazy { findViewById(R.id.view_login_underline_confirm) }

    /**
     * Takes the "type" extra, or 0 when it is absent, and is passed unchanged to updatePassword.
     */
    var mForgetType: Int = 0
    var mPhoneNumber = ""
    var mEmail = ""
    var mRandomNumber = ""
    var mValuidSign = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_set_new_password
    }

    /**
     * The toolbar's left button uses the same confirmation as the back key.
     */
    override fun onLeftClick(view: View) {
        setCancelDialog()
    }

    /**
     * Confirming the dialog finishes the screen without submitting anything.
     */
    private fun setCancelDialog() {
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.忘记密码_确认取消修改密码))
            .setCancel(getString(R.string.弹窗_取消))
            .setConfirm(getString(R.string.弹窗_确定))
            .setListener(object : MessageDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    finish()
                }
            }).show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        setCancelDialog()
    }

    override fun initView() {
        initListener()
        etPasswordNew.addTextChangedListener(newInputWatcher)
        etPasswordConfirm.addTextChangedListener(confirmInputWatcher)

        ivEyeNew.setOnClickListener(View.OnClickListener { v ->
            var showPassword = v.getTag() as? Boolean ?: false
            showPassword = !showPassword
            if (showPassword) {
                etPasswordNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivEyeNew.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivEyeNew.setImageResource(R.drawable.icon_eye_hide)
            }
            v.setTag(showPassword)
            // Places the cursor after the last character, or at 0 when the field is empty.
            etPasswordNew.setSelection(etPasswordNew.getText()?.length ?: 0)
        })
        // The underline is shown as selected while the field has focus.
        etPasswordNew.setOnFocusChangeListener { _, hasFocus -> lineNew.setSelected(hasFocus) }

        // Same toggle for the confirm field, keeping its own state in its own tag.
        ivEyeConfirm.setOnClickListener(View.OnClickListener { v ->
            var showPassword = v.getTag() as? Boolean ?: false
            showPassword = !showPassword
            if (showPassword) {
                etPasswordConfirm.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivEyeConfirm.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordConfirm.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivEyeConfirm.setImageResource(R.drawable.icon_eye_hide)
            }
            v.setTag(showPassword)
            etPasswordConfirm.setSelection(etPasswordConfirm.getText()?.length ?: 0)
        })
        etPasswordConfirm.setOnFocusChangeListener { _, hasFocus -> lineConfirm.setSelected(hasFocus) }
    }

    /**
     * The eye icon shows only while the field has text, and every edit re-checks whether
     * submitting is allowed.
     */
    var newInputWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            detectInput()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            ivEyeNew.visibility =
                if (TextUtils.isEmpty(etPasswordNew.getText())) View.GONE else View.VISIBLE
        }
    }

    var confirmInputWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            detectInput()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            ivEyeConfirm.visibility =
                if (TextUtils.isEmpty(etPasswordConfirm.getText())) View.GONE else View.VISIBLE
        }
    }

    /** 检测输入是否完整 */
    private fun detectInput() {
        // Only length is checked here, not whether the two entries match; both texts go to
        // updatePassword as typed. For example, if the minimum were 8, a 7-character entry in
        // either field keeps the button disabled.
        btnSetNewPwd.isEnabled = etPasswordNew.getText()!!.length >= CommonConfig.PASSWORD_LENGTH_MIN
                && etPasswordConfirm.getText()!!.length >= CommonConfig.PASSWORD_LENGTH_MIN
    }

    /** 初始化点击事件 */
    private fun initListener() {
        // Registers the submit handler through ClickUtil rather than a plain click listener.
        ClickUtil.applySingleDebouncing(btnSetNewPwd) {
            // The keyboard is hidden before the request starts.
            KeyboardUtils.hideSoftInput(window)
            mCurrentVM.updatePassword(
                lifecycleOwner,
                mContext,
                mForgetType,
                etPasswordNew.getText().toString(),
                etPasswordConfirm.getText().toString(),
                mValuidSign,
                mEmail,
                mPhoneNumber
            )
        }
    }

    override fun initData() {
        mPhoneNumber = getIntent().getStringExtra("phone").toString()
        mEmail = getIntent().getStringExtra("email").toString()
        mForgetType = getIntent().getIntExtra("type", 0)
        mRandomNumber = getIntent().getStringExtra("randomNumber").toString()
        mValuidSign = getIntent().getStringExtra("valuidSign").toString()

        // Dispatches on the action string; "showToast" and UPDATE_FAIL both show data.msg, which
        // must be a String or the cast throws.
        mCurrentVM.action.observe(this, DataObserver { data: ForgetPasswordAction ->
            when (data.action) {
                "showToast" -> {
                    ToastUtils.showShort(data.msg as String)
                }

                ForgetPasswordAction.UPDATE_SUCCESS -> {
                    // Runs in a coroutine on the main dispatcher so delay can suspend without
                    // blocking the UI thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        ToastUtils.showShort(mContext.getString(R.string.忘记密码_密码修改成功))

                        // Leaves 2500 ms for the success toast to be seen before navigating away.
                        delay(2500)
                        // 回到登录页, 先 finish 当前页面再重新弹出登录页
                        finish()
                        startActivity(LoginActivity::class.java)
                        ActivityUtils.finishAllActivitiesExceptNewest()
                    }
                }

                ForgetPasswordAction.UPDATE_FAIL -> {
                    ToastUtils.showShort(data.msg as String)
                }
            }
        })
    }
}
