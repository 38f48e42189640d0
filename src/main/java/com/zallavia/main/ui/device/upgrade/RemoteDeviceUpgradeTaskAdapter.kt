/*
 * Binds each RemoteDeviceUpgradeDetailBean to a list row showing a title, version, content and
 * start time, with the content held to two lines unless the item's showMore flag is set.
 * showMore(position) flips that flag on the bean and calls notifyItemChanged, so convert runs
 * again and sets maxLines and the toggle label from the flag. Because the flag is kept on the
 * bean, the expanded state stays with the item when rows are rebound.
 */
package com.zallavia.main.ui.device.upgrade

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class RemoteDeviceUpgradeTaskAdapter :
    BaseQuickAdapter<RemoteDeviceUpgradeDetailBean, BaseViewHolder>(R.layout.item_remote_device_task_list) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: RemoteDeviceUpgradeDetailBean) {
        val tv_name = holder.getView<AppCompatTextView>(R.id.tv_name)
        // An upgradeDeviceType of 0 puts the R.string.采集器 text in place of "[xx1]"; any other
        // value, including unexpected ones, uses R.string.逆变器.
        when(item.upgradeDeviceType){
            0 -> tv_name.text = context.resources.getString(R.string.有新的xxx版本可以升级).replace("[xx1]", context.resources.getString(R.string.采集器))
            else -> tv_name.text = context.resources.getString(R.string.有新的xxx版本可以升级).replace("[xx1]", context.resources.getString(R.string.逆变器))
        }
        holder.setText(R.id.tv_version, item.newVersion)
        holder.setText(R.id.tv_content, item.content)
        val  tv_content =  holder.getView<AppCompatTextView>(R.id.tv_content)
        holder.setText(R.id.tv_time, item.startTime)
        // Posted so lineCount is read after the view has laid out its new text; before layout it
        // can still be zero.
        tv_content.post {
            if (tv_content.lineCount > 2) { // 超过2行，展示收起展开
                holder.getView<AppCompatTextView>(R.id.tv_show_more).visibility = View.VISIBLE
            } else {
                holder.getView<AppCompatTextView>(R.id.tv_show_more).visibility = View.GONE
            }
        }
        if (item.showMore) {
            holder.getView<AppCompatTextView>(R.id.tv_content).maxLines = Int.MAX_VALUE
            holder.getView<AppCompatTextView>(R.id.tv_show_more).text = context.resources.getString(R.string.收起)
        } else {
            // Two lines matches the threshold that decides whether the toggle is shown.
            holder.getView<AppCompatTextView>(R.id.tv_content).maxLines = 2
            holder.getView<AppCompatTextView>(R.id.tv_show_more).text = context.resources.getString(R.string.展开)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showMore(position: Int) {
        val item = getItem(position)
        val tv_content =   getViewByPosition(position, R.id.tv_content)as AppCompatTextView
        val tv_show_more =  getViewByPosition(position, R.id.tv_show_more)as AppCompatTextView
        // Toggle the expanded state and rebind the row
        tv_content.postDelayed({
            // The flip is queued on the view's message loop and runs after the current event.
            if (item.showMore) {
                item.showMore = false
            } else {
                item.showMore = true
            }
            notifyItemChanged(position)
        }, 0)

    }



}
