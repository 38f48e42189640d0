/*
 * Shows StoreSystemAlarmFilterBean items, where each row's selected view state mirrors the item's
 * isSelect flag. The select methods rewrite those flags across the list before redrawing.
 */
package com.hjq.demo.ui.dialog

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.storesystem.StoreSystemAlarmFilterBean

class ItemSelectAdapter: BaseQuickAdapter<StoreSystemAlarmFilterBean, BaseViewHolder>(R.layout.item_single_select, null){

    override fun convert(holder: BaseViewHolder, item: StoreSystemAlarmFilterBean) {
        val llItem = holder.getView<LinearLayout>(R.id.ll_item)
        holder.setText(R.id.tv_item_name, item.name)
        if(item.isSelect)
            llItem.isSelected = true
        else
            llItem.isSelected = false
    }

    fun setSelect(position: Int){
        val data = data[position]
        // The old state is saved before clearing, so tapping the selected row deselects it and
        // tapping another row selects only that one.
        val currentSelect = data.isSelect
        unSelectAll()
        data.isSelect = !currentSelect
        notifyDataSetChanged()
    }

    fun setSelectById(id: Int){
        for(i in 0 until data.size){
            // Every item whose id matches is selected, so duplicate ids select several rows.
            data[i].isSelect = data[i].id == id
        }
        notifyDataSetChanged()
    }

    fun unSelectAll(){
        for(i in 0 until data.size){
            data[i].isSelect = false
        }
        notifyDataSetChanged()
    }
}
