/*
 * Binds each advice to a list row showing its cause and suggested handling under labelled titles,
 * plus a checkbox. The checkbox is checked when the row's advice matches `selectAdvice` and hidden
 * when `hideSelect` is set. Both fields are read only while a row is bound, so changing them
 * affects only rows bound afterwards.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.selectscheme.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean

class SelectSchemeAdapter :
    BaseQuickAdapter<OrderDetailBean.Advice, BaseViewHolder>(R.layout.item_select_scheme_list_order) {
    var selectAdvice: OrderDetailBean.Advice? = null
    var hideSelect = false

    override fun convert(holder: BaseViewHolder, item: OrderDetailBean.Advice) {
        getItemPosition(item)
        val checkBox =
            holder.getView<CheckBox>(R.id.rbCheck)
        // A selection whose adviceId is null or empty leaves every row unchecked, even rows whose
        // own adviceId is also empty.
        checkBox.isChecked =
            if (TextUtils.isEmpty(selectAdvice?.adviceId)) false else selectAdvice?.adviceId == item.adviceId
        checkBox.visibility = if (hideSelect) View.GONE else View.VISIBLE
        holder.setText(
            R.id.tvReasonTitle,
            context.getString(R.string.选择方案_可能的原因) + "："
        )
            .setText(R.id.tvReason, if (TextUtils.isEmpty(item.cause)) "" else item.cause)
            .setText(
                R.id.tvSchemeTitle, context.getString(R.string.选择方案_处理建议) + "："
            )
            .setText(R.id.tvScheme, if (TextUtils.isEmpty(item.advice)) "" else item.advice)
    }
}
