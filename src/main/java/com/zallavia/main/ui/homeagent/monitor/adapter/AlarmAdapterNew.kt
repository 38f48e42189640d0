/*
 * Binds AlarmBean records into the same alarm row layout. eventLevel "1", "2" or "3" chooses the
 * name icon, the level badge and the name colour. Any other value, or null, keeps the defaults,
 * which differ from level three only in the badge icon. After the texts are filled, the badge's
 * visibility is set from LocalUserManager's hide-order mode.
 */
package com.zallavia.main.ui.homeagent.monitor.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.homeagent.monitor.bean.AlarmBean

class AlarmAdapterNew : BaseQuickAdapter<AlarmBean, BaseViewHolder>(R.layout.item_agent_alarm_list) {

    override fun convert(holder: BaseViewHolder, item: AlarmBean) {
        // The starting values serve as the fallback for an unrecognised level, so the image and
        // colour setters below always receive a valid resource.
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
        // The setters are chained on the holder. The time appears as createTime followed by
        // timeZone in brackets, for example T and Z give T(Z).
        holder.setImageResource(R.id.ivName, iconResId)
            .setImageResource(R.id.ivLevel, leveIconResId)
            .setTextColor(R.id.tvName, ContextCompat.getColor(context, stringResId))
            .setText(R.id.tvName, item.eventName)
            .setText(R.id.tvStationName, item.stationName)
            .setText(R.id.tvDeviceSn, (item.sn))
            .setText(R.id.tvDeviceType, item.deviceTypeDesc)
            .setText(R.id.tvTime, "${item.createTime}(${item.timeZone})")
        // Visibility is set explicitly in both cases, since recycled rows would otherwise keep the
        // previous alarm's state. GONE also frees the badge's layout space.
        if (LocalUserManager.isHideOrderMode()) {
            holder.getView<AppCompatImageView>(R.id.ivLevel).visibility = View.GONE
        } else {
            holder.getView<AppCompatImageView>(R.id.ivLevel).visibility = View.VISIBLE
        }

    }
}
