/*
 * Binds each StoreSystemApplicationBean to one grid cell, showing its name as text and its image
 * as an icon.
 */
package com.zallavia.main.ui.storesystem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class StoreSystemSettingAdapter  : BaseQuickAdapter<StoreSystemApplicationBean, BaseViewHolder>(R.layout.item_store_system_setting){
    override fun convert(holder: BaseViewHolder, item: StoreSystemApplicationBean) {
        holder.setText(R.id.tv_store_system_setting, item.name)
        // item.image goes to setImageResource, so it must be a drawable resource id.
        holder.setImageResource(R.id.iv_store_system_setting, item.image)
    }
}
