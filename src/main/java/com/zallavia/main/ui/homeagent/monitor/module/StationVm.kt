/*
 * Fetches the station screens' data over EasyHttp and hands it to observers. Each public method
 * posts one request tied to the given lifecycle owner. Its listener either publishes the parsed
 * result into one BaseLiveData field or sends HomeAgentAction events through action. action is the
 * shared event channel, carrying the keys startWaiting, stopWaiting, showToast and
 * ACTION_GET_LIST_STATION_FAIL. The three station-list methods share the mutable page counter and
 * the stationInfos field, so paging state carries over between them and observers receive one page
 * per emission. listStationType and listGridType receive JSON-array strings that the private deal
 * methods turn into lists before publishing.
 */
package com.zallavia.main.ui.homeagent.monitor.module

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.homeagent.agentmanager.api.GetAgentManagerApi
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CurrencyCodeBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.main.bean.HomeInfoBean
import com.zallavia.main.ui.homeagent.monitor.api.ListAreaAndCompany
import com.zallavia.main.ui.homeagent.monitor.api.ListGridType
import com.zallavia.main.ui.homeagent.monitor.api.ListNeCompanyArea
import com.zallavia.main.ui.homeagent.monitor.api.ListStationForManager
import com.zallavia.main.ui.homeagent.monitor.api.ListStationForMonitor
import com.zallavia.main.ui.homeagent.monitor.api.ListStationForOm
import com.zallavia.main.ui.homeagent.monitor.api.ListStationType
import com.zallavia.main.ui.homeagent.monitor.api.StationStatusCount
import com.zallavia.main.ui.homeagent.monitor.bean.AreaCompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.AreaInfo
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationDeviceType
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.homeagent.usermanager.api.GetUserManagerApi
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean

/**
 * 电站管理Vm
 */
class StationVm : BaseVM() {

    /**
     * 代理商页面action
     */
    val action = BaseLiveData<HomeAgentAction>()

    /**
     * 大区和公司
     */
    val areaCompanyInfo = BaseLiveData<List<AreaCompanyInfo>>()

    /**
     * Loads regions with their companies for a two-level picker. showDialog only decides whether
     * startWaiting is sent. stopWaiting is sent on both callbacks either way, so observers must
     * accept a stop without a matching start.
     */
    fun listAreaAndCompany(
        lifecycle: LifecycleOwner,
        context: Context,
        showDialog: Boolean = false
    ) {
        if (showDialog) {
            action.setValue(HomeAgentAction("startWaiting", ""))
        }
        EasyHttp.post(lifecycle)
            .api(ListAreaAndCompany())
            .request(object : OnHttpListener<ListResponse<AreaCompanyInfo>> {
                override fun onSucceed(result: ListResponse<AreaCompanyInfo>?) {
                    // Sent before the null check, so the waiting state ends even when result is
                    // null and nothing else is emitted.
                    action.setValue(HomeAgentAction("stopWaiting", ""))
                    result?.let {
                        if (it.code == 0) {
                            // The published list is rebuilt rather than taken straight from the
                            // response, so an extra R.string.公共_全部 region with region -1 can sit
                            // at index 0. Example: a response [A{children=[c1]}] becomes
                            // [entry(region -1), A{children=[entry(companyId -1), c1]}].
                            val data = ArrayList<AreaCompanyInfo>()
                            val all = AreaCompanyInfo()
                            all.region = -1
                            all.areaName = context.getString(R.string.公共_全部)
                            data.add(all)
                            it.data?.forEach {
                                // The server's area objects are modified in place. A null children
                                // list is replaced first, so the company entry with companyId -1
                                // can be inserted at index 0 for every region, including regions
                                // with no companies.
                                if (it.children == null) {
                                    it.children = ArrayList()
                                }
                                val companyInfo = AreaCompanyInfo.Children()
                                companyInfo.companyId = -1
                                companyInfo.companyName = context.getString(R.string.公共_全部)
                                it.children?.add(0, companyInfo)
                                data.add(it)
                            }
                            areaCompanyInfo.setValue(data)
                        } else {
                            // Error pattern used throughout: a non-zero code toasts the server
                            // message when present and the generic retry text otherwise.
                            // areaCompanyInfo is left unchanged, so the picker keeps its previous
                            // data.
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                        }
                    }
                }

                // Toasts, then stops waiting. No value is published, so areaCompanyInfo keeps
                // whatever it held.
                override fun onFail(e: Exception?) {
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(HomeAgentAction("stopWaiting", ""))
                }

            })
    }

    /**
     * 市Code和名字
     */
    val areaInfo = BaseLiveData<List<AreaInfo>>()

    /**
     * Loads the areas for companyId, which is passed through even when null, and publishes them
     * behind a leading R.string.公共_全部 entry. The waiting events follow listAreaAndCompany:
     * stopWaiting is sent on each callback whether or not showDialog was set.
     */
    fun listNeCompanyArea(
        lifecycle: LifecycleOwner,
        context: Context,
        companyId: String?,
        showDialog: Boolean = false
    ) {
        if (showDialog) {
            action.setValue(HomeAgentAction("startWaiting", ""))
        }
        EasyHttp.post(lifecycle)
            .api(ListNeCompanyArea().apply {
                this.companyId = companyId
            })
            .request(object : OnHttpListener<ListResponse<AreaInfo>> {
                // Ends waiting first, as in listAreaAndCompany, so a null result still clears the
                // waiting state.
                override fun onSucceed(result: ListResponse<AreaInfo>?) {
                    action.setValue(HomeAgentAction("stopWaiting", ""))
                    result?.let {
                        if (it.code == 0) {
                            val data = ArrayList<AreaInfo>()
                            val all = AreaInfo()
                            // The leading entry's code is the string "-1" here, while the region
                            // entry in listAreaAndCompany uses the number -1. Selection code must
                            // compare against the matching type.
                            all.areaCode = "-1"
                            all.areaName = context.getString(R.string.公共_全部)
                            data.add(all)
                            it.data?.forEach {
                                data.add(it)
                            }
                            areaInfo.setValue(data)
                        } else {
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(HomeAgentAction("stopWaiting", ""))
                }

            })
    }

    /**
     * 电站状态统计
     */
    val stationStatus = BaseLiveData<HomeInfoBean.StationStatus>()

    /**
     * Fetches per-status station counts for the same kinds of filters the list methods take. Each
     * filter is set only when non-empty, so an empty string leaves the request field at its
     * default instead of sending a blank value. This method sends no waiting events.
     */
    fun stationStatusCount(
        lifecycle: LifecycleOwner,
        context: Context,
        keyCord: String? = null,
        gridTypeParam: String? = null,
        stationTypeParam: String? = null,
        stationStatusParam: String? = null,
        companyIdParam: String? = null,
        customerIdParam: String? = null,
    ) {
        EasyHttp.post(lifecycle)
            .api(StationStatusCount().apply {
                if (!TextUtils.isEmpty(keyCord)) {
                    this.stationName = keyCord
                }
                if (!TextUtils.isEmpty(gridTypeParam)) {
                    this.gridType = gridTypeParam
                }
                if (!TextUtils.isEmpty(stationTypeParam)) {
                    this.stationType = stationTypeParam
                }
                if (!TextUtils.isEmpty(stationStatusParam)) {
                    this.stationStatus = stationStatusParam
                }
                if (!TextUtils.isEmpty(companyIdParam)) {
                    this.companyId = companyIdParam
                }
                if (!TextUtils.isEmpty(companyIdParam)) {
                    this.companyId = companyIdParam
                }
                if (!TextUtils.isEmpty(customerIdParam)) {
                    this.customerId = customerIdParam
                }

            })
            .request(object : OnHttpListener<BaseResponse<HomeInfoBean.StationStatus>> {
                // Only a result with code 0 publishes counts; every other outcome either clears
                // stationStatus or, for a null result, emits nothing.
                override fun onSucceed(result: BaseResponse<HomeInfoBean.StationStatus>?) {
                    result?.let {
                        if (it.code == 0) {
                            it.data?.let { data ->
                                data.run {
                                    // The four counts go in as normal, abnormal, offline,
                                    // noDevice, with null counted as 0. The result is read back by
                                    // index in that same order, so reordering this array would put
                                    // each percentage on the wrong description.
                                    val percentValue = NumberUtil.getPercentValue(intArrayOf(
                                        normal ?: 0,
                                        abnormal ?: 0,
                                        offline ?: 0,
                                        noDevice ?: 0
                                    ))

                                    // The desc fields are written onto the same object that is
                                    // published below, so observers get the counts and the
                                    // formatted percentages in one value.
                                    data.normalDesc = NumberUtil.parseDoubleScale(
                                        percentValue[0].toString(), 1, false
                                    )
                                    data.abnormalDesc = NumberUtil.parseDoubleScale(
                                        percentValue[1].toString(), 1, false
                                    )
                                    data.offlineDesc = NumberUtil.parseDoubleScale(
                                        percentValue[2].toString(), 1, false
                                    )
                                    data.noDeviceDesc = NumberUtil.parseDoubleScale(
                                        percentValue[3].toString(), 1, false
                                    )
                                }
                            }

                            // Published even when data is null, which observers receive the same
                            // way as the error case.
                            stationStatus.setValue(it.data)
                        } else {
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                            // Nulling clears a stale summary after a failed request. A null result
                            // skips this whole block and emits nothing.
                            stationStatus.setValue(null)
                        }
                    }
                }

                // A transport failure toasts and clears the summary. There is no waiting event to
                // stop, since none was started.
                override fun onFail(e: Exception?) {
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    stationStatus.setValue(null)
                }

            })
    }

    /**
     * 电站列表
     */
    val stationInfos = BaseLiveData<List<StationInfo>>()

    /**
     * Shared page counter for listStationForMonitor, listStationForManager and listStationForOm.
     * It counts the pages already requested, a fresh load resets it to 1, and it is advanced
     * before the response arrives, so the failure paths roll it back. Because the three methods
     * share it, moving to another endpoint without a fresh load continues from the previous list's
     * page number.
     */
    var page = 1
    /**
     * Monitor station list. The listener publishes only the returned page into stationInfos, so
     * the observer must append or replace according to the isFresh value it passed in.
     */
    fun listStationForMonitor(
        lifecycle: LifecycleOwner,
        context: Context,
        isFresh: Boolean = true,
        pageSize: Long = 10,
        keyCord: String? = null,
        stationTypeParam: String? = null,
        stationStatusParam: String? = null,
        companyIdParam: String? = null,
        areaCodeParam: String? = null,
        companyAreaIdParam: String? = null,
    ) {
        // The request object is built as this chain runs, so page has already moved before the
        // network call is made.
        EasyHttp.post(lifecycle)
            .api(ListStationForMonitor().apply {
                // Worked example with pageSize 10: a fresh load sets page 1 and start 1. The next
                // load-more sends start 1*10+1 = 11 and moves page to 2. The one after sends 21
                // and moves page to 3. start is a Long because pageSize is a Long.
                if (isFresh) {
                    page = 1
                    this.start = page.toLong()
                } else {
                    this.start = page * pageSize + 1
                    page++
                }
                if (!TextUtils.isEmpty(keyCord)) {
                    this.stationName = keyCord
                } else {
                    this.stationName = null
                }
                if (!TextUtils.isEmpty(stationTypeParam)) {
                    this.stationType = stationTypeParam
                }
                if (!TextUtils.isEmpty(stationStatusParam)) {
                    this.stationStatus = stationStatusParam
                }
                if (!TextUtils.isEmpty(companyIdParam)) {
                    this.companyId = companyIdParam
                }
                // areaCode and companyAreaId are copied as given, null included, without the empty
                // check used for the other filters.
                this.areaCode = areaCodeParam
                this.companyAreaId = companyAreaIdParam
                this.limit = pageSize
            })
            .request(object : OnHttpListener<ListResponse<StationInfo>> {
                override fun onSucceed(result: ListResponse<StationInfo>?) {
                    result?.let {
                        if (it.code == 0) {
                            stationInfos.setValue(result.data)
                        } else {
                            // Undoes the advance made when the request was built; a fresh load
                            // already sits at 1 and stays there. Example with pageSize 10: a
                            // failed load-more that sent start 21 and moved page from 2 to 3
                            // returns it to 2, so the retry asks for start 21 again.
                            if (page != 1) {
                                page--
                            }
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                            // Lets the list view end its refresh or load-more state. stationInfos
                            // is not touched on failure.
                            action.setValue(HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", ""))
                        }
                    }
                }

                // Same rollback and failure event as the error-code path, but here the event goes
                // out before the toast.
                override fun onFail(e: Exception?) {
                    if (page != 1) {
                        page--
                    }
                    action.setValue(HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", ""))
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                }

            })
    }

    /**
     * Manager station list. Paging and publishing match listStationForMonitor, but the filters add
     * grid type and customer and drop the two area filters. Its rollback guard is page > 1 rather
     * than page != 1, which gives the same result as long as page never drops below 1.
     */
    fun listStationForManager(
        lifecycle: LifecycleOwner,
        context: Context,
        isFresh: Boolean = true,
        pageSize: Long = 10,
        keyCord: String? = null,
        gridTypeParam: String? = null,
        stationTypeParam: String? = null,
        stationStatusParam: String? = null,
        companyIdParam: String? = null,
        customerIdParam: String? = null,
    ) {
        EasyHttp.post(lifecycle)
            .api(ListStationForManager().apply {
                // The counter update is wrapped in a synchronized block here and in both failure
                // paths below. listStationForMonitor and listStationForOm update page without one.
                synchronized(page as Any) {
                    if (isFresh) {
                        page = 1
                        this.start = page.toLong()
                    } else {
                        this.start = page * pageSize + 1
                        page++
                    }
                }
                if (!TextUtils.isEmpty(keyCord)) {
                    this.stationName = keyCord
                }
                if (!TextUtils.isEmpty(gridTypeParam)) {
                    this.gridType = gridTypeParam
                }
                if (!TextUtils.isEmpty(stationTypeParam)) {
                    this.stationType = stationTypeParam
                }
                if (!TextUtils.isEmpty(stationStatusParam)) {
                    this.stationStatus = stationStatusParam
                }
                if (!TextUtils.isEmpty(companyIdParam)) {
                    this.companyId = companyIdParam
                }
                if (!TextUtils.isEmpty(companyIdParam)) {
                    this.companyId = companyIdParam
                }
                if (!TextUtils.isEmpty(customerIdParam)) {
                    this.customerId = customerIdParam
                }
                this.limit = pageSize
            })
            .request(object : OnHttpListener<ListResponse<StationInfo>> {
                override fun onSucceed(result: ListResponse<StationInfo>?) {
                    result?.let {
                        if (it.code == 0) {
                            stationInfos.setValue(result.data)
                        } else {
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                            synchronized(page as Any) {
                                if (page > 1) {
                                    page--
                                }
                            }
                            action.setValue(HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", ""))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    synchronized(page as Any) {
                        if (page > 1) {
                            page--
                        }
                    }
                    // Here the failure event comes last, after the toast and the rollback.
                    action.setValue(HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", ""))
                }

            })
    }

    /**
     * Operations station list. A failure rolls back page so the next load-more asks for the same
     * page again.
     */
    fun listStationForOm(
        lifecycle: LifecycleOwner,
        context: Context,
        isFresh: Boolean = true,
        pageSize: Long = 10,
        keyCord: String? = null,
        stationTypeParam: String? = null,
        stationStatusParam: String? = null,
        companyIdParam: String? = null,
        customerIdParam: String? = null,
    ) {
        // Same paging and filter rules as listStationForManager, without the grid type filter.
        EasyHttp.post(lifecycle)
            .api(ListStationForOm().apply {
                // Same start arithmetic as listStationForMonitor. With pageSize 20, a load-more
                // from page 1 sends start 21 and sets page to 2.
                if (isFresh) {
                    page = 1
                    this.start = page.toLong()
                } else {
                    this.start = page * pageSize + 1
                    page++
                }
                if (!TextUtils.isEmpty(keyCord)) {
                    this.stationName = keyCord
                }
                if (!TextUtils.isEmpty(stationTypeParam)) {
                    this.stationType = stationTypeParam
                }
                if (!TextUtils.isEmpty(stationStatusParam)) {
                    this.stationStatus = stationStatusParam
                }
                if (!TextUtils.isEmpty(companyIdParam)) {
                    this.companyId = companyIdParam
                }
                if (!TextUtils.isEmpty(companyIdParam)) {
                    this.companyId = companyIdParam
                }
                if (!TextUtils.isEmpty(customerIdParam)) {
                    this.customerId = customerIdParam
                }
                this.limit = pageSize
            })
            .request(object : OnHttpListener<ListResponse<StationInfo>> {
                override fun onSucceed(result: ListResponse<StationInfo>?) {
                    result?.let {
                        // The failure paths differ from the other two list methods. A non-zero
                        // code publishes null into stationInfos and sends no
                        // ACTION_GET_LIST_STATION_FAIL. A transport failure sends that event and
                        // leaves stationInfos alone.
                        if (it.code == 0) {
                            stationInfos.setValue(result.data)
                        } else {
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                            stationInfos.setValue(null)
                            // Rolled back only after the null is seen, so a failed page 2 is not
                            // taken for a page-1 result that clears the list.
                            if (page != 1) {
                                page--
                            }
                        }
                    }
                }

                // The rollback runs before the failure event, so an observer reacting to that
                // event already sees the restored page.
                override fun onFail(e: Exception?) {
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    if (page != 1) {
                        page--
                    }
                    action.setValue(HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", ""))
                }

            })
    }

    /**
     * 查询电站类型
     */
    val stationDeviceTypes = BaseLiveData<List<StationDeviceType>>()
    /**
     * Loads station types as a JSON string. With code 0, a non-empty payload goes to
     * dealStationType, which publishes the parsed list, and an empty payload publishes nothing. An
     * error code, a null result or a transport failure publishes null.
     */
    fun listStationType(
        lifecycle: LifecycleOwner,
        context: Context
    ) {
        EasyHttp.post(lifecycle)
            .api(ListStationType())
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    result?.let {
                        if (it.code == 0) {
                            if (it.data != null && it.data?.isNotEmpty() == true) {
                                dealStationType(it.data!!)
                            }
                            // Returning here limits the null emission below to the error-code and
                            // null-result paths.
                            return
                        } else {
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                        }
                    }
                    stationDeviceTypes.setValue(null)
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    stationDeviceTypes.setValue(null)
                }

            })
    }

    /**
     * 查询电网类型
     */
    val gridType = BaseLiveData<List<CurrencyCodeBean>>()
    /**
     * Loads grid types. Unlike the other waiting events in this class, these carry text:
     * R.string.加载中 on start and R.string.工单_已关闭 on stop. stopWaiting goes out on both callbacks
     * whatever showDialog was.
     */
    fun listGridType(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        showDialog: Boolean = false
    ) {
        if (showDialog) {
            action.setValue(HomeAgentAction("startWaiting", context.getString(R.string.加载中)))
        }
        EasyHttp.post(lifecycleOwner)
            .api(ListGridType())
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.setValue(
                        HomeAgentAction(
                            "stopWaiting",
                            context.getString(R.string.工单_已关闭)
                        )
                    )
                    result?.let {
                        if (it.code == 0) {
                            // An empty payload or a non-zero code leaves gridType unchanged. Only
                            // dealGridType publishes it.
                            if (!TextUtils.isEmpty(it.data)) {
                                dealGridType(it.data!!)
                            }
                        } else {
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        HomeAgentAction(
                            "stopWaiting",
                            context.getString(R.string.工单_已关闭)
                        )
                    )
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                }

            })
    }

    /**
     * 处理电网类型
     */
    private fun dealGridType(result: String) {
        // Any parse or field error is caught and printed, so malformed data leaves gridType at its
        // previous value. Because setValue is the last step in the try block, a partial list is
        // never published.
        try {
            val listData = ArrayList<CurrencyCodeBean>()
            val dataList = JSON.parseArray(result)
            // Each element must be a JSON object with "val" and "name" fields, and "val" becomes
            // the bean's type. Example: [{"val":"a","name":"b"}] yields one CurrencyCodeBean with
            // type a and name b.
            for (j in 0 until dataList.size) {
                val childJson = dataList.getJSONObject(j)
                val type = childJson.getString("val")
                val name = childJson.getString("name")
                val data = CurrencyCodeBean()
                data.type = type
                data.name = name
                listData.add(data)
            }
            gridType.setValue(listData)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 处理电站类型
     */
    private fun dealStationType(result: String) {
        // Each object's "val" and "name" become the two StationDeviceType constructor arguments,
        // in that order.
        val dataList = JSON.parseArray(result)
        val data = ArrayList<StationDeviceType>()
        if (dataList.isNotEmpty()) {
            for (j in 0 until dataList.size) {
                val childJson = dataList.getJSONObject(j)
                data.add(
                    StationDeviceType(
                        childJson.getString("val"),
                        childJson.getString("name")
                    )
                )
            }
        }
        // An empty array still publishes an empty list, which observers can tell apart from the
        // null sent on errors.
        stationDeviceTypes.setValue(data)
    }


    /**
     * 代理商
     */
    val agentCompanys = BaseLiveData<List<CompanyInfo>>()
    /**
     * Searches agent companies by name, always from start 1 with includeMine 1. The parameters are
     * context then lifecycleOwner, the reverse of the other methods. An error code or a transport
     * failure publishes null so the picker can clear.
     */
    fun getAgentNameModel(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        name: String
    ) {
        EasyHttp.post(lifecycleOwner)
            .api(GetAgentManagerApi().apply {
                if (!TextUtils.isEmpty(name)) {
                    this.keyword = name
                }
                this.start = 1
                this.includeMine = 1
            })
            .request(object : OnHttpListener<ListResponse<CompanyInfo>> {
                override fun onSucceed(result: ListResponse<CompanyInfo>?) {
                    result?.let {
                        if (it.code == 0) {
                            agentCompanys.setValue(result.data)
                        } else {
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                            agentCompanys.setValue(null)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    agentCompanys.setValue(null)
                }

            })
    }

    /**
     * 代理商公司ID
     */
    var mCompanyId: String? = null

    /**
     * 用户编号列表
     */
    val userInfos: BaseLiveData<List<UserBean>> = BaseLiveData()

    /**
     * 用户
     */
    fun getUserList(lifecycleOwner: LifecycleOwner, context: Context, searchCode: String?) {
        // Searches users by code. When mCompanyId has been set beforehand, the search is scoped to
        // that company; an empty or null mCompanyId sends no company filter. It always requests
        // from start 1.
        EasyHttp.post(lifecycleOwner)
            .api(GetUserManagerApi().apply {
                if (!TextUtils.isEmpty(searchCode)) {
                    this.keyword = searchCode
                }
                if (!TextUtils.isEmpty(mCompanyId)) {
                    this.companyId = mCompanyId
                }
                this.start = 1
            })
            .request(object : OnHttpListener<ListResponse<UserBean>> {
                override fun onSucceed(result: ListResponse<UserBean>?) {
                    result?.let {
                        if (it.code == 0) {
                            userInfos.setValue(result.data)
                        } else {
                            if (it.message != null) {
                                action.setValue(HomeAgentAction("showToast", it.message!!))
                            } else {
                                action.setValue(
                                    HomeAgentAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                )
                            }
                        }
                    }
                }

                // Failures only toast. userInfos keeps its last value, unlike agentCompanys, which
                // is cleared.
                override fun onFail(e: Exception?) {
                    action.setValue(
                        HomeAgentAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                }
            })
    }


}
