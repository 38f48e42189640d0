/*
 * Fills each `item_plan_curve` row from a plan-curve entry: the time range stacked on three lines,
 * active and reactive power with their units, and the time cell's background tinted from the
 * entry's color resource.
 */
package com.zallavia.local.ui.plancurve

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.hjq.demo.R

class PlanCurveListAdapter : BaseQuickAdapter<PeakCutListBean.PeakCutBean, BaseViewHolder>(R.layout.item_plan_curve) {
    override fun convert(holder: BaseViewHolder, item: PeakCutListBean.PeakCutBean) {
        // A missing start or end shows as empty text, so a null end time with start 08:00 gives
        // "08:00\n~\n".
        val time = "${item.startTime ?: ""}\n~\n${item.endTime ?: ""}"
        val activePower = context.resources.getString(R.string.电站详情_有功功率) + ": " + (item.activePower?.toDouble() ?: 0.0).toString()+ "kW"
        val reactivePower = context.resources.getString(R.string.电站详情_无功功率) + ": " + (item.reactivePower?.toDouble() ?: 0.0).toString()+ "kVar"
        holder.setText(R.id.tv_plan_curve_time, time)
            .setText(R.id.tv_active_power, activePower)
            .setText(R.id.tv_reactive_power, reactivePower)
        val roundTextView = holder.getView<RoundTextView>(R.id.tv_plan_curve_time)
        // `item.color` is used as a color resource id, which `ContextCompat` turns into the actual
        // color value.
        roundTextView.delegate.backgroundColor = ContextCompat.getColor(context, item.color)
    }
}
