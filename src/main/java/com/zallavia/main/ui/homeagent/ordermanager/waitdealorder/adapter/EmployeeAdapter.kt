/*
 * Binds each employee to a grey selectable text cell showing its name, always with the neutral
 * selector background and dark text colour, with no per-item selection styling.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.bean.EmployeeBean

class EmployeeAdapter : BaseQuickAdapter<EmployeeBean, BaseViewHolder>(R.layout.item_grey_select) {

    override fun convert(holder: BaseViewHolder, item: EmployeeBean) {
        val username = holder.getView<AppCompatTextView>(R.id.tv_filter_grey_item)
        // A null name shows as an empty cell rather than as the text null.
        val usernameText = item.employeeName ?: ""
        username.text = usernameText
        username.setBackgroundResource(R.drawable.shape_item_select_8_selector)
        username.setTextColor(context.resources.getColor(R.color.kh_neutral_color_black_3c445e))
    }
}
