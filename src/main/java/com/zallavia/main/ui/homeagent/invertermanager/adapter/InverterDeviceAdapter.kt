/*
 * Drives a single-selection list of device type names. convert styles each row from its item's
 * isSelected flag, and setSelect moves the selection by clearing every flag, setting one and
 * redrawing the list, so the flags in data are the only selection state.
 */
package com.zallavia.main.ui.homeagent.invertermanager.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.invertermanager.bean.InverterDeviceTypeBean

class InverterDeviceAdapter : BaseQuickAdapter<InverterDeviceTypeBean, BaseViewHolder>(R.layout.item_grey_select) {

    override fun convert(holder: BaseViewHolder, item: InverterDeviceTypeBean) {
        val tvGreyItem = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        tvGreyItem.text = item.deviceTypeName
        if (item.isSelected) {
            tvGreyItem.setBackgroundResource(R.drawable.shape_blue_select_8)
            tvGreyItem.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
        } else {
            tvGreyItem.setBackgroundResource(R.drawable.shape_item_select_8_selector)
            tvGreyItem.setTextColor(context.resources.getColor(R.color.kh_neutral_color_black_3c445e))
        }
    }

    /**
     * position must be a valid index into data or the lookup throws; with three items,
     * setSelect(1) leaves the flags false, true, false.
     */
    fun setSelect(position: Int) {
        data.forEachIndexed { index, inverterDeviceTypeBean ->
            inverterDeviceTypeBean.isSelected = false
        }
        data[position].isSelected = true
        // A full refresh is used because both the previously selected row and the new one need
        // restyling.
        notifyDataSetChanged()
    }
}
