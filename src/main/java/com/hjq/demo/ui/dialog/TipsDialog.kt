/*
 * Shows a short message with an icon and closes itself. The builder turns off the dim background
 * and back-button cancel and registers itself for show events. onShow then schedules run after
 * duration, and run dismisses only if the dialog is still showing.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R

/**
 *    desc   : 提示框：图标和一句话，显示一段时间后自动关闭
 */
class TipsDialog {

    /**
     * Drawable ids meant to be passed to setIcon.
     */
    companion object {
        const val ICON_FINISH: Int = R.drawable.tips_finish_ic
        const val ICON_ERROR: Int = R.drawable.tips_error_ic
        const val ICON_WARNING: Int = R.drawable.tips_warning_ic
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), Runnable, BaseDialog.OnShowListener {

        private val messageView: TextView? by lazy { findViewById(R.id.tv_tips_message) }
        private val iconView: ImageView? by lazy { findViewById(R.id.iv_tips_icon) }

        /** 显示多久后关闭（毫秒） */
        private val duration = 2000

        init {
            setContentView(R.layout.tips_dialog)
            setAnimStyle(AnimAction.ANIM_SCALE)
            setBackgroundDimEnabled(false)
            // Not cancelable, so it closes only through the timer in onShow or an explicit
            // dismiss.
            setCancelable(false)
            addOnShowListener(this)
        }

        fun setIcon(@DrawableRes id: Int): Builder = apply {
            iconView?.setImageResource(id)
        }

        fun setMessage(@StringRes id: Int): Builder = setMessage(getString(id))

        fun setMessage(text: CharSequence?): Builder = apply {
            messageView?.text = text
        }

        override fun onShow(dialog: BaseDialog?) {
            postDelayed(this, duration.toLong())
        }

        override fun run() {
            // Skips a dialog that something else already dismissed before the 2000 ms passed.
            if (isShowing()) {
                dismiss()
            }
        }
    }
}
