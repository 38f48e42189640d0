/*
 * Binds a selectable list of BaseDeviceType filter items. convert shows each typeName in a blue
 * selected style or a neutral selector style, depending on isSelected. Each selection method first
 * rewrites isSelected on all data and then redraws the whole list.
 */
package com.zallavia.main.ui.device

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.device.bean.BaseDeviceType

class DeviceTypeListAdapter : BaseQuickAdapter<BaseDeviceType, BaseViewHolder>(R.layout.item_grey_select) {

    var currentTypeName = ""
    override fun convert(helper: BaseViewHolder, item: BaseDeviceType) {

        with(helper.getView<AppCompatTextView>(R.id.tv_filter_grey_item)){
            text = item.typeName
            if (item.isSelected){
                setBackgroundResource(R.drawable.shape_blue_select_8)
                setTextColor(this@DeviceTypeListAdapter.context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
            }else{
                setBackgroundResource(R.drawable.shape_item_select_8_selector)
                setTextColor(this@DeviceTypeListAdapter.context.resources.getColor(R.color.kh_neutral_color_black_3c445e))
            }
        }
    }

    /**
     * Single selection by position. An index outside data throws IndexOutOfBoundsException after
     * all flags have already been cleared.
     */
    fun setSelect(index: Int) {
        data.forEach {
            it.isSelected = false
        }
        data[index].isSelected = true
        notifyDataSetChanged()
    }

    fun setUnSetlect() {
        data.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }
    /**
     * Selection by name: every item whose typeName equals the argument is selected, and no match
     * leaves nothing selected.
     */
    fun setSelect(typeName: String) {
        data.forEach {
            it.isSelected = false
        }
        data.forEach {
            if (it.typeName == typeName){
                it.isSelected = true
            }
        }
        notifyDataSetChanged()
    }
}
