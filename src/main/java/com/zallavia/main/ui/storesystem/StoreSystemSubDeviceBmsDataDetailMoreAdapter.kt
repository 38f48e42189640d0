/*
 * BaseQuickAdapter calls convert for each bound row, which puts the map's first value in the title
 * view and its second in the value view.
 */
package com.zallavia.main.ui.storesystem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

/**
 * The rows of one battery pack's detail table: each row's values in column order (the pack's two
 * data_title columns, e.g. cell number and voltage).
 */
class StoreSystemSubDeviceBmsDataDetailMoreAdapter :
    BaseQuickAdapter<HashMap<String, String>, BaseViewHolder>(R.layout.item_run_data_normal_item) {
    override fun convert(holder: BaseViewHolder, item: HashMap<String, String>) {
        // Missing values show as empty text: a one-entry map leaves the value blank, and any
        // values past the second are not shown.
        val values = item.values.toList()
        holder.setText(R.id.tv_run_data_title, values.getOrNull(0) ?: "")
        holder.setText(R.id.tv_run_data_value, values.getOrNull(1) ?: "")
    }
}
