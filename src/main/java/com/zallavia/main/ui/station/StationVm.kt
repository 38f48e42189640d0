/*
 * Backs the station list, overview, statistics and topology screens. Each request method posts an
 * EasyHttp call tied to the given LifecycleOwner and reports back by setting action to a
 * StationAction, whose string key tells the page what happened; curve types, bar types and power
 * series go to their own BaseLiveData fields instead. The filter strings and stationIndex are
 * state that getStationList reads on every call, so set them before requesting. Every onFail
 * handler returns on a TokenException without a toast. The dealWith helpers, isWifiDevice and
 * getTopoNote only reshape data and make no network calls.
 */
package com.zallavia.main.ui.station

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ImageUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.device.bean.BaseDeviceType
import com.zallavia.main.ui.home.main.GetStationApi
import com.zallavia.main.ui.home.main.bean.PlantListInfo
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.bean.CurveTypeBean
import com.zallavia.main.ui.station.bean.StationCurveDataBean
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.view.topology.TopoIcon

import java.util.ArrayList

/**
 * These station type codes are compared with server values; getTopoNote switches on the raw
 * numbers 1, 2 and 5 rather than on these names.
 */
const val STATION_TYPE_PV = 1//并网型
const val STATION_TYPE_PS = 2//储能型
const val STATION_TYPE_OTHER=3//温控站
const val STATION_TYPE_MICRO_DC=4//微网型(直流型)
const val STATION_TYPE_PV_LOAD=5//并网+负载型
const val STATION_TYPE_MICRO_AC=6//微网型(交流型)
const val STATION_TYPE_MICRO=7//微网型

//电站状态，1：等待，2：正常，3：异常，4：离线
const val FILTER_STATION_TYPE_IDLE="1"
const val FILTER_STATION_TYPE_NORMAL="2"
const val FILTER_STATION_TYPE_ABNORMAL="3"
const val FILTER_STATION_TYPE_OFFLINE="4"

//装机容量 1:0~3.5KW，2:3.5~60KW,3:60~250KW，4:250KW以上
const val FILTER_STATION_VOLUME_035="1"
const val FILTER_STATION_VOLUME_3560="2"
const val FILTER_STATION_VOLUME_60250="3"
const val FILTER_STATION_VOLUME_250="4"

class StationVm : BaseVM() {
    /**
     * Single event channel for the page: each StationAction carries a string key such as showToast
     * or ACTION_GET_STATION_LIST_SUCCESS and an optional payload, whose type depends on the key.
     */
    val action = BaseLiveData<StationAction>()
    /**
     * 1-based page number for getStationList. A refresh resets it and a load-more advances it; a
     * failed load-more steps it back, so the same page is requested next time.
     */
    var stationIndex = 1
    /**
     * Filter fields for getStationList; an empty string means that filter is not sent at all.
     */
    var stationStatue: String = ""
    var stationKeyWord: String = ""
    var stationCapacity: String = ""
    var stationType: String = ""
    var plantType = BaseLiveData<Int>()

    /**
     * Filled by listPowerType and listElectricityType, and set to null when their request fails.
     */
    var curveTypes = BaseLiveData<List<CurveTypeBean>>()
    var barTypes = BaseLiveData<List<CurveTypeBean>>()
    /**
     * Filled by getListPowerData: the outputs list first, then the whole response data. On failure
     * only the outputs list is cleared.
     */
    var powerStatisticOutputs=BaseLiveData<List<StationCurveDataBean.PowerStatisticOutputs>>()
    var powerStatisticData = BaseLiveData<StationCurveDataBean>()
    /**
     * 电站列表
     */
    fun getStationList(
        lifecycle: LifecycleOwner,
        context: Context,
        pageSize: Long = 20,
        isFresh: Boolean = true
    ) {
        // The API object is configured inside apply, so the filters and the page number are read
        // at the moment of the call.
        EasyHttp.post(lifecycle).api(GetStationApi().apply {
            this.setPageSize(pageSize)
            if (stationKeyWord.isNotEmpty()) {
                this.setKeyWord(stationKeyWord)
            }
            if (stationStatue.isNotEmpty()) {
                this.setPlantStatus(stationStatue)
            }
            if (stationCapacity.isNotEmpty()) {
                this.setPlantCapacity(stationCapacity)
            }
            if (stationType.isNotEmpty()) {
                this.setPlantType(stationType)
            }
            // Worked example: after pages 1 and 2 are loaded, a load-more raises stationIndex to 3
            // before sending. A call with isFresh true sets it back to 1, whatever its value was.
            if (isFresh) {
                stationIndex = 1
            } else {
                stationIndex += 1
            }
            this.setPageNumber(stationIndex)
        })
            .request(object : OnHttpListener<BaseResponse<PlantListInfo>> {
                override fun onSucceed(result: BaseResponse<PlantListInfo>?) {
                    // A null result produces no action at all. A code 0 response without data
                    // emits nothing either, so in both cases the page gets neither a success key
                    // nor a failure key.
                    if (result != null) {
                        if (result.code == 0) {
                            result.data?.let {
                                // The payload is the PlantListInfo of the requested page only;
                                // this view model does not merge it with earlier pages.
                                action.value = StationAction("ACTION_GET_STATION_LIST_SUCCESS", it)
                            }
                        } else {
                            // Steps the page back after a server-side error, so the next load-more
                            // repeats the page that failed; page 1 is not lowered.
                            if (stationIndex != 1) {
                                stationIndex -= 1
                            }
                            if (result.message != null) {
                                // The toast text is emitted before the failure key, so an observer
                                // gets the message first and the failure second.
                                action.value = StationAction("showToast", result.message!!)
                                action.value = StationAction("ACTION_GET_STATION_LIST_FAIL")
                            } else {
                                action.value = StationAction(
                                    "showToast", context.resources.getString(
                                        R.string.网络提示_请稍后重试
                                    )
                                )
                                action.value = StationAction("ACTION_GET_STATION_LIST_FAIL")
                            }

                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    // Token failures end here with no toast and no failure key.
                    if (e is TokenException) {
                        return
                    }
                    // Same rollback as for a non-zero code: a network failure while loading page 4
                    // leaves stationIndex at 3.
                    if (stationIndex != 1) {
                        stationIndex -= 1
                    }
                    // A transport failure always shows the generic retry string from resources,
                    // then sends the failure key.
                    action.value =
                        StationAction(
                            "showToast", context.resources.getString(
                                R.string.网络提示_请稍后重试
                            )
                        )
                    action.value =
                        StationAction("ACTION_GET_STATION_LIST_FAIL")
                }
            })
    }

    /**
     * 电站类型
     */
    fun getStationType(
        lifecycle: LifecycleOwner,
        context: Context
    ) {
        EasyHttp.post(lifecycle).api(GetStationTypeApi())
            .request(object : OnHttpListener<ListResponse<StationTypeBean>> {
                override fun onSucceed(result: ListResponse<StationTypeBean>?) {
                    if (result != null) {
                        if (result.code == 0) {
                            result.data?.let {
                                // Converts each server item to a BaseDeviceType by parsing its val
                                // string as Int. A null val or name, or a val that is not a whole
                                // number, throws inside this callback.
                                val list = ArrayList<BaseDeviceType>()
                                it.forEach { item ->
                                    list.add(
                                        BaseDeviceType(
                                            item.`val`!!.toInt(),
                                            item.name!!
                                        )
                                    )
                                }
                                // The payload is an ArrayList<BaseDeviceType> in server order. A
                                // code 0 response with null data emits nothing.
                                action.value =
                                    StationAction("ACTION_GET_STATION_TYPE_SUCCESS", list)
                            }
                        } else if (result.message != null) {
                            // The type request has no failure key, so errors reach the page only
                            // as toasts.
                            action.value =
                                StationAction("showToast", result.message!!)
                        } else {
                            action.value =
                                StationAction(
                                    "showToast",
                                    context.resources.getString(
                                        R.string.网络提示_请稍后重试
                                    )
                                )
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        StationAction(
                            "showToast", context.resources.getString(
                                R.string.网络提示_请稍后重试
                            )
                        )
                }
            })
    }

    /**
     * 电站概览
     */
    fun getStationOverview(
        lifecycle: LifecycleOwner,
        context: Context,
        stationId: Long
    ) {

        // The waiting action is sent before the request starts. Every path through onSucceed and
        // onFail sends stopWaiting afterwards.
        action.value =
            StationAction("startWaiting")
        EasyHttp.post(lifecycle).api(GetStationOverviewApi().apply {
            this.stationId = stationId
        })
            .request(object : OnHttpListener<BaseResponse<StationOverviewBean>> {
                override fun onSucceed(result: BaseResponse<StationOverviewBean>?) {
                    // Here a null result falls through to the generic retry toast, unlike
                    // getStationList, where a null result is ignored.
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            action.value =
                                StationAction(
                                    "ACTION_GET_STATION_OVERVIEW_SUCCESS",
                                    result.data!!
                                )
                        }
                    } else if (result?.message != null) {
                        action.value =
                            StationAction("showToast", result.message!!)
                    } else {
                        action.value =
                            StationAction(
                                "showToast",
                                context.resources.getString(
                                    R.string.网络提示_请稍后重试
                                )
                            )
                    }
                    // Sent last, after any success or toast action.
                    action.value =
                        StationAction("stopWaiting")
                }

                override fun onFail(e: java.lang.Exception?) {
                    // stopWaiting goes out before the token check, so the waiting indicator is
                    // cleared even when a token failure suppresses the toast.
                    action.value =
                        StationAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        StationAction(
                            "showToast", context.resources.getString(
                                R.string.网络提示_请稍后重试
                            )
                        )
                }
            })

    }

    /**
     * 图表数据
     */
    fun getStationStatistics(
        lifecycle: LifecycleOwner,
        context: Context,
        stationId: Long?,
        type: Int = 1,
        range: Int,
        startTime: String?,
        endTime: String?
    ) {
        // Unlike getStationOverview, stopWaiting is sent at the start of each callback, before any
        // data actions.
        action.value = StationAction("startWaiting")
        EasyHttp.post(lifecycle).api(GetStationStatisticApi().apply {
            if (stationId != null) {
                this.stationId = stationId
            }
            // The times are sent only when both are non-null and at least one is non-empty; with
            // two empty strings the API fields stay unset. A null stationId likewise leaves that
            // field unset.
            if (startTime != null && endTime != null) {
                if (startTime.isNotEmpty() || endTime.isNotEmpty()) {
                    this.startTime = startTime
                    this.endTime = endTime
                }
            }
            this.type = type
            this.range = range
        })
            .request(object : OnHttpListener<BaseResponse<StationDetailBean>> {
                override fun onSucceed(result: BaseResponse<StationDetailBean>?) {
                    action.value = StationAction("stopWaiting")
                    if (result != null) {
                        if (result.code == 0) {
                            // On success four actions go out in this order: the overview cards as
                            // ACTION_GET_STATION_MORE_DATA_SUCCESS, then one chart action, then
                            // the six-item pie list, and last the whole StationDetailBean as
                            // ACTION_GET_STATION_STATISTICS_SUCCESS.
                            result.data?.let {
                                //处理概览的数据
                                dealWithStationData(context, it.stationData)
                                //电站详情的折线图
                                if (it.listDataOutputList != null) {
                                    // Any non-null listDataOutputList, even an empty one, selects
                                    // the multi-series chart and the single listDataOutput is
                                    // ignored. The single-series path runs only when the list is
                                    // null.
                                    dealWithStationMultLineChart(
                                        context,
                                        it.listDataOutputList
                                    )
                                } else {
                                    dealWithStationLineChart(
                                        context,
                                        it.listDataOutput
                                    )
                                }
                                //电站详情-->优化指标
                                dealWithStationPieChart(
                                    context,
                                    it

                                )
                                //将请求结果返回page
                                action.value = StationAction(
                                    "ACTION_GET_STATION_STATISTICS_SUCCESS",
                                    it
                                )
                            }

                        } else {
                            // On a non-zero code a toast goes out first, then
                            // ACTION_GET_STATION_CHART_DATA_FAIL. A null result sends only
                            // stopWaiting.
                            if (result.message != null) {
                                action.value =
                                    StationAction("showToast", result.message!!)
                            } else {
                                action.value =
                                    StationAction(
                                        "showToast",
                                        context.resources.getString(
                                            R.string.网络提示_请稍后重试
                                        )
                                    )
                            }
                            action.value =
                                StationAction("ACTION_GET_STATION_CHART_DATA_FAIL")
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    action.value = StationAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        StationAction(
                            "showToast", context.resources.getString(
                                R.string.网络提示_请稍后重试
                            )
                        )
                    // Transport failures send the same failure key as server errors, after the
                    // toast.
                    action.value =
                        StationAction("ACTION_GET_STATION_CHART_DATA_FAIL")
                }
            })
    }

    /**
     * 获取曲线图/柱状图数据
     */
    fun getListPowerData(
        lifecycle: LifecycleOwner,
        context: Context,
        stationId: Long?,
        type: String,
        range: Int,
        startTime: String?,
        endTime: String?
    ) {
        action.value = StationAction("startWaiting")
        // Built the same way as in getStationStatistics, except that the type is a string passed
        // through to types.
        EasyHttp.post(lifecycle).api(ListPowerDataApi().apply {
            if (stationId != null) {
                this.stationId = stationId
            }
            if (startTime != null && endTime != null) {
                if (startTime.isNotEmpty() || endTime.isNotEmpty()) {
                    this.startTime = startTime
                    this.endTime = endTime
                }
            }
            this.types = type
            this.range = range
        })
            .request(object : OnHttpListener<BaseResponse<StationCurveDataBean>> {
                override fun onSucceed(result: BaseResponse<StationCurveDataBean>?) {
                    action.value = StationAction("stopWaiting")
                    if (result != null) {
                        if (result.code == 0) {
                            // The outputs are published before the full bean, so observers of
                            // powerStatisticOutputs are notified before those of
                            // powerStatisticData. With null data both receive null.
                            powerStatisticOutputs.value=result.data?.powerStatisticOutputs
                            powerStatisticData.value=result.data
                        } else {
                            if (result.message != null) {
                                action.value =
                                    StationAction("showToast", result.message!!)
                            } else {
                                action.value =
                                    StationAction(
                                        "showToast",
                                        context.resources.getString(
                                            R.string.网络提示_请稍后重试
                                        )
                                    )
                            }
                            // Server errors here leave powerStatisticOutputs untouched; only the
                            // transport failure path clears it.
                            action.value =
                                StationAction("ACTION_GET_STATION_CHART_DATA_FAIL")
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    action.value = StationAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        StationAction(
                            "showToast", context.resources.getString(
                                R.string.网络提示_请稍后重试
                            )
                        )
                    // Only the outputs list is reset, and powerStatisticData keeps its previous
                    // value. A TokenException returns before this reset.
                    powerStatisticOutputs.value=null
                }
            })
    }

    /**
     * 整理电站概览的数据
     */
    fun dealWithOverViewData(
        context: Context, stationData: StationDetailBean.StationDataBean?,
        hadPv: Boolean = false
    ):
            ArrayList<StationMoreInfoBean> {
        // Returns exactly two cards and emits no action. The first is energy, meaning generation
        // when hadPv is true and charge/discharge otherwise; the second is revenue. A missing
        // value becomes "0.00". Each unit string is the localized label followed by the unit in
        // parentheses, so a generatedUnit of MWh gives the label followed by (MWh).
        val infoList = ArrayList<StationMoreInfoBean>()

        //1.第一个添加发电/(充电/放电)
        val moreInfoBean1 = StationMoreInfoBean()
        if (hadPv) {
            if (stationData?.generated != null) {
                moreInfoBean1.setValue(stationData.generated)
            } else {
                moreInfoBean1.setValue("0.00")
            }

            if (stationData?.generatedUnit != null) {
                moreInfoBean1.setUnit(
                    "${
                        context.resources.getString(
                            R.string.电站详情_发电量
                        )
                    }(${stationData.generatedUnit})"
                )
            } else {
                // Without a server unit the label falls back to (kWh), so the card still shows a
                // unit.
                moreInfoBean1.setUnit(
                    "${
                        context.resources.getString(
                            R.string.电站详情_发电量
                        )
                    }(kWh)"
                )
            }
        } else {
            if (stationData?.chargeDischarge != null) {
                moreInfoBean1.setValue(stationData.chargeDischarge)
            } else {
                moreInfoBean1.setValue("0.00")
            }
            if (stationData?.chargeDischargeUnit != null) {
                moreInfoBean1.setUnit(
                    "${
                        context.resources.getString(
                            R.string.电站详情_充电_放电
                        )
                    }(${stationData.chargeDischargeUnit})"
                )
            } else {
                // The fallback unit covers both values in the one card as kWh/kWh.
                moreInfoBean1.setUnit(
                    "${
                        context.resources.getString(
                            R.string.电站详情_充电_放电
                        )
                    }(kWh/kWh)"
                )
            }
        }
        infoList.add(moreInfoBean1)

        //2.电站详情-->概览-->收益
        val moreInfoBean3 = StationMoreInfoBean()
        if (stationData?.revenue != null) {
            moreInfoBean3.setValue(stationData.revenue)
        } else {
            moreInfoBean3.setValue("0.00")
        }
        if (stationData?.revenueUnit != null) {
            moreInfoBean3.setUnit(
                "${context.resources.getString(R.string.电站详情_收益)}(${stationData.revenueUnit})"
            )
        } else {
            // Revenue has no default unit, so without revenueUnit the card shows the bare label
            // with no parentheses.
            moreInfoBean3.setUnit(
                "${
                    context.resources.getString(
                        R.string.电站详情_收益
                    )
                }"
            )
        }

        infoList.add(moreInfoBean3)

        return infoList
    }

    /**
     * 电站详情数据
     */
    private fun dealWithStationData(
        context: Context,
        stationData: StationDetailBean.StationDataBean?
    ) {
        // Builds up to six cards in a fixed order, adding one only when its value is non-null. A
        // missing unit leaves the card's unit unset rather than defaulted. With null stationData
        // the list is empty, but the action below is still emitted.
        val infoList = ArrayList<StationMoreInfoBean>()
        //1.电站详情-->概览-->发电量
        if (stationData?.generated != null) {
            val moreInfoBean = StationMoreInfoBean()
            // These cards also carry a title and an icon, unlike dealWithOverViewData, which puts
            // the label into the unit text.
            moreInfoBean.setTitle(context.resources.getString(R.string.电站详情_发电量))
            moreInfoBean.setValue(stationData.generated)
            if (stationData.generatedUnit != null) {
                moreInfoBean.setUnit(stationData.generatedUnit)
            }
            moreInfoBean.setIcon(R.drawable.icon_xqq_fadiangonglva)
            infoList.add(moreInfoBean)
        }

        //2.电站详情-->概览-->收益
        if (stationData?.revenue != null) {
            val moreInfoBean = StationMoreInfoBean()
            moreInfoBean.setTitle(context.resources.getString(R.string.电站详情_收益))
            moreInfoBean.setValue(stationData.revenue)
            if (stationData.revenueUnit != null) {
                moreInfoBean.setUnit(stationData.revenueUnit)
            }
            moreInfoBean.setIcon(R.drawable.icon_xqq_shouyia)
            infoList.add(moreInfoBean)
        }

        //3.电站详情-->概览-->负载
        if (stationData?.load != null) {
            val moreInfoBean = StationMoreInfoBean()
            moreInfoBean.setTitle(context.resources.getString(R.string.电站详情_负载))
            moreInfoBean.setValue(stationData.load)
            if (stationData.loadUnit != null) {
                moreInfoBean.setUnit(stationData.loadUnit)
            }
            moreInfoBean.setIcon(R.drawable.icon_xqq_fuzaia)
            infoList.add(moreInfoBean)
        }

        //4.电站详情-->概览-->充电/放电
        if (stationData?.chargeDischarge != null) {
            val moreInfoBean = StationMoreInfoBean()
            moreInfoBean.setTitle(
                context.resources.getString(
                    R.string.电站详情_充电_放电
                )
            )
            moreInfoBean.setValue(stationData.chargeDischarge)
            if (stationData.chargeDischargeUnit != null) {
                moreInfoBean.setUnit(stationData.chargeDischargeUnit)
            }
            moreInfoBean.setIcon(R.drawable.icon_xqq_cfdian)
            infoList.add(moreInfoBean)
        }

        //5.电站详情-->概览-->售电量/购电量
        if (stationData?.onGridOffGrid != null) {
            val moreInfoBean = StationMoreInfoBean()
            moreInfoBean.setTitle(context.resources.getString(R.string.售电量_购电量))
            moreInfoBean.setValue(stationData.onGridOffGrid)
            if (stationData.onGridOffGridUnit != null) {
                moreInfoBean.setUnit(stationData.onGridOffGridUnit)
            }
            moreInfoBean.setIcon(R.drawable.icon_xqq_fadiangonglva)
            infoList.add(moreInfoBean)
        }

        //6.电站详情-->概览-->发电机电量
        if (stationData?.genElectricity != null) {
            val moreInfoBean = StationMoreInfoBean()
            moreInfoBean.setTitle(context.resources.getString(R.string.发电机电量))
            moreInfoBean.setValue(stationData.genElectricity)
            if (stationData.genElectricityUnit != null) {
                moreInfoBean.setUnit(stationData.genElectricityUnit)
            }
            moreInfoBean.setIcon(R.drawable.icon_xqq_fadianjidl)
            infoList.add(moreInfoBean)
        }

        // The payload is the ArrayList<StationMoreInfoBean>, which may be empty.
        action.value = StationAction(
            "ACTION_GET_STATION_MORE_DATA_SUCCESS",
            infoList
        )
    }

    /**
     * 电站详情图表数据
     */
    private fun dealWithStationLineChart(
        context: Context,
        listDataOutput: StationDetailBean.ListDataOutputBean?
    ) {

        // Always emits a chart bean, even for a null listDataOutput; the totals and units are then
        // null and chartValue is an empty list.
        val chartBean = StationChartDataBean()//新建的对象
        chartBean.total = listDataOutput?.total
        chartBean.totalUnit = listDataOutput?.totalUnit
        chartBean.listUnit = listDataOutput?.listUnit
        chartBean.chartValue = ArrayList<ChartDataBean>()
        listDataOutput?.statisticOutputList?.forEach { statisticOutputList ->
            val chartData = ChartDataBean()
            chartData.time = statisticOutputList.time
            chartData.value = statisticOutputList.value
            // A single-series chart always takes the first colour of ChartHelper.colorList.
            chartData.color = ChartHelper.colorList[0]
            chartBean.chartValue?.add(chartData)
        }
        action.value =
            StationAction(
                "ACTION_GET_STATION_CHART_DATA_SUCCESS",
                chartBean
            )
    }

    /**
     * 处理电站详情-->图表数据，根据嵌套类型进行处理
     */
    private fun dealWithStationMultLineChart(
        context: Context,
        listDataOutputList: List<StationDetailBean.listDataOutputInnerBean>?
    ) {
        // Produces one StationChartDataBean per server series, in server order, each named after
        // its series.
        val list = ArrayList<StationChartDataBean>()
        listDataOutputList?.forEachIndexed { index, innerItem ->
            val chartBean = StationChartDataBean()//新建的对象
            chartBean.total = innerItem.listDataOutput?.total
            chartBean.totalUnit = innerItem.listDataOutput?.totalUnit
            chartBean.listUnit = innerItem.listDataOutput?.listUnit
            chartBean.chartValue = ArrayList<ChartDataBean>()
            chartBean.name = innerItem.name
            innerItem.listDataOutput?.statisticOutputList?.forEach { statisticOutputList ->
                val chartData = ChartDataBean()
                // Each point also carries its series name in note, so a single point identifies
                // its series.
                chartData.note = innerItem.name
                chartData.time = statisticOutputList.time
                chartData.value = statisticOutputList.value
                // The colour is picked by series position, so the third series uses colorList[2].
                // More series than colorList holds makes this index throw.
                chartData.color = ChartHelper.colorList[index]
                chartBean.chartValue?.add(chartData)
            }
            list.add(chartBean)
        }
        action.value =
            StationAction(
                "ACTION_GET_STATION_CHART_MULT_DATA_SUCCESS",
                list
            )
    }


    /**
     * 电站详情-->优化指标-->今日提升
     */
    private fun dealWithStationPieChart(
        context: Context,
        data: StationDetailBean?
    ) {
        // The list always holds six strings in this fixed order, so the page reads them by
        // position. A missing field keeps its slot with a zero placeholder ending in % or kWh.
        val list = ArrayList<String>()
        val keyDataInfo = data?.estorePlantKeyDataInfo
        if (keyDataInfo != null) {

            //自消纳
            if (keyDataInfo.selfUseConsumeUsedLoad != null) {
                list.add(keyDataInfo.selfUseConsumeUsedLoad!!)
            } else {
                list.add("0.0%")
            }

            //可用PV
            if (keyDataInfo.generated != null) {
                list.add(keyDataInfo.generated!!)
            } else {
                list.add("0.0kWh")
            }

            //自耗PV
            if (keyDataInfo.loadSelf != null) {
                list.add(keyDataInfo.loadSelf!!)
            } else {
                list.add("0.0kWh")
            }

            //自给率
            if (keyDataInfo.selfSufficiencyRate != null) {
                list.add(keyDataInfo.selfSufficiencyRate!!)
            } else {
                list.add("0.0%")
            }

            //用电量
            if (keyDataInfo.load != null) {
                list.add(keyDataInfo.load!!)
            } else {
                list.add("0.0kWh")
            }

            //电网购电
            if (keyDataInfo.supplySelf != null) {
                list.add(keyDataInfo.supplySelf!!)
            } else {
                list.add("0.0kWh")
            }
        } else {
            // The same six placeholders are used when there is no key data at all.
            list.add("0.0%")
            list.add("0.0kWh")
            list.add("0.0kWh")
            list.add("0.0%")
            list.add("0.0kWh")
            list.add("0.0kWh")
        }
        action.value =
            StationAction(
                "ACTION_GET_STATION_PIE_DATA_SUCCESS",
                list
            )
    }


    /**
     * 添加关联设备
     */
    fun addCollector(
        lifecycle: LifecycleOwner,
        context: Context,
        stationId: Long,
        sn: String
    ) {
        EasyHttp.post(lifecycle).api(AddCollectorApi().apply {
            this.stationId = stationId
            this.sn = sn
        })
            .request(object : OnHttpListener<BaseResponse<Any>> {
                // On success the sn that was sent is passed back as the payload, so the page knows
                // which sn was added.
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.value =
                            StationAction(
                                "ACTION_ADD_COLLECTOR_SUCCESS",
                                sn
                            )
                    } else if (result?.message != null) {
                        action.value =
                            StationAction("showToast", result.message!!)
                    } else {
                        action.value =
                            StationAction(
                                "showToast",
                                context.resources.getString(
                                    R.string.网络提示_请稍后重试
                                )
                            )
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        StationAction(
                            "showToast", context.resources.getString(
                                R.string.网络提示_请稍后重试
                            )
                        )
                }
            })
    }

    fun getMoreInfoView(context: Context) {
    }


    /**
     * 根据序列号判断是否为WiFi设备
     */
    fun isWifiDevice(code: String): Boolean {
        // Decides only from the string's length and characters at fixed positions; an empty string
        // returns false.
        val isNull = TextUtils.isEmpty(code)
        if (isNull) {
            return false
        }
        var isWifiDevice: Boolean
        // Only lengths 12, 14 and 20 can match; any other length returns false.
        when (code.length) {
            12 -> {
                // substring(1, 3) takes the second and third characters and compares them
                // case-sensitively with four codes. For example, a 12-character code whose second
                // and third characters are 4A returns true, while 4a does not.
                val deviceCode = code.substring(1, 3)
                isWifiDevice =
                    deviceCode == "47" || deviceCode == "48" || deviceCode == "4A" || deviceCode == "4B"
            }

            14 -> {
                val deviceCode = code.substring(1, 3)
                // A 14-character code also needs its fourth character to be 3 or 1, on top of the
                // same two-character check.
                val subDeviceCode = code.substring(3, 4)
                isWifiDevice =
                    (deviceCode == "47" || deviceCode == "48" || deviceCode == "4A" || deviceCode == "4B")
                            && (subDeviceCode == "3" || subDeviceCode == "1")

            }

            20 -> {
                // For 20 characters, the nine characters from index 2 through 10 must equal one of
                // two fixed values.
                val deviceCode = code.substring(2, 11)
                isWifiDevice = deviceCode == "160611198" || deviceCode == "160611431"
            }

            else -> {
                isWifiDevice = false
            }
        }
        return isWifiDevice
    }

    /**
     * 获取当前的用电特征
     */
    fun listPowerType(
        lifecycle: LifecycleOwner,
        context: Context,
        stationId: String?,
        showDialog: Boolean = false
    ) {
        // startWaiting and stopWaiting are sent only when showDialog is true, so a call without it
        // shows no waiting indicator.
        if (showDialog) {
            action.value = StationAction("startWaiting")
        }
        EasyHttp.post(lifecycle).api(ListPowerType().apply {
            if (stationId != null) {
                this.stationId = stationId
            }
        })
            .request(object : OnHttpListener<ListResponse<CurveTypeBean>> {
                override fun onSucceed(result: ListResponse<CurveTypeBean>?) {
                    if (showDialog) {
                        action.value = StationAction("stopWaiting")
                    }
                    if (result != null && result.code == 0) {
                        // result.data may be null here, and observers then receive null.
                        curveTypes.value = result.data
                    } else if (!TextUtils.isEmpty(result?.message)) {
                        // TextUtils.isEmpty is true for a null result, so this branch runs only
                        // when both result and its message are non-null, which is why both !!
                        // hold. An empty message falls through to the generic toast.
                        action.value =
                            StationAction("showToast", result!!.message!!)
                    } else {
                        action.value =
                            StationAction(
                                "showToast",
                                context.resources.getString(R.string.网络异常)
                            )
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (showDialog) {
                        action.value = StationAction("stopWaiting")
                    }
                    // curveTypes is cleared before the token check, so observers get null on every
                    // failure, token failures included.
                    curveTypes.value = null
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        StationAction(
                            "showToast",
                            context.resources.getString(R.string.网络异常)
                        )
                }
            })
    }


    /**
     * 柱状图的类型，用于绘制数据的列表
     */
    fun listElectricityType(
        lifecycle: LifecycleOwner,
        context: Context,
        stationId: String?,
        showDialog: Boolean = false
    ) {
        // Mirrors listPowerType, but calls ListElectricityTypeApi and publishes to barTypes; the
        // same showDialog gating and null-on-failure rules apply.
        if (showDialog) {
            action.value = StationAction("startWaiting")
        }
        EasyHttp.post(lifecycle).api(ListElectricityTypeApi().apply {
            if (stationId != null) {
                this.stationId = stationId
            }
        })
            .request(object : OnHttpListener<ListResponse<CurveTypeBean>> {
                override fun onSucceed(result: ListResponse<CurveTypeBean>?) {
                    if (showDialog) {
                        action.value = StationAction("stopWaiting")
                    }
                    if (result != null && result.code == 0) {
                        barTypes.value = result.data
                    } else if (!TextUtils.isEmpty(result?.message)) {
                        action.value =
                            StationAction("showToast", result!!.message!!)
                    } else {
                        action.value =
                            StationAction(
                                "showToast",
                                context.resources.getString(R.string.网络异常)
                            )
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (showDialog) {
                        action.value = StationAction("stopWaiting")
                    }

                    // Cleared before the token check, just as curveTypes is in listPowerType.
                    barTypes.value=null
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        StationAction(
                            "showToast",
                            context.resources.getString(R.string.网络异常)
                        )
                }
            })
    }


    /**
     * 获取拓扑图的图列列表
     */
    fun getTopoNote(
        context: Context,
        stationType: Int = 1,
        socValue: String? = "50",
        inveterType: Int = -1,
        hasPv: Boolean = true,
        onlineMap:java.util.HashMap<String,Int>
    ): ArrayList<ImageListNoteBean> {
        // Builds legend entries by drawing a TopoIcon for each element, turning it into a bitmap
        // with ImageUtils.view2Bitmap and wrapping that in a BitmapDrawable. The circle is grey
        // when onlineMap holds 0 for the element's key and coloured otherwise. Only stationType 1,
        // 2 and 5 produce entries; any other value returns an empty list.
        val list = ArrayList<ImageListNoteBean>()

        when (stationType) {
            // Type 1 gives two entries: pv, then grid.
            1 -> {
                //光伏
                val note1 = ImageListNoteBean()
                val view1 = TopoIcon(context)
                view1.setBitmap(R.drawable.img_tupuq_fadiangonglv)
                // onlineMap["pv"] is null when the key is absent, and null == 0 is false, so the
                // online colour is used; only an explicit 0 gives grey.
                view1.setCircleColor(
                    if (onlineMap["pv"] == 0) {
                        R.color.kh_neutral_color_black_909cbe
                    } else {
                        R.color.kh_topo_color_yellow_ffe86d
                    }
                )
                // The view gets wrap-content layout params before it is rendered to a bitmap.
                view1.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The view is only a local object; the entry keeps nothing but the bitmap drawn
                // from it.
                val topoImg1 = ImageUtils.view2Bitmap(view1)
                note1.drawableImage = (
                    BitmapDrawable(
                        context.resources,
                        topoImg1
                    )
                )
                note1.note = context.resources.getString(R.string.光伏_名词解释)
                // Every entry uses the same dp_45 dimension, whose float pixel value toInt
                // truncates to whole pixels.
                note1.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                list.add(note1)

                //电网
                val note2 = ImageListNoteBean()
                val view2 = TopoIcon(context)
                view2.setBitmap(R.drawable.img_tupuq_dianwang)
                view2.setCircleColor(
                    if (onlineMap["grid"] == 0) {
                        R.color.kh_neutral_color_black_909cbe
                    } else {
                        R.color.kh_topo_color_purple_7a68ff
                    }
                )
                view2.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val topoImg2 = ImageUtils.view2Bitmap(view2)
                note2.drawableImage = (
                    BitmapDrawable(
                        context.resources,
                        topoImg2
                    )
                )
                note2.note = context.resources.getString(R.string.电网_名词解释)
                note2.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                list.add(note2)
            }
            // The type 2 layout depends on inveterType. With -1 the entries are pv (only with
            // hasPv), grid, battery and load. With any other value a generator entry is added:
            // first when hasPv is false, or after the battery when hasPv is true. For example,
            // hasPv true with inveterType 1 gives pv, grid, battery, generator and load.
            2 -> {

                //光伏
                if (hasPv) {
                    val note5 = ImageListNoteBean()
                    val view5 = TopoIcon(context)
                    view5.setBitmap(R.drawable.img_tupuq_fadiangonglv)
                    view5.setCircleColor(if (onlineMap["pv"] == 0) R.color.kh_neutral_color_black_909cbe else
                        R.color.kh_topo_color_yellow_ffe86d)
                    view5.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val topoImg5 = ImageUtils.view2Bitmap(view5)
                    note5.drawableImage = (
                        BitmapDrawable(
                            context.resources,
                            topoImg5
                        )
                    )
                    note5.note = context.resources.getString(R.string.光伏_名词解释)
                    note5.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                    list.add(note5)
                }

                //电网
                if (inveterType == -1) {
                    // With inveterType -1 no generator entry is built.
                    val note6 = ImageListNoteBean()
                    val view6 = TopoIcon(context)
                    view6.setBitmap(R.drawable.img_tupuq_dianwang)
                    view6.setCircleColor(if (onlineMap["grid"] == 0) R.color.kh_neutral_color_black_909cbe else
                        R.color.kh_topo_color_purple_7a68ff)
                    view6.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val topoImg6 = ImageUtils.view2Bitmap(view6)
                    note6.drawableImage = (
                        BitmapDrawable(
                            context.resources,
                            topoImg6
                        )
                    )

                    note6.note = context.resources.getString(R.string.电网_名词解释)
                    note6.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                    list.add(note6)

                    //电池
                    val note7 = ImageListNoteBean()
                    val view7 = TopoIcon(context)
                    view7.setBitmap(R.drawable.img_tupuq_dianchi_topo)
                    view7.setCircleColor(if (onlineMap["battery"] == 0) R.color.kh_neutral_color_black_909cbe else
                        R.color.kh_sub_color_yellow_f09660)
                    // The second argument is onlineMap's battery value as a string, or "0" when
                    // the key is absent.
                    view7.setDrawBatteryCircle(true, (onlineMap["battery"]?:0).toString())
                    view7.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val topoImg7 = ImageUtils.view2Bitmap(view7)
                    note7.drawableImage = (
                        BitmapDrawable(
                            context.resources,
                            topoImg7
                        )
                    )
                    note7.note = context.resources.getString(R.string.电池_名词解释)
                    note7.size = context.resources.getDimension(R.dimen.dp_45).toInt()

                    if (hasPv) {
                        list.add(note7)
                    } else {
                        list.add(note7)

                    }

                    //负载
                    val note8 = ImageListNoteBean()
                    val view8 = TopoIcon(context)
                    view8.setBitmap(R.drawable.img_tupuq_fuzai)

                    view8.setCircleColor(if (onlineMap["load"] == 0) R.color.kh_neutral_color_black_909cbe else
                        R.color.kh_topo_color_blue_5382f6)
                    view8.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val topoImg8 = ImageUtils.view2Bitmap(view8)
                    note8.drawableImage = (
                        BitmapDrawable(
                            context.resources,
                            topoImg8
                        )
                    )
                    note8.note = context.resources.getString(R.string.负载_名词解释)
                    note8.size = context.resources.getDimension(R.dimen.dp_45).toInt()


                    // This branch ends with four entries when hasPv is true (pv, grid, battery,
                    // load) and three when it is false.
                    list.add(note8)
                } else {
                    //无pv时发电机排在最前
                    if (!hasPv) {
                        //发电
                        val note9 = ImageListNoteBean()
                        // The generator comes first here because hasPv is false. inveterType 0 or
                        // 1 picks its icon and note; any other value leaves both unset.
                        val view9 = TopoIcon(context)
                        //发电机
                        when (inveterType) {
                            0 -> {
                                view9.setBitmap(R.drawable.img_tupuq_guangfufadianji)
                            }
                            1 -> {
                                view9.setBitmap(R.drawable.img_tupuq_chaiyoufadianji)
                            }
                            else -> {

                            }
                        }

                        view9.setCircleColor(if (onlineMap["gen"] == 0) R.color.kh_neutral_color_black_909cbe else
                            R.color.kh_sub_color_green_38dab8)
                        view9.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val topoImg9 = ImageUtils.view2Bitmap(view9)
                        note9.drawableImage = (
                            BitmapDrawable(
                                context.resources,
                                topoImg9
                            )
                        )
                        //发电机
                        when (inveterType) {
                            0 -> {
                                note9.note = context.resources.getString(R.string.光伏发电机_名词解释)
                            }
                            1 -> {
                                note9.note = context.resources.getString(R.string.燃料发电机_名词解释)
                            }
                            else -> {

                            }
                        }
                        note9.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                        list.add(note9)
                    }
                    //电网
                    val note10 = ImageListNoteBean()
                    val view10 = TopoIcon(context)
                    view10.setBitmap(R.drawable.img_tupuq_dianwang)
                    view10.setCircleColor(if (onlineMap["grid"] == 0) R.color.kh_neutral_color_black_909cbe else
                        R.color.kh_topo_color_purple_7a68ff)
                    view10.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val topoImg10 = ImageUtils.view2Bitmap(view10)
                    note10.drawableImage = (
                        BitmapDrawable(
                            context.resources,
                            topoImg10
                        )
                    )

                    note10.note = context.resources.getString(R.string.电网_名词解释)
                    note10.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                    list.add(note10)

                    //电池
                    val note11 = ImageListNoteBean()
                    val view11 = TopoIcon(context)
                    view11.setBitmap(R.drawable.img_tupuq_dianchi_topo)
                    view11.setCircleColor(if (onlineMap["battery"] == 0) R.color.kh_neutral_color_black_909cbe else
                        R.color.kh_sub_color_yellow_f09660)
                    view11.setDrawBatteryCircle(true, (onlineMap["battery"]?:0).toString())
                    view11.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val topoImg11 = ImageUtils.view2Bitmap(view11)
                    note11.drawableImage = (
                        BitmapDrawable(
                            context.resources,
                            topoImg11
                        )
                    )
                    note11.note = context.resources.getString(R.string.电池_名词解释)
                    note11.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                    list.add(note11)

                    //有pv时发电机排在电池之后
                    if (hasPv) {
                        //发电
                        val note12 = ImageListNoteBean()
                        // The same generator entry as above, here appended after the battery
                        // because hasPv is true.
                        val view12 = TopoIcon(context)
                        //发电机
                        when (inveterType) {
                            0 -> {
                                view12.setBitmap(R.drawable.img_tupuq_guangfufadianji)
                            }
                            1 -> {
                                view12.setBitmap(R.drawable.img_tupuq_chaiyoufadianji)
                            }
                            else -> {

                            }
                        }

                        view12.setCircleColor( if (onlineMap["gen"] == 0) R.color.kh_neutral_color_black_909cbe else
                            R.color.kh_sub_color_green_38dab8)
                        view12.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val topoImg12 = ImageUtils.view2Bitmap(view12)
                        note12.drawableImage = (
                            BitmapDrawable(
                                context.resources,
                                topoImg12
                            )
                        )
                        //发电机
                        when (inveterType) {
                            0 -> {
                                note12.note = context.resources.getString(R.string.光伏发电机_名词解释)
                            }
                            1 -> {
                                note12.note = context.resources.getString(R.string.燃料发电机_名词解释)
                            }
                            else -> {

                            }
                        }
                        note12.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                        list.add(note12)
                    }

                    //负载
                    val note13 = ImageListNoteBean()
                    val view13 = TopoIcon(context)
                    view13.setBitmap(R.drawable.img_tupuq_fuzai)
                    view13.setCircleColor( if (onlineMap["load"] == 0) R.color.kh_neutral_color_black_909cbe else
                        R.color.kh_topo_color_blue_5382f6)
                    view13.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val topoImg13 = ImageUtils.view2Bitmap(view13)
                    note13.drawableImage = (
                        BitmapDrawable(
                            context.resources,
                            topoImg13
                        )
                    )
                    note13.note = context.resources.getString(R.string.负载_名词解释)
                    note13.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                    list.add(note13)

                }
            }
            // Type 5 gives four entries: pv, device power, grid and load. Its load entry uses a
            // different note string from type 2.
            5 -> {
                //光伏
                val note1 = ImageListNoteBean()
                val view1 = TopoIcon(context)
                view1.setBitmap(R.drawable.img_tupuq_fadiangonglv)
                view1.setCircleColor(
                    if (onlineMap["pv"] == 0) {
                        R.color.kh_neutral_color_black_909cbe
                    } else {
                        R.color.kh_topo_color_yellow_ffe86d
                    }
                )
                view1.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val topoImg1 = ImageUtils.view2Bitmap(view1)
                note1.drawableImage = (
                    BitmapDrawable(
                        context.resources,
                        topoImg1
                    )
                )
                note1.note = context.resources.getString(R.string.光伏_名词解释)
                note1.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                list.add(note1)

                //设备功率
                val note2 = ImageListNoteBean()
                val view2 = TopoIcon(context)
                view2.setBitmap(R.drawable.img_tupuq_shebei)
                // A fixed colour; this entry does not consult onlineMap.
                view2.setCircleColor(R.color.kh_primary_color_blue_40a4d6)
                view2.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val topoImg2 = ImageUtils.view2Bitmap(view2)
                note2.drawableImage = (
                    BitmapDrawable(
                        context.resources,
                        topoImg2
                    )
                )
                note2.note = context.resources.getString(R.string.设备功率_名词解释)
                note2.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                list.add(note2)

                //电网
                val note3 = ImageListNoteBean()
                val view3 = TopoIcon(context)
                view3.setBitmap(R.drawable.img_tupuq_dianwang)
                view3.setCircleColor( if (onlineMap["grid"] == 0) R.color.kh_neutral_color_black_909cbe else
                    R.color.kh_topo_color_purple_7a68ff)
                view3.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val topoImg3 = ImageUtils.view2Bitmap(view3)
                note3.drawableImage = (
                    BitmapDrawable(
                        context.resources,
                        topoImg3
                    )
                )
                note3.note = context.resources.getString(R.string.电网_名词解释)
                note3.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                list.add(note3)

                //负载
                val note4 = ImageListNoteBean()
                val view4 = TopoIcon(context)
                view4.setBitmap(R.drawable.img_tupuq_fuzai)
                view4.setCircleColor( if (onlineMap["load"] == 0) R.color.kh_neutral_color_black_909cbe else
                    R.color.kh_topo_color_blue_5382f6)
                view4.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val topoImg4 = ImageUtils.view2Bitmap(view4)
                note4.drawableImage = (
                    BitmapDrawable(
                        context.resources,
                        topoImg4
                    )
                )
                note4.note = context.resources.getString(R.string.防逆流_负载_名词解释)
                note4.size = context.resources.getDimension(R.dimen.dp_45).toInt()
                list.add(note4)
            }
        }
        return list
    }


}
