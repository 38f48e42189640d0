/*
 * Shows upgrade statuses as single-select text cells, keeping the selection in each item's
 * isSelected flag.
 */
package com.zallavia.main.ui.device.upgrade

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class StatusAdapter : BaseQuickAdapter<DeviceUpgradeStatusBean, BaseViewHolder>(R.layout.item_filter_statue) {

    override fun convert(holder: BaseViewHolder, item: DeviceUpgradeStatusBean) {
        holder.getView<AppCompatTextView>(R.id.tv_status_text).apply {
            this.text = item.name
            this.isSelected = item.isSelected
        }
    }

    /**
     * With A, B, C and B selected, selectItem(1) leaves none selected; selectItem(2) clears all
     * and selects only C.
     */
    fun selectItem(position: Int) {
        if (data[position].isSelected) {
            data[position].isSelected = false
        } else {
            data.forEach {
                it.isSelected = false
            }
            data[position].isSelected = true
        }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        data.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the first selected item's code, 1 when that code is null, or -1 when none is
     * selected.
     */
    fun getSelectItem(): Int {
        data.forEach {
            if (it.isSelected) {
                return it.code ?: 1
            }
        }
        return -1
    }
}
