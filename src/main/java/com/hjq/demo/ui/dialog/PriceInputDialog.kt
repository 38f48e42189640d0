/*
 * Asks for a number in a text field and hands back the typed text. The field is set to a decimal
 * number keyboard at build time, and the keyboard is raised after a delay once the dialog shows.
 * Confirm passes the current text as a string, never null, and cancel only notifies.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.InputType
import android.view.View
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.RegexEditText

/**
 *    desc   : 价格输入框：数字键盘，输入内容按正则限制
 */
class PriceInputDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), BaseDialog.OnShowListener {

        private val inputView: RegexEditText? by lazy { findViewById(R.id.tv_input_message) }

        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.input_dialog)
            // Allows a decimal point on the number pad; the value still arrives as a plain string
            // for the caller to parse.
            inputView?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            addOnShowListener(this)
        }

        fun setHint(hint: CharSequence?): Builder = apply { inputView?.hint = hint }

        fun setContent(text: CharSequence?): Builder = apply {
            inputView?.setText(text)
            // Moves the cursor to the end of the new text; with null text the length is 0.
            inputView?.setSelection(inputView?.text?.length ?: 0)
        }

        fun setInputRegex(regex: String?): Builder = apply { inputView?.inputRegex = regex }

        fun setListener(listener: OnListener?): Builder = apply { this.listener = listener }

        override fun onShow(dialog: BaseDialog?) {
            // Opens the keyboard 500 ms after the dialog is shown rather than at once.
            postDelayed({ showKeyboard(inputView) }, 500)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    // An empty string is sent when the field or its text is missing.
                    listener?.onConfirm(getDialog(), inputView?.text?.toString() ?: "")
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }

    interface OnListener {

        /**
         * 点击确定时回调：输入的内容
         */
        fun onConfirm(dialog: BaseDialog?, content: String)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
