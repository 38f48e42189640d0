/*
 * Builds an input dialog with an sn field, a message field, and confirm, cancel and optional
 * delete actions. The init block installs both layouts before any lazy view lookup runs, then
 * registers this builder as the click, editor-action and show listener. The setters configure
 * hints, text, input regexes, sn editability and delete visibility, and each returns the builder
 * so calls can be chained. Confirm, delete and cancel each call autoDismiss and then pass the
 * dialog to the stored OnListener; confirm also passes the text of both fields.
 */
package com.zallavia.local.ui.dcdc.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog
import com.hjq.widget.view.ClearEditText

/**
 *    desc   : 带输入框对话框
 */
class InputAddressDialog {

    class Builder(context: Context):CommonDialog.Builder<Builder>(context),
        BaseDialog.OnShowListener, TextView.OnEditorActionListener {

        /**
         * Views are looked up lazily, so findViewById runs on first access, which the init block
         * reaches only after setContentView and setCustomView. Plain property initializers would
         * run earlier, before the layouts exist.
         */
        val tvDeleteHide : TextView?by lazy{
            findViewById(R.id.tvDeleteHide)
        }
        val tvDelete: TextView? by lazy {
            findViewById(R.id.tvDelete)
        }
        val  tvCancel : AppCompatTextView? by lazy{
            findViewById(R.id.tv_ui_cancel)
        }

        val  tvConfirm: AppCompatTextView? by lazy{
            findViewById(R.id.tv_ui_confirm)
        }

        val inputSnView:ClearEditText? by lazy{
            findViewById(R.id.tv_input_sn)
        }
        val inputView: ClearEditText? by lazy {
            findViewById(R.id.tv_input_message)
        }

        /**
         * Set through setListener; while it is null, button presses only call autoDismiss.
         */
        private var listener: OnListener? = null

        /**
         * When shown, delete is visible and its INVISIBLE twin still takes up layout space; when
         * hidden, both are GONE and take no space.
         */
        fun showDelete(show:Boolean):Builder{
            tvDelete?.visibility=if(show) View.VISIBLE else View.GONE
            tvDeleteHide?.visibility=if(show) View.INVISIBLE else View.GONE
            return this
        }

        /**
         * Call this before setSNContent, because that method moves focus to the sn field only
         * while the field is enabled; a disabled field also loses its input background.
         */
        fun setSnEnAble(isAble:Boolean):Builder{
            inputSnView?.isEnabled=isAble
            if(isAble){
                inputSnView?.setBackgroundResource(R.drawable.dialog_input_bg)
            }else{
                inputSnView?.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent))
            }
            return this
        }

        init {
            setContentView(R.layout.input_address_ui_dialog)
            setCustomView(R.layout.input_address_dialog)
            inputView?.setOnEditorActionListener(this)
            tvDelete?.setOnClickListener(this)
            tvCancel?.setOnClickListener(this)
            tvConfirm?.setOnClickListener(this)
            addOnShowListener(this)
        }

        /**
         * 设置提示
         */
        fun setSNHint(@StringRes id: Int): Builder {
            return setSNHint(getString(id))
        }

        fun setSNHint(text: CharSequence?): Builder {
            inputSnView?.hint = text
            return this
        }

        fun setHint(@StringRes id: Int): Builder {
            return setHint(getString(id))
        }

        fun setHint(text: CharSequence?): Builder {
            inputView?.hint = text
            return this
        }

        /**
         * 设置内容
         */
        fun setSNContent(@StringRes id: Int): Builder {
            return setSNContent(getString(id))
        }

        /**
         * 设置内容
         */
        fun setSNContent(text: CharSequence?): Builder {
            inputSnView?.setText(text)
            // The != false check also passes when inputSnView is null, but then the safe calls
            // below do nothing. For example, enabled text "AB" places the cursor at 2.
            if (inputSnView?.isEnabled != false) {
                inputSnView?.text?.length?.let {
                    if (it > 0) {
                        inputSnView?.requestFocus()
                        inputSnView?.setSelection(it)
                    }
                }
            }
            return this
        }

        /**
         * 设置内容
         */
        fun setContent(@StringRes id: Int): Builder {
            return setContent(getString(id))
        }

        /**
         * 设置内容
         */
        fun setContent(text: CharSequence?): Builder {
            inputView?.setText(text)
            // Unlike the sn setter, focus and cursor-at-end apply whatever the enabled state;
            // empty text leaves focus unchanged.
            inputView?.text?.length?.let {
                if (it > 0) {
                    inputView?.requestFocus()
                    inputView?.setSelection(it)
                }
            }
            return this
        }

        /**
         * 设置输入规则
         */
        fun setInputRegex(regex: String?): Builder {
            inputView?.setInputRegex(regex)
            return this
        }
        fun setSnInputRegex(regex: String?): Builder {
            inputSnView?.setInputRegex(regex)
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onShow(dialog: BaseDialog?) {
            // Waits 500 ms after showing before opening the keyboard for the message field, never
            // the sn field.
            postDelayed({
                showKeyboard(inputView)
            }, 500)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    // A missing view or text yields "" for each argument, so onConfirm never
                    // receives null.
                    listener?.onConfirm(getDialog(), inputSnView?.text?.toString()?:"",inputView?.text?.toString()?:"")
                }
                R.id.tvDelete ->{
                    autoDismiss()
                    listener?.onDelete(getDialog())
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
                else -> {}
            }
        }

        /**
         * [TextView.OnEditorActionListener]
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done on the message field reuses the confirm click path. Returning true consumes
                // the action, while other actions return false so default handling continues.
                findViewById<View>(R.id.tv_ui_confirm)?.let { onClick(it) }
                return true
            }
            return false
        }
    }

    /**
     * onDelete and onCancel have empty default bodies, so implementers only need to supply
     * onConfirm.
     */
    interface OnListener {

        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, sn: String, index: String)
        /**
         * 点击删除时回调
         */
       fun onDelete(dialog: BaseDialog?){}

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?){}
    }
}
