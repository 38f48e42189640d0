/*
 * Builds a dialog that asks for a Wi-Fi password in a masked field, with an eye icon that switches
 * the field between hidden and visible text. The init block inflates the layout, looks up the
 * views, and wires the text watcher, the editor listener and the show listener. The setters then
 * fill the name, hint, tip and text and return the builder for chaining. Once shown, the keyboard
 * is requested after a delay. The confirm and cancel buttons, or the keyboard's Done key, close
 * the dialog and report to the OnListener, and dismiss unregisters the watcher.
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
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.RegexEditText

class WifiPasswordInputDialog {


    /**
     * 输入对话框
     */
    class Builder (context:Context):CommonDialog.Builder<Builder>(context),
        BaseDialog.OnShowListener,TextView.OnEditorActionListener{

        private var inputView: RegexEditText? = null
        private var tvTip: TextView? = null
        private var ivEyeShow: ImageView? = null

        /**
         * Shows the eye icon only while the field holds text, so an empty field has nothing to
         * reveal; it checks inputView directly rather than the passed Editable.
         */
        private val textWatch: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                ivEyeShow?.visibility = if (TextUtils.isEmpty(inputView?.text)) View.GONE else View.VISIBLE
            }
        }

        private var tvName: TextView? = null

        /**
         * Applies the gravity to the input field and also passes it to the base builder, whose
         * result is returned for chaining.
         */
        override fun setGravity(gravity: Int): Builder {
            inputView?.gravity = gravity
            return super.setGravity(gravity)
        }

        init {
            setCustomView(R.layout.wifi_input_dialog)
            tvName = findViewById(R.id.tv_name)
            tvTip = findViewById(R.id.tv_tip)
            inputView = findViewById(R.id.tv_input_message)
            ivEyeShow = findViewById(R.id.ivEyeShow)
            // The watcher is attached before any setter runs, so text set through setContent also
            // updates the eye icon.
            inputView?.addTextChangedListener(textWatch)
            inputView?.setOnEditorActionListener(this)
            inputView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            ivEyeShow?.setOnClickListener {
                // The view tag holds the current reveal state; a missing or non-Boolean tag counts
                // as hidden, matching the masked start, so the first click reveals the password.
                val show = it.tag as? Boolean ?:false
                val needShow = !show
                if (needShow) {
                    // Revealing keeps TYPE_CLASS_TEXT with the visible variation; hiding restores
                    // the full class-plus-password pair.
                    inputView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ivEyeShow?.setImageResource(R.drawable.icon_eye_show)
                }else {
                    inputView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ivEyeShow?.setImageResource(R.drawable.icon_eye_hide)
                }
                it.tag = needShow
            }
            addOnShowListener(this)
        }

        fun setName(@StringRes id: Int): Builder {
            return setName(getString(id))
        }

        fun setName(text: CharSequence?): Builder {
            tvName?.text = text ?: ""
            return this
        }

        fun setHint(@StringRes id: Int): Builder {
            return setHint(getString(id))
        }

        fun setHint(text: CharSequence?): Builder {
            inputView?.hint = text
            return this
        }

        fun setContent(@StringRes id: Int): Builder {
            return setContent(getString(id))
        }

        fun setTip(@Nullable tip: String?): Builder {
            if (!TextUtils.isEmpty(tip)) {
                tvTip?.text = tip
                tvTip?.visibility = View.VISIBLE
            }else {
                tvTip?.visibility = View.GONE
            }
            return this
        }

        /**
         * Returns null only when the tip view is missing; a tip hidden by setTip still returns its
         * last text, because hiding does not clear it.
         */
        fun getTip(): String? {
            return tvTip?.text?.toString()
        }

        /**
         * For non-empty text the field takes focus and the caret moves to the end, e.g. 8
         * characters put the caret at index 8, so typing continues after it; empty text leaves
         * focus and selection unchanged.
         */
        fun setContent(text: CharSequence?): Builder {
            inputView?.setText(text)
            val editable = inputView?.text ?: return this
            val length = editable.length
            if (length > 0) {
                inputView?.requestFocus()
                inputView?.setSelection(length)
            }
            return this
        }

        /**
         * 设置输入框中的文本过滤规则
         */
        fun setInputRegex(regex: String?): Builder {
            inputView?.setInputRegex(regex)
            return this
        }

        private var listener: OnListener? = null

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onShow(dialog: BaseDialog) {
            // 自动弹出键盘
            postDelayed({ showKeyboard(inputView) },500)
        }
        /**
         * [View.OnClickListener]
         */
        @SingleClick
        override fun onClick(view: View) {
            // autoDismiss runs before the callback, and onConfirm always receives a non-null
            // string, which is empty when the field or its text is missing.
            val viewId = view.id
            //确定按钮
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss()
                if (listener != null) {
                    listener!!.onConfirm(dialog, inputView?.text?.toString() ?: "")
                }
                //取消按钮
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss()
                if (listener != null) {
                    listener!!.onCancel(dialog)
                }
            }
        }

        /**
         * Done is routed through onClick with the confirm button, so it acts like a tap on it, and
         * it is reported as handled even if that button is not found; other actions return false
         * and keep their default handling.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // 软键盘完成键的监听事件
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val view = findViewById<View>(R.id.tv_ui_confirm)
                if (view != null) {
                    onClick(view)
                }
                return true
            }
            return false
        }

        /**
         * Removes the watcher added in init before handing off to the base dismiss, so later text
         * changes no longer touch the eye icon.
         */
        override fun dismiss() {
            // 反注册text监听
            inputView?.removeTextChangedListener(textWatch)
            super.dismiss()
        }
    }

    /**
     * 监听器
     */
    interface OnListener {
        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog, content: String)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }



}
