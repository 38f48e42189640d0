/*
 * Binds each report group to one card: a title plus one row per data point. The rows are inflated
 * by hand into a vertical container instead of a nested list.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class SelfCheckReportAdapter : BaseQuickAdapter<ReportBean.ReportDetail, BaseViewHolder>(R.layout.item_report){


    override fun convert(holder: BaseViewHolder, item: ReportBean.ReportDetail) {
        holder.setText(R.id.tv_report_title, item.groupName)
        val llRoot = holder.getView<LinearLayout>(R.id.ll_report)
        // Clears rows left from a previous binding, because recycled holders would otherwise pile
        // up duplicate rows.
        llRoot.removeAllViews()
        item.detail.forEach {
            val llItem = ViewUtils.layoutId2View(R.layout.item_run_data_normal_item)
            llItem.findViewById<AppCompatTextView>(R.id.tv_run_data_title).text = it.pointName
            // Shows the value and its unit separated by a space, for example "230 V".
            llItem.findViewById<AppCompatTextView>(R.id.tv_run_data_value).text = it.value + " " + it.unit
            llRoot.addView(llItem)
            // Hides the divider only under the last row of the group, so no line sits under the
            // card's bottom edge.
            if (item.detail.indexOf(it) == item.detail.size - 1) {
                llItem.findViewById<View>(R.id.v_line).visibility = View.GONE
            }
        }
    }
}
