/*
 * Lets the user type and confirm a new Wi-Fi password and then asks the view model to apply it to
 * the network the phone is currently connected to. initView sets up the text watchers, the eye
 * toggles, the focus underlines and a character filter. A debounced button click validates the
 * input and opens a confirmation dialog, whose confirm action passes the current SSID and the new
 * password to ChangeWifiPasswordVm. Observers registered in initData show the view model's toasts
 * and loading dialog, and after a successful change they post a logout event and return to
 * SelectModelActivity.
 */
package com.zallavia.local.ui.changewifipassword

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.widget.view.ClearEditText
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.changewifipassword.module.ChangeWifiPasswordVm
import com.zallavia.local.ui.selectmode.SelectModelActivity
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.wifi.WifiDeviceUtil
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.PasswordUtils
import org.greenrobot.eventbus.EventBus

/**
 * Registers the screen with ARouter under the route constant, so other screens open it by path
 * rather than by class.
 */
@Route(path = RouteMrg.LOCAL_CHANGE_WIFI_PASSWORD)
class ChangeWifiPasswordActivity : AppVmActivity<ChangeWifiPasswordVm>() {

    /**
     * Each view is looked up on first access and force-unwrapped, so it must not be read before
     * the layout is set, or the null lookup throws.
     */
    val etPasswordNew by lazy { findViewById<ClearEditText>(R.id.et_password_reset_new_password)!! }
    val etPasswordConfirm by lazy { findViewById<ClearEditText>(R.id.et_password_reset_confirm_password)!! }
    val btnResetPassword by lazy { findViewById<AppCompatTextView>(R.id.btn_reset_password)!! }

    val ivEyeNew by lazy { findViewById<ImageView>(R.id.iv_eye_show_new)!! }
    val lineNew by lazy { findViewById<View>(R.id.view_login_underline_new)!! }
    val ivEyeConfirm by lazy { findViewById<ImageView>(R.id.iv_eye_show_again)!! }
    val lineConfirm by lazy { findViewById<View>(R.id.view_login_underline_again)!! }

    override fun getLayoutId(): Int {
        return R.layout.activity_local_change_wifi_password
    }

    override fun initView() {
        initListener()

        etPasswordNew.addTextChangedListener(newInputWatcher)
        etPasswordConfirm.addTextChangedListener(confirmInputWatcher)
        ivEyeNew.setOnClickListener {
            // The eye view's tag stores whether the password is currently shown. A missing or
            // non-Boolean tag counts as hidden, so the first tap reveals the text.
            val tag = it.tag as? Boolean ?: false
            val isShow = !tag
            if (isShow) {
                // The visible variation is set with TYPE_CLASS_TEXT, like the hidden branch
                // below; keep the two branches in step if one is changed.
                etPasswordNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivEyeNew.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordNew.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivEyeNew.setImageResource(R.drawable.icon_eye_hide)
            }
            it.tag = isShow

            // Changing inputType can move the cursor, so it is put back at the end of the text, or
            // at 0 when the text is null.
            val text: Editable? = etPasswordNew.text
            etPasswordNew.setSelection(text?.length ?: 0)
        }
        // The underline's selected state follows focus, so only the focused field's underline is
        // marked as selected.
        etPasswordNew.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            lineNew.isSelected = hasFocus
        }

        ivEyeConfirm.setOnClickListener {
            val tag = it.tag as? Boolean ?: false
            val isShow = !tag
            if (isShow) {
                etPasswordConfirm.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivEyeConfirm.setImageResource(R.drawable.icon_eye_show)
            } else {
                etPasswordConfirm.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivEyeConfirm.setImageResource(R.drawable.icon_eye_hide)
            }
            it.tag = isShow

            val text: Editable? = etPasswordConfirm.text
            etPasswordConfirm.setSelection(text?.length ?: 0)
        }
        etPasswordConfirm.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            lineConfirm.isSelected = hasFocus
        }

        // Each character of the inserted text is tested on its own and only the matching ones are
        // kept. For example, pasting "ab c!" inserts "abc", because the space and "!" are not in
        // the class.
        var inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val regex = Regex("^[A-Za-z0-9-_~@\\+\\(\\)（）￥\\#$&?=:;：；\\.。,，、\n\\/]*\$")  //匹配英文、数字和常用符号
            val sb = StringBuilder()
            for (i in 0 until source.length) {
                val c = source[i]
                if (regex.matches(c.toString())) {
                    sb.append(c)
                }
            }

            // Only the existing length is checked, not the result. At 29 characters a 5-character
            // paste is kept whole, giving 34. At 30 or more, every insertion is replaced by an
            // empty string.
            if (dest.length >= 30) {
                ""
            } else {
                sb
            }
        }
        // The filter keeps no state, so one instance serves both fields. Assigning the array
        // replaces any filters the fields had before.
        etPasswordNew.filters = arrayOf(inputFilter)
        etPasswordConfirm.filters = arrayOf(inputFilter)
    }

    private fun initListener() {
        // The checks run in order and the first failure stops with a toast: new password empty,
        // confirmation empty, password rule, then mismatch. The dialog opens only when all of them
        // pass.
        ClickUtil.applySingleDebouncing(btnResetPassword) {

            KeyboardUtils.hideSoftInput(window)
            if (TextUtils.isEmpty(etPasswordNew.text)) {
                ToastUtils.showShort(context.resources.getString(R.string.请输入新密码))
                return@applySingleDebouncing
            }
            if (TextUtils.isEmpty(etPasswordConfirm.text)) {
                ToastUtils.showShort(
                    context.resources.getString(R.string.请确认新密码)
                )
                return@applySingleDebouncing
            }


            // A non-empty return is an error message shown as is. A null or empty return means the
            // password meets the rule.
            var isKC541 = PasswordUtils.isPassowrdKC541WIFI(etPasswordNew.text.toString())
            if (!TextUtils.isEmpty(isKC541)) {
                ToastUtils.showShort(isKC541)
                return@applySingleDebouncing
            }

            // The comparison is exact and case-sensitive, so "Abc1" and "abc1" count as different.
            if (etPasswordNew.text.toString() == etPasswordConfirm.text.toString()) {
                showCheckChangeDialog()
            } else {
                ToastUtils.showShort(context.resources.getString(R.string.确认密码与新密码不一致))
                return@applySingleDebouncing
            }
        }

    }


    private fun showCheckChangeDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.wifi密码修改提示) + "?")
            .setConfirm(R.string.弹窗_确定)
            .setCancel(R.string.弹窗_取消)
            .setCanceledOnTouchOutside(false)
            .setWidth(
                ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(
                    R.dimen.dp_48
                )
            )
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // The SSID is read when the user confirms, so it names the network connected
                    // at that moment.
                    val ssid = WifiDeviceUtil.getWifiName(mContext)
                    mCurrentVM.setWifiPassword(ssid, etPasswordNew.text.toString())
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }


    override fun initData() {
        initObserver()
    }

    private fun initObserver() {
        // The view model signals UI actions by string name. Any name not listed here is ignored.
        mCurrentVM.mAction.observe(this, DataObserver<SelectModeAction> {
            when (it.action) {
                "showToast" -> {
                    (it.message as? String)?.let { message ->
                        ToastUtils.showShort(message)
                    }
                }
                "showWaitingDialog" -> {
                    showDialog()
                }
                "dismissWaitingDialog" -> {
                    hideDialog()
                }
            }
        })


        // Only a true result acts here; false does nothing. After a 300 ms delay on the UI thread,
        // exitLogin runs.
        mCurrentVM.changeWifiResult.observe(this, DataObserver<Boolean> {
            if (it) {
                ThreadUtils.runOnUiThreadDelayed(Runnable { exitLogin() }, 300)
            }
        })
    }


    var newInputWatcher: TextWatcher = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Both watchers compute the same enable rule from both fields, so an edit in either field
        // updates the button. Each watcher hides its own eye icon while its field is empty.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            ivEyeNew.visibility =
                if (TextUtils.isEmpty(etPasswordNew.text)) View.GONE else View.VISIBLE
            btnResetPassword.isEnabled = !TextUtils.isEmpty(etPasswordNew.text)
                    && !TextUtils.isEmpty(etPasswordConfirm.text)
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    var confirmInputWatcher: TextWatcher = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            ivEyeConfirm.visibility =
                if (TextUtils.isEmpty(etPasswordConfirm.text)) View.GONE else View.VISIBLE
            btnResetPassword.isEnabled = !TextUtils.isEmpty(etPasswordNew.text)
                    && !TextUtils.isEmpty(etPasswordConfirm.text)
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Posts a ServiceEventBean carrying the current model and a nested "login_exit" bean. It then
     * finishes every activity above SelectModelActivity; the false argument keeps
     * SelectModelActivity itself open.
     */
    fun exitLogin() {
        val eventBusBean = ServiceEventBean(
            ModelUtil.getModel(),
            arrayOf(ServiceEventBean("login_exit"))
        )
        EventBus.getDefault().post(eventBusBean)
        ActivityUtils.finishToActivity(SelectModelActivity::class.java, false)
    }
}
