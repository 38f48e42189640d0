/*
 * Builds a dialog that picks a month-day range. The start comes from the caller and the end is
 * chosen in a nested date dialog with no year. Both values are stored as four-digit MMDD strings
 * and shown as MM.DD. Confirm runs only when both are set and the end is not earlier than the
 * start, then passes the two strings to the listener.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick

/**
 *    desc   : 时间配置窗口
 */
class TimePriceDateConfigDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        private val tvBeginTime: TextView? by lazy { findViewById(R.id.tv_time_date_begin) }
        private val tvEndTime: TextView? by lazy { findViewById(R.id.tv_time_date_end) }

        // 开始时间
        var startTime: String = ""

        // 结束时间
        var endTime: String = ""

        private var listener: OnListener? = null

        init {
            setTitle(R.string.选择时间)
            setCustomView(R.layout.time_price_date_menu_dialog)
            // tvEndTime is lazy, so it has to be resolved after setCustomView has inflated the
            // layout.
            setOnClickListener(tvEndTime)
        }

        /**
         * For example, 0315 is stored as is and shown as 03.15. An empty value leaves startTime
         * unset, and confirm then rejects the dialog.
         */
        fun setBeginTime(begin: String?): Builder {
            if (!TextUtils.isEmpty(begin)){
                startTime = begin!!
                val time = StringBuilder()
                time.append(begin.substring(0, 2)).append(".").append(begin.substring(2))
                tvBeginTime?.text = time
            }
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_time_date_end -> {
                    // startTime is passed as the picker's preset date.
                    CustomDateDialog.Builder(context)
                        .setTitle(getString(R.string.选择时间))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setDate(startTime)
                        .setIgnoreYear()
                        .setListener(object : CustomDateDialog.OnListener {
                            override fun onSelected(
                                dialog: BaseDialog?,
                                month: String?,
                                day: String?
                            ) {
                                // One-digit parts are zero-padded, so month 3 and day 7 become
                                // 03.07 on screen and 0307 in endTime. This keeps the format equal
                                // to startTime, which the numeric compare at confirm depends on.
                                var myMonth: String? =  month ;
                                if (month?.length == 1){
                                    myMonth = "0" + month
                                }
                                var myDay: String? =  day ;
                                if (day?.length == 1){
                                    myDay = "0" + day
                                }

                                tvEndTime?.text = "$myMonth.$myDay"

                                endTime = "$myMonth$myDay"
                            }

                            override fun onCancel(dialog: BaseDialog?) {}
                        })
                        .show()

                }

                R.id.tv_ui_confirm -> {

                    if (startTime.isEmpty()){
                        ToastUtils.showShort(R.string.电价配置_请设置开始时间)
                        return
                    }
                    if (endTime.isEmpty()){
                        ToastUtils.showShort(R.string.电价配置_请设置结束时间)
                        return
                    }

                    // Because both strings are MMDD, comparing them as integers orders dates
                    // inside one year. For example, 0301 vs 1225 compares 301 < 1225, which is
                    // rejected, while equal dates pass.
                    if (endTime.toInt() < startTime.toInt()) {
                        ToastUtils.showShort(R.string.时间比较_结束时间不应早于开始时间)
                        return
                    }
                    if (listener != null)
                        listener?.onConfirm(getDialog(), startTime, endTime)
                    dismiss()
                }
                R.id.tv_ui_cancel -> {
                    // The dialog is dismissed before the cancel callback runs.
                    autoDismiss()
                    if (listener != null)
                        listener?.onCancel(getDialog())
                }
            }
        }
    }

    interface OnListener {

        /**
         * 选择完毕
         */
        fun onConfirm(dialog: BaseDialog?, startTime: String, endTime: String)

        /**
         * 点击取消
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
