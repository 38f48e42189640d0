/*
 * Lists collector devices as single-choice grey chips labelled with the serial number. The
 * selected state lives in each item's isSelected flag. setSelect moves the selection and redraws,
 * and convert styles each chip from that flag whenever it is bound.
 */
package com.zallavia.main.ui.homeagent.monitor.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceBean

class CollectorListAdapter : BaseQuickAdapter<CollectDeviceBean, BaseViewHolder>(R.layout.item_grey_select) {
    override fun convert(holder: BaseViewHolder, item: CollectDeviceBean) {
        val tvStationFilter = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        // A null sn falls back to an empty string, so the chip never shows the text null.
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
        // All flags are cleared before the chosen one is set, so only one collector is selected;
        // position must be within data, or the next line throws.
        data.forEach { it.isSelected = false }
        data[position].isSelected = true
        // The whole list is refreshed because the old selection's row also changes style.
        notifyDataSetChanged()
    }

}
