/*
 * Binds each RemoteSearchBean to an item_grey_select row and shows only its itemName. The adapter
 * starts empty and gets its rows when the filter dialog calls setNewInstance.
 */
package com.hjq.demo.ui.dialog

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class RemoteSearchItemAdapter :
    BaseQuickAdapter<RemoteSearchBean, BaseViewHolder>(
        R.layout.item_grey_select,
        null
    ) {
    override fun convert(holder: BaseViewHolder, item: RemoteSearchBean) {
        holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item).text = item.itemName
    }
}
