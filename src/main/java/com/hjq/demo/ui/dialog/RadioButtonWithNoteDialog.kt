/*
 * Shows a dialog with two opposing radio buttons and an optional note field, then reports the
 * typed note and which button is checked to a listener. The Builder sets its layout in init, and
 * its fluent setters work on views found lazily in that layout. When the dialog shows, the
 * keyboard is raised after a delay. Confirm, whether tapped or sent from the keyboard's done key,
 * dismisses the dialog and passes on the text and the button state. Cancel dismisses the dialog
 * and notifies the listener.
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
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.StringRes

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.ClearEditText

class RadioButtonWithNoteDialog {


    interface OnListener {

        /**
         * isRadioButtonOne defaults to true, and onClick also passes true when the first radio
         * button is not found in the layout.
         */
        fun onConfirm(dialog: BaseDialog?, content: String, isRadioButtonOne: Boolean = true)

        /**
         * The empty default body lets implementers override only onConfirm.
         */
        fun onCancel(dialog: BaseDialog?) {

        }
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), BaseDialog.OnShowListener,
        TextView.OnEditorActionListener {

        /** 是否显示输入框 */
        private var showInput = false
        /** 监听器对象 */
        private var listener: OnListener? = null
        /** 输入框对象 */
        internal val inputView: ClearEditText? by lazy { findViewById<ClearEditText>(R.id.et_note) }
        /** 单选1对象 */
        private val radioButtonOne: RadioButton? by lazy { findViewById<RadioButton>(R.id.rb_1) }
        /** 单选2对象 */
        private val radioButtonTwo: RadioButton? by lazy { findViewById<RadioButton>(R.id.rb_2) }

        init {
            // This must run before any lazy view property is first read, because each one resolves
            // through findViewById in this layout.
            setCustomView(R.layout.radio_button_with_note_dialog)

            // 点击输入法的回车键后自动提交
            inputView?.setOnEditorActionListener(this)

            addOnShowListener(this)
            // Each button sets the other to the opposite state. When the other button's listener
            // fires back, it sets this button to the value it already holds, so the chain ends
            // after one round.
            radioButtonOne?. setOnCheckedChangeListener { button, isChecked ->
                radioButtonTwo?.isChecked = !isChecked
            }
            radioButtonTwo?. setOnCheckedChangeListener { button, isChecked ->
                radioButtonOne?.isChecked = !isChecked
            }

        }

        /**
         * GONE removes the field from the layout, so it takes up no space, unlike INVISIBLE.
         */
        fun showInput(show: Boolean): Builder {
            showInput = show
            inputView?.visibility = if (show) {
                View.VISIBLE
            } else {
                View.GONE
            }
            return this
        }

        fun setInput(@StringRes id: Int): Builder {
            setInput(getString(id))
            return this
        }

        fun setRadioButtonOne(@StringRes id: Int): Builder {
            setRadioButtonOne(getString(id))
            return this
        }

        fun setRadioButtonTwo(@StringRes id: Int): Builder {
            setRadioButtonTwo(getString(id))
            return this
        }

        fun setRadioButtonOne(text: CharSequence?): Builder {
            radioButtonOne?.text = text
            return this
        }

        fun setRadioButtonTwo(text: CharSequence?): Builder {
            radioButtonTwo?.text = text
            return this
        }

        fun checkRadioButtonOne(): Builder {
            radioButtonOne?.isChecked = true
            radioButtonTwo?.isChecked = false
            return this
        }

        fun checkRadioButtonTwo(): Builder {
            radioButtonOne?.isChecked = false
            radioButtonTwo?.isChecked = true
            return this
        }

        /**
         * The field is focused and the cursor moved to the end only when the text is non-empty.
         * Null or empty text leaves focus as it is.
         */
        fun setInput(text: CharSequence?): Builder {
            inputView?.setText(text)
            val length = inputView?.text?.length ?: 0
            if (length > 0) {
                inputView?.requestFocus()
                inputView?.setSelection(length)
            }
            return this
        }

        fun setInputHint(@StringRes id: Int): Builder {
            setInputHint(getString(id))
            return this
        }

        fun setInputHint(text: CharSequence?): Builder {
            inputView?.hint = text
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * 设置输入框类型
         */
        fun setInputType(type: Int): Builder {
            inputView?.inputType = type
            // Only these two exact values add the masking transformation. A type combined with a
            // class flag does not equal either constant, so it skips this branch.
            if (type == InputType.TYPE_NUMBER_VARIATION_PASSWORD || type == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                inputView?.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            return this
        }

        /**
         * 设置输入框可以输入的字符
         */
        fun setDigits(digits: String): Builder {
            // This replaces the field's key listener, so only characters contained in digits can
            // be typed.
            inputView?.keyListener = DigitsKeyListener.getInstance(digits)
            return this
        }

        /**
         * 设置输入的最大长度
         */
        fun setMaxLength(maxLength: Int): Builder {
            // This replaces every existing filter on the field with this single length filter.
            val filters = arrayOfNulls<InputFilter>(1)
            filters[0] = InputFilter.LengthFilter(maxLength)
            inputView?.filters = filters
            return this
        }

        /**
         * 设置输入框保留的小数位
         */
        fun setMaxDecimal(maxDecimal: Int): Builder {
            // Each call adds one more watcher. After every edit, it counts the characters after
            // the first dot. For example, with maxDecimal 2, "3.145" has 3 after the dot, so the
            // last character is dropped to give "3.14". That setText fires the watcher again with
            // 2 decimals, which stops it.
            inputView?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    val content = editable?.toString() ?: return
                    // 判断是否包含了 .
                    if (!content.contains(".")) {
                        return
                    }

                    // 判断当前是否已经到了可输入的最大长度
                    val index = content.indexOf(".")
                    val length = content.length - index - 1
                    if (length <= maxDecimal) {
                        return
                    }

                    val newText = content.substring(0, content.length - 1)
                    inputView?.setText(newText)
                    // setText puts the cursor at the start, so it is moved back to the end.
                    inputView?.setSelection(newText.length)
                }
            })
            return this
        }

        override fun onShow(dialog: BaseDialog?) {
            // 延迟弹出软键盘
            postDelayed({ showKeyboard(inputView) }, 500)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // The dialog is dismissed before the listener runs, and the dialog reference
                    // is still passed to it.
                    autoDismiss()
                    // An absent input yields an empty string, never null.
                    listener?.onConfirm(dialog, inputView?.text?.toString() ?: "", radioButtonOne?.isChecked ?: true)
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }
            }
        }

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the done action is consumed. Returning false for other actions leaves them to
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 触发主动点击确定按钮
                findViewById<View>(R.id.tv_ui_confirm)?.let { onClick(it) }
                return true
            }
            return false
        }
    }
}
