/*
 * Builds a common dialog around one RegexEditText and returns its text through
 * OnListener.onConfirm. Setters configure the hint, content, regex, input type and an optional
 * length limit with a live character counter. On each show the counter is refreshed, a TextWatcher
 * is attached and the keyboard is requested after a delay; dismiss detaches the watcher. The
 * keyboard's Done action follows the same path as tapping confirm.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.RegexEditText
import com.zallavia.main.util.EmojiFilter

/**
 *  description  : 输入框Dialog
 */

class InputDialog  {
    /**
     * 输入框Dialog 点击事件监听类
     */
    interface OnListener {

        /**
         * 点击确定的回调
         */
        fun onConfirm(dialog: BaseDialog?, content: String)

        /**
         * 点击取消的回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context),
        BaseDialog.OnShowListener, TextView.OnEditorActionListener {

        /** 事件监听  */
        private var listener: OnListener? = null
        /**
         * Limit shown by the counter: only a positive setMaxLength call sets it, and a later
         * non-positive call leaves it unchanged.
         */
        var maxLength: Int = 0

        val inputView: RegexEditText? by lazy { findViewById(R.id.tv_input_message) }
        val tvCount: TextView? by lazy { findViewById(R.id.tv_count) }

        init {
            setCustomView(R.layout.input_dialog)

            // Lets the IME action reach onEditorAction and registers onShow to run when the dialog
            // appears.
            inputView?.setOnEditorActionListener(this)
            addOnShowListener(this)
        }

        fun setHint(resId: Int): Builder {
            setHint(getString(resId))
            return this
        }

        fun setHint(hint: CharSequence?): Builder {
            inputView?.hint = hint
            return this
        }

        fun setContent(resId: Int): Builder {
            setContent(getString(resId))
            return this
        }

        /**
         * Writes the text, then reads it back; if it isn't empty, the field is focused with the
         * cursor after the last character, e.g. "abc" puts the cursor at 3.
         */
        fun setContent(text: CharSequence?): Builder {
            inputView?.setText(text)
            val text = inputView?.getText()
            if (text != null) {
                val textLength = text.length
                // 将光标移动到文本末尾
                if (textLength > 0) {
                    inputView?.requestFocus()
                    inputView?.setSelection(textLength)
                }
            }
            return this
        }

        /**
         * A null regex is passed through, while an empty string is ignored and leaves any earlier
         * regex in place.
         */
        fun setInputRegex(regex: String?): Builder {
            if (regex == null || regex.isNotEmpty()) {
                inputView?.inputRegex = regex
            }
            return this
        }

        /**
         * Builds a fresh filter array that replaces any earlier filters, with the emoji filter
         * first; e.g. 20 adds a 20-character LengthFilter and shows "0/20", while 0 or less only
         * hides the counter.
         */
        fun setMaxLength(maxLength: Int): Builder {
            val filters = arrayListOf<InputFilter>()

            // 添加Emoji过滤器
            filters.add(EmojiFilter())

            if (maxLength > 0) {
                this.maxLength = maxLength
                // 添加输入长度过滤器
                filters.add(InputFilter.LengthFilter(maxLength))
                tvCount?.text = "0/$maxLength"
                tvCount?.visibility = View.VISIBLE
            } else {
                tvCount?.visibility = View.GONE
            }
            inputView?.filters = filters.toTypedArray()
            return this
        }

        /**
         * 设置事件监听
         */
        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * 设置输入类型
         *
         * @param type          [android.text.InputType]
         */
        fun setInputType(type: Int): Builder {
            inputView?.inputType = type
            // The whole type value is compared, so the mask is set only when type equals one of
            // these two constants exactly.
            if (type == InputType.TYPE_NUMBER_VARIATION_PASSWORD ||
                type == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                // 给密码类型的输入框设置掩码
                inputView?.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            return this
        }

        /**
         * Shows the current length against the limit, e.g. preset "abc" with limit 10 gives
         * "3/10"; the keyboard request runs 500 ms later.
         */
        override fun onShow(dialog: BaseDialog?) {
            if (maxLength > 0) {
                tvCount?.text = "${inputView?.text?.length ?: 0}/$maxLength"
                tvCount?.visibility = View.VISIBLE
            }
            inputView?.addTextChangedListener(textWatcher)
            postDelayed({ showKeyboard(inputView) }, 500)
        }

        @SingleClick
        override fun onClick(view: View) {
            val viewId = view.id
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss()
                listener?.onConfirm(dialog, inputView?.text?.toString() ?: "")
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss()
                listener?.onCancel(dialog)
            }
        }

        /**
         * Only the Done action is consumed: the confirm view is found and passed to onClick, so
         * the listener gets the same callback as a tap. Other actions return false.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 模拟点击确定按钮
                findViewById<View>(R.id.tv_ui_confirm)?.let { onClick(it) }
                return true
            }
            return false
        }

        /**
         * 输入框内容变化
         */
        val textWatcher = object : TextWatcher {

            // Recounts from the field itself after each edit, e.g. a fifth character with limit 20
            // shows "5/20".
            override fun afterTextChanged(s: Editable?) {
                val length = inputView?.text?.length ?: 0
                tvCount?.text = "$length/$maxLength"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }


        /**
         * Removing the watcher here keeps a later show from attaching a second one to the same
         * field.
         */
        override fun dismiss() {
            inputView?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }

    }
}
