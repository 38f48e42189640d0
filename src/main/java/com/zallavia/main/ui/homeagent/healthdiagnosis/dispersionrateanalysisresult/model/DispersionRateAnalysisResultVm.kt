/*
 * Backs a dispersion-rate analysis result screen. It sends network requests through EasyHttp,
 * bound to a LifecycleOwner, and reports each outcome to the UI through BaseLiveData fields. Most
 * outcomes go through `action`, which carries named commands such as "startWaiting",
 * "stopWaiting", "showToast" and the ACTION_GET_* results, together with a payload. It also shapes
 * chart input: pie slices built from station statistics, and a gradient-filled line chart built
 * from parallel time and rate lists. Most request methods post "startWaiting" before sending and
 * "stopWaiting" in their callbacks; savePvConfig and readErrorResult post neither, and onFail
 * handlers that show a toast skip it on a TokenException.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.model

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ActivityUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.model.GradientColor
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
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting.bean.BlockSettingResultBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.bean.RateAnalysisDetailBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.bean.RateAnalysisPvDetailBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.api.GetAppPVDiscreteRateAnalysisDetail
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.api.GetDiscreteRateAnalysisDetail
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.api.ReadErrorResult
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.bean.DispersionAnalysisResult
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.widget.ChartMarkerWithXYDataView
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.GetDeviceAnalysisApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.GetDispersionAnalysisApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.GetPVConfigApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.SavePVConfigApi
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.chart.MyLineChartRenderer

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds no request state of its own; every result reaches the UI only through the BaseLiveData
 * fields below, so observers must be attached before a request returns.
 */
class DispersionRateAnalysisResultVm : BaseVM() {

    /**
     * Written only by dealPieDatas; after that call it never holds an empty list, because an empty
     * input becomes one placeholder slice.
     */
    val pieChartDatas = BaseLiveData<List<PerData>>()
    /**
     * Set to the response data when the code is 0 and to null on a non-zero code or a failure. It
     * is left unchanged when the response object is null or the failure is a TokenException.
     */
    val rateAnalysisDetailBean = BaseLiveData<RateAnalysisDetailBean?>()
    /**
     * Carries one-shot UI commands. Several handlers set it twice in a row, for example a result
     * followed by "stopWaiting", so observers see each command in order.
     */
    val action = BaseLiveData<HomeAgentAction>()
    /**
     * True after a save answered with code 0, false after a non-zero code or a non-token failure;
     * a null response leaves it untouched.
     */
    val saveOcclusion = BaseLiveData<Boolean>()
    /**
     * Follows the same null/data rules as rateAnalysisDetailBean, but for
     * getAppPVDiscreteRateAnalysisDetail.
     */
    val rateAnalysisPvDetailBean = BaseLiveData<RateAnalysisPvDetailBean?>()


    /**
     * 处理饼图数据
     */
    fun dealPieDatas(deviationStatistics: ArrayList<DispersionAnalysisResult.StationStatistic>?) {
        val datas = ArrayList<PerData>()
        // Colours are matched to statistics by position: index 0 gets the first colour and index 3
        // the last. The statistics list is therefore expected to hold at most four entries. The
        // top activity serves as the context for resolving them.
        val perColors = arrayListOf(
            ContextCompat.getColor(
                ActivityUtils.getTopActivity(),
                R.color.kh_primary_color_blue_40a4d6
            ),
            ContextCompat.getColor(
                ActivityUtils.getTopActivity(),
                R.color.kh_primary_color_blue_1478b0
            ),
            ContextCompat.getColor(
                ActivityUtils.getTopActivity(),
                R.color.kh_sub_color_yellow_f09660
            ),
            ContextCompat.getColor(
                ActivityUtils.getTopActivity(),
                R.color.kh_sub_color_red_f46262
            ),
        )
        // A missing count becomes a slice weight of 0 and a missing evaluation name becomes an
        // empty label, so every statistic still yields a slice.
        deviationStatistics?.forEachIndexed { index, s ->
            datas.add(PerData(s.count?.toFloat() ?: 0f, s.evaluation?.name?:"", perColors[index],
                PointUIType.YX_ALARM_INSIDE))
        }
        // A null or empty statistics list gives one grey slice of weight 1, which takes the whole
        // pie and serves as a placeholder.
        if (datas.isEmpty()) {
            datas.add(
                PerData(
                    1f,
                    "1",
                    ContextCompat.getColor(
                        ActivityUtils.getTopActivity(),
                        R.color.kh_neutral_color_black_e0e6ee
                    ),
                    PointUIType.YX_ALARM_INSIDE
                )
            )
        }
        // Publishes the finished list; observers are expected to pass it on to setPieChart.
        pieChartDatas.value = datas
    }

    /**
     * 设置图表数据
     */
    fun setPieChart(
        context: Context,
        pieChart: PieChart?,
        list: List<PerData>,
        anim: Boolean,
        listener: AlarmVm.OnPieSelectListener?,
    ) {
        // The chart must be non-null, since the !! throws otherwise, and the list must be a
        // mutable list at runtime for the cast to succeed.
        ChartHelper.setPieChartData(context, pieChart!!, list as MutableList<PerData>)
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(entry: Entry?, h: Highlight?) {
                // Ignores taps on entries with no attached data.
                if (entry == null || entry.data == null) return
                // The entry's data is read as the slice name; data of any other type yields null,
                // which is still passed to the listener.
                val name = entry.data as? String
                if (listener != null) {
                    listener.onPieSelect(name)
                }
            }

            // Lets the listener clear its selection state when the user taps outside any slice.
            override fun onNothingSelected() {
                if (listener != null) {
                    listener.onPieSelectNoSelect()
                }
            }
        })
    }


    /**
     * Fetches PV discrete-rate detail for one device, date and time, and publishes it in
     * rateAnalysisPvDetailBean. Null arguments are passed to the request object as they are.
     */
    fun getAppPVDiscreteRateAnalysisDetail(
        lifecycle: LifecycleOwner,
        context: Context,
        deviceSn: String?,
        date: String?,
        time: String?
    ) {
        // Posted before sending; each onSucceed and onFail path below posts "stopWaiting" first,
        // so the waiting state always ends.
        action.value = HomeAgentAction("startWaiting", "")

        EasyHttp.post(lifecycle)
            .api(
                GetAppPVDiscreteRateAnalysisDetail().also {
                    it.setDeviceSn(deviceSn)
                    it.setDate(date)
                    it.setTime(time)
                }
            )
            .request(object : OnHttpListener<BaseResponse<RateAnalysisPvDetailBean>?> {
                override fun onSucceed(result: BaseResponse<RateAnalysisPvDetailBean>?) {
                    action.value = HomeAgentAction("stopWaiting", "")

                    // With no response object, nothing further is posted, and the previous detail
                    // stays in place.
                    if (result == null) return
                    if (result.code == 0) {
                        rateAnalysisPvDetailBean.value = result.data
                    } else {
                        // Shows the server's message when it has one, and otherwise the generic
                        // retry text.
                        result.message?.let {
                            action.value = HomeAgentAction("showToast", it)
                        } ?: kotlin.run {
                            action.value = HomeAgentAction(
                                "showToast", context.resources.getString(
                                    R.string.网络提示_请稍后重试
                                )
                            )
                        }
                        // Clears old detail so observers do not keep showing data from an earlier
                        // query after an error.
                        rateAnalysisPvDetailBean.value = null
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    // A token failure ends here with no toast and no clearing of data.
                    if (e is TokenException) return
                    action.value = HomeAgentAction(
                        "showToast", context.resources.getString(
                            R.string.网络提示_请稍后重试
                        )
                    )
                    rateAnalysisPvDetailBean.value = null
                }
            })
    }


    /**
     * Same flow as getAppPVDiscreteRateAnalysisDetail, but keyed by device serial and start time,
     * and the result goes to rateAnalysisDetailBean.
     */
    fun GetDiscreteRateAnalysisDetail(
        lifecycle: LifecycleOwner,
        context: Context,
        deviceSn: String?,
        startTime: String?
    ) {
        action.value = HomeAgentAction("startWaiting", "")

        EasyHttp.post(lifecycle)
            .api(
                GetDiscreteRateAnalysisDetail().also {
                    it.setDeviceSn(deviceSn)
                    it.setStartTime(startTime)
                }
            )
            .request(object : OnHttpListener<BaseResponse<RateAnalysisDetailBean>?> {
                override fun onSucceed(result: BaseResponse<RateAnalysisDetailBean>?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    if (result == null) return
                    if (result.code == 0) {
                        rateAnalysisDetailBean.value = result.data
                    } else {
                        result.message?.let {
                            action.value = HomeAgentAction("showToast", it)
                        } ?: kotlin.run {
                            action.value = HomeAgentAction(
                                "showToast", context.resources.getString(
                                    R.string.网络提示_请稍后重试
                                )
                            )
                        }
                        rateAnalysisDetailBean.value = null
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    if (e is TokenException) return
                    action.value = HomeAgentAction(
                        "showToast", context.resources.getString(
                            R.string.网络提示_请稍后重试
                        )
                    )
                    rateAnalysisDetailBean.value = null
                }
            })
    }


    /**
     * 设置图表数据
     */
    fun setLineData(
        context: Context,
        chart: LineChart,
        time: MutableList<String>,
        rate: MutableList<String?>,
        note: String = "",
        useMark: Boolean = false,
        showX: Boolean = true
    ) {
        Log.d("Test", "time长度: ${time.size};;;rate长度：${rate.size}")
        var maxY = 0f
        val dataSets = ArrayList<Entry>()
        if (rate.isNotEmpty()) {
            // Each rate string is parsed with NumberUtil.parseFloat and placed at x = index, with
            // the matching time string as entry data. The time list must hold at least as many
            // items as the rate list, or time[index] throws.
            rate.forEachIndexed { index, s ->
                val value = NumberUtil.parseFloat(s)
                if (value > maxY) {
                    maxY = value
                }
                dataSets.add(Entry(index.toFloat(), value, time[index]))
            }
        }
        // Maps an x value back to its time label. With time ["08:00","09:00"], a value of 1.0
        // shows "09:00", while an out-of-range 5.0 shows "5.0". With exactly one time,
        // out-of-range ticks show nothing, so lone stray numbers do not appear.
        val labels = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                val index = value.toInt()
                return if (0 <= index && index < time.size) {
                    time[index]
                } else {
                    if (time.size == 1) "" else value.toString()
                }
            }
        }
        // When the chart already holds a data set, its values, axis ceiling and label formatter
        // are replaced; colours, marker and renderer from the first build are kept, and the
        // label formatter reads the new time list.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = dataSets
            chart.xAxis.valueFormatter = labels
            val yAxis = chart.axisLeft
            // This dash pattern of 10 on and 5 off replaces the 12/12 pattern with phase 5 that
            // the first build sets.
            set1.enableDashedHighlightLine(10f, 5f, 0f)
            // The axis ceiling sits 10% above the highest point: a yMax of 50 gives 55. A yMax of
            // 0 gives a ceiling of 0.
            maxY = set1.yMax + (set1.yMax * 0.1f)
            yAxis.axisMaximum = maxY
            // The data set recomputes its bounds, then the LineData totals, then the chart ranges;
            // only after all three does the redraw use the new values.
            set1.notifyDataSetChanged()
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.invalidate()
        } else {
            // First build: creates the only data set and sets all styling, the marker options, the
            // label count and the renderer. Later calls take the update branch above.
            val set1: LineDataSet
            set1 = LineDataSet(dataSets, "")
            set1.setDrawIcons(false)
            val startColor1 = ContextCompat.getColor(context, R.color.chart_color_blue_d4f5f5)
            val endColor1 = ContextCompat.getColor(context, R.color.chart_color_blue_90caef)
            // The three gradients are set on the data set in this order: light to mid blue, deeper
            // blue, then pale blue.
            val gradientColor1 = GradientColor(startColor1, endColor1)
            val startColor2 = ContextCompat.getColor(context, R.color.chart_color_blue_5687f5)
            val endColor2 = ContextCompat.getColor(context, R.color.chart_color_blue_79b4f0)
            val gradientColor2 = GradientColor(startColor2, endColor2)
            val startColor3 = ContextCompat.getColor(context, R.color.chart_color_blue_74b8ed)
            val endColor3 = ContextCompat.getColor(context, R.color.chart_color_blue_8ccbee)
            val gradientColor3 = GradientColor(startColor3, endColor3)
            val gradientColors = ArrayList<GradientColor>()
            gradientColors.add(gradientColor1)
            gradientColors.add(gradientColor2)
            gradientColors.add(gradientColor3)
            set1.gradientColors = gradientColors
            set1.setCircleColor(Color.BLACK)
            set1.lineWidth = 2f
            set1.setDrawCircles(false)
            set1.setDrawValues(false)
            set1.formLineWidth = 2f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 12f
            set1.valueTextSize = 9f
            // The highlight line is dashed 12 on and 12 off with phase 5; the horizontal part is
            // switched off just below, leaving only the vertical indicator.
            set1.enableDashedHighlightLine(12f, 12f, 5f)
            set1.highLightColor = ContextCompat.getColor(context, R.color.chart_color_blue_5687f5)
            // 取消十字线横向指示器
            set1.setDrawHorizontalHighlightIndicator(false)
            set1.highlightLineWidth = 4f
            set1.setDrawFilled(true)
            // The fill reaches down to the left axis's current minimum. That minimum is read when
            // the fill is drawn, so later axis changes move the fill's bottom edge.
            set1.fillFormatter = IFillFormatter { _, _ -> chart.axisLeft.axisMinimum }
            // The drawable fill is set together with the gradient line colours; both belong to
            // this first build only.
            set1.fillDrawable = ContextCompat.getDrawable(context, R.drawable.fade_green)
            val dataSets1: ArrayList<ILineDataSet?> = ArrayList<ILineDataSet?>()
            dataSets1.add(set1) // add the data sets
            // create a data object with the data sets
            val data = LineData(dataSets1)
            val yAxis = chart.axisLeft
            val xAxis = chart.xAxis
            // A granularity of 1 keeps x labels on whole indexes, which the formatter above turns
            // into time strings.
            xAxis.granularity = 1F
            xAxis.valueFormatter = labels
            if (useMark) {
                // With useMark the chart's marker must already be a ChartMarkerWithXYDataView, or
                // the cast throws.
                val mv: ChartMarkerWithXYDataView = chart.marker as ChartMarkerWithXYDataView
                mv.setCustom(true)
                // The note and the "%" unit are set only when a note is given, so an empty note
                // leaves the marker's own text and unit as they were.
                if (note.isNotEmpty()) {
                    mv.setNoteText(note)
                    mv.setxUnit("%")
                }
                if (showX)
                    mv.setShowX(true)
                else
                    mv.setShowX(false)
            }
            chart.data = data
            // A single point gets one label. Longer series ask for about 8 labels, not forced, and
            // cannot be zoomed to show fewer than 10 x units.
            if (time.size <= 1) {
                chart.xAxis.setLabelCount(1, false)
            } else {
                chart.xAxis.setLabelCount(8, false)
                chart.setVisibleXRangeMinimum(10f)
            }
            // The ceiling uses the same 10% headroom as the update branch, taken from the data
            // set's yMax rather than from the maxY found in the loop.
            maxY = set1.yMax + (set1.yMax * 0.1f)
            yAxis.axisMaximum = maxY
            //点到线，点到点
            set1.mode = LineDataSet.Mode.LINEAR
            // 自定义线图渲染器
            chart.setRenderer(
                MyLineChartRenderer(
                    chart,
                    chart.animator,
                    chart.viewPortHandler
                )
            )
            chart.invalidate()
        }
    }


    /**
     * 获取结果
     */
    fun getAnalysisResult(context: Context, lifecycle: LifecycleOwner) {
        // Asks for the overall dispersion analysis; the outcome depends on the returned status
        // rather than on the response code alone.
        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle)
            .api(GetDispersionAnalysisApi())
            .request(object : OnHttpListener<BaseResponse<DispersionAnalysisResult?>?> {
                override fun onSucceed(result: BaseResponse<DispersionAnalysisResult?>?) {
                    if (result != null && result.code == 0) {
                        result.data?.let {
                            // Status 0 posts ACTION_GET_ANALYSIS_ING without "stopWaiting", so the
                            // waiting state stays on. Statuses 1 and 2 and any other value post
                            // their result first and then "stopWaiting".
                            when (it.status) {
                                0 -> {
                                    // 诊断中
                                    action.value = HomeAgentAction("ACTION_GET_ANALYSIS_ING")

                                }
                                // The whole result object travels in the action payload; no
                                // LiveData field stores it.
                                1 -> {
                                    // 成功
                                    action.value = HomeAgentAction(
                                        "ACTION_GET_ANALYSIS_SUCCESS",
                                        it
                                    )
                                    action.value = HomeAgentAction("stopWaiting", "")
                                }
                                // Failure text comes from the result's message, or from the
                                // diagnosis-failed string when the message is missing.
                                2 -> {
                                    // 失败
                                    result.data?.message?.let {
                                        action.value =
                                            HomeAgentAction("ACTION_GET_ANALYSIS_FAIL", it)
                                        action.value = HomeAgentAction("stopWaiting", "")

                                    } ?: kotlin.run {
                                        action.value = HomeAgentAction(
                                            "ACTION_GET_ANALYSIS_FAIL",
                                            context.resources.getString(
                                                R.string.健康诊断_诊断失败
                                            )
                                        )
                                        action.value = HomeAgentAction("stopWaiting", "")
                                    }
                                }
                                else -> {
                                    // Unknown statuses are passed on under a separate action name
                                    // instead of being treated as failure.
                                    action.value = HomeAgentAction("ACTION_GET_ANALYSIS_OTHER")
                                    action.value = HomeAgentAction("stopWaiting", "")

                                }
                            }
                        } ?: kotlin.run {
                            // Code 0 with no data is shown as the generic retry toast.
                            action.value = HomeAgentAction(
                                "showToast", context.resources.getString(
                                    R.string.网络提示_请稍后重试
                                )
                            )
                            action.value = HomeAgentAction("stopWaiting", "")

                        }

                    } else {
                        // Reached when the response object is null or the code is non-zero; both
                        // cases show a toast and end the waiting state.
                        result?.message?.let {
                            action.value = HomeAgentAction("showToast", it)
                        } ?: kotlin.run {
                            action.value = HomeAgentAction(
                                "showToast", context.resources.getString(
                                    R.string.网络提示_请稍后重试
                                )
                            )
                        }
                        action.value = HomeAgentAction("stopWaiting", "")
                    }
                }

                override fun onFail(e: Exception?) {
                    // Waiting ends before the token check, so a token failure still clears the
                    // waiting indicator.
                    action.value = HomeAgentAction("stopWaiting", "")

                    if (e is TokenException)
                        return

                    action.value = HomeAgentAction(
                        "showToast", context.resources.getString(
                            R.string.网络提示_请稍后重试
                        )
                    )
                }
            })
    }


    /**
     * 获取设备分析结果
     */
    fun getDeviceAnalysisResult(
        context: Context,
        lifecycle: LifecycleOwner, deviceId: String,
        date: String, pvConfigSign: String?
    ) {
        // Requests the analysis for one device on one date. The result is delivered as an action
        // payload, not stored in a field.
        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle)
            .api(
                GetDeviceAnalysisApi().also {
                    // The device id string is parsed with NumberUtil.parseLong before it is sent.
                    it.deviceId = NumberUtil.parseLong(deviceId)
                    it.date = date
                    // The sign is set only when given; otherwise the request object keeps its own
                    // default for that field.
                    if (pvConfigSign != null) {
                        it.pvConfigSign = pvConfigSign
                    }
                }
            )
            .request(object :
                OnHttpListener<BaseResponse<DispersionAnalysisResult.DeviceAnalysisSituation?>?> {
                override fun onSucceed(result: BaseResponse<DispersionAnalysisResult.DeviceAnalysisSituation?>?) {
                    action.value = HomeAgentAction("stopWaiting", "")

                    if (result != null && result.code == 0) {
                        // Code 0 with null data sets action to null, so observers receive a null
                        // command rather than a toast.
                        action.value = result.data?.let {
                            HomeAgentAction("ACTION_GET_DEVICE_ANALYSIS_SUCCESS", it)
                        }
                    } else {
                        result?.message?.let {
                            action.value = HomeAgentAction("showToast", it)
                        } ?: kotlin.run {
                            action.value = HomeAgentAction(
                                "showToast", context.resources.getString(
                                    R.string.网络提示_请稍后重试
                                )
                            )
                        }

                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")

                    if (e is TokenException)
                        return

                    action.value = HomeAgentAction(
                        "showToast", context.resources.getString(
                            R.string.网络提示_请稍后重试
                        )
                    )
                }
            })
    }

    /**
     * 获取组串遮挡设置
     */
    fun getPvConfig(
        context: Context,
        lifecycle: LifecycleOwner, deviceId: String?,
        date: String?
    ) {
        // Loads the string shading setting for a device and date and delivers it as
        // ACTION_GET_PV_CONFIG_SUCCESS. It follows the same null and error rules as
        // getDeviceAnalysisResult.
        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle)
            .api(
                GetPVConfigApi().also {
                    // The device id is parsed with NumberUtil.parseLong before it is sent, and the
                    // date is passed as given.
                    it.setDeviceId(NumberUtil.parseLong(deviceId))
                    it.setDate(date)
                }
            )
            .request(object : OnHttpListener<BaseResponse<BlockSettingResultBean?>?> {
                override fun onSucceed(result: BaseResponse<BlockSettingResultBean?>?) {
                    action.value = HomeAgentAction("stopWaiting", "")

                    if (result != null && result.code == 0) {
                        // As in getDeviceAnalysisResult, null data with code 0 sets action to
                        // null.
                        action.value = result.data?.let {
                            HomeAgentAction("ACTION_GET_PV_CONFIG_SUCCESS", it)
                        }
                    } else {
                        result?.message?.let {
                            action.value = HomeAgentAction("showToast", it)
                        } ?: kotlin.run {
                            action.value = HomeAgentAction(
                                "showToast", context.resources.getString(
                                    R.string.网络提示_请稍后重试
                                )
                            )
                        }

                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")

                    if (e is TokenException)
                        return

                    action.value = HomeAgentAction(
                        "showToast", context.resources.getString(
                            R.string.网络提示_请稍后重试
                        )
                    )
                }
            })
    }

    /**
     * 保存组串遮挡配置
     */
    fun savePvConfig(
        lifecycle: LifecycleOwner,
        context: Context,
        data: String?
    ) {
        //创建 requestBody
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            data
        )
        // The caller's string is sent unchanged as a JSON body. No waiting state is posted here,
        // so the caller handles any progress display itself.
        EasyHttp.post(lifecycle).api(SavePVConfigApi()).body(requestBody)
            .request(object : OnHttpListener<BaseResponse<String?>?> {
                override fun onSucceed(result: BaseResponse<String?>?) {

                    // A null response changes neither saveOcclusion nor action.
                    result?.let {
                        if (it.code == 0) {
                            saveOcclusion.value = true
                        } else {
                            it.message?.let {
                                action.value = HomeAgentAction("showToast", it)
                            } ?: kotlin.run {
                                action.value = HomeAgentAction(
                                    "showToast", context.resources.getString(
                                        R.string.网络提示_请稍后重试
                                    )
                                )
                            }
                            // Set after the toast, so observers see the error text before the
                            // false result.
                            saveOcclusion.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A token failure leaves saveOcclusion unchanged and shows nothing.
                    if (e is TokenException)
                        return

                    action.value = HomeAgentAction(
                        "showToast", context.resources.getString(
                            R.string.网络提示_请稍后重试
                        )
                    )
                    // Reports a failed save to observers after the retry toast.
                    saveOcclusion.value = false
                }
            })
    }

    /**
     * 更新已读消息
     */
    fun readErrorResult(
        context: Context,
        lifecycle: LifecycleOwner
    ) {
        // Sends the mark-as-read request and ignores the outcome: neither callback posts anything,
        // and no waiting state is shown.
        EasyHttp.post(lifecycle)
            .api(ReadErrorResult())
            .request(object : OnHttpListener<BaseResponse<Any?>?> {
                override fun onSucceed(result: BaseResponse<Any?>?) {
                }

                override fun onFail(e: Exception?) {
                }
            })
    }
}
