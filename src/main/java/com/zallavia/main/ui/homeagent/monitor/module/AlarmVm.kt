/*
 * Issues EasyHttp POST requests for a paged alarm list, a device search, a station search and
 * per-level alarm counts, each bound to the caller's lifecycle owner. A response with code 0
 * publishes its data to the matching live data field. Server errors and transport errors are
 * turned into events on `action`, and most of these paths also null out the data field. The
 * context is used only to read the generic retry string. Only getAlarm reads or writes the shared
 * page counter. setPieChart is separate from the network calls and links a chart's selection
 * events to a listener.
 */
package com.zallavia.main.ui.homeagent.monitor.module

import android.content.Context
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
import com.zallavia.main.ui.device.bean.ListDevice
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.monitor.api.AlarmStatistics
import com.zallavia.main.ui.homeagent.monitor.api.AppAgentAlarmInfo
import com.zallavia.main.ui.homeagent.monitor.api.ListDeviceForInverterManager
import com.zallavia.main.ui.homeagent.monitor.api.ListStationForMonitor
import com.zallavia.main.ui.homeagent.monitor.bean.AlarmBean
import com.zallavia.main.ui.homeagent.monitor.bean.LevelBean
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.station.chart.ChartHelper

class AlarmVm : BaseVM() {
    /**
     * Carries one-shot UI events as a name and a payload: "showToast" with the message text, or
     * the list-failure marker that only getAlarm sends.
     */
    val action = BaseLiveData<HomeAgentAction>()
    val alarmInfos = BaseLiveData<List<AlarmBean>>()
    val inverterInfos = BaseLiveData<List<ListDevice>>()
    val stationInfos = BaseLiveData<List<StationInfo>>()
    val levelInfos = BaseLiveData<List<LevelBean>>()


    /**
     * Page counter shared only by getAlarm; it is 1-based, holds the page last requested, and is
     * rolled back when that request fails.
     */
    var page = 1
    /**
     * Loads one page of alarms filtered by any non-empty level, station and device id; each
     * success replaces alarmInfos with just that page, so any merging of pages has to happen in
     * the observer.
     */
    fun getAlarm(
        lifecycle: LifecycleOwner,
        context: Context,
        level: String?,
        stationId: String?,
        deviceId: String?,
        isFresh: Boolean = true,
        pageSize: Long = 10
    ) {
        EasyHttp.post(lifecycle)
            .api(AppAgentAlarmInfo().apply {
                // The counter moves while the request body is built, before any response arrives:
                // a refresh resets it to 1, and a load-more from page 3 sends page 4.
                if (isFresh) page = 1 else page++
                pageNumber = page
                // Null or empty filters are left unset, so the request carries no constraint for
                // them.
                if (level.isNullOrEmpty().not())
                    this.level = level
                if (stationId.isNullOrEmpty().not())
                    this.stationId = stationId
                if (deviceId.isNullOrEmpty().not())
                    this.deviceId = deviceId
            })
            .request(object : OnHttpListener<ListResponse<AlarmBean>> {
                override fun onSucceed(result: ListResponse<AlarmBean>?) {
                    result?.apply {
                        if (code == 0) {
                            alarmInfos.value = data
                        } else {
                            // Undoes the load-more increment so the next attempt asks for the same
                            // page again, for example 4 back to 3; page 1 is never lowered to 0.
                            if (page != 1) --page
                            // The failure marker goes out first, followed by a toast with the
                            // server message or, when that is null, the generic retry string.
                            action.value =
                                HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", "")
                            message?.let {
                                action.value = HomeAgentAction("showToast", it)
                            } ?: run {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (page != 1) --page
                    action.value = HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", "")
                    // Token failures still roll back the page and emit the failure marker, but
                    // they show no toast.
                    if (e is TokenException) return
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )

                }

            })
    }

    /**
     * Searches devices by serial number (the name argument) and an optional station; success
     * publishes the list, and every other outcome except a token failure ends with inverterInfos
     * set to null.
     */
    fun listDeviceOfOm(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        name: String,
        stationId: String? = null
    ) {
        EasyHttp.post(lifecycleOwner)
            .api(ListDeviceForInverterManager().apply {
                if (!name.isNullOrEmpty())
                    this.sn = name

                if (!stationId.isNullOrEmpty())
                    this.stationId = stationId
            })
            .request(object : OnHttpListener<ListResponse<ListDevice>> {
                override fun onSucceed(result: ListResponse<ListDevice>?) {
                    result?.apply {
                        if (code == 0) {
                            inverterInfos.value = data
                            // The return skips the reset below, which otherwise runs for a null
                            // result as well as for a non-zero code.
                            return
                        } else {
                            message?.let {
                                action.value = HomeAgentAction("showToast", it)
                            } ?: run {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                    inverterInfos.value = null
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) return
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(
                            R.string.网络提示_请稍后重试
                        )
                    )
                    inverterInfos.value = null
                }

            })

    }

    /**
     * Searches stations by name, and an empty keyword sends no filter; a transport failure only
     * shows a toast, so stationInfos keeps its last value.
     */
    fun getStationModel(context: Context, lifecycle: LifecycleOwner, keyWord: String) {
        EasyHttp.post(lifecycle).api(ListStationForMonitor().apply {
            if (keyWord.isNullOrEmpty().not())
                stationName = keyWord
        })
            .request(object : OnHttpListener<ListResponse<StationInfo>> {
                override fun onSucceed(result: ListResponse<StationInfo>?) {
                    result?.apply {
                        if (code == 0) {
                            stationInfos.value = data
                            return
                        } else {
                            message?.let {
                                action.value = HomeAgentAction("showToast", it)
                            } ?: run {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                    stationInfos.value = null
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) return
                    action.value = HomeAgentAction(
                        "showToast", context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }

            })
    }

    /**
     * Fetches alarm counts grouped by level, using the same optional filters as getAlarm but no
     * paging; a non-zero code or a non-token failure clears levelInfos, while a null result
     * changes nothing.
     */
    fun alarmStatistics(
        lifecycle: LifecycleOwner,
        context: Context,
        level: String?,
        stationId: String?,
        deviceId: String?
    ) {
        EasyHttp.post(lifecycle).api(AlarmStatistics().apply {
            if (level.isNullOrEmpty().not())
                this.level = level
            if (stationId.isNullOrEmpty().not())
                this.stationId = stationId
            if (deviceId.isNullOrEmpty().not())
                this.deviceId = deviceId
        }).request(object : OnHttpListener<ListResponse<LevelBean>> {
            override fun onSucceed(result: ListResponse<LevelBean>?) {
                result?.apply {
                    if (code == 0) {
                        levelInfos.value = data
                    } else {
                        message?.let {
                            action.value = HomeAgentAction("showToast", it)
                        } ?: run {
                            action.value = HomeAgentAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                        levelInfos.value = null
                    }
                }
            }

            override fun onFail(e: java.lang.Exception?) {
                if (e is TokenException) return
                action.value = HomeAgentAction(
                    "showToast", context.resources.getString(R.string.网络提示_请稍后重试)
                )
                levelInfos.value = null
            }

        })
    }

    /**
     * Fills the pie chart through ChartHelper and forwards slice selection; pieChart must be
     * non-null and list must be a MutableList at runtime, or the force unwrap or the cast throws.
     */
    fun setPieChart(context: Context, pieChart: PieChart?, list: List<PerData>, anim: Boolean, listener: com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm.OnPieSelectListener?) {
        ChartHelper.setPieChartData(context, pieChart!!, list as MutableList<PerData>)
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Selections whose entry has no data are ignored; data that is not a String is
                // reported as null, so the listener is still told a slice was picked.
                if (e != null && e.data != null) {
                    listener?.onPieSelect(if (e.data is String) {
                        (e.data as String)
                    } else null)
                }
            }

            // Deselection is passed on as onPieSelectNoSelect so the listener can drop any filter
            // taken from a slice.
            override fun onNothingSelected() {
                listener?.onPieSelectNoSelect()
            }
        })
    }
}
