/*
 * Builds a dialog with two password fields, one for the new password and one for the repeat, each
 * with an eye icon that switches its field between masked and plain text. A single TextWatcher
 * shows each eye icon only while its field holds text. Both fields send the keyboard's Done action
 * through the same onClick path as the confirm button. Confirm and cancel each call autoDismiss
 * first and then notify the listener, and confirm passes both entered strings, with empty strings
 * in place of missing text. Every setter returns the builder so calls can be chained before the
 * dialog is shown.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.RegexEditText

/**
 *    desc   : 重置登录密码 Dialog
 */
class UpdatePasswordInputDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context),
        BaseDialog.OnShowListener, TextView.OnEditorActionListener {

        /** 登录密码输入框  */
        private var inputNewPasswordView: RegexEditText? = null
        private var ivNewPasswordEyeShow: ImageView? = null

        /** 再次输入   */
        private var inputAgainPasswordView: RegexEditText? = null
        private var ivAgainPasswordEyeShow: ImageView? = null

        /** 监听器  */
        private var listener: OnListener? = null

        /**
         * One watcher instance is attached to both fields, so it ignores which Editable changed
         * and re-checks both fields on every edit.
         */
        private val textWatch: TextWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Null or empty text makes the icon GONE; for example typing one character makes
                // it VISIBLE and deleting that character hides it again.
                ivNewPasswordEyeShow?.visibility =
                    if (TextUtils.isEmpty(inputNewPasswordView?.text)) View.GONE else View.VISIBLE

                ivAgainPasswordEyeShow?.visibility =
                    if (TextUtils.isEmpty(inputAgainPasswordView?.text)) View.GONE else View.VISIBLE
            }
        }

        init {
            // The view lookups below read from this layout, so it has to be set before them.
            setCustomView(R.layout.input_update_password_dialog)

            inputNewPasswordView = findViewById<RegexEditText?>(R.id.et_new_password)
            ivNewPasswordEyeShow = findViewById<ImageView>(R.id.iv_new_password_eye_show)

            inputAgainPasswordView = findViewById<RegexEditText?>(R.id.et_again_password)
            ivAgainPasswordEyeShow = findViewById<ImageView>(R.id.iv_again_password_eye_show)

            // Attaching the watcher here means the icons follow any later text change, including
            // text put in by setNewPasswordContent or setAgainPasswordContent.
            inputNewPasswordView?.addTextChangedListener(textWatch)
            inputAgainPasswordView?.addTextChangedListener(textWatch)

            inputNewPasswordView?.setOnEditorActionListener(this)
            inputAgainPasswordView?.setOnEditorActionListener(this)

            // 默认不显示密码
            inputNewPasswordView?.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PASSWORD

            // 默认不显示密码
            inputAgainPasswordView?.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PASSWORD

            // The eye's on/off state lives in the icon view's tag, and a missing or non-Boolean
            // tag counts as off. The first click therefore turns it on and shows the password as
            // plain text.
            ivNewPasswordEyeShow?.setOnClickListener { v ->
                // 是否选中标记，默认是不选中
                var checked = false

                var tag = v.tag
                if (tag is Boolean) {
                    checked = tag
                }
                checked = !checked

                // 切换选中标记
                if (checked) {
                    // 显示密码，切换为明文显示
                    inputNewPasswordView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                    // The icon image is switched together with the input type so that the picture
                    // matches whether the text is readable.
                    ivNewPasswordEyeShow?.setImageResource(R.drawable.icon_eye_show)

                } else {
                    // 隐藏密码，切换为密文显示
                    inputNewPasswordView?.inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD

                    ivNewPasswordEyeShow?.setImageResource(R.drawable.icon_eye_hide)
                }

                // Storing the flipped value back in the tag is what lets the next click flip it
                // again. Without it every click would read off and show the password.
                v.tag = checked
            }

            // Same toggle logic as the first eye, but kept in this icon's own tag, so the two
            // fields switch independently.
            ivAgainPasswordEyeShow?.setOnClickListener { v ->
                // 是否选中标记，默认是不选中
                var checked = false

                var tag = v.tag
                if (tag is Boolean) {
                    checked = tag
                }
                checked = !checked

                // 切换选中标记
                if (checked) {
                    // 显示密码，切换为明文显示
                    inputAgainPasswordView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                    ivAgainPasswordEyeShow?.setImageResource(R.drawable.icon_eye_show)

                } else {
                    // 隐藏密码，切换为密文显示
                    inputAgainPasswordView?.inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD

                    ivAgainPasswordEyeShow?.setImageResource(R.drawable.icon_eye_hide)
                }

                v.tag = checked
            }

            addOnShowListener(this)
        }

        /**
         * Resolves the string resource and delegates to the CharSequence overload. The other
         * resource-id setters below work the same way.
         */
        fun setNewPasswordHint(@StringRes id: Int): Builder {
            return setNewPasswordHint(getString(id))
        }

        fun setNewPasswordHint(hint: CharSequence?): Builder {
            inputNewPasswordView?.hint = hint
            return this
        }

        fun setNewPasswordContent(@StringRes id: Int): Builder {
            return setNewPasswordContent(getString(id))
        }

        fun setNewPasswordContent(content: CharSequence?): Builder {
            inputNewPasswordView?.setText(content)
            return this
        }

        fun setAgainPasswordHint(@StringRes id: Int): Builder {
            return setAgainPasswordHint(getString(id))
        }

        fun setAgainPasswordHint(hint: CharSequence?): Builder {
            inputAgainPasswordView?.hint = hint
            return this
        }

        fun setAgainPasswordContent(@StringRes id: Int): Builder {
            return setAgainPasswordContent(getString(id))
        }

        fun setAgainPasswordContent(content: CharSequence?): Builder {
            inputAgainPasswordView?.setText(content)
            return this
        }

        /**
         * 限制输入内容
         */
        fun setInputRegex(regex: String?): Builder {
            // Both fields get the same regex, so the repeat field accepts exactly the characters
            // the new field does.
            inputNewPasswordView?.setInputRegex(regex)
            inputAgainPasswordView?.setInputRegex(regex)
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Applies the gravity to both input fields as well as passing it on to the base builder,
         * whose result is returned.
         */
        override fun setGravity(gravity: Int): Builder {
            inputNewPasswordView?.setGravity(gravity)
            inputAgainPasswordView?.setGravity(gravity)
            return super.setGravity(gravity)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {

                // autoDismiss runs before the listener is told. Null text is turned into an empty
                // string, so onConfirm always receives non-null values even though its parameters
                // allow null.
                R.id.tv_ui_confirm ->{
                    autoDismiss()
                    if (listener != null) {
                        listener!!.onConfirm(
                            dialog,
                            inputNewPasswordView?.text?.toString() ?: "",
                            inputAgainPasswordView?.text?.toString() ?: ""
                        )
                    }
                }

                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    if (listener != null) {
                        listener!!.onCancel(dialog)
                    }
                }

            }
        }

        override fun onShow(dialog: BaseDialog?) {}

        /**
         * Done from either field finds the confirm view and runs onClick with it, giving the same
         * result as tapping confirm. That case returns true to consume the action, even if the
         * view is not found, while any other action returns false so default handling applies.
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
         * Removes the shared watcher from the new-password field before the base dismissal runs.
         */
        override fun dismiss() {
            inputNewPasswordView?.removeTextChangedListener(textWatch)
            super.dismiss()
        }
    }

    /**
     * onCancel has an empty default body, so implementers only have to supply onConfirm.
     */
    interface OnListener {
        fun onConfirm(dialog: BaseDialog?, newPassword: String?, againPassword: String?)
        fun onCancel(dialog: BaseDialog?) {}
    }
}
