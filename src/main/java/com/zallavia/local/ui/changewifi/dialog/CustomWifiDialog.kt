/*
 * Builds a dialog where the user types a Wi-Fi name and password, then confirms or cancels through
 * an OnListener. The Builder's init sets the layout and wires the password field. An eye icon
 * toggles visible text, a watcher hides that icon while the password is empty, and the keyboard's
 * Done action runs the confirm click. Showing the dialog focuses the name field after a delay, and
 * dismissing it removes the watcher.
 */
package com.zallavia.local.ui.changewifi.dialog

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog

class CustomWifiDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), BaseDialog.OnShowListener,
        TextView.OnEditorActionListener {

        private var listener: OnListener? = null

        private val etWifiName: EditText? by lazy { findViewById<EditText>(R.id.etWifiName) }

        private val etWifiPassword: EditText? by lazy { findViewById<EditText>(R.id.etWifiPassword) }

        private val ivPasswordEyeShow: ImageView? by lazy { findViewById<ImageView>(R.id.ivPasswordEyeShow) }

        private val textWatch: TextWatcher by lazy {
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (ivPasswordEyeShow != null) {
                        ivPasswordEyeShow!!.visibility =
                            if (TextUtils.isEmpty(etWifiPassword?.text)) View.GONE else View.VISIBLE
                    }
                }
            }
        }

        init {
            setCustomView(R.layout.custom_wifi_dialog)
            etWifiPassword?.setOnEditorActionListener(this)
            addOnShowListener(this)
            // The password starts hidden, as class text with the password variation.
            etWifiPassword?.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            ivPasswordEyeShow?.setOnClickListener { v: View ->
                val open = v.tag as? Boolean ?: false
                if (!open) {
                    // 显示文本输入，密码可见
                    etWifiPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ivPasswordEyeShow?.setImageResource(R.drawable.icon_eye_show)
                } else {
                    // 密码不可见
                    etWifiPassword?.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    ivPasswordEyeShow?.setImageResource(R.drawable.icon_eye_hide)
                }
                v.tag = !open
            }
            // The watcher is added here and removed in dismiss, so the two stay paired.
            etWifiPassword?.addTextChangedListener(textWatch)
        }

        /**
         * Resolves a string resource and delegates to the CharSequence overload.
         */
        fun setContent(id: Int): Builder {
            setContent(getString(id))
            return this
        }

        fun setContent(text: CharSequence?): Builder {
            // Fills the name field. When the text is non-empty, it focuses the field and moves the
            // cursor to the end, so "Home" puts it at 4.
            etWifiName?.setText(text)
            etWifiName?.text?.let {
                val length = it.length
                if (length > 0) {
                    etWifiName?.requestFocus()
                    etWifiName?.setSelection(length)
                }
            }
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onShow(dialog: BaseDialog?) {
            // The keyboard opens on the name field 500 ms after the dialog shows.
            postDelayed({ showKeyboard(etWifiName) }, 500)
        }

        override fun dismiss() {
            etWifiPassword?.removeTextChangedListener(textWatch)
            super.dismiss()
        }

        @SingleClick
        override fun onClick(v: View) {
            val id = v.id
            // Confirm with an empty name shows the name field's hint as a toast and keeps the
            // dialog open. Otherwise the dialog auto-dismisses and the listener gets both texts,
            // with an empty string in place of a missing field.
            if (id == R.id.tv_ui_confirm) {
                // An EditText's text is never null in practice, so an empty name is caught by
                // checking the text for emptiness.
                if (TextUtils.isEmpty(etWifiName?.text)) {
                    ToastUtils.showShort(etWifiName?.hint)
                } else {
                    autoDismiss()
                    if (listener != null) {
                        listener!!.onConfirm(
                            dialog,
                            etWifiName?.text?.toString() ?: "",
                            etWifiPassword?.text?.toString() ?: ""
                        )
                    }
                }
            } else if (id == R.id.tv_ui_cancel) {
                // Cancel always dismisses, then notifies the listener if one is set.
                autoDismiss()
                if (listener != null) {
                    listener!!.onCancel(dialog)
                }
            }
        }

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Done on the password keyboard is treated as a tap on the confirm view, so the same
            // empty-name check applies. Other actions return false and are left to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById<View>(R.id.tv_ui_confirm)?.let { onClick(it) }
                return true
            }
            return false
        }
    }

    interface OnListener {
        fun onConfirm(dialog: BaseDialog?, name: String, password: String?)
        /**
         * onCancel has an empty default body, so implementers must supply only onConfirm.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
