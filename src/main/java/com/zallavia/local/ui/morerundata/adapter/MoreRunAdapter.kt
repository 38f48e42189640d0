/*
 * Binds each PointBean into an item_grey_select row for the filter dialog, showing its title on a
 * grey rounded background.
 */
package com.zallavia.local.ui.morerundata.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.local.util.protocol.analysis.bean.PointBean

class MoreRunAdapter: BaseQuickAdapter<PointBean, BaseViewHolder>(R.layout.item_grey_select) {

    override fun convert(holder: BaseViewHolder, item: PointBean) {
        val appAppCompatTextView = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        // A null title shows as empty text rather than the string "null".
        appAppCompatTextView.text = item.title?:""
        appAppCompatTextView.setBackgroundResource(R.drawable.shape_grey_select_8)
    }
}
