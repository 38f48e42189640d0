/*
 * Binds pie-chart rows, giving each a title, an icon and a PieChart built from the item's chart
 * values. When there are exactly two values, two legend notes show each value's name, percentage
 * and color. Every chart value becomes a PerData with its float value, an empty label and its
 * color. The list is handed to ChartHelper.
 */
package com.zallavia.main.ui.station

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.github.mikephil.charting.charts.PieChart
import com.hjq.demo.R
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.chart.MyPieChartRenderer

class StationMoreInfoPieAdapter :
    BaseQuickAdapter<StationMoreInfoPieBean, BaseViewHolder>(R.layout.item_station_detail_pie) {
    protected override fun convert(holder: BaseViewHolder, item: StationMoreInfoPieBean) {
        holder.setText(R.id.tv_station_detail_pie_title, item.getTitle())
        val pieChart = holder.getView<PieChart>(R.id.pc_station_detail_pie)
        val iv = holder.getView<AppCompatImageView>(R.id.iv_station_detail_pie_icon)
        iv.setImageDrawable(ResourcesCompat.getDrawable(context.resources, item.getIcon()!!, null))
        val note_1 = holder.getView<RoundTextView>(R.id.rtv_station_detail_pie_note1)
        val note_2 = holder.getView<RoundTextView>(R.id.rtv_station_detail_pie_note2)
        // Legends are filled only when there are exactly two values. With any other count, the
        // note views are left unchanged by this method.
        if (item.getChartValue()!!.size == 2) {
            val value_1: StationMoreInfoPieBean.DataBean = item.getChartValue()!!.get(0)
            note_1.getDelegate().setBackgroundColor(value_1.getColor()!!)
            holder.setText(R.id.tv_station_detail_pie_note1, value_1.getName())
            // A value of 42 is shown as "42%", in that value's color.
            holder.setText(R.id.tv_station_detail_pie_note1_value, "${value_1.getValue()}%")
            holder.setTextColor(R.id.tv_station_detail_pie_note1_value, value_1.getColor()!!)
            val value_2: StationMoreInfoPieBean.DataBean = item.getChartValue()!!.get(1)
            note_2.getDelegate().setBackgroundColor(value_2.getColor()!!)
            holder.setText(R.id.tv_station_detail_pie_note2, value_2.getName())
            holder.setText(R.id.tv_station_detail_pie_note2_value, "${value_2.getValue()}%")
            holder.setTextColor(R.id.tv_station_detail_pie_note2_value, value_2.getColor()!!)
        }
        // If the value list is null, the chart receives an empty list.
        val chartValue = ArrayList<PerData?>()
        item.getChartValue()?.forEach { i ->
            chartValue.add(PerData(i.value!!.toFloat(), "", i.getColor()!!))
        }
        // setPieChart runs first only when the renderer is not a MyPieChartRenderer. Otherwise
        // only the data is set.
        if (pieChart.renderer is MyPieChartRenderer) {
            ChartHelper.setPieChartData(context, pieChart, chartValue)
        } else {
            ChartHelper.setPieChart(context, pieChart)
            ChartHelper.setPieChartData(context, pieChart, chartValue)
        }
    }
}
