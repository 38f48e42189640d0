/*
 * A view model that sends EasyHttp POST requests for agent alarm pages, alarm-level statistics,
 * inverter devices and stations, and publishes each reply in its own BaseLiveData field. Failures
 * are reported through `action`: a "showToast" action carries the server message or a localized
 * retry text, and some calls also post a fail action or a null list. The two alarm-list calls
 * share the `page` counter. They move it forward before a request is sent and move it back when
 * the request fails. setPieChart only fills a PieChart and sends slice selection to a listener,
 * and it does not touch any of the LiveData.
 */
package com.zallavia.main.ui.homeagent.alarmlist.module

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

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
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.main.ui.device.bean.ListDevice
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.monitor.api.AlarmStatistics
import com.zallavia.main.ui.homeagent.monitor.api.AppAgentAlarmInfo
import com.zallavia.main.ui.homeagent.monitor.api.ListDeviceForInverterManager
import com.zallavia.main.ui.homeagent.monitor.api.ListStationForMonitor
import com.zallavia.main.ui.homeagent.monitor.bean.LevelBean
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.station.chart.ChartHelper

class AlarmListVm : BaseVM() {
    val action = BaseLiveData<HomeAgentAction>()
    val alarmInfos = BaseLiveData<List<AlarmDetail>>()
    val inverterInfos = BaseLiveData<List<ListDevice>>()
    val stationInfos = BaseLiveData<List<StationInfo>>()
    val levelInfos = BaseLiveData<List<LevelBean>>()
    /**
     * One-based page number shared by getAlarm and selectAlarmInfo. For example, if page is 3, a
     * "load more" call sends 4, and a failure returns it to 3, so the next call asks for page 4
     * again. A failed first page stays at 1.
     */
    var page: Int = 1



    /**
     * Loads one page of alarms filtered by level, station and device. On an error code the list
     * already posted is left as it is, and observers get a toast followed by the fail action
     * instead.
     */
    fun getAlarm(
        lifecycle: LifecycleOwner,
        context: Context,
        level: String? = null,
        stationId: String? = null,
        deviceId: String? = null,
        isFresh: Boolean = true,
        pageSize: Long = 10
    ) {
        EasyHttp.post(lifecycle)
            .api(AppAgentAlarmInfo().apply {
                synchronized(page as Any) {
                    // isFresh restarts at page 1. Otherwise the number goes up by one before it is
                    // written into the request's pageNumber.
                    page = if (isFresh) 1 else page.plus(1)
                }
                this.pageNumber = page
                // Empty or null filters are not copied, so the request keeps whatever default
                // those fields already have.
                if (level.isNullOrEmpty().not()) this.level = level
                if(stationId.isNullOrEmpty().not()) this.stationId=stationId
                if(deviceId.isNullOrEmpty().not()) this.deviceId=deviceId
            })
            .request(object : OnHttpListener<ListResponse<AlarmDetail>> {
                override fun onSucceed(result: ListResponse<AlarmDetail>?) {
                    // A null result does nothing at all: no toast is shown and the page is not
                    // stepped back.
                    result?.let {
                        if (it.code == 0) {
                            alarmInfos.value = it.data
                        } else {
                            if (it.message != null) {
                                action.value = HomeAgentAction("showToast", it.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            synchronized(page as Any) {
                                page = if (page > 1) page.minus(1) else page
                            }
                            // This is posted after the toast, with an empty payload, so an
                            // observer can stop loading or refreshing indicators whatever the
                            // message was.
                            action.value =
                                HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", "")
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    // A token failure returns silently, so the page keeps its advanced value and
                    // no fail action is sent.
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    synchronized(page as Any) {
                        page = if (page > 1) page.minus(1) else page
                    }
                    action.value = HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", "")
                }
            })
    }
    /**
     * A paging alarm query by device only. Unlike getAlarm, it assigns deviceId even when that
     * value is null or empty, and it signals failure by posting a null alarm list.
     */
    fun selectAlarmInfo(
        lifecycle: LifecycleOwner,
        context: Context,
        isFresh: Boolean = true,
        pageSize: Long = 10, deviceId: String? = null
    ) {
        EasyHttp.post(lifecycle)
            .api(AppAgentAlarmInfo().apply {
                // This increment is not wrapped in a synchronized block, unlike getAlarm's.
                page = if (isFresh) 1 else page.plus(1)
                this.pageNumber = page
                this.deviceId=deviceId
            })
            .request(object : OnHttpListener<ListResponse<AlarmDetail>> {
                override fun onSucceed(result: ListResponse<AlarmDetail>?) {
                    result?.let {
                        if (it.code == 0) {
                            alarmInfos.value = it.data
                            // This return skips the null post and the page step-back below, which
                            // run only for a null result or a non-zero code.
                            return
                        } else {
                            if (it.message != null) {
                                action.value = HomeAgentAction("showToast", it.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                    // This line is reached both when result is null and after the error toast for
                    // a non-zero code.
                    alarmInfos.value = null
                    // Stepped back after the null is delivered, so the observer still sees the
                    // failed page's number and keeps the rows already shown.
                    synchronized(page as Any) {
                        page = if (page > 1) page.minus(1) else page
                    }
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    alarmInfos.value = null
                    synchronized(page as Any) {
                        page = if (page > 1) page.minus(1) else page
                    }
                }
            })
    }
    /**
     * Lists inverter devices, sending name as sn only when it is non-empty. stationId is always
     * assigned, even when it is null.
     */
    fun listDeviceOfOm(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        name: String,
        stationId: String? = null
    ) {
        EasyHttp.post(lifecycleOwner)
            .api(ListDeviceForInverterManager().apply {

                if (name.isNullOrEmpty().not()) this.sn = name
                this.stationId=stationId
            })
            .request(object : OnHttpListener<ListResponse<ListDevice>> {
                override fun onSucceed(result: ListResponse<ListDevice>?) {
                    result?.let {
                        if (it.code == 0) {
                            inverterInfos.value = it.data
                            // The return keeps the null assignment below for the cases of a null
                            // result or an error code.
                            return
                        } else {
                            if (it.message != null) {
                                action.value = HomeAgentAction("showToast", it.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }

                        }
                    }
                    // Null tells observers that the device list failed or came back empty of a
                    // response.
                    inverterInfos.value = null
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )



                    // Unlike getStationModel's onFail, a network failure here also clears the
                    // device list.
                    inverterInfos.value = null
                }
            })
    }

    /**
     * Searches stations by name, and a blank keyword leaves stationName unset. A null result or an
     * error code posts null to stationInfos.
     */
    fun getStationModel(context: Context, lifecycle: LifecycleOwner, keyWord: String) {
        EasyHttp.post(lifecycle)
            .api(ListStationForMonitor().apply {
                if (!TextUtils.isEmpty(keyWord)) {
                    this.stationName = keyWord
                }
            })
            .request(object : OnHttpListener<ListResponse<StationInfo>> {
                override fun onSucceed(result: ListResponse<StationInfo>?) {
                    result?.let {
                        if (it.code == 0) {
                            stationInfos.value = it.data
                            return
                        } else {
                            if (it.message != null) {
                                action.value = HomeAgentAction("showToast", it.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                    stationInfos.value = null
                }

                // A network failure only shows the toast and leaves stationInfos holding its last
                // value.
                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )

                }
            })
    }

    //告警列表摘要
    fun alarmStatistics(
        lifecycle: LifecycleOwner,
        context: Context,
        level: String? = null,
        stationId: String? = null,
        deviceId: String? = null,
    ) {
        // The filters follow the same rule as getAlarm: only non-empty level, stationId and
        // deviceId are sent.
        EasyHttp.post(lifecycle)
            .api(AlarmStatistics().apply {
                if (level.isNullOrEmpty().not()) this.level = level
                if(stationId.isNullOrEmpty().not()) this.stationId=stationId
                if(deviceId.isNullOrEmpty().not()) this.deviceId=deviceId
            })
            .request(object : OnHttpListener<ListResponse<LevelBean>> {
                override fun onSucceed(result: ListResponse<LevelBean>?) {
                    // A null result leaves levelInfos unchanged here, whereas the list calls above
                    // post null in that case.
                    result?.let {
                        if (it.code == 0) {
                            levelInfos.value = it.data
                        } else {
                            if (it.message != null) {
                                action.value = HomeAgentAction("showToast", it.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            // Null is posted only for an error code, after the toast.
                            levelInfos.value = null
                        }
                    }

                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    // A non-token network failure clears the statistics the same way an error code
                    // does.
                    levelInfos.value = null
                }
            })
    }

    /**
     * Fills the given chart through ChartHelper and installs a selection listener. pieChart must
     * not be null, because the `!!` on it throws before anything is drawn.
     */
    fun setPieChart(
        context: Context,
        pieChart: PieChart?,
        list: List<PerData>,
        anim: Boolean,
        listener: AlarmVm.OnPieSelectListener?
    ) {
        ChartHelper.setPieChartData(context, pieChart!!, list as MutableList<PerData>)
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Only entries carrying data report a selection. If that data is not a String,
                // onPieSelect receives null rather than the value.
                if (e?.data != null) {
                    listener?.onPieSelect(if (e?.data is String) (e?.data as String) else null)
                }
            }

            // Tapping empty space or deselecting a slice is forwarded so the caller can reset its
            // filter.
            override fun onNothingSelected() {
                listener?.onPieSelectNoSelect()
            }
        })

    }
}
