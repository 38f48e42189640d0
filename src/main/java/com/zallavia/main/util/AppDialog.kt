/*
 * Shows two kinds of notice dialog that scale in: a scrolling text message with a caller-supplied
 * listener, and a list of image notes whose confirm action dismisses it. Both default to 85% of
 * the screen width and pass null to setCancel unless showCancel is true.
 */
package com.zallavia.main.util

import android.content.Context
import android.view.Gravity

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.hjq.demo.ui.dialog.ImageNoteListDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog

/**
 * dialog 弹窗的管理，可以在这里增加自定义修改
 */
object AppDialog {

    /**
     * The width is in pixels; on a 1080px-wide screen the default is (0.85 * 1080).toInt() = 918.
     */
    fun showNoticeDialog(
        context: Context,
        text: String,
        listener: ScrollMessageDialog.OnListener,
        width: Int = (0.85f * ScreenUtils.getScreenWidth()).toInt(),
        showCancel: Boolean = false
    ) {
        val builder = ScrollMessageDialog.Builder(context)
            .setMessage(text)
            .setWidth(width)
            .setListener(listener)
            .setAnimStyle(AnimAction.ANIM_SCALE)

        if (!showCancel) {
            builder.setCancel(null)
        }
        // The message view is styled after setup and before show, and textSize here is in sp. The
        // null-safe calls skip styling when getMessageView1 returns null.
        builder.getMessageView1()?.textSize = 17f
        builder.getMessageView1()?.setTextColor(context.resources.getColor(R.color.kh_neutral_color_black_3c445e));
        builder.getMessageView1()?.setGravity(2);
        builder.show()

    }

    fun showNoticeDialog(
        context: Context,
        list: MutableList<ImageListNoteBean>,
        width: Int = (0.85f * ScreenUtils.getScreenWidth()).toInt(),
        showCancel: Boolean = false,
        fromBottom: Boolean = false,
        /** false keeps the dialog open when the screen outside it is touched */
        isTouchable: Boolean = true
    ) {
        val builder = ImageNoteListDialog.Builder(context)
            .setList(list)
            .setWidth(width)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setListener(object : ImageNoteListDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                // Confirm closes the dialog itself, while cancel is left to the listener
                // interface's default.
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss();
                }
            });
        if (!showCancel) {
            builder.setCancel(null)
        }
        builder.setCanceledOnTouchOutside(isTouchable)
        // Applied after the scale animation is set, so fromBottom replaces it with the bottom
        // animation and pins the dialog to the bottom edge.
        if (fromBottom) {
            builder.setAnimStyle(AnimAction.ANIM_BOTTOM)
            builder.setGravity(Gravity.BOTTOM)
        }
        builder.show()
    }

}
