/*
 * Builds a dialog with a single editable field and an optional note line, and returns the entered
 * text through OnListener. The setters configure the field directly on the inflated view (hint,
 * initial text, input type, allowed digits, length limit, decimal limit), so each takes effect as
 * soon as it is called. Once the dialog shows, the keyboard is raised after a delay. Pressing Done
 * on the keyboard goes through the same onClick path as the confirm button. Confirm and cancel
 * both dismiss the dialog before notifying the listener.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.ClearEditText

/**
 *    desc   : 带提示的输入框对话框
 */
class InputWithNoteDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context),
        BaseDialog.OnShowListener, TextView.OnEditorActionListener {

        private var listener: OnListener? = null
        val inputView by lazy { findViewById<ClearEditText>(R.id.tv_input_message) }
        val noteView by lazy { findViewById<AppCompatTextView>(R.id.tv_note) }

        init {
            setCustomView(R.layout.input_note_dialog)
            // The builder itself handles editor actions and show events, so the field calls
            // onEditorAction and the dialog calls onShow.
            inputView?.setOnEditorActionListener(this)
            addOnShowListener(this)
        }

        fun setHint(@StringRes id: Int): Builder {
            return setHint(getString(id))
        }

        fun setHint(text: CharSequence?): Builder {
            // Null or empty text falls back to a default string resource instead of leaving the
            // hint blank.
            if (text.isNullOrEmpty()) {
                inputView?.hint =getString(R.string.请输入)
            } else {
                inputView?.hint = text
            }

            return this
        }

        fun setContent(@StringRes id: Int): Builder {
            setContent(getString(id))
            return this
        }

        fun setContent(text: CharSequence?): Builder {
            inputView?.setText(text)
            // With non-empty text the field takes focus and the caret moves to the end; for
            // example, five characters put the selection at 5. Empty text leaves focus unchanged.
            inputView?.text?.let {
                val len = it.length
                if (len > 0) {
                    inputView?.requestFocus()
                    inputView?.setSelection(len)
                }
            }
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun addOnDismissListener(listener: BaseDialog.OnDismissListener): Builder {

            return super.addOnDismissListener(listener)
        }

        fun setInputType(type: Int): Builder {
            inputView?.inputType = type
            // Password masking is applied only when the whole type equals one of these two
            // constants. Any other value keeps the current transformation.
            if (type == InputType.TYPE_NUMBER_VARIATION_PASSWORD ||
                type == InputType.TYPE_TEXT_VARIATION_PASSWORD
            ) {
                inputView?.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            return this
        }

        fun setDigits(digits: String): Builder {
            // Replaces the key listener, so only the characters in digits can be typed from the
            // keyboard.
            inputView?.keyListener = DigitsKeyListener.getInstance(digits)
            return this
        }

        fun setMaxLength(maxLength: Int): Builder {
            // Overwrites every existing filter on the field with this single length limit.
            val filters: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(maxLength))
            inputView?.filters = filters
            return this
        }

        fun setMaxDecimal(maxDecimal: Int): Builder {
            // Each call adds another watcher. The watcher drops the last character whenever more
            // than maxDecimal characters follow the first dot. For example, with maxDecimal 2, the
            // text 3.145 has its dot at index 1 and 5-1-1 = 3 characters after it, so it becomes
            // 3.14. setText then fires the watcher again, which now counts 2 and stops.
            inputView?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        try {
                            var temp = it.toString()
                            if (temp?.contains(".") == true) {
                                val posDot = temp.indexOf(".")
                                if (temp.length - posDot - 1 > maxDecimal) {
                                    temp = temp.substring(0, temp.length - 1)
                                    inputView?.setText(temp)
                                    inputView?.setSelection(temp.length)
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception is printed and swallowed, and the text is left as it
                            // was.
                            e.printStackTrace()
                        }

                    }
                }
            })
            return this
        }

        fun setNoteText(content: String): Builder {
            // A non-empty note is shown as given; an empty one hides the note view entirely.
            if (content.isNotEmpty())
            noteView?.text = content
            else
                noteView?.visibility = View.GONE
            return this
        }

        override fun onShow(dialog: BaseDialog?) {
            // Waits 500 ms after the dialog shows before requesting the keyboard for the field.
            postDelayed({ showKeyboard(inputView) }, 500)
        }

        @SingleClick
        override fun onClick(view: View) {
            // Confirm does no validation. The dialog is dismissed and the listener receives the
            // current text, or an empty string when the text is null.
            if (view.id == R.id.tv_ui_confirm) {
                    autoDismiss()
                    listener?.onConfirm(dialog, inputView?.text?.toString() ?: "")
            } else if (view.id == R.id.tv_ui_cancel) {
                autoDismiss()
                listener?.onCancel(dialog)
            }
        }

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the Done action is consumed, by finding the confirm view and passing it to
            // onClick. Other actions return false and get default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById<View>(R.id.tv_ui_confirm)?.let {
                    onClick(it)
                }
                return true
            }
            return false
        }
    }

    /**
     * onCancel has an empty default body, so implementers need to write only onConfirm.
     */
    interface OnListener {

        /**
         * 点击确定
         */
        fun onConfirm(dialog: BaseDialog?, content: String)

        /**
         * 点击取消
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
