/*
 * Shows a dialog with a tappable begin field and end field, but it does not pick times itself.
 * Tapping either field hands the currently stored string to the listener. The listener is then
 * expected to call setBeginTime or setEndTime_2 on this builder to update the stored value and its
 * view. Confirm passes both stored strings to onConfirm and does not dismiss the dialog, so
 * closing it is up to the listener. Only cancel closes the dialog itself.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick

class TimeDateSelectDialog {

    interface OnListener {

        /**
         * 开始时间点击回调
         *
         * @param dialog          对话框
         * @param beginTime       开始时间
         */
        fun beginTimeClick(dialog: BaseDialog?,beginTime:String?)

        /**
         * 截止时间
         *
         * @param dialog          对话框
         * @param endTime         结束时间
         */
        fun endTimeClick(dialog: BaseDialog?,endTime:String?)

        /**
         * 点击回调
         *
         * @param dialog          对话框
         * @param startTime         开始时间
         * @param endTime         结束时间
         */
        fun onConfirm(dialog: BaseDialog?,startTime:String?,endTime:String?)

        /**
         * 点击回调
         *
         * @param dialog          对话框
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), View.OnClickListener {

        private val tvBeginTime by lazy { findViewById<TextView>(R.id.tv_time_date_begin) } //开始时间

        private val tvEndTime by lazy { findViewById<TextView>(R.id.tv_time_date_end) } //截止时间

        /**
         * These fields are public, but writing to them directly does not update the views. The
         * setters update both the field and its view.
         */
        var startTime = ""
        var endTime = ""

        private var listener: OnListener? = null

        init {
            setTitle(R.string.选择时间)
            setCustomView(R.layout.time_price_date_menu_dialog) // 设置 contentView（布局内容自定义）

            // Only the begin field gets this background here. The end field keeps whatever
            // background the layout gives it.
            tvBeginTime?.setBackgroundResource(R.drawable.shape_white_corner_8_stroke)
            setOnClickListener(tvEndTime)
            setOnClickListener(tvBeginTime)
        }

        fun setBeginTime(begin: String?): Builder {
            // Null or empty input is ignored, so the previous value and its text stay in place.
            if (!TextUtils.isEmpty(begin)) {
                startTime = begin!!;
                tvBeginTime?.text = startTime
            }
            return this
        }

        fun setEndTime_2(end: String?): Builder {
            // Same rule as setBeginTime: null or empty input leaves the stored end value
            // unchanged.
            if (!TextUtils.isEmpty(end)) {
                endTime = end!!;
                tvEndTime?.text = endTime
            }
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            val id = view.id
            // Each tap reports the stored value rather than the view's text, so the two only match
            // when they were set through the setters.
            if (id == R.id.tv_time_date_end) {
                if (listener != null) {
                    listener!!.endTimeClick(dialog,endTime)
                }
            } else if (id == R.id.tv_time_date_begin) {
                if (listener != null) {
                    listener!!.beginTimeClick(dialog,startTime)
                }
            }else if (id == R.id.tv_ui_confirm) {
                // The stored strings are passed even if they are still empty, and the dialog stays
                // open.
                if (listener != null) {
                    listener!!.onConfirm(dialog,startTime,endTime)
                }
            } else if (id == R.id.tv_ui_cancel) { // 点击了取消按钮
                // Dismisses before notifying the listener.
                autoDismiss() // 自动关闭对换框（免调用 dismiss）
                if (listener != null) {
                    listener!!.onCancel(dialog)
                }
            }
        }
    }
}
