/*
 * Renders the legend next to the alarm pie. Each row shows a level's name, colour, count and share
 * of the total passed to setAllCount1. The total must be set before the list is handed to the
 * adapter, because convert reads it when each row is bound.
 */
package com.zallavia.main.ui.home.alarm

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundLinearLayout
import com.hjq.demo.R
import java.math.BigDecimal

/**
 * 告警等级Adapter
 */
class AlarmLevelAdapter :
    BaseQuickAdapter<AlarmLevelBean, BaseViewHolder>(R.layout.item_alarm_level) {

        /**
         * Total across all levels, used as the denominator; 0 makes every share 0.0.
         */
        var allCount = 0

        fun setAllCount1(count:Int){
                allCount = count
        }

        override fun convert(holder: BaseViewHolder, item: AlarmLevelBean) {
                // Share in percent: 3 of 8 alarms gives 37.5, and 1 of 3 gives 33.333…, which
                // rounds half up to 33.3.
                val value = if (allCount != 0){
                        (item.count.toDouble()/allCount)*100
                }else {
                        0.0
                }
                val bgValueDecimalForm = BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP)

                // Counts up to 998 show "count | share%", for example "3 | 37.5%"; 999 and above
                // show only "999+" without the share.
                holder.setText(
                        R.id.tv_value_level,
                        if (item.count < 999) "${item.count} | $bgValueDecimalForm%" else "999+"
                )
                val ll = holder.getView<RoundLinearLayout>(R.id.ll_level)
                //1:重要,2:一般,3:提示
                when (item.eventLevelCode) {
                        ALARM_LEVEL_ERROR -> {
                                holder.setText(
                                        R.id.tv_sign_level,
                                        context.resources.getString(R.string.告警_重要)
                                )
                                holder.setTextColor(
                                        R.id.tv_value_level,
                                        context.resources.getColor(R.color.kh_sub_color_red_f46262)
                                )
                                ll.delegate.backgroundColor =
                                        context.resources.getColor(R.color.kh_sub_color_red_f46262)
                        }
                        ALARM_LEVEL_WARN -> {
                                holder.setText(
                                        R.id.tv_sign_level,
                                        context.resources.getString(R.string.告警_次要)
                                )
                                holder.setTextColor(
                                        R.id.tv_value_level,
                                        context.resources.getColor(R.color.kh_sub_color_yellow_f4d264)
                                )
                                ll.delegate.backgroundColor =
                                        context.resources.getColor(R.color.kh_sub_color_yellow_f4d264)
                        }
                        ALARM_LEVEL_INFO -> {
                                holder.setText(
                                        R.id.tv_sign_level,
                                        context.resources.getString(R.string.告警_提示)
                                )
                                holder.setTextColor(
                                        R.id.tv_value_level,
                                        context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                                )
                                ll.delegate.backgroundColor =
                                        context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                        }
                }
        }

}
