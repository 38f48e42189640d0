/*
 * Builds a message dialog on a shared common-dialog builder: the builder inflates a fixed layout,
 * the caller sets message text and a listener, and create() refuses to build while the message
 * view still shows empty text. Confirm and cancel clicks go through autoDismiss() and then to the
 * matching listener method with the current dialog.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick

/**
 *    desc   : 消息对话框
 */
class MessageDialog {

    interface OnListener {
        fun onConfirm(dialog: BaseDialog?)

        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        /**
         * The lazy delegate looks the message view up once and reuses it, while titleView below
         * searches the layout again on every read.
         */
        private val messageViewDelegate: TextView? by lazy { findViewById(R.id.tv_message_message) }
        val messageView get() = messageViewDelegate
        val titleView: TextView? get() = findViewById(R.id.tv_ui_title)

        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.message_dialog)
        }

        fun setMessage(id: Int): Builder {
            setMessage(getString(id))
            return this
        }

        fun setMessage(text: CharSequence?): Builder {
            messageView?.text = text
            return this
        }


        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        public override fun create(): BaseDialog {
            // setMessage must have placed non-empty text before create() is called, otherwise an
            // IllegalArgumentException is thrown here.
            if ("" == messageView?.text.toString()) {
                throw IllegalArgumentException("Dialog message not null")
            }
            return super.create()
        }

        @SingleClick
        override fun onClick(view: View) {
            // Clicks on any other view id fall through and do nothing here.
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    listener?.onConfirm(getDialog())
                }

                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }
}
