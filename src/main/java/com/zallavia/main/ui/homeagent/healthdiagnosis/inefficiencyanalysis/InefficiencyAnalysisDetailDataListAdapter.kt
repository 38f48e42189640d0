/*
 * Binds one device row of the analysis detail list: serial number, optional model, deviation as a
 * percentage, daily electric, full-load hours and rated power. Each value is formatted with its
 * unit, or shown as "-" when absent. The deviation text colour and whether values are blanked both
 * depend on deviationSign. That sign is checked after the texts are set, so it can overwrite them.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.GetInefficiencyAnalysisResultBean

class InefficiencyAnalysisDetailDataListAdapter :
    BaseQuickAdapter<GetInefficiencyAnalysisResultBean.DeviceAnalysisSituation, BaseViewHolder>(R.layout.item_inefficiency_analysis_data_list) {


    override fun convert(
        holder: BaseViewHolder,
        item: GetInefficiencyAnalysisResultBean.DeviceAnalysisSituation
    ) {
        holder.setText(R.id.tv_sn, item.deviceSn)
        val tvModel = holder.getView<AppCompatTextView>(R.id.tv_model)
        if (item.model.isNullOrEmpty()) {
            // The model view is hidden when there is no model and shown again otherwise, so a
            // recycled row gets the right visibility.
            tvModel.visibility = View.GONE
        } else {
            tvModel.visibility = View.VISIBLE
            holder.setText(R.id.tv_model, item.model ?: "-")
        }
        val tvValue = holder.getView<AppCompatTextView>(R.id.tv_value)
        if (item.deviation.isNullOrEmpty()) {
            tvValue.text = "-"
        } else {
            // Deviation is a fraction multiplied by 100 before formatting with scale 2, so
            // "0.1234" becomes 12.34 and then gets a percent sign.
            var deviationStr = NumberUtil.parseDoubleScale(
                (NumberUtil.parseDouble(item.deviation ?: "0") * 100).toString(),
                2
            ) + "%"
            tvValue.text = deviationStr
        }

        // Null falls back to "-", which is also the marker that skips formatting; any other value
        // is parsed and given its unit, "(kWh)" here, with "(h)" and "(kW)" below.
        var dayGeneration = item.dailyElectric ?: "-"
        if (dayGeneration != "-") {
            dayGeneration = NumberUtil.parseDoubleScale(
                NumberUtil.parseDouble(dayGeneration).toString(),
                2
            ) + "(kWh)"
        }
        var equivalentHour = item.fullLoadHour ?: "-"
        if (equivalentHour != "-") {
            equivalentHour = NumberUtil.parseDoubleScale(
                NumberUtil.parseDouble(equivalentHour).toString(),
                2
            ) + "(h)"
        }
        var powerRating = item.ratedPower ?: "-"
        if (powerRating != "-") {
            powerRating = NumberUtil.parseDoubleScale(
                NumberUtil.parseDouble(powerRating).toString(),
                2
            ) + "(kW)"
        }
        holder.setText(R.id.tv_day_generation, dayGeneration)
        holder.setText(R.id.tv_equivalent_hour, equivalentHour)
        holder.setText(R.id.tv_power_rating, powerRating)
        // Sign "1" colours the deviation yellow and "2" red; any other value, including null and
        // "3", gets the grey neutral colour.
        if (item.deviationSign == "1") {
            holder.setTextColor(
                R.id.tv_value,
                context.resources.getColor(R.color.kh_sub_color_yellow_f09660)
            )
        } else if (item.deviationSign == "2") {
            holder.setTextColor(
                R.id.tv_value,
                context.resources.getColor(R.color.kh_sub_color_red_f46262)
            )
        } else {
            holder.setTextColor(
                R.id.tv_value,
                context.resources.getColor(R.color.kh_neutral_color_black_909cbe)
            )
        }
        // Sign "3" replaces deviation, daily electric and full-load hours with "-" after they were
        // set above, while rated power and model keep their values.
        if (item.deviationSign == "3") {
            tvValue.text = "-"
            holder.setText(R.id.tv_day_generation, "-")
            holder.setText(R.id.tv_equivalent_hour, "-")
        }

    }
}
