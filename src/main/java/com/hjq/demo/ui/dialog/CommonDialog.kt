/*
 * Provides the shared dialog frame that CustomDateDialog and DateDialog build on: a centered,
 * scale-animated dialog with a title, a container for custom content, and cancel and confirm
 * buttons. Subclasses add their view with setCustomView and handle both buttons in their own
 * onClick. There they call autoDismiss before notifying their listener.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R

/**
 *    desc   : 项目通用 Dialog 布局：标题、自定义内容、取消和确定按钮
 */
class CommonDialog {

    /**
     * B is the concrete builder type, so chained setters return the subclass; the casts to B are
     * the unchecked casts the annotation covers.
     */
    @Suppress("UNCHECKED_CAST")
    open class Builder<B : Builder<B>?>(context: Context) : BaseDialog.Builder<B>(context) {

        /** 点击按钮后是否自动关闭 */
        private var autoDismiss = true

        private val containerLayout: ViewGroup? by lazy { findViewById(R.id.ll_ui_container) }
        private val uiTitleView: TextView? by lazy { findViewById(R.id.tv_ui_title) }
        private val uiCancelView: TextView? by lazy { findViewById(R.id.tv_ui_cancel) }
        private val uiLineView: View? by lazy { findViewById(R.id.v_ui_line) }
        private val uiConfirmView: TextView? by lazy { findViewById(R.id.tv_ui_confirm) }

        init {
            setContentView(R.layout.ui_dialog)
            setAnimStyle(AnimAction.ANIM_SCALE)
            setGravity(Gravity.CENTER)
            // Clicks on both buttons reach the builder's onClick, which subclasses override.
            setOnClickListener(uiCancelView, uiConfirmView)
        }

        /**
         * 设置自定义内容：放在标题和按钮之间
         */
        fun setCustomView(@LayoutRes id: Int): B {
            // The view is inflated against the container for its layout params but not attached,
            // because the overload below adds it.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, containerLayout, false))
        }

        fun setCustomView(view: View): B {
            // Index 1 puts the view after the container's first child; addView throws if the
            // container has no child yet.
            containerLayout?.addView(view, 1)
            return this as B
        }

        fun setTitle(@StringRes id: Int): B {
            return setTitle(getString(id))
        }

        fun setTitle(text: CharSequence?): B {
            uiTitleView?.text = text
            return this as B
        }

        /** 为 null 或空时隐藏取消按钮 */
        fun setCancel(@StringRes id: Int): B {
            return setCancel(getString(id))
        }

        fun setCancel(text: CharSequence?): B {
            uiCancelView?.text = text
            // The divider is hidden together with the cancel button.
            uiCancelView?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            uiLineView?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            return this as B
        }

        /** 为 null 或空时隐藏确定按钮 */
        fun setConfirm(@StringRes id: Int): B {
            return setConfirm(getString(id))
        }

        fun setConfirm(text: CharSequence?): B {
            uiConfirmView?.text = text
            uiConfirmView?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            return this as B
        }

        fun setAutoDismiss(dismiss: Boolean): B {
            autoDismiss = dismiss
            return this as B
        }

        /** 按设置决定点击按钮后是否关闭 */
        fun autoDismiss() {
            // When this is off, the dialog stays open after a button click and the caller must
            // dismiss it.
            if (autoDismiss) {
                dismiss()
            }
        }
    }
}
