/*
 * Builds a read-only dialog that shows a network name and its password, with optional tip and
 * extra lines, and copies the password to the clipboard when its row is tapped. The init block
 * inflates the layout, looks up the views, labels the info title, and registers the copy action
 * and the show listener. The setters fill the views and return the builder for chaining. A name
 * starting with "SN" also relabels the password header. Confirm and cancel close the dialog and
 * report to the OnListener.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ClipboardUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.toast.ToastUtils
import com.zallavia.main.util.ClickUtil

class WifiPasswordInputOnlyPasswordDialog {
    /**
     * 输入对话框
     */
    class Builder(context: Context) : CommonDialog.Builder<Builder>(context),
        BaseDialog.OnShowListener {
        private var tvInfoTitle: TextView? = null
        private var tvName: TextView? = null
        private var llPassword: LinearLayout? = null
        private var tvPasswordHead: TextView? = null
        private var inputView: TextView? = null
        private var tvTip: TextView? = null
        private var tvExtra:TextView? = null
        override fun setGravity(gravity: Int): Builder {
            inputView?.gravity = gravity
            return super.setGravity(gravity)
        }

        init {
            setCustomView(R.layout.wifi_input_only_password_dialog)
            tvInfoTitle = findViewById(R.id.tv_info_title)
            tvName = findViewById(R.id.tv_name)
            tvTip = findViewById(R.id.tv_tip)
            tvExtra = findViewById(R.id.tv_extra)
            llPassword = findViewById(R.id.ll_password)
            tvPasswordHead = findViewById(R.id.tv_password_head)
            inputView = findViewById(R.id.tv_input_message)

            // The title is the resource string with a colon appended; for example, a string "X"
            // yields "X:".
            tvInfoTitle?.text = getString(R.string.连接信息) + ":"
            // The copy action is registered through ClickUtil.applySingleDebouncing; an empty
            // password copies nothing and shows no toast.
            ClickUtil.applySingleDebouncing(llPassword) {
                if (!TextUtils.isEmpty(inputView?.text)) {
                    ClipboardUtils.copyText(inputView?.text)
                    ToastUtils.show(R.string.复制成功)
                }
            }
            addOnShowListener(this)
        }

        fun setName(@StringRes id: Int): Builder {
            return setName(getString(id))
        }

        fun setName(text: CharSequence?): Builder {
            tvName?.text = text ?: ""
            // The header switches to R.string.默认密码 only for the case-sensitive "SN" prefix and is
            // never set back, so a later name without the prefix keeps it; null or other names
            // leave the header as it was.
            if (text?.startsWith("SN") == true) {
                tvPasswordHead?.text = getString(R.string.默认密码)
            }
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

        /**
         * An empty or null tip hides the view but keeps its old text, which getTip still returns.
         */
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
         * Follows the same show-or-hide rule as setTip, applied to the extra line.
         */
        fun setExtra(@Nullable extra: String?): Builder {
            if (!TextUtils.isEmpty(extra)) {
                tvExtra?.text = extra
                tvExtra?.visibility = View.VISIBLE
            }else {
                tvExtra?.visibility = View.GONE
            }
            return this
        }

        fun getTip(): String? {
            return tvTip?.text?.toString()
        }

        /**
         * Sets the password that the row click copies and that confirm reports; focus and
         * selection stay as they were.
         */
        fun setContent(text: CharSequence?): Builder {
            inputView?.setText(text)
            return this
        }

        private var listener: OnListener? = null

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Requests the keyboard for the password view 500 ms after the dialog is shown.
         */
        override fun onShow(dialog: BaseDialog) {
            // 自动弹出键盘
            postDelayed({ showKeyboard(inputView) },500)
        }
        /**
         * [View.OnClickListener]
         */
        @SingleClick
        override fun onClick(view: View) {
            // Confirm runs autoDismiss and then passes the shown text, or an empty string if the
            // view or its text is missing; cancel only dismisses and notifies.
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
    }

    /**
     * 监听器
     */
    interface OnListener {
        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, content: String)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

}
