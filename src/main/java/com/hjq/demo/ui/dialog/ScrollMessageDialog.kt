/*
 * Builds a confirm/cancel dialog whose message sits in a scroll view, capped at three fifths of
 * the screen height. The builder inflates its layout when constructed and takes the message text.
 * On create it rejects an empty message, then posts a height check that runs after layout, once
 * the text view's line count is known. Button clicks dismiss the dialog and report to the optional
 * listener.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick

class ScrollMessageDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        /** 消息 View */
        private val messageView: TextView?
            by lazy { findViewById(R.id.tv_message_message) }

        /** 滚动View */
        private val scrollMessage: ScrollView?
            by lazy { findViewById(R.id.scroll_message_dialog) }
        /**
         * Gives callers direct access to the message view, for changes that the builder methods do
         * not cover.
         */
        fun getMessageView1(): TextView? {
            return messageView
        }
        /** 按钮监听 */
        private var listener: OnListener? = null

        init {
            // The custom layout is set here, before any lazy lookup, because messageView and
            // scrollMessage resolve their ids inside this layout on first access.
            setCustomView(R.layout.scroll_message_dialog)
        }

        fun setMessage(id: Int): Builder {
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

        override fun create(): BaseDialog {
            // setMessage must be called before create, or creation fails right away.
            if ("" == messageView?.text.toString()) {
                throw IllegalArgumentException("Dialog message not null")
            }
            // 根据内容调整scrollView的最大高度
            scrollMessage?.post {
                if ((messageView?.lineCount ?: 0) > 0) {
                    messageView?.post {
                        if ((messageView?.lineCount ?: 0) > 0) {
                            if ((messageView?.lineHeight ?: 0) * (messageView?.lineCount ?: 0) > ScreenUtils.getScreenHeight() * 3 / 5) {
                                // The cast expects margin layout params from the scroll view's
                                // parent. Shorter text keeps the height given by the layout.
                                val layoutParams = scrollMessage?.layoutParams as ViewGroup.MarginLayoutParams
                                layoutParams.height = ScreenUtils.getScreenHeight() * 3 / 5
                                scrollMessage?.layoutParams = layoutParams
                            }
                        }
                    }
                }
            }
            return super.create()
        }

        @SingleClick
        override fun onClick(view: View) {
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

    /**
     * Only onConfirm has to be implemented, so a lambda can serve as the listener. onCancel does
     * nothing unless it is overridden.
     */
    fun interface OnListener {

        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
