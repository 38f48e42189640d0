/*
 * Shows devices as a single-choice list of grey chips labelled with each serial number. Selection
 * is kept in each item's isSelected flag. setSelect rewrites those flags and refreshes the list,
 * and convert reads the flag on every bind to choose the highlighted or normal background and text
 * colour.
 */
package com.zallavia.main.ui.homeagent.monitor.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.device.bean.ListDevice

class AgentAlarmInverterListAdapter : BaseQuickAdapter<ListDevice, BaseViewHolder>(R.layout.item_grey_select) {
    override fun convert(holder: BaseViewHolder, item: ListDevice) {
        val tvStationFilter = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        // A null sn is shown as an empty label rather than the text null.
        tvStationFilter.text = "${item.sn ?: ""}"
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
        // Every flag is cleared first so that exactly one item ends up selected; position must be
        // a valid index into data, or the next line throws.
        data.forEach { it.isSelected = false }
        data[position].isSelected = true
        // The whole list is redrawn because both the old and the new selected rows change.
        notifyDataSetChanged()
    }

}
