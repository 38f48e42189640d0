/*
 * Binds one historical alarm record to a row of item_store_alarm. The alarm level picks the icon,
 * the title colour, the badge colour and the badge text. The record's description, device, serial
 * and start and end times fill the text fields.
 */
package com.zallavia.main.ui.storesystem

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.hjq.demo.R

/**
 * Keeps no state of its own. Each level branch sets the icon, both colours and the badge text, and
 * the texts are set on every bind, so a reused holder never keeps a previous row's look.
 */
class StoreSystemHistoryAlarmAdapter :
    BaseQuickAdapter<StoreSystemHistoryAlarmBean.StoreSystemHistoryAlarmData, BaseViewHolder>(R.layout.item_store_alarm) {

    override fun convert(holder: BaseViewHolder, item: StoreSystemHistoryAlarmBean.StoreSystemHistoryAlarmData) {
        // 布局设置
        val tvAlarmTitle: AppCompatTextView = holder.getView(R.id.tv_alarm_title)
        val tvAlarmType: RoundTextView = holder.getView(R.id.tv_alarm_type)
        val ivAlarmIcon: AppCompatImageView = holder.getView(R.id.iv_alarm_icon)
        // Items without a level are shown as a hint
        run {
            // Level 5 is shown as important (red), 4 as minor (yellow), any other or missing level
            // as a hint (blue).
            when (item?.level) {
                5 -> {
                    ivAlarmIcon.setImageResource(R.drawable.icon_gjq_zy)
                    tvAlarmTitle.setTextColor(context.resources.getColor(R.color.kh_sub_color_red_f46262))
                    // The badge background is set through the RoundTextView delegate and uses the
                    // same colour resource as the title in each branch.
                    tvAlarmType.delegate.backgroundColor = context.resources.getColor(R.color.kh_sub_color_red_f46262)
                    tvAlarmType.text = context.resources.getString(R.string.告警_重要)
                }
                4 -> {
                    ivAlarmIcon.setImageResource(R.drawable.icon_gjq_cy)
                    tvAlarmTitle.setTextColor(context.resources.getColor(R.color.kh_sub_color_yellow_f4d264))
                    tvAlarmType.delegate.backgroundColor = context.resources.getColor(R.color.kh_sub_color_yellow_f4d264)
                    tvAlarmType.text = context.resources.getString(R.string.告警_次要)
                }
                else -> {
                    ivAlarmIcon.setImageResource(R.drawable.icon_gjq_ts)
                    tvAlarmTitle.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_40a4d6))
                    tvAlarmType.delegate.backgroundColor = context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                    tvAlarmType.text = context.resources.getString(R.string.告警_提示)
                }
            }
            // 数据设置
            val tvStartTime = context.resources.getString(R.string.公共_开始时间)
            val tvEndTime = context.resources.getString(R.string.公共_结束时间)
            // A null or empty serial is shown as a single dash, so the serial field is never
            // blank.
            val tvAlarmSn = if (TextUtils.isEmpty(item?.device_sn)) "-" else item?.device_sn
            tvAlarmTitle.text = item?.description
            holder.setText(R.id.tv_alarm_device_name, item?.device)
            holder.setText(R.id.tv_alarm_device_sn, tvAlarmSn)
            // Start and end times go on two lines, each after its localised label; a null time is
            // printed by the string template as the word null.
            holder.setText(R.id.tv_alarm_time, "$tvStartTime: ${item?.occurred}\n$tvEndTime: ${item?.cancel_time}")
        }
    }

}
