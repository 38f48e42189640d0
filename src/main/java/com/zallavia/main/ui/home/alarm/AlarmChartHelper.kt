/*
 * Configures MPAndroidChart pie charts for the alarm screen. setPieChartStyle fixes the look once:
 * a transparent hole, no legend, labels or description, and no rotation. setPieChartData turns
 * PerData items into slices with their own colors. An empty list or one whose values sum to zero
 * or less becomes a single grey slice. clearData empties the chart's data.
 */
package com.zallavia.main.ui.home.alarm

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.MPPointF
import com.hjq.demo.R

object AlarmChartHelper {

    /**
     * 设置饼图数据
     */
    fun setPieChartData(
        context: Context,
        pieChart: PieChart,
        list: MutableList<PerData>,
        anim: Boolean
    ) {
        // allList is the caller's own list, so when that list is non-empty but sums to zero or
        // less, the clear and add below change it.
        var allList = list
        // An empty list is replaced by one grey slice of value 1, so the chart draws a full grey
        // ring.
        if (allList.size < 1) {
            allList = ArrayList()
            allList.add(
                PerData(
                    1f,
                    "",
                    ContextCompat.getColor(context, R.color.bg_gray)
                )
            )

        }

        var totalValue = 0f
        for (item in allList) {
            totalValue += item.`val`
        }
        // For example, values 0 and 0 sum to 0, so both are dropped and one grey slice of value 1
        // is drawn instead.
        if (totalValue <= 0f) {
            allList.clear()
            allList.add(
                PerData(
                    1f,
                    "",
                    ContextCompat.getColor(context, R.color.bg_gray)
                )
            )
        }

        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        // Entries and colors are filled in step, so the color at index i paints slice i.
        for (perBean in allList) {
            entries.add(
                PieEntry(
                    perBean.`val`,
                    perBean.par,
                    perBean.beanData
                )
            )
            colors.add(perBean.color)
        }
        val dataSet = PieDataSet(entries, "")
        //修改设置
        dataSet.setDrawIcons(false)
        dataSet.iconsOffset = MPPointF(0f, 40f)

        dataSet.selectionShift = 5f

        dataSet.colors = colors

        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

        val pieData = PieData(dataSet)
        pieData.setDrawValues(false)
        pieData.setValueTextSize(12f)
        pieChart.data = pieData
        // Clears any slice highlighted by a tap on the previous data.
        pieChart.highlightValues(null)
        pieChart.invalidate()

        //是否显示动画
        if (anim) {
            pieChart.animateY(
                1400,
                Easing.EaseInOutQuad
            )
        }

    }

    /**
     * If pieChart is null, every call is skipped.
     */
    fun setPieChartStyle(
        context: Context,
        pieChart: PieChart?
    ) {

        pieChart?.setUsePercentValues(true)

        pieChart?.description?.setEnabled(false)
        pieChart?.setExtraOffsets(2f, 2f, 2f, 2f)


        pieChart?.setDrawHoleEnabled(true)
        pieChart?.setHoleColor(Color.TRANSPARENT)

        pieChart?.setHoleRadius(60f)

        pieChart?.setNoDataText(context.getString(R.string.暂无数据))

        // This overrides the earlier true, so percent mode ends up off.
        pieChart?.setUsePercentValues(false)
        pieChart?.setDrawCenterText(false)

        pieChart?.rotationAngle = 0f
        pieChart?.isRotationEnabled = false
        pieChart?.isHighlightPerTapEnabled = true

        pieChart?.legend?.verticalAlignment =
            Legend.LegendVerticalAlignment.TOP
        pieChart?.legend?.horizontalAlignment =
            Legend.LegendHorizontalAlignment.RIGHT
        pieChart?.legend?.orientation = Legend.LegendOrientation.VERTICAL
        pieChart?.legend?.setDrawInside(false)
        // With the legend disabled, the alignment and orientation set above have no visible
        // effect.
        pieChart?.legend?.isEnabled = false


        pieChart?.setDrawEntryLabels(false)
        pieChart?.setEntryLabelTextSize(12f)


    }

    /**
     * Empties the current data set's values, then clears the chart itself. A null chart is
     * ignored.
     */
    fun clearData(chart: PieChart?) {

        val data = chart?.data
        if (data != null) {
            data.clearValues()
        }
        chart?.clear()
    }
}
