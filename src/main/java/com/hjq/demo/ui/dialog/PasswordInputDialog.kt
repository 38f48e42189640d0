/*
 * Builds a password input dialog on the common-dialog builder. The builder takes the input field,
 * character counter and eye toggle from a fixed layout, and a text watcher keeps the counter and
 * toggle in step with every edit. The confirm button and the keyboard Done action share one click
 * path that passes the typed text to the listener. The keyboard opens shortly after the dialog is
 * shown. dismiss() detaches the watcher.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.RegexEditText
import com.zallavia.main.util.EmojiFilter

/**
 *    desc   : 输入对话框
 */
class PasswordInputDialog private constructor() {
    interface OnListener {
        fun onConfirm(dialog: BaseDialog?, content: String)

        fun onCancel(dialog: BaseDialog?) {
        }
    }

    class Builder constructor(context: Context) : CommonDialog.Builder<Builder>(context),
        BaseDialog.OnShowListener, TextView.OnEditorActionListener {
        private var inputView: RegexEditText? = null
        private var tvCount: TextView? = null
        private var ivEyeShow: ImageView? = null
        /**
         * Stays 0 until setMaxLengthAndFilters gets a positive value, and it is the denominator
         * shown in the counter.
         */
        var maxLength = 0

        private var listener: OnListener? = null

        private val textWatch: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Runs after each edit: the eye icon is hidden while the field is empty, and typing 3
            // characters with maxLength 8 sets the counter to "3/8".
            override fun afterTextChanged(s: Editable?) {
                ivEyeShow?.visibility =
                    if (TextUtils.isEmpty(inputView?.text)) View.GONE else View.VISIBLE
                val curLength = inputView?.text?.length ?: 0
                tvCount?.text = "${curLength}/${maxLength}"
            }
        }

        init {
            setCustomView(R.layout.input_dialog)
            inputView = findViewById(R.id.tv_input_message)
            tvCount = findViewById(R.id.tv_count)
            ivEyeShow = findViewById(R.id.ivEyeShow)
            inputView?.addTextChangedListener(textWatch)
            inputView?.setOnEditorActionListener(this)
            // The field starts as masked password input; the eye toggle flips it between masked
            // and visible.
            inputView?.setInputType(EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
            ivEyeShow?.setOnClickListener {
                // The view's tag carries the visibility state between clicks. A missing or
                // non-Boolean tag counts as false, so the first click reveals the password.
                var showPwd = it.getTag() as? Boolean? ?: false
                showPwd = !showPwd;
                if (showPwd) {
                    inputView?.setInputType(
                        EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    )
                    ivEyeShow?.setImageResource(R.drawable.icon_eye_show)
                } else {
                    inputView?.setInputType(
                        EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                    )
                    ivEyeShow?.setImageResource(R.drawable.icon_eye_hide)
                }
                it.setTag(showPwd)
                // Puts the cursor back at the end of the text after the input type switch.
                inputView?.setSelection(inputView?.text?.length ?: 0)
            }
            // Registers this builder so onShow runs when the dialog appears.
            addOnShowListener(this)
        }

        fun setHint(id: Int): Builder {
            setHint(getString(id))
            return this
        }

        fun setHint(text: CharSequence?): Builder {
            inputView?.hint = text
            return this
        }

        fun setContent(id: Int): Builder {
            setContent(getString(id))
            return this
        }

        /**
         * Replaces all filters already on the field with EmojiFilter plus, for a positive limit, a
         * length filter. For example, 8 sets the counter to "0/8" and shows it. A zero or negative
         * value hides the counter and leaves the old maxLength in place.
         */
        fun setMaxLengthAndFilters(maxLength: Int): Builder {
            val filters = ArrayList<InputFilter>()
            filters.add(EmojiFilter())
            if (maxLength > 0) {
                this.maxLength = maxLength
                filters.add(InputFilter.LengthFilter(maxLength))
                tvCount?.text = "0/" + maxLength
                tvCount?.visibility = View.VISIBLE
            } else {
                tvCount?.visibility = View.GONE
            }
            inputView?.filters = filters.toTypedArray()
            return this
        }

        override fun setGravity(gravity: Int): Builder {
            inputView?.gravity = gravity
            // Gravity goes to the input text as well as to whatever the parent builder applies it
            // to.
            return super.setGravity(gravity)
        }

        fun setContent(text: CharSequence?): Builder {
            inputView?.setText(text)
            // The length is read back from the field, so it is taken after the field's filters
            // have run on the new text. Focus and cursor move only when some text remains.
            val length = inputView?.getText()?.length ?: 0
            if (length > 0) {
                // 立即获取焦点
                inputView?.requestFocus()
                // 移动光标到文字的最后一位
                inputView?.setSelection(length)
            }
            return this
        }

        fun setInputRegex(regex: String?): Builder {
            inputView?.setInputRegex(regex)
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onShow(dialog: BaseDialog?) {
            // 延迟弹出软键盘
            postDelayed(Runnable { showKeyboard(inputView) }, 500)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    if (listener != null) {
                        // A null field or text is reported as an empty string, so onConfirm always
                        // receives a non-null content.
                        listener?.onConfirm(getDialog(), inputView?.getText()?.toString() ?: "")
                    }
                }

                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    if (listener != null) {
                        listener?.onCancel(getDialog())
                    }
                }
            }
        }

        /**
         * Done on the keyboard is sent through onClick with the confirm view, so it dismisses and
         * notifies exactly like a button tap. It returns true to consume the action; other actions
         * return false.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById<View?>(R.id.tv_ui_confirm)?.let {
                    onClick(it)
                }
                return true
            }
            return false
        }

        override fun dismiss() {
            // The watcher is removed before the parent dismiss runs, so later text changes no
            // longer update the counter or icon.
            inputView?.removeTextChangedListener(textWatch)
            super.dismiss()
        }
    }
}
