/*
 * Fetches deviation-rate analysis over HTTP and fills one-decimal percentage labels for five
 * statistic counts. It publishes the result, the pie slices and toast actions through three
 * LiveData fields. On success with code 0, requestInefficiencyData fills the desc fields, sets
 * analysisResult and then calls dealPieDatas, which sets pieChartDatas. On a non-zero code, or a
 * failure other than TokenException, it emits a showToast action and clears both analysisResult
 * and pieChartDatas. setPieChart is called separately with a slice list to draw the chart and
 * forward slice taps to a listener.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.model

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ActivityUtils
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.GetDeviationRateAnalysis
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.DeviationStatistic
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.InefficiencyAnalysisResult
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.station.chart.ChartHelper

class InefficiencyAnalysisResultVm : BaseVM() {
    /**
     * One-off UI commands; this class only sends "showToast" with a message.
     */
    val action = BaseLiveData<HomeAgentAction>()
    /**
     * Null after a non-zero code or a failed request, and also when code is 0 but data is missing.
     */
    val analysisResult = BaseLiveData<InefficiencyAnalysisResult?>()
    /**
     * Null after an error; an empty list when statistics are missing or every count is zero or
     * null.
     */
    val pieChartDatas = BaseLiveData<List<PerData>?>()

    /**
     * Station id and time are set on the request only when non-null, so otherwise the request
     * object keeps its own defaults; context is used only to read the fallback toast string.
     */
    fun requestInefficiencyData(context: Context, lifecycle: LifecycleOwner, selectStationId: Long?, dateTime: String?) {
        EasyHttp.post(lifecycle)
            .api(GetDeviationRateAnalysis().apply {
                if (selectStationId != null) {
                    this.stationId = selectStationId.toString()
                }
                if (dateTime != null) {
                    targetTime = dateTime
                }
            })
            .request(object : OnHttpListener<BaseResponse<InefficiencyAnalysisResult>> {
                override fun onSucceed(result: BaseResponse<InefficiencyAnalysisResult>?) {
                    // A null response publishes nothing, so every LiveData keeps its previous
                    // value.
                    if (result == null) return
                    if (result.code == 0) {
                        val resultData = result.data
                        if (resultData != null) {
                            resultData.deviationStatistics?.apply {
                                // Array positions matter: indexes 0 to 4 are excellent, rectified,
                                // poor, ordinary, good, and the desc assignments below read them
                                // in that order; null counts enter as 0.
                                val percentDatas = NumberUtil.getPercentValue(
                                    intArrayOf(
                                        excellent ?: 0,
                                        rectified ?: 0,
                                        poor ?: 0,
                                        ordinary ?: 0,
                                        good ?: 0
                                    )
                                )
                                // Each label is the percentage passed through parseDoubleScale
                                // with scale 1.
                                excellentDesc = NumberUtil.parseDoubleScale(
                                    percentDatas[0].toString(),
                                    1,
                                    false
                                )
                                rectifiedDesc = NumberUtil.parseDoubleScale(percentDatas[1].toString(), 1, false)
                                poorDesc = NumberUtil.parseDoubleScale(percentDatas[2].toString(), 1, false)
                                ordinaryDesc = NumberUtil.parseDoubleScale(percentDatas[3].toString(), 1, false)
                                goodDesc = NumberUtil.parseDoubleScale(percentDatas[4].toString(), 1, false)
                            }

                        }
                        // Set before the pie data, so observers of analysisResult already see the
                        // filled desc strings.
                        analysisResult.value = resultData
                        // With null data this receives null and publishes an empty list rather
                        // than null.
                        dealPieDatas(resultData?.deviationStatistics)
                    } else {
                        if (result.message != null) {
                            // The server message wins over the generic retry string.
                            action.value = HomeAgentAction("showToast", result.message!!)
                        } else {
                            action.value = HomeAgentAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                        // Both fields are cleared so observers drop data from an earlier request.
                        analysisResult.value = null
                        pieChartDatas.value = null
                    }
                }

                override fun onFail(e: Exception?) {
                    // A TokenException returns silently: no toast, and both LiveData values stay
                    // unchanged.
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    analysisResult.value = null
                    pieChartDatas.value = null
                }
            })
    }

    /**
     * 处理饼图数据
     */
    fun dealPieDatas(deviationStatistics: DeviationStatistic?) {
        // Starts empty, so null statistics still publish an empty list.
        val list = ArrayList<PerData>()
        // Slices are added in the order excellent, good, ordinary, poor, rectified, which differs
        // from the percentage array order, and counts that are zero or null are skipped. For
        // example, excellent=3, good=0 and poor=2 give two slices, valued 3f and 2f with labels
        // "3" and "2".
        deviationStatistics?.apply {
            if ((this.excellent ?: 0) > 0) {
                val color =
                    ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_green_38dab8)
                val perData = PerData(
                    (this.excellent ?: 0).toFloat(),
                    this.excellent.toString(),
                    color,
                    PointUIType.YX_ALARM_INSIDE
                )
                list.add(perData)
            }
            if ((this.good ?: 0) > 0) {
                val color =
                    ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_primary_color_blue_40a4d6)
                val perData = PerData(
                    (this.good ?: 0).toFloat(),
                    this.good.toString(),
                    color,
                    PointUIType.YX_ALARM_INSIDE
                )
                list.add(perData)
            }
            if ((this.ordinary ?: 0) > 0) {
                val color =
                    ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_primary_color_blue_1478b0)
                val perData = PerData(
                    (this.ordinary ?: 0).toFloat(),
                    this.ordinary.toString(),
                    color,
                    PointUIType.YX_ALARM_INSIDE
                )
                list.add(perData)
            }
            if ((this.poor ?: 0) > 0) {
                val color =
                    ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_yellow_f09660)
                val perData = PerData(
                    (this.poor ?: 0).toFloat(),
                    this.poor.toString(),
                    color,
                    PointUIType.YX_ALARM_INSIDE
                )
                list.add(perData)
            }
            if ((this.rectified ?: 0) > 0) {
                val color =
                    ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_red_f46262)
                val perData = PerData(
                    (this.rectified ?: 0).toFloat(),
                    this.rectified.toString(),
                    color,
                    PointUIType.YX_ALARM_INSIDE
                )
                list.add(perData)
            }
        }
        pieChartDatas.value = list
    }

    /**
     * pieChart must not be null, because the !! throws otherwise; the list is cast to a mutable
     * list of non-null PerData before being handed to ChartHelper.
     */
    fun setPieChart(
        context: Context,
        pieChart: PieChart?,
        list: List<PerData?>,
        anim: Boolean,
        listener: AlarmVm.OnPieSelectListener?
    ) {
        ChartHelper.setPieChartData(context, pieChart!!, list as MutableList<PerData>)
        // Each call replaces any selection listener set earlier on this chart.
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Entries with no data are ignored; entries whose data is not a String report null
                // to onPieSelect.
                if (e != null && e.getData() != null) {
                    listener?.onPieSelect(
                        if ((e.getData() is String)) e.getData() as String else null
                    )
                }
            }

            override fun onNothingSelected() {
                // With no listener, clearing the selection does nothing.
                if (listener != null) listener.onPieSelectNoSelect()
            }
        })
    }
}
