/*
 * Binds each history string into the item layout's text view as is; the items are shown in the
 * order of the list the adapter is given.
 */
package com.zallavia.main.common.ui.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

/**
 * The stored search words, newest first, one chip each.
 */
class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_search_history, item)
    }
}
