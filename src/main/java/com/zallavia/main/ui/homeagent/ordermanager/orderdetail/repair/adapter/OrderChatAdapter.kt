/*
 * Fills one comment row per chat entry of a work order with the sender's user name, the message
 * text and a formatted time.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean

class OrderChatAdapter: BaseQuickAdapter<OrderDetailBean.Chat, BaseViewHolder>(R.layout.layout_order_detail_comment) {
    override fun convert(holder: BaseViewHolder, item: OrderDetailBean.Chat) {
        // A missing name or message shows as empty text, and a missing date falls back to the
        // current time in TimeUtils' default format.
        holder.setText(R.id.tvTitle, item.message?.userName?:"")
            .setText(R.id.tvContent, item.message?.message?:"" )
            .setText(R.id.tvTime, TimeUtils.millis2String(item.date?:System.currentTimeMillis()))

    }
}
