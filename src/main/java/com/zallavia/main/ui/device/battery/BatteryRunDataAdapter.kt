/*
 * List adapter that binds each name, value and unit item to one row, putting the name and unit in
 * the title view and the value in the value view.
 */
package com.zallavia.main.ui.device.battery

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class BatteryRunDataAdapter : BaseQuickAdapter<BatteryInfoBean.KeyDataItemBean, BaseViewHolder>(
    R.layout.item_run_data_normal_item) {
    override fun convert(holder: BaseViewHolder, item: BatteryInfoBean.KeyDataItemBean) {
        // The unit is bracketed only when non-null: name Voltage with unit V gives Voltage(V), a
        // null unit gives just the name, and an empty unit still gives ().
        val unit = if (item.unit != null) "(${item.unit})" else ""
        holder.setText(R.id.tv_run_data_title, "${item.name ?: ""}$unit")
        holder.setText(R.id.tv_run_data_value, item.value ?: "-")
    }
}
