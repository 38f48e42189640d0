/*
 * Shows each StationInfo as a single text chip with its station name. A selected item gets the
 * blue shape and blue text, and any other item gets the selector shape and dark text. setSelect
 * chooses which item is selected and redraws the list.
 */
package com.zallavia.main.ui.homeagent.monitor.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo

class StationNameListAdapter : BaseQuickAdapter<StationInfo, BaseViewHolder>(R.layout.item_grey_select) {


    override fun convert(holder: BaseViewHolder, item: StationInfo) {
        holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item).apply {
            // A null stationName is shown as empty text instead of the word null.
            text = "${item.stationName ?: ""}"
            if (item.isSelected) {
                setBackgroundResource(R.drawable.shape_blue_select_8)
                setTextColor(this@StationNameListAdapter.context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
            } else {
                setBackgroundResource(R.drawable.shape_item_select_8_selector)
                setTextColor(this@StationNameListAdapter.context.resources.getColor(R.color.kh_neutral_color_black_3c445e))
            }

        }
    }

    /**
     * Clears every flag first, so at most one item stays selected. A position outside data throws
     * before the list is redrawn.
     */
    fun setSelect(position: Int) {
        data.forEach {
            it.isSelected = false
        }
        data[position].isSelected = true
        notifyDataSetChanged()
    }
}
