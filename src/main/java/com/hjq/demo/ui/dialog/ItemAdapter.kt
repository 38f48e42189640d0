/*
 * Shows AlarmSelectBean items as a selectable list whose selection lives in each item's isSelected
 * flag, not in the adapter. convert styles an item blue when it is flagged and neutral otherwise.
 * The select methods rewrite the flags across the whole list and then redraw every row with
 * notifyDataSetChanged.
 */
package com.hjq.demo.ui.dialog

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class ItemAdapter: BaseQuickAdapter<AlarmSelectBean, BaseViewHolder>(R.layout.item_grey_select, null){
    var mCurrentSelectId = -1L
    var mCurrentPosition = -1
    override fun convert(holder: BaseViewHolder, item: AlarmSelectBean) {
        val tvName = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        tvName.text = item.name
        if(item.isSelected){
            tvName.setBackgroundResource(R.drawable.shape_blue_select_8)
            tvName.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
        }else{
            tvName.setBackgroundResource(R.drawable.shape_item_select_8_selector)
            tvName.setTextColor(context.resources.getColor(R.color.kh_neutral_color_black_3c445e))

        }
    }

    fun setSelect(position: Int){
        for(data in this.data){
            data.isSelected = false
        }
        // Throws if position is outside the data list, and by then all flags have already been
        // cleared.
        this.data[position].isSelected = true
        notifyDataSetChanged()
    }

    fun setSelect(id: Long){
        for(data in this.data){
            data.isSelected = false
        }
        val position = this.data.indexOfFirst {
            it.id == id
        }
        // An id that is not in the list leaves every item unselected.
        if(position != -1) this.data[position].isSelected = true
        notifyDataSetChanged()
    }

    fun setUnSelect(){
        for(data in this.data){
            data.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * 根据id查找在列表中的位置
     */
    fun findIdIndex(id: Long): Int {
        // Returns the index of the first item with this id, or -1 if none matches; for ids [5, 8,
        // 8] and id 8 the result is 1.
        var index = 0
        for(data in this.data){
            if(data.id == id) return index
            index++
        }
        return -1
    }
}
