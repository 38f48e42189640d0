/*
 * Holds the alarm filters and paging state shared by the alarm screens, and turns each network
 * call into an AlarmAction posted on one LiveData, action, which the screens switch on by name. A
 * list request reads the filter fields and sends the page number. On success it goes through
 * dealWithAlarmData, which posts the rows and, unless the call came from the chart, a chart map
 * built by dealWithAlarmChart; the fragment then passes that map back to setPieChart. Failures
 * post a fail or stop action followed by a toast, while a TokenException ends the callback
 * quietly. Live alarms page with alarmPageIndex and history with filterPageIndex, so the two
 * counters never affect each other.
 */
package com.zallavia.main.ui.home.alarm

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.PostRequest
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail
import com.zallavia.main.ui.home.alarm.bean.AlarmDeviceBean
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.chart.MyPieChartRenderer

/**
 * Marks a numeric filter as unset; the request builders compare against the literal -1 directly.
 */
const val FILTER_NO_VALUE = -1L //筛选项默认值

class AlarmVm : BaseVM() {
    /**
     * Highlight of the slice selected last. setPieChart restores it when the slice count has not
     * changed, and a reset in the filter dialog clears it.
     */
    var currentLight: Highlight? = null
    var tempIndexCount = 0 //上一次饼图数据的数量，用来判断是否需要高亮显示
    /**
     * Filters are sent only when set: -1 ids, an empty SN and a level of "-1" are all left out of
     * the request.
     */
    var filterStationId = -1L
    var filterDeviceId = -1L
    var filterSn = ""
    var filterEventLevel = "-1"
    /**
     * -1 means no custom page size.
     */
    var filterPageSize = -1
    var filterStartDate = ""
    var filterEndDate = ""
    /**
     * Page counter for getHistoryAlarm only.
     */
    var filterPageIndex = 1

    /**
     * Single channel for all results; each value is an action name plus a payload whose type
     * depends on that name.
     */
    val action = BaseLiveData<AlarmAction>()
    val alarmEventList = ArrayList<AlarmBean>()
    val alarmLevelList = ArrayList<AlarmLevelBean>()

    fun getAlarmList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        isrefresh: Boolean,
        isFromChart: Boolean = false,
        needLoading: Boolean = false
    ) {
        // Sample accounts never reach the network: the fail action lets the screen stop its
        // refresh indicators, and no waiting dialog is opened.
        if (LocalUserManager.isSimpleUser()) {
            action.value = AlarmAction("ACTION_GET_ALARM_FAIL", "")
            return
        }
        if (needLoading) {
            action.value = AlarmAction("startWaiting", "")
        }
        val api = EasyHttp.post(lifecycleOwner).api(GetUserAlarmApi().apply {
            if (filterStationId != -1L) {
                setStationId(filterStationId)
            }
            if (filterDeviceId != -1L) {
                setDeviceId(filterDeviceId)
            }
            if (filterSn.isNotEmpty()) {
                setSn(filterSn)
            }
            if (filterEventLevel != "-1") {
                setEventLevel(filterEventLevel)
            }
            // Refresh resets to page 1 and load more pre-increments, so after pages 1 and 2 the
            // next load asks for 3; a failure rolls the counter back.
            synchronized(alarmPageIndex as Any) {
                if (isrefresh) {
                    alarmPageIndex = 1
                    setPageIndex(alarmPageIndex)
                } else {
                    setPageIndex(++alarmPageIndex)
                }
            }
            if (filterPageSize != -1) {
                setPageSize(filterPageSize)
            }
            // alarmPageSize is applied after the optional filterPageSize, so it is the last size
            // given to the request.
            setPageSize(alarmPageSize)
        }) as PostRequest
        api.request(object : OnHttpListener<BaseResponse<AlarmListBean?>> {
            override fun onSucceed(result: BaseResponse<AlarmListBean?>?) {
                result?.let {
                    // Only code 0 counts as success; a success with null data posts nothing except
                    // stopWaiting.
                    if (it.code == 0) {
                        it.data?.let { it1 ->
                            dealWithAlarmData(it1, isrefresh, isFromChart)
                        }
                    } else {
                        // This undoes the pre-increment from the paging block so the next load
                        // asks for the same page again. After a failed refresh the index stays
                        // at 1.
                        synchronized(alarmPageIndex as Any) {
                            if (!isrefresh) alarmPageIndex--
                        }
                        action.value = AlarmAction("ACTION_GET_ALARM_FAIL", "")
                        if (it.message != null) {
                            action.value = AlarmAction("showToast", it.message!!)
                        } else {
                            action.value = AlarmAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
                // stopWaiting is posted on every success path, a null result included, so a dialog
                // opened through needLoading closes.
                action.value = AlarmAction("stopWaiting", "")
            }

            override fun onFail(e: Exception?) {
                // stopWaiting comes first, so the dialog closes even on a TokenException; that
                // case then returns without the fail action or the page rollback.
                action.value = AlarmAction("stopWaiting", "")
                if (e is TokenException) {
                    return
                }
                synchronized(alarmPageIndex as Any) {
                    if (!isrefresh) alarmPageIndex--
                }
                action.value = AlarmAction("ACTION_GET_ALARM_FAIL", "")

                action.value = AlarmAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
            }

        })
    }

    /**
     * A code-0 response posts its data as ACTION_GET_STATION_LIST_SUCCESS; other codes post the
     * server message, or a retry toast when there is none.
     */
    fun getStationList(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner).api(GetStationListApi()).request(object :
            OnHttpListener<BaseResponse<MutableList<PlantBean>>> {


            override fun onSucceed(result: BaseResponse<MutableList<PlantBean>>?) {
                result?.let {
                    if (it.code == 0) {
                        action.value =
                            AlarmAction("ACTION_GET_STATION_LIST_SUCCESS", it.data!!)
                    } else {
                        if (it.message != null) {
                            action.value = AlarmAction("showToast", it.message!!)
                        } else {
                            action.value = AlarmAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
            }

            override fun onFail(e: Exception?) {
                if (e is TokenException) { // 服务器登录失效
                    return
                }
                action.value = AlarmAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
            }

        })
    }


    /**
     * A null or -1 station id leaves stationId unset, so the request carries no station.
     */
    fun getDeviceList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        stationId: Long? = null
    ) {
        EasyHttp.post(lifecycleOwner).api(GetStationDeviceListApi().apply {
            if (stationId != null && stationId != -1L) {
                this.stationId = stationId
            }
        }).request(object : OnHttpListener<BaseResponse<MutableList<AlarmDeviceBean>>> {
            override fun onSucceed(result: BaseResponse<MutableList<AlarmDeviceBean>>?) {
                result?.let {
                    if (it.code == 0) {
                        action.value = AlarmAction(
                            "ACTION_GET_STATION_DEVICE_SUCCESS",
                            it.data!!
                        )
                    } else {
                        if (it.message != null) {
                            action.value = AlarmAction("showToast", it.message!!)
                        } else {
                            action.value = AlarmAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
            }

            override fun onFail(e: Exception?) {
                if (e is TokenException) { // 服务器登录失效
                    return
                }
                action.value = AlarmAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
            }

        })
    }

    var alarmPageSize = 10
    var alarmPageIndex = 1
    /**
     * History paging adjusts filterPageIndex before building the request, and a failure steps it
     * back unless it is already 1.
     */
    fun getHistoryAlarm(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        isrefresh: Boolean,
        isFromChart: Boolean = false
    ) {
        if (isrefresh) {
            filterPageIndex = 1
        } else {
            filterPageIndex++
        }
        EasyHttp.post(lifecycleOwner).api(GetHistoryAlarmApi().apply {
            if (filterStationId != -1L) {
                setStationId(filterStationId)
            }
            if (filterDeviceId != -1L) {
                setDeviceId(filterDeviceId)
            }
            if (filterSn.isNotEmpty()) {
                setSn(filterSn)
            }
            if (filterEventLevel != "-1") {
                setEventLevel(filterEventLevel)
            }
            if (filterPageSize != -1) {
                setPageSize(filterPageSize)
            }
            if (filterPageIndex != -1) {
                setPageIndex(filterPageIndex)
            }
            // Dates are widened to whole days: a start date D is sent as D 00:00:00 and an end
            // date D as D 23:59:59, so both end days are included.
            if (filterStartDate.isNotEmpty()) {
                setStartTime("$filterStartDate 00:00:00")
            }
            if (filterEndDate.isNotEmpty()) {
                setEndTime("$filterEndDate 23:59:59")
            }
        }).request(object : OnHttpListener<BaseResponse<AlarmListBean?>> {
            override fun onSucceed(result: BaseResponse<AlarmListBean?>?) {
                // For sample accounts the check comes after the response, which is then dropped in
                // favour of ACTION_STOP_REFRESH.
                if (LocalUserManager.isSimpleUser()) {
                    action.value = AlarmAction("ACTION_STOP_REFRESH", "")
                    return
                }

                result?.let {
                    if (it.code == 0) {
                        it.data?.let { it1 ->
                            dealWithAlarmData(it1, isrefresh, isFromChart)
                        }
                    } else {
                        if (filterPageIndex != 1) {
                            filterPageIndex--
                        }
                        action.value = AlarmAction("ACTION_STOP_REFRESH", "")
                        if (it.message != null) {
                            action.value = AlarmAction("showToast", it.message!!)
                        } else {
                            action.value = AlarmAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
            }

            override fun onFail(e: Exception?) {
                if (e is TokenException) {
                    return
                }
                if (filterPageIndex != 1) {
                    filterPageIndex--
                }
                action.value = AlarmAction("ACTION_STOP_REFRESH", "")
                action.value = AlarmAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
            }

        })
    }

    /**
     * Posts the detail as ACTION_GET_ALARM_DETAIL_SUCCESS only when the code is 0 and data is
     * present; AlarmDetailActivity reads its advices.
     */
    fun getAlarmDetail(lifecycleOwner: LifecycleOwner, context: Context, alarmId: String) {
        EasyHttp.post(lifecycleOwner).api(GetAlarmDetailApi().apply {
            setEventId(alarmId)
        }).request(object : OnHttpListener<BaseResponse<AlarmDetail?>> {
            override fun onSucceed(result: BaseResponse<AlarmDetail?>?) {
                result?.let {
                    if (it.code == 0) {
                        it.data?.let { detail ->
                            action.value =
                                AlarmAction("ACTION_GET_ALARM_DETAIL_SUCCESS", detail)
                        }
                    } else {
                        if (it.message != null) {
                            action.value = AlarmAction("showToast", it.message!!)
                        } else {
                            action.value = AlarmAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
            }

            override fun onFail(e: java.lang.Exception?) {
                if (e is TokenException) {
                    return
                }
                action.value = AlarmAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
            }

        })
    }

    /**
     * The Boolean result becomes ACTION_SHOW_OFFLINE_TITLE, which the fragment maps straight to
     * the visibility of the offline banner.
     */
    fun existPartialOffline(lifecycleOwner: LifecycleOwner, context: Context, stationId: Long) {
        EasyHttp.post(lifecycleOwner).api(ExistPartialOfflineApi().apply {
            this.stationId = stationId
        }).request(object : OnHttpListener<BaseResponse<Boolean?>> {
            override fun onSucceed(result: BaseResponse<Boolean?>?) {
                result?.let {
                    if (it.code == 0) {
                        action.value = it.data?.let { it1 ->
                            AlarmAction("ACTION_SHOW_OFFLINE_TITLE", it1)
                        }
                    } else {
                        if (it.message != null) {
                            action.value = AlarmAction("showToast", it.message!!)
                        } else {
                            action.value = AlarmAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
            }

            override fun onFail(e: java.lang.Exception?) {
                if (e is TokenException) {
                    return
                }
                action.value = AlarmAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
            }

        })
    }

    /**
     * The count becomes ACTION_GET_OFFLINE_NUM; the fragment hides the banner for 0 and builds the
     * linked message for any other number.
     */
    fun getPartialOfflineNum(lifecycleOwner: LifecycleOwner, context: Context, stationId: Long) {
        EasyHttp.post(lifecycleOwner).api(GetPartialOfflineNumApi().apply {
            this.stationId = stationId
        }).request(object : OnHttpListener<BaseResponse<Int?>> {
            override fun onSucceed(result: BaseResponse<Int?>?) {
                result?.let {
                    if (it.code == 0) {
                        action.value = it.data?.let { it1 ->
                            AlarmAction("ACTION_GET_OFFLINE_NUM", it1.toInt())
                        }
                    } else {
                        if (it.message != null) {
                            action.value = AlarmAction("showToast", it.message!!)
                        } else {
                            action.value = AlarmAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
            }

            override fun onFail(e: java.lang.Exception?) {
                if (e is TokenException) {
                    return
                }
                action.value = AlarmAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
            }

        })
    }

    /**
     * Inflates the chart header with rv as parent but not attached, so it gets the RecyclerView's
     * layout params and the adapter can add it as a header.
     */
    fun dealAlarmHeaderView(activity: Activity, rv: RecyclerView): View {
        val view =
            activity.layoutInflater.inflate(R.layout.view_alarm_header, rv, false)
        return view
    }


    /**
     * A refresh posts ACTION_GET_ALARM_SUCCESS and any later page ACTION_GET_ALARM_SUCCESS_ADD,
     * which the fragment maps to replacing and appending rows.
     */
    fun dealWithAlarmData(
        alarmListBean: AlarmListBean,
        isrefresh: Boolean,
        isFromChart: Boolean = false
    ) {
        val actionName =
            if (isrefresh) "ACTION_GET_ALARM_SUCCESS" else "ACTION_GET_ALARM_SUCCESS_ADD"
        if (alarmListBean.eventList != null) {
            // 显示数据，如无数据，显示空界面
            action.value = AlarmAction(actionName, alarmListBean.eventList)
            // 显示的告警等级
            alarmLevelList.clear()
            // Keeps the latest level list on the view model as well as passing it on to the chart.
            alarmLevelList.addAll(alarmListBean.eventLevelList)
            // A missing total is stored as 0 before it is converted.
            if (alarmListBean.total == null) {
                alarmListBean.total = 0
            }
            dealWithAlarmChart(
                alarmListBean.eventLevelList as ArrayList<AlarmLevelBean>,
                alarmListBean.total.toInt(),
                isFromChart
            )
        } else {
            // With no event list, no list action is posted; only the chart path runs, with no
            // levels and the total or 0.
            dealWithAlarmChart(ArrayList(), alarmListBean.total?.toInt() ?: 0, isFromChart)
            // 不显示饼图，显示空界面
        }
    }

    /**
     * Pie callbacks: a selected slice hands over its level bean, and clearing the selection calls
     * onPieSelectNoSelect.
     */
    interface OnPieSelectListener {
        fun onPieSelect(level: AlarmLevelBean)
        fun onPieSelectNoSelect()
    }

    fun setPieChart(
        context: Context,
        pieChart: PieChart?,
        list: List<PerData>,
        listener: OnPieSelectListener?
    ) {
        // A chart whose renderer is already MyPieChartRenderer only gets new data; any other chart
        // is first configured through ChartHelper.setPieChart.
        if (pieChart?.renderer is MyPieChartRenderer) {
            ChartHelper.setPieChartData(context, pieChart, list as MutableList<PerData>)
        } else {
            ChartHelper.setPieChart(context, pieChart)
            ChartHelper.setPieChartData(context, pieChart!!, list as MutableList<PerData>)
        }
        // tempIndexCount 0 means there was no earlier chart and level "-1" means no filter; in
        // both cases nothing is highlighted. With 3 slices before and 2 now, the highlight is also
        // cleared.
        if (tempIndexCount == 0 || filterEventLevel == "-1") {
            pieChart.highlightValue(null)
        } else {
            // 如果只显示一个1级，可是上一次有2级，无法将第一级高亮，因为第一次索引不匹配
            if (tempIndexCount != list.size) {
                pieChart.highlightValue(null)
            } else {
                pieChart.highlightValue(currentLight)
            }
        }
        // Saved after the comparison, so the next call compares against this chart's slice count.
        tempIndexCount = list.size
        // Each call replaces the chart's listener, so only the listener passed last is notified.
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Entries without data are ignored; the rest are cast to AlarmLevelBean, the type
                // dealWithAlarmChart puts into each PerData.
                if (e?.data != null) {
                    currentLight = h
                    listener?.apply {
                        listener.onPieSelect(e.data as AlarmLevelBean)
                    }
                }
            }

            override fun onNothingSelected() {
                listener?.apply {
                    listener.onPieSelectNoSelect()
                }
            }

        })
    }

    /**
     * Turns level counts into pie slices, coloured by level code with unknown codes in black, and
     * posts them together with the level list and the total. Calls marked isFromChart post
     * nothing, so load-more and slice-filtered reloads leave the chart unchanged.
     */
    fun dealWithAlarmChart(
        levelList: ArrayList<AlarmLevelBean>,
        total: Int,
        isFromChart: Boolean = false
    ) {
        if (!isFromChart) {
            val list: ArrayList<PerData> = ArrayList()
            levelList.forEachIndexed { index, level ->
                val color = if (level.eventLevelCode == 1) {
                    Utils.getApp().resources.getColor(R.color.kh_sub_color_red_f46262)
                } else if (level.eventLevelCode == 2) {
                    Utils.getApp().resources.getColor(R.color.kh_sub_color_yellow_f4d264)
                } else if (level.eventLevelCode == 3) {
                    Utils.getApp().resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                } else {
                    Color.BLACK
                }
                // Each slice carries the count as its value and label, its colour and the level
                // bean itself; for example, level 2 with count 5 gives a yellow slice of 5.
                list.add(PerData(level.count.toFloat(), level.count.toString(), color, level))
            }
            val map = HashMap<String, Any>()
            map["levelList"] = levelList
            map["perList"] = list
            map["total"] = total
            action.value = AlarmAction("ACTION_SET_ALARM_CHART", map)
        }
    }

    // SN只能为数字+字母
    fun isLetterDigit(str: String): Boolean {
        // Accepts at most 20 characters, each a letter or digit by Character.isLetterOrDigit,
        // which also counts non-Latin letters; an empty string passes.
        if (str.length > 20) return false
        for (i in str.indices) {
            if (!Character.isLetterOrDigit(str[i])) {
                return false
            }
        }
        return true
    }


}
