/*
 * Shows companies as a single-choice list of grey chips labelled with the company name. Each
 * item's isSelected flag holds the selection. setSelect rewrites the flags and redraws the list,
 * and convert picks the highlighted or normal background and text colour from that flag on every
 * bind.
 */
package com.zallavia.main.ui.homeagent.monitor.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo

class AgentNameListAdapter : BaseQuickAdapter<CompanyInfo, BaseViewHolder>(R.layout.item_grey_select) {
    override fun convert(holder: BaseViewHolder, item: CompanyInfo) {
        val tvStationFilter = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        tvStationFilter.text = "${item.companyName}"
        // Both branches set both the background and the colour, because recycled rows keep
        // whatever style the previous item gave them.
        if (item.isSelected) {
            tvStationFilter.setBackgroundResource(R.drawable.shape_blue_select_8)
            tvStationFilter.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
        } else {
            tvStationFilter.setBackgroundResource(R.drawable.shape_item_select_8_selector)
            tvStationFilter.setTextColor(context.resources.getColor(R.color.kh_neutral_color_black_3c445e))
        }
    }

    /**
     *设置选中
     */
    fun setSelect(position: Int) {
        // All items are reset before one is marked, which keeps the choice single; an index
        // outside data throws at the next line.
        data.forEach { it.isSelected = false }
        data[position].isSelected = true
        // A full refresh is used because the previously selected row, wherever it is, must also be
        // redrawn.
        notifyDataSetChanged()
    }

}
