/*
 * Binds one date row of the analysis. It shows the date, average electric and average full-load
 * hours as plain text, plus the abnormal count. The count is coloured blue when abnormalSign is
 * "0" and red for any other value, including null.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.GetInefficiencyAnalysisResultBean

class InefficiencyAnalysisDetailListAdapter :
    BaseQuickAdapter<GetInefficiencyAnalysisResultBean.DateAnalysisSituation, BaseViewHolder>
        (R.layout.item_inefficiency_analysis_date_list) {

    override fun convert(
        holder: BaseViewHolder,
        item: GetInefficiencyAnalysisResultBean.DateAnalysisSituation
    ) {
        holder.setText(R.id.tv_date, item.date)
        // Values are inserted through string templates without rounding or units.
        holder.setText(R.id.tv_average_generation, "${item.averageElectric}")
        holder.setText(R.id.tv_equivalent_hours, "${item.averageFullLoadHour}")
        if (item.abnormalSign == "0") {
            holder.setTextColor(R.id.tv_deviation, context.resources.getColor(R.color.kh_primary_color_blue_40a4d6))
        } else {
            holder.setTextColor(R.id.tv_deviation, context.resources.getColor(R.color.kh_ring_red_main_f46262))
        }
        holder.setText(R.id.tv_deviation, item.abnormalCount)
    }
}
