/*
 * Binds alarm records to item_alarm rows. It fills the text fields, then colors the event name and
 * picks the level and operate icons from eventLevel. The operate icon's visibility depends on two
 * inputs: the showOrder flag on this adapter and the global hide-order mode from LocalUserManager.
 * Clicks on the operate icon and on the whole item go to the adapter's child-click listener rather
 * than the item-click one.
 */
package com.zallavia.main.ui.home.alarm

import android.view.View
import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.common.bean.LocalUserManager

class AlarmAdapter : BaseQuickAdapter<AlarmBean, BaseViewHolder>(
    R.layout.item_alarm
) {

    // 是否显示指令icon
    var showOrder: Boolean = false

    init {
        // Registering these ids routes taps on the icon and on the item container to the
        // child-click listener.
        addChildClickViewIds(
            R.id.iv_alarm_operate,
            R.id.cl_alarm_item
        )
    }

    /**
     * 是否显示指令icon
     */
    fun showOrderIcon(show: Boolean) {
        // convert reads this value only when a row is bound, so rows already on screen keep their
        // old icon state until they are bound again.
        showOrder = show
    }

    override fun convert(holder: BaseViewHolder, item: AlarmBean) {
        holder.setText(R.id.tv_alarm_name, item.eventName)
        holder.setText(R.id.tv_alarm_plant, item.stationName)
        holder.setText(R.id.tv_alarm_device, item.sn)
        holder.setText(R.id.tv_value_type, item.deviceTypeName)
        holder.setText(R.id.tv_alarm_time, item.creatTime)
        val operateImg = holder.getView<AppCompatImageView>(R.id.iv_alarm_operate)
        val levelImg = holder.getView<AppCompatImageView>(R.id.iv_alarm_level)

        // Only levels 1, 2 and 3 are handled. Any other value changes neither the name color nor
        // either icon in this method.
        when (item.eventLevel) {
            1 -> {
                holder.setTextColor(
                    R.id.tv_alarm_name,
                    context.resources.getColor(R.color.kh_sub_color_red_f46262)
                )
                levelImg.setImageResource(R.drawable.icon_gjq_zy)
                operateImg.setImageResource(R.drawable.icon_gjq_zyxq)
            }
            2 -> {
                holder.setTextColor(
                    R.id.tv_alarm_name,
                    context.resources.getColor(R.color.kh_sub_color_yellow_f4d264)
                )
                levelImg.setImageResource(R.drawable.icon_gjq_cy)
                operateImg.setImageResource(R.drawable.icon_gjq_cyxq)
            }
            3 -> {
                holder.setTextColor(
                    R.id.tv_alarm_name,
                    context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                )
                levelImg.setImageResource(R.drawable.icon_gjq_lan)
                operateImg.setImageResource(R.drawable.icon_gjq_tsxq)
            }
        }
        // Hidden when showOrder is off; hide-order mode below may still set it to INVISIBLE.
        if (!showOrder) {
            operateImg.visibility = View.GONE
        }

        //隐藏指令模式
        if (LocalUserManager.isHideOrderMode()) {
            operateImg.visibility = View.INVISIBLE
        } else if (showOrder) {
            operateImg.visibility = View.VISIBLE
        }
    }


}
