/*
 * Builds a dialog with one text field and an optional "typed/max" character counter, on top of a
 * common dialog layout. The setters act on the views right away. onShow then adds an emoji filter
 * and, if a limit is set, a length filter to the field's existing filters. It also attaches the
 * watcher that keeps the counter current and opens the keyboard after 500 ms. The confirm button
 * or the keyboard's Done action passes the text to OnListener.onConfirm, and dismiss detaches the
 * watcher again.
 */
package com.map.googlemap.dialog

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
import com.hjq.demo.ui.dialog.CommonDialog
import com.hjq.widget.view.RegexEditText
import com.map.googlemap.R
import com.zallavia.main.util.EmojiFilter

/**
 *    desc   : 输入对话框
 */
class InputDialog {

    class Builder constructor(context: Context) : CommonDialog.Builder<Builder?>(context),
        BaseDialog.OnShowListener, TextView.OnEditorActionListener {
        /**
         * The lazy lookup first runs in init, after setCustomView, so the view exists by the time
         * it is searched for.
         */
        private val inputView: RegexEditText? by lazy { findViewById(R.id.tv_input_message) }
        private val tvCount: TextView? by lazy { findViewById(R.id.tv_count) }
        private var listener: OnListener? = null
        /**
         * Zero or less means onShow adds no length filter and sets no counter text.
         */
        var maxLength = 0

        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Counts the field's current text rather than the changed span; for example, "abc"
                // with maxLength 10 shows "3/10".
                val length = inputView?.text?.length ?: 0
                tvCount?.text = "${length}/$maxLength"
            }
        }

        init {
            setCustomView(R.layout.input_dialog)

            // Routes the keyboard's action key to onEditorAction below.
            inputView?.setOnEditorActionListener(this)
            addOnShowListener(this)
        }

        fun setHint(id: Int): Builder? {
            return setHint(getString(id))
        }

        fun setHint(hint: CharSequence?): Builder? {
            inputView?.hint = hint
            return this
        }

        fun setContent(id: Int): Builder? {
            return setContent(getString(id))
        }

        fun setContent(content: CharSequence?): Builder? {
            inputView?.setText(content)

            // Place the cursor at the end of the text actually shown
            val length = inputView?.text?.length ?: 0
            // With empty content, the field neither takes focus nor moves the cursor.
            if (length > 0) {
                inputView?.requestFocus()
                inputView?.setSelection(length)
            }
            return this
        }

        fun setInputRegex(regex: String?): Builder? {
            inputView?.setInputRegex(regex)
            return this
        }

        fun setListener(listener: OnListener?): Builder? {
            this.listener = listener
            return this
        }

        fun setInputType(type: Int): Builder {
            inputView?.inputType = type
            // The whole type is compared for equality, so a type that combines a class flag with a
            // password variation is not masked here.
            if (type == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || type == InputType.TYPE_TEXT_VARIATION_PASSWORD
            ) {
                inputView?.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            return this
        }

        fun setMaxLength(len: Int): Builder? {
            // Only the limit is stored here; the filter and counter text are applied in onShow, so
            // call this before the dialog is shown.
            if (len > 0) {
                maxLength = len
                tvCount?.visibility = View.VISIBLE
            } else {
                tvCount?.visibility = View.GONE
            }
            return this
        }

        override fun onShow(dialog: BaseDialog?) {
            // Copies the filters already on the field so they are kept alongside the ones added
            // below.
            val list = ArrayList<InputFilter>()
            for (item in inputView?.filters?.toList() ?: mutableListOf<InputFilter>()) {
                list.add(item)
            }
            // 添加一个不能输入表情的过滤器
            list.add(EmojiFilter())
            inputView?.addTextChangedListener(textWatcher)
            if (maxLength > 0) {
                list.add(InputFilter.LengthFilter(maxLength))
                val length = inputView?.text?.length ?: 0
                tvCount?.text = "${length}/$maxLength"
            }
            // Replaces the field's filter array with the combined list, so the emoji and length
            // limits only apply from this point on.
            inputView?.filters = list.toTypedArray<InputFilter>()
            // Show the keyboard.
            postDelayed({ showKeyboard(inputView) }, 500)
        }

        override fun show() {
            super.show()
        }

        override fun onClick(view: View) {
            val i = view.id
            // Confirm passes the current text, or an empty string if the view or its text is null;
            // cancel calls onCancel.
            if (i == R.id.tv_ui_confirm) {
                autoDismiss()
                listener?.onConfirm(dialog, inputView?.text?.toString() ?: "")
            } else if (i == R.id.tv_ui_cancel) {
                autoDismiss()
                listener?.onCancel(dialog)
            }
        }

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Done reuses the confirm button's click path and returns true to consume the action;
            // other actions return false so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val targetView = findViewById<View?>(R.id.tv_ui_confirm)
                if (targetView != null) {
                    onClick(targetView)
                }
                return true
            }
            return false
        }

        override fun dismiss() {
            // Undoes the addTextChangedListener made in onShow.
            inputView?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }
    }

    interface OnListener {
        fun onConfirm(dialog: BaseDialog?, content: String)

        /**
         * The default does nothing, so implementers only need to provide onConfirm.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
