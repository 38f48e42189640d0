/*
 * Requests micro-grid station data from the server with EasyHttp and reports every outcome by
 * assigning MicroGridStationAction objects to the one shared action field, each tagged by a string
 * key such as "showToast". Each request method takes a lifecycle owner and a context from the
 * caller, and the context is used only to load the fallback network message. A server code of 0
 * becomes a success action. Any other code becomes a toast with the server message or the fallback
 * text, and a TokenException failure produces no toast. A local check classifies device codes by
 * their length and by characters at fixed positions.
 */
package com.zallavia.main.ui.station.microgrip

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.station.AddCollectorApi
import com.zallavia.main.ui.station.GetStationStatisticApi
import com.zallavia.main.ui.station.StationChartDataBean
import com.zallavia.main.ui.station.StationDetailBean
import com.zallavia.main.ui.station.bean.ChartDataBean

class MicroGridStationVm : BaseVM() {
    /**
     * Holds the latest action: all three requests and the chart conversion write here, so each new
     * action replaces the previous value.
     */
    val action: BaseLiveData<MicroGridStationAction> =
        BaseLiveData<MicroGridStationAction>()

    fun getMicroGridStationInfo(lifecycleOwner: LifecycleOwner,
                                context: Context,
                                stationId: Long) {
        // "startWaiting" is sent before the request; this is the only request here that brackets
        // its call with waiting actions.
        action.value = MicroGridStationAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(GetMircoStationInfoApi().apply { this.stationId = stationId })
            .request(object : OnHttpListener<BaseResponse<MircoGridStationBean>> {
                override fun onSucceed(result: BaseResponse<MircoGridStationBean>?) {
                    result?.let {
                        when (it.code) {
                            0 -> {
                                // Code 0 with null data emits nothing apart from stopWaiting.
                                it.data?.let { microGridStationInfo ->
                                    action.value =
                                        MicroGridStationAction(
                                        "ACTION_GET_MIRCO_STATION_INFO",
                                        microGridStationInfo
                                    )
                                }
                            }
                            else -> {
                                // A non-zero code shows the server's message when present,
                                // otherwise the localized fallback string.
                                it.message?.let { msg ->
                                    action.value =
                                        MicroGridStationAction("showToast", msg)
                                } ?: let {
                                    action.value =
                                        MicroGridStationAction(
                                            "showToast",
                                            context.resources.getString(R.string.网络提示_请稍后重试)
                                        )
                                }
                            }
                        }
                        // stopWaiting is set after the success or toast action, so the result
                        // arrives before the wait ends.
                        action.value = MicroGridStationAction("stopWaiting")
                    }
                }

                // On failure stopWaiting comes first and is sent even for a TokenException, which
                // then returns without a toast.
                override fun onFail(e: java.lang.Exception?) {
                    action.value = MicroGridStationAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        MicroGridStationAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }

            })
    }


    /**
     * Registers the collector serial sn with the station; on success the same sn is handed back in
     * the action, so the receiver knows which collector was added.
     */
    fun addCollector(lifecycle: LifecycleOwner,
                     context: Context,
                     stationId: Long,
                     sn: String){
        EasyHttp.post(lifecycle)
            .api(AddCollectorApi().apply {
                this.stationId = stationId
                this.sn = sn
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    // A null result also falls into the else branch and shows the fallback toast,
                    // because result?.message is then null.
                    if (result != null && result.code == 0) {
                        action.value =
                            MicroGridStationAction(
                               "ACTION_ADD_COLLECTOR_SUCCESS",
                                sn
                            )
                    } else {
                        result?.message?.let { msg ->
                            action.value =
                                MicroGridStationAction("showToast", msg)
                        } ?: let {
                            action.value =
                                MicroGridStationAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }
                    }
                }

                // A TokenException is dropped silently; any other failure shows the fallback
                // toast.
                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        MicroGridStationAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }

            })
    }

    /**
     *  是否为wifi设备
     */
    fun isWifiDevice(code: String): Boolean {
        // An empty code returns false before any substring is taken.
        if (TextUtils.isEmpty(code)) return false
        // Only lengths 12, 20 and 14 can match; every other length gives false.
        return when (code.length) {
            // For 12 characters, the two characters at indices 1 and 2 must be 47, 48, 4A or 4B:
            // "A4B000000000" gives "4B" and true, while lower-case "4b" gives false because the
            // comparison is exact.
            12 ->{
                val type = code.substring(1, 3)
                "47" == type || "48" == type || "4A" == type || "4B" == type
            }
            // For 20 characters, the nine characters at indices 2 through 10 must exactly equal
            // one of two fixed strings.
            20 -> {
                val strs = code.substring(2, 11)
                "160611198" == strs || "160611431" == strs
            }
            // For 14 characters, the 12-character prefix test applies and the character at index 3
            // must also be 3 or 1: "A4B1..." passes, "A4B2..." fails.
            14 -> {
                val type = code.substring(1, 3)
                val str = code.substring(3, 4)
                ("47" == type
                        || "48" == type
                        || "4A" == type
                        || "4B" == type) && ("3" == str || "1" == str)
            }
            else -> false
        }
    }


    /**
     * Fetches station statistics and passes the output list on for chart conversion; type defaults
     * to 1 while range must always be given.
     */
    fun getStationStatistics(lifecycle: LifecycleOwner,
                             context: Context,
                             stationId: Long?,
                             type: Int = 1,
                             range: Int,
                             startTime: String?,
                             endTime: String?
    ) {
        EasyHttp.post(lifecycle)
            .api(GetStationStatisticApi().apply {
                // A null stationId leaves the api object's own stationId as it was.
                stationId?.let {
                    this.stationId = it
                }
                // Times are set only as a pair. Both must be non-null and at least one non-empty,
                // so "" and "" sets neither, while "x" and "" sets both and sends an empty
                // endTime.
                if (startTime != null && endTime != null && (startTime.isNotEmpty() || endTime.isNotEmpty())) {
                    this.startTime = startTime
                    this.endTime = endTime
                }
                this.type = type
                this.range = range
            })
            .request(object : OnHttpListener<BaseResponse<StationDetailBean>> {
                override fun onSucceed(result: BaseResponse<StationDetailBean>?) {
                    result?.let {
                        when (it.code) {
                            0 -> {
                                // Success with null data emits nothing; otherwise only
                                // listDataOutput is used, even when it is null.
                                it.data?.let { stationDetailBean ->
                                    dealWithStationLineChart(context, stationDetailBean.listDataOutput)
                                }
                            }
                            else -> {
                                it.message?.let { msg ->
                                    action.value =
                                        MicroGridStationAction("showToast", msg)
                                } ?: let {
                                    action.value =
                                        MicroGridStationAction(
                                            "showToast",
                                            context.resources.getString(R.string.网络提示_请稍后重试)
                                        )
                                }
                            }
                        }
                    }
                }

                // Same failure handling as addCollector; this request sends no waiting actions.
                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        MicroGridStationAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }

            })
    }


    // 处理数据
    private fun dealWithStationLineChart(context: Context,listDataOutput: StationDetailBean.ListDataOutputBean?) {
        // Copies the total and the units into a fresh chart bean; with a null listDataOutput all
        // three become null.
        val currentStationChartBean = StationChartDataBean()
        currentStationChartBean.total = listDataOutput?.total
        currentStationChartBean.totalUnit = listDataOutput?.totalUnit
        currentStationChartBean.listUnit = listDataOutput?.listUnit

        // The list is always created, so chartValue is never null; a null statisticOutputList
        // yields an empty chart.
        val chartDataList: ArrayList<ChartDataBean> = arrayListOf()
        // Each statistic entry becomes one ChartDataBean in the same order, so three entries give
        // a three-point list with matching time and value.
        listDataOutput?.statisticOutputList?.forEach {
            val bean = ChartDataBean()
            bean.time = it.time
            bean.value = it.value
            chartDataList.add(bean)
        }
        currentStationChartBean.chartValue = chartDataList
        // The chart action is emitted even when the list is empty, so the receiver gets an empty
        // chartValue rather than no action.
        action.value =
            MicroGridStationAction(
            "ACTION_GET_STATION_CHART_DATA_SUCCESS",
            currentStationChartBean
        )
    }



}
