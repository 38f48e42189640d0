/*
 * Lists owners as single-choice grey chips labelled with customerName. Selection is stored in each
 * UserBean's isSelected flag. setSelect updates the flags and redraws, and convert chooses the
 * highlighted or normal background and text colour from the flag on every bind.
 */
package com.zallavia.main.ui.homeagent.monitor.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean

class ProprietorNameListAdapter : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.item_grey_select) {
    override fun convert(holder: BaseViewHolder, item: UserBean) {
        val tvStationFilter = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        // A missing customerName gives an empty label instead of the text null.
        tvStationFilter.text = "${item.customerName ?: ""}"
        if (item.isSelected) {
            tvStationFilter.setBackgroundResource(R.drawable.shape_blue_select_8)
            tvStationFilter.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
        } else {
            tvStationFilter.setBackgroundResource(R.drawable.shape_item_select_8_selector)
            tvStationFilter.setTextColor(context.resources.getColor(R.color.kh_neutral_color_black_3c445e))
        }
    }

    /**
     *设置选中
     */
    fun setSelect(position: Int) {
        // Every flag is reset first so exactly one owner stays selected; an out-of-range position
        // makes the next line throw.
        data.forEach { it.isSelected = false }
        data[position].isSelected = true
        // A full redraw updates both the newly chosen row and the one that lost its selection.
        notifyDataSetChanged()
    }

}
