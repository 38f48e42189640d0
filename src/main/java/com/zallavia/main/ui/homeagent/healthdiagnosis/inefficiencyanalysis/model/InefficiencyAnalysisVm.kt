/*
 * Drives the health diagnosis inefficiency screens by sending EasyHttp requests bound to the
 * caller's LifecycleOwner and turning each reply into HomeAgentAction events on the action live
 * data. Most requests post startWaiting before sending and stopWaiting when the reply arrives.
 * Then they post either a success tag with its payload or a showToast tag with the server message
 * or a fallback string resource. The deviation-rate result is also published through
 * analysisResult. The only state kept between calls is listStationIndex, the page cursor that
 * getListStation advances, resets and rolls back. Context is used only to look up string
 * resources.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.model

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.CreateAnalysisApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.GetAnalysisApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.GetDeviationRateAnalysis
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.ListDeviceApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.ListDeviceForDispersionApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.ListStationApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.ListStationForDispersionApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.ReadErrorResultApi
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.GetInefficiencyAnalysisResultBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.InefficiencyAnalysisResult
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListDeviceBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListStationBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction

class InefficiencyAnalysisVm : BaseVM() {

    /**
     * UI events from these requests are posted here as a string tag plus an optional payload, so
     * observers must match exact tags such as startWaiting, stopWaiting, showToast and the ACTION_
     * ones.
     */
    val action = BaseLiveData<HomeAgentAction>()

    /**
     * Holds the latest deviation-rate analysis, with percentage description fields already filled
     * in. It is set to null by the failure paths of requestInefficiencyData, and also by the
     * onFail paths of getListDevice and getListStation.
     */
    val analysisResult = BaseLiveData<InefficiencyAnalysisResult?>()

    /**
     * Fetches the deviation-rate analysis for one station and time, derives a one-decimal
     * percentage string for each of the five rating buckets, and publishes the bean through
     * analysisResult.
     */
    fun requestInefficiencyData(
        context: Context,
        lifecycle: LifecycleOwner,
        selectStationId: Long?,
        dateTime: String?
    ) {

        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle)
            .api(GetDeviationRateAnalysis().apply {
                // A null stationId or dateTime leaves that field at the api object's own default
                // instead of sending a value; the id goes out as a decimal string.
                selectStationId?.let {
                    this.stationId = it.toString()
                }
                dateTime?.let {
                    this.targetTime = it
                }
            })
            .request(object : OnHttpListener<BaseResponse<InefficiencyAnalysisResult>> {
                override fun onSucceed(result: BaseResponse<InefficiencyAnalysisResult>?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    // A null result only posts stopWaiting, with no toast, and leaves
                    // analysisResult unchanged.
                    if (result != null) {
                        val success = result.code == 0
                        if (success) {
                            // The bean is changed in place before it is published, so observers of
                            // analysisResult see the desc fields already set.
                            result.data?.apply {
                                this.deviationStatistics?.apply {
                                    this.excellent?.toInt()
                                    this.rectified?.toInt()
                                    this.poor?.toInt()
                                    this.ordinary?.toInt()
                                    this.good?.toInt()

                                    // The five counts go in the order excellent, rectified, poor,
                                    // ordinary, good, and a null count counts as 0. The indices 0
                                    // to 4 read below depend on exactly this order, so adding or
                                    // reordering a bucket must change both places together.
                                    NumberUtil.getPercentValue(intArrayOf(
                                        this.excellent?.toInt() ?: 0,
                                        this.rectified?.toInt() ?: 0,
                                        this.poor?.toInt() ?: 0,
                                        this.ordinary?.toInt() ?: 0,
                                        this.good?.toInt() ?: 0,
                                    )).run {

                                        // Each percentage is turned into a string and passed
                                        // through parseDoubleScale with scale 1, giving a
                                        // one-decimal text for display.
                                        this@apply.excellentDesc =
                                            NumberUtil.parseDoubleScale(
                                                this[0].toString(),
                                                1,
                                                false
                                            )
                                        this@apply.rectifiedDesc =
                                            NumberUtil.parseDoubleScale(
                                                this[1].toString(),
                                                1,
                                                false
                                            )

                                        this@apply.poorDesc =
                                            NumberUtil.parseDoubleScale(
                                                this[2].toString(),
                                                1,
                                                false
                                            )

                                        this@apply.ordinaryDesc =
                                            NumberUtil.parseDoubleScale(
                                                this[3].toString(),
                                                1,
                                                false
                                            )

                                        this@apply.goodDesc =
                                            NumberUtil.parseDoubleScale(
                                                this[4].toString(),
                                                1,
                                                false
                                            )

                                    }
                                }
                            }
                            // Published even if result.data is null, so observers must handle a
                            // null value on success too.
                            analysisResult.value = result.data
                        } else {
                            if (result.message != null) {
                                // message is read twice through a property, so the earlier null
                                // check cannot smart-cast it and !! is used instead.
                                action.value = HomeAgentAction("showToast", result.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            // A server-side error clears the previous analysis so stale numbers
                            // are not shown.
                            analysisResult.value = null
                        }
                    }
                }

                // stopWaiting is posted before the TokenException check, so the waiting state ends
                // even when the failure is silent; in that case no toast is shown and
                // analysisResult is left as it was.
                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    analysisResult.value = null
                }
            })
    }

    /**
     * Loads the devices of one station in a single page of up to 99 items, with an optional device
     * filter. isDispersion picks the dispersion endpoint, and isEdit suppresses startWaiting while
     * stopWaiting is still posted on every reply.
     */
    fun getListDevice(
        context: Context,
        lifecycle: LifecycleOwner,
        stationId: Long,
        device: String? = "",
        isDispersion: Boolean = false,
        isEdit: Boolean = false,
    ) {
        if (isEdit.not()) {
            action.value = HomeAgentAction("startWaiting", "")
        }
        // Both branches set the same fields. The cast gives the if-expression the IRequestApi type
        // that api() takes.
        val api = if (isDispersion) {
            ListDeviceForDispersionApi().apply {
                // A null or empty device string sends no filter rather than an empty one.
                if (!device.isNullOrEmpty()) {
                    this.device = device
                }
                this.stationId = stationId
                this.pageSize = 99
                this.pageNumber = 1
            }
        } else {
            ListDeviceApi().apply {
                if (!device.isNullOrEmpty()) {
                    this.device = device
                }
                this.stationId = stationId
                this.pageSize = 99
                this.pageNumber = 1
            }
        } as IRequestApi
        EasyHttp.post(lifecycle)
            .api(
                api
            )
            .request(object : OnHttpListener<ListResponse<ListDeviceBean>> {
                override fun onSucceed(result: ListResponse<ListDeviceBean>?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    // On success the payload is never null: a missing list is replaced by a new
                    // empty ArrayList.
                    val success = result != null && result.code == 0
                    if (success) {
                        action.value =
                            HomeAgentAction(
                                "ACTION_GET_LIST_DEVICE_SUCCESS",
                                result?.data ?: arrayListOf<ListDeviceBean>()
                            )
                    } else {
                        if (result?.message != null) {
                            action.value = HomeAgentAction("showToast", result.message!!)
                        } else {
                            action.value = HomeAgentAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    // This failure path also clears analysisResult, like the failure path of
                    // requestInefficiencyData.
                    analysisResult.value = null
                }
            })
    }

    /**
     * Page cursor for getListStation. It is read again inside the reply callbacks, so it reflects
     * its value when the reply arrives, not when the request was sent.
     */
    var listStationIndex = 1

    /**
     * Loads one page of stations, optionally filtered by name, from either the normal or the
     * dispersion endpoint. It tells the first page apart from later pages with different action
     * tags.
     */
    fun getListStation(
        context: Context,
        lifecycle: LifecycleOwner,
        station: String? = "",
        isDispersion: Boolean = false,
        pageSize: Int = 10,
        isEdit: Boolean = false,
        isRefresh: Boolean = false,
        isLoading: Boolean = false
    ) {
        // isRefresh or isLoading restarts at page 1; otherwise the cursor advances first. Starting
        // from 1, two calls without flags request pages 2 and 3. A first call with neither flag
        // therefore asks for page 2.
        if (isRefresh || isLoading) {
            listStationIndex = 1
        } else {
            listStationIndex += 1
        }
        // The waiting indicator is shown only for a first-page load outside edit mode; later pages
        // and edits load without it.
        if (listStationIndex == 1 && !isEdit) {
            action.value = HomeAgentAction("startWaiting", "")
        }
        val api = if (isDispersion) {
            ListStationForDispersionApi().apply {
                if (!station.isNullOrEmpty()) {
                    this.stationName = station
                }
                this.pageNumber = listStationIndex
                this.pageSize = pageSize
            }
        } else {
            ListStationApi().apply {
                if (!station.isNullOrEmpty()) {
                    this.stationName = station
                }
                this.pageNumber = listStationIndex
                this.pageSize = pageSize
            }
        } as IRequestApi
        EasyHttp.post(lifecycle)
            .api(
                api
            )
            .request(object : OnHttpListener<ListResponse<ListStationBean>> {
                override fun onSucceed(result: ListResponse<ListStationBean>?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    val success = result != null && result.code == 0
                    if (success) {
                        // Page 1 replies are tagged ACTION_GET_LIST_STATION_SUCCESS and later
                        // pages ACTION_GET_LIST_STATION_MORE, so observers can tell a fresh list
                        // from an added page.
                        if (listStationIndex == 1) {
                            action.value =
                                HomeAgentAction(
                                    "ACTION_GET_LIST_STATION_SUCCESS",
                                    result?.data ?: arrayListOf<ListStationBean>()
                                )
                        } else {
                            action.value =
                                HomeAgentAction(
                                    "ACTION_GET_LIST_STATION_MORE",
                                    result?.data ?: arrayListOf<ListStationBean>()
                                )
                        }
                    } else {
                        // Undoes the advance made before the request, so the next load-more asks
                        // for the same page again. For example, 3 goes back to 2 and the next call
                        // requests 3. Page 1 is never lowered.
                        if (listStationIndex != 1) {
                            listStationIndex -= 1
                        }
                        if (result?.message != null) {
                            action.value = HomeAgentAction("showToast", result.message!!)
                        } else {
                            action.value = HomeAgentAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    // The rollback happens before the TokenException return, so the cursor is
                    // restored even when the failure is otherwise silent.
                    if (listStationIndex != 1) {
                        listStationIndex -= 1
                    }
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    analysisResult.value = null
                }
            })
    }

    /**
     * Asks the server to start an analysis over a date range for one station and reports only
     * success or failure; the response body is not read.
     */
    fun createAnalysis(
        context: Context,
        lifecycle: LifecycleOwner,
        startDate: String,
        endDate: String,
        stationId: Long,
        nonDevicesIds: String = "",
    ) {
        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle)
            .api(CreateAnalysisApi().apply {
                this.startDate = startDate
                this.endDate = endDate
                this.stationId = stationId
                // An empty nonDevicesIds leaves nonDeviceIds unset, so the field is sent only when
                // there is something to exclude.
                if (nonDevicesIds.isNotEmpty()) {
                    this.nonDeviceIds = nonDevicesIds
                }
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    val success = result != null && result.code == 0
                    if (success) {
                        // This tag carries no payload, so observers react to the tag alone.
                        action.value = HomeAgentAction("ACTION_CREATE_ANALYSIS_SUCCESS")
                    } else {
                        if (result?.message != null) {
                            action.value = HomeAgentAction("showToast", result.message!!)
                        } else {
                            action.value = HomeAgentAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")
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

    /**
     * Polls the state of the current analysis. Unlike the other methods, stopWaiting is posted
     * inside each branch rather than at the start of onSucceed, because the in-progress case keeps
     * the waiting state on.
     */
    fun getAnalysis(
        context: Context,
        lifecycle: LifecycleOwner
    ) {
        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle)
            .api(GetAnalysisApi())
            .request(object : OnHttpListener<BaseResponse<GetInefficiencyAnalysisResultBean>> {
                override fun onSucceed(result: BaseResponse<GetInefficiencyAnalysisResultBean>?) {
                    // Success needs a non-null result with code 0; a code-0 reply without data is
                    // handled below as a generic error toast.
                    val success = result != null && result.code == 0
                    if (success) {
                        if (result?.data != null) {
                            // status 1 means finished and carries the bean. status 0 means still
                            // running. status 2 means failed, with the server message or a
                            // fallback string resource. Any other value, including null, gives
                            // ACTION_GET_ANALYSIS_OTHER.
                            when (result.data?.status) {
                                1 -> {
                                    action.value = HomeAgentAction("stopWaiting", "")
                                    action.value =
                                        HomeAgentAction("ACTION_GET_ANALYSIS_SUCCESS", result.data!!)
                                }
                                // No stopWaiting is posted here, so the waiting indicator started
                                // above stays visible while the observer handles
                                // ACTION_GET_ANALYSIS_ING.
                                0 -> {
                                    action.value =
                                        HomeAgentAction("ACTION_GET_ANALYSIS_ING")
                                }
                                2 -> {
                                    // The failure text comes from the bean's own message, not from
                                    // the response-level message.
                                    if (result.data?.message != null) {
                                        action.value = HomeAgentAction("stopWaiting", "")
                                        action.value =
                                            HomeAgentAction(
                                                "ACTION_GET_ANALYSIS_FAIL",
                                                result.data?.message!!
                                            )
                                    } else {
                                        action.value = HomeAgentAction("stopWaiting", "")
                                        action.value =
                                            HomeAgentAction(
                                                "ACTION_GET_ANALYSIS_FAIL",
                                                context.resources.getString(R.string.健康诊断_诊断失败)
                                            )
                                    }
                                }
                                else -> {
                                    action.value = HomeAgentAction("stopWaiting", "")
                                    action.value =
                                        HomeAgentAction("ACTION_GET_ANALYSIS_OTHER")
                                }
                            }
                        } else {
                            action.value = HomeAgentAction("stopWaiting", "")
                            action.value = HomeAgentAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                            return
                        }
                    } else {
                        // When the response code is not 0, this branch posts stopWaiting and then
                        // shows the message.
                        action.value = HomeAgentAction("stopWaiting", "")
                        if (result?.message != null) {
                            action.value = HomeAgentAction("showToast", result.message!!)
                        } else {
                            action.value = HomeAgentAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                // As in the other methods, a TokenException ends the waiting state without a
                // toast. Other failures show the fallback string resource.
                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")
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

    /**
     * 读取分析错误结果，忽略返回
     */
    fun readErrorResult(
        context: Context,
        lifecycle: LifecycleOwner
    ) {
        // Posts no waiting or toast events, and both callbacks are empty. Success and every
        // failure, including TokenException, leave the live data untouched; the request is still
        // tied to the given lifecycle.
        EasyHttp.post(lifecycle)
            .api(ReadErrorResultApi())
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {

                }

                override fun onFail(e: Exception?) {
                }
            })
    }

}
