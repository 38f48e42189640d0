/*
 * Binds each real-time alarm to a row, styling it by alarm level and then filling in the
 * description, device name, serial number and time. Levels 4 and 5 get their own icon, colour and
 * badge label, and every other level falls back to the hint style.
 */
package com.zallavia.main.ui.storesystem

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.hjq.demo.R

class StoreSystemRealTimeAlarmAdapter :
    BaseQuickAdapter<StoreSystemRealTimeAlarmBean.StoreSystemRealTimeAlarmData, BaseViewHolder>(R.layout.item_store_alarm) {

    override fun convert(
        holder: BaseViewHolder,
        item: StoreSystemRealTimeAlarmBean.StoreSystemRealTimeAlarmData
    ) {
        val mTitleTv = holder.getView<AppCompatTextView>(R.id.tv_alarm_title)
        val mTypeTv = holder.getView<RoundTextView>(R.id.tv_alarm_type)
        val mIconIv = holder.getView<AppCompatImageView>(R.id.iv_alarm_icon)

        // 告警等级： 5重要告警，4次要告警，3提示告警
        if (item != null) {
            // A null level is styled as a hint, so a recycled row does not keep its previous colours.
            run {
                // Level 3, the hint level, reaches the else branch along with any unknown value.
                when (item.level) {
                    4 -> {
                        mIconIv.setImageResource(R.drawable.icon_gjq_cy)
                        mTitleTv.setTextColor(context.resources.getColor(R.color.kh_sub_color_yellow_f4d264))
                        // The badge's fill colour is set on its round-view delegate.
                        mTypeTv.delegate.backgroundColor =
                            context.resources.getColor(R.color.kh_sub_color_yellow_f4d264)
                        mTypeTv.text = context.resources.getString(R.string.告警_次要)
                    }

                    5 -> {
                        mIconIv.setImageResource(R.drawable.icon_gjq_zy)
                        mTitleTv.setTextColor(context.resources.getColor(R.color.kh_sub_color_red_f46262))
                        mTypeTv.delegate.backgroundColor =
                            context.resources.getColor(R.color.kh_sub_color_red_f46262)
                        mTypeTv.text = context.resources.getString(R.string.告警_重要)
                    }

                    else -> {
                        mIconIv.setImageResource(R.drawable.icon_gjq_ts)
                        mTitleTv.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_40a4d6))
                        mTypeTv.delegate.backgroundColor =
                            context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                        mTypeTv.text = context.resources.getString(R.string.告警_提示)
                    }
                }
            }
        }

        // A null or empty serial number shows "-".
        val sn =
            if (TextUtils.isEmpty(item?.device_sn)) "-" else item?.device_sn
        mTitleTv.text = item?.description
        holder.setText(R.id.tv_alarm_device_name, item?.device)
        holder.setText(R.id.tv_alarm_device_sn, sn)
        // occurred is shown exactly as received, without date formatting.
        holder.setText(R.id.tv_alarm_time, item?.occurred)
    }
}
