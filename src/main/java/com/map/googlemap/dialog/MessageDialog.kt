/*
 * Builds a confirm/cancel message dialog on the shared common dialog layout. The constructor
 * installs the message layout, callers set the text and an optional listener, and create() refuses
 * to build while the text is empty. onClick sends the confirm and cancel ids to the listener after
 * calling autoDismiss().
 */
package com.map.googlemap.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.CommonDialog
import com.map.googlemap.R

/**
 *    desc   : 消息对话框
 */
class MessageDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        /**
         * Resolved lazily on first access, after init has set the custom view; it stays null if
         * the layout lacks this id.
         */
        private val messageView: TextView? by lazy { findViewById(R.id.tv_message_message) }

        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.message_dialog)
        }

        fun setMessage(@StringRes id: Int): Builder {
            return setMessage(getString(id))
        }

        fun setMessage(text: CharSequence?): Builder {
            messageView?.text = text
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * If messageView is null, the nullable text converts to the string "null", so this check
         * does not throw.
         */
        override fun create(): BaseDialog {
            // 如果内容为空就抛出异常
            if ("" == messageView?.text.toString()) {
                throw IllegalArgumentException("Dialog message not null")
            }
            return super.create()
        }

        /**
         * Each button calls autoDismiss() before notifying the listener, and other ids are
         * ignored. With no listener set, a click only runs autoDismiss().
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    if (listener != null) {
                        listener!!.onConfirm(getDialog())
                    }
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    if (listener != null) {
                        listener!!.onCancel(getDialog())
                    }
                }
                else -> {}
            }
        }
    }

    interface OnListener {

        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?)

        /**
         * 点击取消时回调，默认不实现
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
