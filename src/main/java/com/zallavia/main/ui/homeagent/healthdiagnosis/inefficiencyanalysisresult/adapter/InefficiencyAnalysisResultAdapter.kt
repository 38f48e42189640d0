/*
 * Binds each device's deviation-rate analysis into a list row. The deviation text is parsed to a
 * number, and that number picks a grade colour for the badge. The device SN, model, daily energy,
 * full-load hours, average hours and rated power fill the other fields.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.AppListDeviationRateAnalysisOutput

class InefficiencyAnalysisResultAdapter: BaseQuickAdapter<AppListDeviationRateAnalysisOutput, BaseViewHolder>(R.layout.item_agent_inefficiency_analysis_result){
    override fun convert(
        holder: BaseViewHolder,
        item: AppListDeviationRateAnalysisOutput
    ) {
        // Every percent sign is stripped before parsing, so "15.5%" becomes 15.5; null and
        // unparseable text are handled by NumberUtil.parseDouble.
        val number =
            NumberUtil.parseDouble(item.deviation?.replace("%","",false))
        // The bands are above 20, (10, 20], (-10, 10], (-20, -10], and -20 or below. For example,
        // -15 falls in the fourth band and is shown yellow, and exactly 10 falls in the third
        // band.
        val color =
            if (number > 20){
                //优
                R.color.kh_sub_color_green_38dab8
            }else if (number > 10 && number <= 20){
                //良
                R.color.kh_primary_color_blue_40a4d6
            }else if (number > -10 && number <= 10){
                //一般
                R.color.kh_primary_color_blue_1478b0
            }else if (number > -20 && number <= -10){
                //差
                R.color.kh_sub_color_yellow_f09660
            }else{
                //已校准
                R.color.kh_sub_color_red_f46262
            }
        // The badge text is the original deviation string with its percent sign; the parsed number
        // only selects the colour.
        holder.getView<RoundTextView>(R.id.tv_proportion)
            .setTextColor(ContextCompat.getColor(context,color))
        holder.getView<RoundTextView>(R.id.tv_proportion)
            .setText(item.deviation?:"")
        // Each null field is shown as an empty string, and the rated power row is always made
        // visible.
        holder.setText(R.id.tvTitle,"${item.deviceSn?:""}")
            .setText(R.id.tvDeviceType,"${item.deviceModel?:""}")
            .setText(R.id.tvCurrentGeneration,"${item.dayElec?:""}")
            .setText(R.id.tvEquivalentHour,"${item.dayFullHour?:""}")
            .setText(R.id.tvAverageHour,"${item.avgFullHour?:""}")
            .setText(R.id.tvRatePower,"${item.rateRower?:""}")
            .setVisible(R.id.llRatePower,true)
    }
}
