/*
 * Builds a month-range picker dialog for price configuration. The caller supplies the start month
 * through setBeginMonth. Tapping the end field opens a CustomDateDialog that is given startMonth
 * and maxMonth. The picked month is zero-padded and saved in endTime. Confirm checks both months
 * before passing them to the OnListener and dismissing; cancel dismisses and notifies the
 * listener.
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
 *    desc   : 时间选择对话框
 */
class TimePriceMonthConfigDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        var startMonth: String = ""
        var endTime: String = ""
        var maxMonth: String = ""
        /** 时间开始选择器  */
        private val tvBeginTime by lazy { findViewById<TextView>(R.id.tv_time_date_begin) }

        private val tvEndTime by lazy { findViewById<TextView>(R.id.tv_time_date_end) }

        private var listener: OnListener? = null

        init {
            setTitle(R.string.选择时间)
            setCustomView(R.layout.time_price_date_menu_dialog)
            // Only the end field is registered here, so the begin field gets no click handling and
            // the start month can come only from setBeginMonth.
            setOnClickListener(tvEndTime)
        }

        fun setBeginMonth(month: String?): Builder {
            // A null or empty argument leaves both startMonth and the begin label unchanged.
            if (!TextUtils.isEmpty(month)) {
                startMonth = month!!
                tvBeginTime?.text = StringBuilder().append(startMonth)
            }
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        // Distinct JVM name so it does not clash with the maxMonth property setter
        @JvmName("setMaxMonth_2")
        fun setMaxMonth(maxMonth: String): Builder {
            this.maxMonth = maxMonth
            return this
        }


        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_time_date_end -> {
                    CustomDateDialog.Builder(getContext())
                        .setTitle(getString(R.string.选择时间))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setDate(startMonth)
                        .setStartMonth(startMonth, maxMonth)
                        .setIgnoreYear()
                        .setIgnoreDay()
                        .setListener(object : CustomDateDialog.OnListener {
                            override fun onSelected(dialog: BaseDialog?, month: String?, day: String?) {
                                // The picked month is padded to two digits, so "3" becomes "03"
                                // while "11" stays as is. A null month throws.
                                var end = month!!
                                if (end.length == 1) {
                                    end = "0$end"
                                }
                                tvEndTime?.text = end
                                endTime = end
                            }

                            override fun onCancel(dialog: BaseDialog?) {

                            }
                        })
                        .show()
                }

                R.id.tv_ui_confirm -> {
                    // The checks run in order and stop at the first failure, so only one toast is
                    // shown per tap.
                    if (startMonth.isEmpty()) {
                        ToastUtils.showShort(R.string.电价配置_请设置开始时间)
                        return
                    }
                    if (endTime.isEmpty()) {
                        ToastUtils.showShort(R.string.电价配置_请设置结束时间)
                        return
                    }

                    // Both strings must parse as integers or toInt throws. Leading zeros are
                    // ignored, so end "03" against start "5" compares 3 < 5 and is rejected.
                    if (endTime.toInt() < startMonth.toInt()) {
                        ToastUtils.showShort(R.string.时间比较_结束时间不应早于开始时间)
                        return
                    }

                    // The listener is called before dismiss, while the dialog is still showing.
                    listener?.onConfirm(getDialog(), startMonth, endTime)
                    dismiss()
                }

                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }

    interface OnListener {

        /**
         * 选择时间结果回调
         */
        fun onConfirm(dialog: BaseDialog?, startTime: String, endTime: String)

        /**
         * This default no-op lets implementers override only onConfirm.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
