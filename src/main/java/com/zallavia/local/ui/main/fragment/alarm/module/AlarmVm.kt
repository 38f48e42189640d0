package com.zallavia.local.ui.main.fragment.alarm.module

import android.content.Context

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.fragment.alarm.bean.AlarmCountBean
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorAction
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YXPointBean
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.station.chart.ChartHelper

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class AlarmVm : BaseVM() {
    /**
     * 操作
     */
    val action = BaseLiveData<MonitorAction>()

    /**
     * 关键点
     */
    val keys = BaseLiveData<List<PointBean>>()

    /**
     * 告警统计数量
     */
    val alarmCount = BaseLiveData<AlarmCountBean>()

    /**
     * 请求告警信息数据 sendQueue：是否发送临时队列
     */
    fun requestAlarmData(sendQueue: Boolean = true) {
       refreshKeys(sendQueue)
    }

    /**
     * 刷新告警统计图表
     */
    @Synchronized
    private fun refreshChart(protocolPoints: MutableList<PointBean>) {
        // Every point lands in exactly one bucket: YX_ALARM_INSIDE points count as critical and
        // all others, including non-YX points, as subcritical.
        val charts: MutableList<PerData> = ArrayList()
        var criticalCount = 0
        var subcriticalCount = 0
        if (protocolPoints.isNotEmpty()) {
            for (key in protocolPoints) {
                if (key is YXPointBean && PointUIType.YX_ALARM_INSIDE == key.group) {
                    criticalCount += 1
                    continue
                }
                subcriticalCount += 1
            }
        }
        // 数据相同，避免频繁刷新
        if (alarmCount.value?.importantCount == criticalCount && alarmCount.value?.commonCount == subcriticalCount) {
            return
        }
        // Zero-count slices are left out, so the chart may have zero, one or two slices.
        if (criticalCount > 0) {
            // The slice tag is the group constant, which the pie listener passes back as the
            // selected level.
            charts.add(PerData(criticalCount, criticalCount.toString(), ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_red_f46262), PointUIType.YX_ALARM_INSIDE))
        }
        if (subcriticalCount > 0) {
            charts.add(PerData(subcriticalCount, subcriticalCount.toString(), ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_primary_color_blue_40a4d6), PointUIType.YX_ALARM_NORMAL))
        }

        alarmCount.value = AlarmCountBean().apply {
            totalCount = protocolPoints.size
            importantCount = criticalCount
            commonCount = subcriticalCount
            this.charts = charts
        }
    }

    /**
     * 处理点位信息
     */
    fun dealPointInfo(key: MutableList<PointBean>?) {
        // One alarm point in the batch is enough to reload everything, and the return stops
        // further scanning so the reload runs at most once per batch.
        key?.forEach {
            if(it is YXPointBean) {
                val uiType = it.userDefined2
                if (PointUIType.YX_ALARM == uiType) {
                    // Passing false reloads the list without posting another temporary queue.
                    refreshKeys(false)
                    return
                }
            }
        }
    }

    /**
     * 刷新数据 sendQueue：是否发送临时队列
     */
    fun refreshKeys(sendQueue: Boolean) {
        val protocolPoints =
            ProtocolUtil.getProtocolPoints(PointUIType.YX_ALARM, PointUIType.YX_STATUS_UNNORMAL)

        //排序：先按分组，再按地址
        protocolPoints.sortWith { p0: PointBean?, p1: PointBean? ->
            if (p0 is YXPointBean && p1 is YXPointBean) {
                // Groups are compared as strings, so a null group sorts as the text "null".
                val a: String = "" + p0!!.group
                val b: String = "" + p1!!.group
                if (p0!!.group != p1!!.group) {
                    return@sortWith a.compareTo(b)
                }
            }
            // Points of different types, or YX points sharing a group, fall back to ascending
            // address order.
            p0!!.address - p1!!.address
        }

        //严重 不严重 图表
        refreshChart(protocolPoints)

        //关键点
        keys.value = protocolPoints

        if (sendQueue) {
            // The queue uses only YX_ALARM points, unlike the displayed list, which also includes
            // YX_STATUS_UNNORMAL.
            val queuePointList = ProtocolUtil.getProtocolPoints(PointUIType.YX_ALARM, null)

            // 拆分连续地址点位
            val queueList = ProtocolUtil.getProtocolBlockPoints(PointUIType.TEMPORARY_QUEUE_MONITOR, PointUIType.MODULE_YX, queuePointList, true)
            // No event is posted when no block points come back.
            if (queueList.isNotEmpty()) {
                //发送临时队列
                EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(ServiceEventBean("temporary_queue").apply {
                    data = queueList
                })))
            }
        }
    }

    /**
     * 设置饼图
     */
    fun setPieChart(context: Context, pieChart: PieChart?, list: List<PerData>, anim: Boolean, listener: OnPieSelectListener?) {
        // Casts the list to mutable and fails if pieChart is null.
        ChartHelper.setPieChartData(context, pieChart!!, list as MutableList<PerData>)

        pieChart.setOnChartValueSelectedListener(object: OnChartValueSelectedListener {
            override fun onValueSelected(
                e: Entry?,
                h: Highlight?
            ) {
                // Slices without data are ignored on selection; data that is not a String reaches
                // the listener as null.
                if (e?.data != null) {
                    listener?.onPieSelect(e?.data as? String)
                }
            }

            override fun onNothingSelected() {
                listener?.onPieSelectNoSelect()
            }
        })
    }

    interface OnPieSelectListener {
        fun onPieSelect(level: String?)
        fun onPieSelectNoSelect()
    }
}
