/*
 * Shows a text input with a live "n/500" character counter, an optional heading line and a choice
 * of emoji filtering, built on CommonDialog.Builder. The confirm and cancel buttons, and the
 * keyboard's Done action, all go through onClick. onClick runs the base builder's autoDismiss()
 * and then passes the entered text, or "" if there is none, to the listener. The counter watcher
 * and a delayed keyboard request are set up each time the dialog is shown, and the watcher is
 * removed in dismiss.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog
import com.zallavia.main.util.EmojiFilter

class RemarksDialog {
    interface OnListener {
        /**
         * 点击确定时回调
         *
         * @param dialog           对话框对象
         */
        fun onConfirm(dialog: BaseDialog?, content: String)

        /**
         * 点击取消时回调
         *
         * @param dialog           对话框对象
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), BaseDialog.OnShowListener, TextView.OnEditorActionListener {
        val inputView: AppCompatEditText? by lazy { findViewById(R.id.tv_input_message) }
        val tvCount: TextView? by lazy { findViewById(R.id.tv_count) }
        val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }


        /**
         * Created in onShow, so it stays null until the dialog is first shown.
         */
        private var textWatcher: TextWatcher? = null

        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.remarks_dialog)
            // Registered here so the keyboard's Done key can act as confirm.
            inputView?.setOnEditorActionListener(this)
            addOnShowListener(this)
        }

        fun setEmojiEnable(enable: Boolean): Builder {
            // With true, every filter is cleared, including the 500-character cap. With false,
            // emojis are filtered out and input is capped at 500 characters.
            inputView?.setFilters(if (enable) arrayOf<InputFilter>() else arrayOf<InputFilter>(EmojiFilter(), InputFilter.LengthFilter(500)))
            return this
        }

        fun setHint(id: Int): Builder {
            return setHint(getString(id))
        }

        fun setHint(text: CharSequence?): Builder {
            inputView?.hint = text
            return this
        }

        fun setContent(id: Int): Builder {
            return setContent(getString(id))
        }

        fun setContent(text: CharSequence?): Builder {
            // Null or empty text sets the heading view to GONE, so it takes no space in the
            // layout.
            if (!TextUtils.isEmpty(text)) {
                tvContent?.text = text
                tvContent?.visibility = View.VISIBLE
            } else {
                tvContent?.visibility = View.GONE
            }
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        fun setInputType(type: Int): Builder {
            inputView?.inputType = type
            // The type must equal one of the two variation constants exactly. A value that also
            // carries a class flag, such as TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD, is
            // not masked here.
            if (type == InputType.TYPE_TEXT_VARIATION_PASSWORD || type == InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
                // 密文显示
                inputView?.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            return this
        }

        override fun onShow(dialog: BaseDialog?) {
            // 请求输入法框架显示
            postDelayed({
                showKeyboard(inputView)
            }, 500)
            // A new watcher is built on each show, and dismiss removes it. The counter shows the
            // field's current length; for example, 12 characters display as "12/500".
            textWatcher = object :TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val length = inputView?.text?.length?:0
                    tvCount?.text = "$length/500"
                }

            }
            inputView?.addTextChangedListener(textWatcher)
        }

        @SingleClick
        override fun onClick(view: View) {
            val viewId = view.id
            // The base builder's autoDismiss() runs before the listener. Callers that turn
            // auto-dismiss off, as AssignmentDialog does, must close the dialog in their callback.
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss()
                if (listener != null) {
                    // An empty or null field is passed as "", never as null.
                    listener!!.onConfirm(dialog, inputView?.text?.toString()?:"")
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss()
                if (listener != null) {
                    listener!!.onCancel(dialog)
                }
            }
        }

        override fun dismiss() {
            // Removing the watcher keeps repeated shows from stacking several counter watchers on
            // one field.
            inputView?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }



        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // 点击输入法上面的完成按钮
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val confirmView = findViewById<View?>(R.id.tv_ui_confirm)
                confirmView?.let { onClick(it) }
                return true
            }
            return false
        }
    }
}
