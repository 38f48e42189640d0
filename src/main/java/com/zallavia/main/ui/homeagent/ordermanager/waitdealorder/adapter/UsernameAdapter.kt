/*
 * Renders customer names as single-choice chips. convert picks the blue selected style or the
 * neutral selector style from each item's isSelected flag. setSelect rewrites those flags so that
 * exactly one item is marked, then redraws the whole list.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean

class UsernameAdapter : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.item_grey_select) {

    override fun convert(holder: BaseViewHolder, item: UserBean) {
        val username = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        val usernameText = item.customerName ?: ""
        username.text = usernameText
        if (item.isSelected) {
            username.setBackgroundResource(R.drawable.shape_blue_select_8)
            username.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
        } else {
            username.setBackgroundResource(R.drawable.shape_item_select_8_selector)
            username.setTextColor(context.resources.getColor(R.color.kh_neutral_color_black_3c445e))
        }
    }

    /**
     * Assumes position is within data; an out-of-range index throws after every flag has already
     * been cleared.
     */
    fun setSelect(position: Int) {
        data.forEach {
            it.isSelected = false
        }
        data[position].isSelected = true
        notifyDataSetChanged()
    }
}
