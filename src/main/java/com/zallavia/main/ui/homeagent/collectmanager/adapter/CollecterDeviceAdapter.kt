/*
 * Shows collector device types as selectable chips in a single-choice list. Each item's isSelected
 * flag picks a blue or a neutral background and text colour in convert. setSelect moves the
 * selection and redraws the rows.
 */
package com.zallavia.main.ui.homeagent.collectmanager.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceType

/**
 * 采集器设备类型adapter
 */
class CollecterDeviceAdapter :
    BaseQuickAdapter<CollectDeviceType, BaseViewHolder>(R.layout.item_grey_select) {

    override fun convert(holder: BaseViewHolder, item: CollectDeviceType) {
        val tv = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        // A null name is shown as "-".
        tv.text = item.dictionaryName ?: "-"
        if (item.isSelected)
        {
            tv.setBackgroundResource(R.drawable.shape_blue_select_8)
            tv.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
        }
        else
        {
            tv.setBackgroundResource(R.drawable.shape_item_select_8_selector)
            tv.setTextColor(context.resources.getColor(R.color.kh_neutral_color_black_3c445e))
        }
    }


    /**
     * 设置选中项，其余全部取消选中
     */
    fun setSelect(position:Int)
    {
        // Every flag is cleared first so that only one item stays selected.
        for (item in data){
            item.isSelected = false
        }
        // position must be a valid index into data.
        data[position].isSelected = true
        // A full redraw is needed because the previously selected row also changes.
        notifyDataSetChanged()
    }

}
