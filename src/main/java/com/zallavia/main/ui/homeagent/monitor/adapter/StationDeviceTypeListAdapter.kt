/*
 * Shows station device types as single-choice grey chips labelled with each type's name. Selection
 * is kept in each item's isSelected flag. setSelect rewrites the flags and refreshes, and convert
 * styles each chip from the flag on every bind. Unlike the similar lists, setSelect ignores a
 * position that is too large.
 */
package com.zallavia.main.ui.homeagent.monitor.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.monitor.bean.StationDeviceType

class StationDeviceTypeListAdapter : BaseQuickAdapter<StationDeviceType, BaseViewHolder>(R.layout.item_grey_select) {
    override fun convert(holder: BaseViewHolder, item: StationDeviceType) {
        val tvStationFilter = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        // name is assigned directly, so a null name leaves the chip text empty.
        tvStationFilter.text = item.name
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
        // A position at or past the end is ignored: with 3 items, setSelect(3) changes nothing and
        // keeps the current selection.
        if (data.size > position) {
            // All flags are cleared before one is set, so exactly one type is selected after a
            // valid call.
            data.forEach { it.isSelected = false }
            data[position].isSelected = true
            notifyDataSetChanged()
        }
    }

}
