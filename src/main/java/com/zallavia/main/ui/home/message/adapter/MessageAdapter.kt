/*
 * Binds each notification sub-item to the item_message row. It hides the divider under the last
 * row and prefixes the title with a bracketed category label chosen from the start of the item's
 * action string. It then fills in the time and content and shows the unread dot for any item not
 * marked as read.
 */
package com.zallavia.main.ui.home.message.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.common.bean.MsgNotiItem

class MessageAdapter : BaseQuickAdapter<MsgNotiItem.MsgNotiSubItem, BaseViewHolder>(R.layout.item_message) {
    override fun convert(holder: BaseViewHolder, item: MsgNotiItem.MsgNotiSubItem) {
        val view_line = holder.getView<View>(R.id.view_line)
        // Only the last position hides its divider; with three items, position 2 equals data.size
        // - 1 and gets GONE, while positions 0 and 1 show it.
        if (holder.adapterPosition == data.size - 1) {
            view_line.visibility = View.GONE
        } else {
            view_line.visibility = View.VISIBLE
        }
        when{
            // Branches are tried in order and the first matching prefix wins; the first two checks
            // are case-sensitive while the later ones ignore case, and an action matching none
            // keeps the bare title.
            item.action.startsWith("action_announcement") -> {
                holder.setText(R.id.tv_message_title, "【${context.resources.getString(R.string.消息中心_公告)}】 " + item.notificationTitle)
            }
            item.action.startsWith("action_work_order") -> {
                holder.setText(R.id.tv_message_title, "【${context.resources.getString(R.string.消息中心_工单)}】 " + item.notificationTitle)
            }
            item.action.startsWith("action_iv_task", ignoreCase = true) -> {
                holder.setText(R.id.tv_message_title, "【${context.resources.getString(R.string.消息中心_通知)}】 " + item.notificationTitle)
            }
            item.action.startsWith("action_timezone_setting", ignoreCase = true) -> {
                holder.setText(R.id.tv_message_title, "【${context.resources.getString(R.string.提醒)}】 " + item.notificationTitle)
            }
            item.action.startsWith("action_upgrade", ignoreCase = true) -> {
                // Upgrade actions reuse the same reminder label as timezone-setting actions.
                holder.setText(R.id.tv_message_title, "【${context.resources.getString(R.string.提醒)}】 " + item.notificationTitle)
            }
            else -> {
                holder.setText(R.id.tv_message_title, item.notificationTitle)
            }
        }

        holder.setText(R.id.tv_message_time, item.createTime)
        // The dot is hidden only when readingStatus is exactly 1; a null or any other value leaves
        // it visible as unread.
        holder.setGone(R.id.rl_message_dot, item.readingStatus != null && item.readingStatus == 1)
        holder.setText(R.id.tv_message_content, item.notificationContent)
    }
}
