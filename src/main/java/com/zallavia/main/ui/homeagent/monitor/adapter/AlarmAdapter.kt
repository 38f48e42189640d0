/*
 * Binds alarm records into list rows. The event level picks the name icon, a level badge and the
 * name's text colour, and then the row's text fields are filled. The badge is hidden whenever
 * LocalUserManager reports hide-order mode. Levels other than "1", "2" or "3", including null,
 * keep the defaults set before the when; these match level three except for the badge icon.
 */
package com.zallavia.main.ui.homeagent.monitor.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail

class AlarmAdapter : BaseQuickAdapter<AlarmDetail, BaseViewHolder>(R.layout.item_agent_alarm_list) {

    override fun convert(holder: BaseViewHolder, item: AlarmDetail) {
        // These defaults apply when eventLevel matches no branch, so every row still gets an icon
        // and a colour.
        var iconResId = R.drawable.icon_gjq_lan
        var leveIconResId = R.drawable.icon_gjq_lan
        var stringResId = R.color.kh_primary_color_blue_40a4d6
        when (item.eventLevel) {
            //一级告警
            "1" -> {
                iconResId = R.drawable.icon_gjq_hong
                leveIconResId = R.drawable.icon_gjq_zyxq
                stringResId = R.color.kh_sub_color_red_f46262
            }

            //二级告警
            "2" -> {
                iconResId = R.drawable.icon_gjq_huang
                leveIconResId = R.drawable.icon_gjq_cyxq
                stringResId = R.color.kh_sub_color_yellow_f4d264
            }
            //三级告警
            "3" -> {
                iconResId = R.drawable.icon_gjq_lan
                leveIconResId = R.drawable.icon_gjq_tsxq
                stringResId = R.color.kh_primary_color_blue_40a4d6
            }

        }
        // The time text joins createTime and timeZone, so values T and Z show as T(Z).
        holder.setImageResource(R.id.ivName, iconResId)
            .setImageResource(R.id.ivLevel, leveIconResId)
            .setTextColor(R.id.tvName, ContextCompat.getColor(context, stringResId))
            .setText(R.id.tvName, item.eventName)
            .setText(R.id.tvStationName, item.stationName)
            .setText(R.id.tvDeviceSn, (item.sn))
            .setText(R.id.tvDeviceType, item.deviceTypeDesc)
            .setText(R.id.tvTime, "${item.createTime}(${item.timeZone})")
        // Both branches run on every bind because a recycled row keeps the badge visibility that
        // its previous alarm left on it.
        if (LocalUserManager.isHideOrderMode()) {
            holder.setGone(R.id.ivLevel, true)
        } else {
            holder.setGone(R.id.ivLevel, false)
        }

    }
}
