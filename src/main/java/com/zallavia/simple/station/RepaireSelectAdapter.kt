/*
 * BaseQuickAdapter calls convert for each bound row, and convert writes the item string into the
 * row's text view.
 */
package com.zallavia.simple.station

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

/**
 * The repair dialog's list of problem types, one text row each.
 */
class RepaireSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_repair_select) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_repair_select, item)
    }
}
