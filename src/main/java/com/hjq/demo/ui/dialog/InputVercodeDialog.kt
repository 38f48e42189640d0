/*
 * Builds a non-cancelable dialog that collects either an email address, or a country code plus
 * phone number, together with a verification code, and reports the user's actions through
 * OnListener. The mode stored by setType controls which views are visible, which hint create
 * applies, which length filter show installs and which checks onClick runs, so setType should be
 * called before create and show. Tapping the countdown view validates the contact field and asks
 * the listener to send a code. The caller then calls afterSendCode to start the countdown. Confirm
 * validates the contact and the code before handing all values to the listener.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.CountdownView
import com.zallavia.main.util.EmojiFilter

/**
 *    desc   : 验证码弹窗
 */
class InputVercodeDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        private var listener: OnListener? = null
        private var mType = 0 //0默认式手机号类型，1是email类型
        private val etInput by lazy { findViewById<EditText>(R.id.et_input_content) }
        private val etCodeView by lazy { findViewById<EditText>(R.id.et_safe_code) }
        private val countdownView by lazy { findViewById<CountdownView>(R.id.cv_safe_countdown) }
        private val etCc by lazy { findViewById<EditText>(R.id.et_vercode_cc) }
        private val vLine by lazy { findViewById<View>(R.id.v_line) }
        private var mContetn = ""
        /**
         * Holds the preset text until create copies it into etInput; onClick overwrites it with
         * whatever the field holds at the time of the tap.
         */
        private var inputContent = ""

        init {
            setCustomView(R.layout.input_vercode_dialog)
            // Registers the countdown view as a click target, so its taps arrive in onClick with
            // the id cv_safe_countdown.
            setOnClickListener(countdownView)
            setCancelable(false)
            // The dialog width is the app screen width minus the dp_48 dimension resource in
            // pixels.
            setWidth(ScreenUtils.getAppScreenWidth() - context.resources.getDimensionPixelOffset(R.dimen.dp_48))
        }

        fun setInputContent(inputContent: String): Builder {
            this.inputContent = inputContent
            return this
        }

        /**
         * Applies the mode at once and stores it for create, show and onClick. Mode 1 hides the
         * country-code field and its divider. Any other value shows them and restricts both fields
         * to numeric input.
         */
        fun setType(type: Int): Builder {
            mType = type
            if (type == 1) {
                etCc?.visibility = View.GONE
                vLine?.visibility = View.GONE
            } else {
                etCc?.visibility = View.VISIBLE
                vLine?.visibility = View.VISIBLE
                etInput?.inputType=InputType.TYPE_CLASS_NUMBER
                etCc?.inputType=InputType.TYPE_CLASS_NUMBER
            }
            return this
        }

        fun setCode(code: String?): Builder {
            etCodeView?.setText(code)
            return this
        }

        fun setCountryCode(code: String?): Builder {
            etCc?.setText(code)
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * 拉取验证码成功后调用
         */
        fun afterSendCode(isSuccess: Boolean) {
            // The countdown starts only here, and only on a reported success, so a failed send
            // leaves the view ready to be tapped again.
            if (isSuccess) countdownView?.start()
        }

        override fun create(): BaseDialog {
            // Text and hint are set only once the content view exists. The hint depends on mode 1
            // versus any other value.
            if (getContentView() != null) {
                etInput?.setText(inputContent)

                if (mType == 1) {
                    etInput?.hint = context.resources.getString(R.string.邮箱更改)
                } else {
                    etInput?.hint = context.resources.getString(R.string.修改手机号)
                }
            }
            return super.create()
        }

        @SingleClick
        override fun onClick(view: View) {
            // Each failed check shows a toast and returns early. The listener is therefore reached
            // only with a non-empty, well-formed email in mode 1, or with a non-empty country code
            // and number in any other mode.
            if (view.id == R.id.cv_safe_countdown) {
                inputContent = etInput?.text.toString()
                if (mType == 1) {
                    if (TextUtils.isEmpty(inputContent)) {
                        ToastUtils.showShort(R.string.立即注册_邮箱不能为空)
                        return
                    } else if (!RegexUtils.isEmail(inputContent)) {
                        ToastUtils.showShort(R.string.邮箱格式错误)
                        return
                    }
                } else {
                    if (etCc?.text.toString().isEmpty()) {
                        ToastUtils.showShort(R.string.立即注册_国家码不能为空)
                        return
                    } else if (inputContent.isEmpty()) {
                        ToastUtils.showShort(R.string.账号_手机号不能为空)
                        return
                    }
                }
                // The country-code text is passed in both modes, even when its field is hidden in
                // mode 1.
                listener?.onClickSendVerCode(inputContent, etCc?.text.toString())
                return
            }

            // Confirm repeats the contact checks. It then requires the code to be non-empty and
            // exactly as long as the integer resource sms_code_length.
            if (view.id == R.id.tv_ui_confirm) {
                inputContent = etInput?.text.toString()
                var countryCode = etCc?.text.toString()
                if (mType == 1) {
                    if (TextUtils.isEmpty(inputContent)) {
                        ToastUtils.showShort(R.string.立即注册_邮箱不能为空)
                        return
                    } else if (!RegexUtils.isEmail(inputContent)) {
                        ToastUtils.showShort(R.string.邮箱格式错误)
                        return
                    }
                } else {
                    if (countryCode.isEmpty()) {
                        ToastUtils.showShort(R.string.立即注册_国家码不能为空)
                        return
                    } else if (inputContent.isEmpty()) {
                        ToastUtils.showShort(R.string.账号_手机号不能为空)
                        return
                    }
                }
                if (etCodeView?.text.toString().isEmpty()) {
                    ToastUtils.showShort(R.string.公共_请先获取验证码)
                    return
                } else if (etCodeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                    ToastUtils.showShort(R.string.验证码必须为4位)
                    return
                }

                // The dialog is not dismissed here, so the listener decides whether to close it.
                listener?.onConfirm(dialog, inputContent, etCodeView?.text.toString(), countryCode ?: "")
            } else if (view.id == R.id.tv_ui_cancel) {
                // autoDismiss runs before onCancel is notified.
                autoDismiss()
                listener?.onCancel(dialog)
            }
        }

        /**
         * Filters are chosen from the current mode at show time: 120 characters for email and 12
         * otherwise, each paired with EmojiFilter. They replace any filters the field already had.
         */
        override fun show() {
            if (mType == 1) {
                etInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(120), EmojiFilter())
            } else {
                etInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12), EmojiFilter())
            }
            super.show()
        }
    }

    /**
     * The cc parameter of onClickSendVerCode defaults to an empty string, so callers may leave it
     * out.
     */
    interface OnListener {

        /**
         * 点击获取验证码
         */
        fun onClickSendVerCode(content: String, cc: String = "")

        /**
         * 点击确定
         */
        fun onConfirm(dialog: BaseDialog?, phone: String, code: String, countryCode: String)

        /**
         * 点击取消
         */
        fun onCancel(dialog: BaseDialog?)
    }
}
