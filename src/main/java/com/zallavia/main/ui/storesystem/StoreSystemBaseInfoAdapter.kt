/*
 * Binds each home page info item into one list row: BaseQuickAdapter calls convert for every bound
 * row, which puts the item's name in the title view and its `val` in the value view.
 */
package com.zallavia.main.ui.storesystem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class StoreSystemBaseInfoAdapter :
    BaseQuickAdapter<StoreSystemHomePageInfoBean.StoreSystemHomePageInfoData, BaseViewHolder>(R.layout.item_run_data_normal_item) {
    override fun convert(
        holder: BaseViewHolder,
        item: StoreSystemHomePageInfoBean.StoreSystemHomePageInfoData
    ) {
        holder.setText(R.id.tv_run_data_title, item.name)
        holder.setText(R.id.tv_run_data_value, item.`val`)
    }
}
