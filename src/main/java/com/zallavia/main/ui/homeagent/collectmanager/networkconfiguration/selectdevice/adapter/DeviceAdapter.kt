/*
 * Shows device name strings as rows with a selection icon, and keeps the chosen names in
 * selectDevice. setSelect toggles one row, while selectAll and cleadSelect reset the whole set and
 * redraw every row.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class DeviceAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_agent_nerword_configuration_device_item) {

    /**
     * Selection is kept by name, so rows holding equal strings share one selected state.
     */
    val selectDevice = arrayListOf<String>()

    override fun convert(holder: BaseViewHolder, item: String) {
        var icon = R.mipmap.icon_new_danxuan_n
        if (selectDevice.contains(item)) icon = R.mipmap.icon_new_danxuan_s
        holder.setImageResource(R.id.iv_select, icon).setText(R.id.tv_device, item)
    }

    fun setSelect(position: Int) {
        if (selectDevice.contains(getItem(position))) selectDevice.remove(getItem(position)) else selectDevice.add(getItem(position))
        // Only the tapped row is rebound, which picks up its new icon.
        notifyItemChanged(position)
    }

    fun selectAll() {
        data?.let {
            selectDevice.clear()
            selectDevice.addAll(it)
        }

        notifyDataSetChanged()
    }

    fun cleadSelect() {
        selectDevice.clear()
        notifyDataSetChanged()
    }
}
