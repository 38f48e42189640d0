/*
 * Lists devices with a check icon and keeps each row's selection in the item's isSelected flag.
 * selectItem toggles one row, selectAll and unSelectAll set every row, and checkSelectAll reports
 * whether all rows are selected. Each change redraws the whole list through notifyDataSetChanged.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListDeviceBean

class InefficiencyAnalysisDeviceListAdapter :
    BaseQuickAdapter<ListDeviceBean, BaseViewHolder>(R.layout.item_select_station_or_device) {

    override fun convert(holder: BaseViewHolder, item: ListDeviceBean) {
        // The icon is made visible on every bind, so it shows whatever the layout's default.
        holder.setVisible(R.id.iv_select, true)
        if (item.deviceName.isNullOrEmpty()) {
            // Without a name the row shows only the SN; otherwise it shows the name with the SN in
            // brackets.
            holder.setText(R.id.tv_name, item.deviceSn)
        } else {
            holder.setText(R.id.tv_name, "${item.deviceName}(${item.deviceSn})")
        }

        if (item.isSelected) {
            holder.setImageResource(R.id.iv_select, R.drawable.icon_kcq_xuanzhong)
        } else {
            holder.setImageResource(R.id.iv_select, R.drawable.icon_kcq_weixuanzhong)
        }
    }

    fun selectItem(position: Int) {
        val item = getItem(position)
        item.isSelected = !item.isSelected
        notifyDataSetChanged()
    }

    fun selectAll() {
        for (index in 0 until data.size) {
            data[index].isSelected = true
        }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        for (index in 0 until data.size) {
            data[index].isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Returns true only when the list is non-empty and no row is unselected, so an empty list
     * gives false.
     */
    fun checkSelectAll(): Boolean {
        for (index in 0 until data.size) {
            if (!data[index].isSelected) {
                return false
            }
        }
        return if (data.size == 0) {
            false
        } else true
    }
}
