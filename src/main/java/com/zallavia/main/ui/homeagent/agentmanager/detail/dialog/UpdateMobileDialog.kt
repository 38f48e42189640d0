/*
 * Builds a dialog for editing a mobile number, with a tappable country-code prefix, a text field
 * and an optional character counter. The setters configure the views and return the builder, so
 * calls can be chained. The bare code is kept in the code field, which starts as 86 and is
 * replaced only by a non-null value. When the dialog shows, the counter is refreshed and a text
 * watcher is attached; dismiss detaches the watcher again. Clicks and the keyboard's done action
 * go through onClick, which reports a country-code tap, a confirmation or a cancellation to an
 * OnListener.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog
import com.hjq.widget.view.RegexEditText
import com.zallavia.main.util.EmojiFilter

/**
 * desc : 带输入框对话框
 */
class UpdateMobileDialog {

    class Builder constructor(context: Context) : CommonDialog.Builder<Builder>(context), BaseDialog.OnShowListener,
        TextView.OnEditorActionListener {

        val tvCountryCode: TextView? by lazy { findViewById(R.id.tvCountryCode) }

        val inputView: RegexEditText? by lazy { findViewById(R.id.tv_input_message) }

        val tvCount: TextView? by lazy { findViewById<TextView?>(R.id.tv_count) }

        private var listener: OnListener? = null

        //设置输入框最大长度
        var maxLength = 0

        /**
         * Holds the code without the plus sign that tvCountryCode displays, and onConfirm receives
         * this bare value rather than the label text.
         */
        var code: String = "86"

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Reads the length from inputView rather than from s, so with maxLength 11 and four
            // characters typed the counter shows 4/11.
            override fun afterTextChanged(s: Editable?) {
                val inputLength = inputView?.text?.length ?: 0
                tvCount?.setText(inputLength.toString() + "/" + maxLength)
            }
        }

        /**
         * The views are resolved lazily, so setCustomView must run before the first access to any
         * of them, or the lookups would not find the layout's views.
         */
        init {
            setCustomView(R.layout.update_mobile_dialog)
            inputView?.setOnEditorActionListener(this)
            tvCountryCode?.setOnClickListener(this)
            addOnShowListener(this)
        }

        fun setHint(@StringRes id: Int): Builder {
            return setHint(getString(id))
        }

        fun setHint(text: CharSequence?): Builder {
            inputView?.hint = text
            return this
        }

        fun setCode(code: String?): Builder {
            if (code != null) {
                tvCountryCode?.text = "+$code"
                this.code = code;
            }
            return this
        }

        /**
         * Unlike setCode, this also fills the field. When the text is non-empty, the cursor moves
         * to its end: after setting 13800, the selection sits at 5.
         */
        fun setContent(code: String?, text: String?): Builder {
            if (code != null) {
                tvCountryCode?.text = "+$code"
                this.code = code;
            }
            inputView?.setText(text)
            val length = inputView?.text?.length
            if (length != null && length > 0) {
                inputView?.requestFocus()
                inputView?.setSelection(length)
            }
            return this
        }

        fun setInputRegex(regex: String?): Builder {
            inputView?.inputRegex = regex
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        fun setInputType(type: Int): Builder {
            inputView?.inputType = type
            when (type) {
                InputType.TYPE_TEXT_VARIATION_PASSWORD,
                InputType.TYPE_NUMBER_VARIATION_PASSWORD -> {
                    // 使用密码隐藏转换方法
                    inputView?.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            return this
        }

        /**
         * Keeps the filters already on the field and appends an emoji filter on each call. A
         * positive value adds a length filter and shows the counter at 0/maxLength. Zero or less
         * hides the counter and leaves the stored maxLength unchanged.
         */
        fun setMaxLength(maxLength: Int): Builder {
            val filterList = ArrayList<InputFilter?>()
            inputView?.filters?.let {
                filterList.addAll(it);
            }
            filterList.add(EmojiFilter());
            if (maxLength > 0) {
                this.maxLength = maxLength
                filterList.add(InputFilter.LengthFilter(maxLength)); // 允许输入的最大长度
                tvCount?.text = "0/$maxLength"
                tvCount?.visibility = View.VISIBLE
            } else {
                tvCount?.visibility = View.GONE
            }
            inputView?.filters = filterList.toTypedArray()
            return this
        }

        /**
         * Recomputes the counter for any text set before showing. The watcher is attached only
         * here, so setContent calls made earlier never reach it. The keyboard request waits 500
         * ms.
         */
        override fun onShow(dialog: BaseDialog) {
            if (maxLength > 0) {
                val length = inputView?.text?.length ?: 0
                tvCount?.text = "$length/$maxLength"
                tvCount?.visibility = View.VISIBLE
            }
            inputView?.addTextChangedListener(textWatcher)

            // 延迟弹出输入法
            postDelayed({ showKeyboard(inputView) }, 500)
        }

        /**
         * Removes the watcher added in onShow, so a later show does not register a second copy.
         */
        override fun dismiss() {
            inputView?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tvCountryCode -> {
                    inputView?.let { KeyboardUtils.hideSoftInput(it) }
                    // Passes the label text including its leading plus sign, such as +86, or an
                    // empty string when the label is empty.
                    listener?.onCountryCode(dialog, if (TextUtils.isEmpty(tvCountryCode?.getText())) "" else tvCountryCode?.getText().toString())

                }
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    // Reports the stored bare code together with the field text, or an empty
                    // string when the field has no text.
                    listener?.onConfirm(dialog, code, inputView?.text?.toString() ?: "")
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }
            }
        }

        /**
         * Only the done action is consumed, and it is routed through the confirm branch of
         * onClick. Any other action returns false, so its default handling goes ahead.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById<View?>(R.id.tv_ui_confirm)?.let { onClick(it) }
                return true
            }
            return false
        }
    }

    interface OnListener {
        fun onCountryCode(dialog: BaseDialog?, code: String)

        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, code: String, mobile: String)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
