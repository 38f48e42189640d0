/*
 * Binds network search results to item_device_result_net rows, showing IP, netmask, gateway, port,
 * MAC and an optional device code. It uses the same selection scheme as the serial-port adapter.
 * selectMode toggles the check icon for all rows, and each item's selected flag picks its art.
 * Both setters redraw every row after changing state.
 */
package com.zallavia.local.ui.devicesearch

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class DeviceSearchNetAdapter :
    BaseQuickAdapter<DeviceSearchResultListBean.DeviceSearchResultBean, BaseViewHolder>(
        R.layout.item_device_result_net, null
    ) {

    /**
     * Read by convert for each row. Use setSelectMode1 so that visible rows are redrawn.
     */
    var selectMode = false

    override fun convert(
        holder: BaseViewHolder,
        item: DeviceSearchResultListBean.DeviceSearchResultBean
    ) {
        holder.setText(R.id.tv_ip,item.IP)

        holder.setText(R.id.tv_mask,item.netmask_f)

        holder.setText(R.id.tv_net_gate,item.gateway_f)

        // Unlike the serial-port adapter, a null portNum is not replaced here, and the string
        // template turns it into the text "null".
        holder.setText(R.id.tv_net_port,"${item.portNum}")

        holder.setText(R.id.tv_mac,item.MAC)

        val tvDeviceCode = holder.getView<AppCompatTextView>(R.id.tv_device_code)

        val tvDeviceCodeNote = holder.getView<AppCompatTextView>(R.id.tv_device_code_note)

        // When there is no device code, both the value and its label are hidden. Otherwise both
        // are shown again, which matters for recycled rows.
        if (item.devindex == null) {
            tvDeviceCode.visibility = View.GONE
            tvDeviceCodeNote.visibility = View.GONE
        }else{
            tvDeviceCode.visibility = View.VISIBLE
            tvDeviceCodeNote.visibility = View.VISIBLE
        }
        // The text is still set when devindex is null, so no value from a previous item is left in
        // the hidden view.
        holder.setText(R.id.tv_device_code,item.devindex)

        val guideline6 = holder.getView<Guideline>(R.id.guideline6)

        val guideline8 = holder.getView<Guideline>(R.id.guideline8)

        val ivSelectedMode = holder.getView<AppCompatImageView>(R.id.iv_selected_mode)

        if (selectMode) {
            ivSelectedMode.visibility = View.VISIBLE
        }else{
            ivSelectedMode.visibility = View.GONE
        }

        // The icon is updated even while hidden, so switching select mode on shows each row's
        // current state.
        if (item.selected) {
            ivSelectedMode.setImageResource(R.drawable.icon_checked)
        }else{
            ivSelectedMode.setImageResource(R.drawable.icon_uncheck)
        }
    }

    fun setSelectMode1(selectMode : Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }
    /**
     * Resets every item's selected flag without leaving select mode.
     */
    fun setAllUnCheckAll() {
        for (bean in data) {
            bean.selected = false
        }
        notifyDataSetChanged()
    }

}
