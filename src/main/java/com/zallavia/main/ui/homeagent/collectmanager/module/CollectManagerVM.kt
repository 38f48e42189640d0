/*
 * Holds the state for a collector management screen. Each public method sends one EasyHttp POST
 * tied to the given LifecycleOwner and puts the outcome into one of the BaseLiveData fields.
 * Non-zero response codes and failures are reported on the shared action stream as a "showToast"
 * HomeAgentAction, except TokenException failures, which are dropped without any message. Both
 * count requests pass their JSON payload to dealCountInfo, which edits the single
 * CollectStatisticsInfo kept in collectCountInfos, so their results merge. listCollector pages
 * through results using the mutable page field: it advances the page before sending and steps it
 * back on failure.
 */
package com.zallavia.main.ui.homeagent.collectmanager.module

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSON
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.homeagent.collectmanager.api.CollectorStatistics
import com.zallavia.main.ui.homeagent.collectmanager.api.GetCollectorStockCount
import com.zallavia.main.ui.homeagent.collectmanager.api.ListBsDataDictionary
import com.zallavia.main.ui.homeagent.collectmanager.api.ListCollector
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceBean
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceType
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectStatisticsInfo
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.monitor.api.ListCompany
import com.zallavia.main.ui.homeagent.monitor.api.ListStationForMonitor
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo

class CollectManagerVM : BaseVM() {


    /**
     * Single channel for one-off UI events: the handlers post "showToast" with a message text, and
     * listCollector also posts "ACTION_GET_LIST_STATION_FAIL" with an empty payload.
     */
    val action = BaseLiveData<HomeAgentAction>()
    /**
     * Shared by getCollectorOnlineCount and getCollectorStockCount; dealCountInfo edits the object
     * held here instead of building a fresh one each time.
     */
    val collectCountInfos = BaseLiveData<CollectStatisticsInfo>()
    /**
     * Set by listBsDataDictionary: the list on code 0 and null on a non-zero code; a transport
     * failure leaves the old value in place.
     */
    val devcieTypeInfos = BaseLiveData<List<CollectDeviceType>>()
    /**
     * Set to null on a non-zero code, a null response or a non-token failure, so observers can
     * tell an empty search from stale results.
     */
    val agentCompanys = BaseLiveData<List<CompanyInfo>>()
    /**
     * Set to null on a non-zero code or a null response; onFail leaves the previous list in place.
     */
    val stationInfos = BaseLiveData<List<StationInfo>>()
    /**
     * Holds only the items of the most recently loaded page, not the pages before it.
     */
    val collectInfos = BaseLiveData<List<CollectDeviceBean>>()
    /**
     * 1-based page number sent by listCollector; it is changed before each request and restored on
     * failure, so a failed load-more retries the same page.
     */
    var page = 1


    /**
     * Requests collector statistics for the given filters. Each filter is set only when non-empty,
     * so null and "" both mean no filter. onlineStatus and activeStatus arrive as strings and are
     * parsed to Int here, so a non-numeric value throws NumberFormatException while the request is
     * being built, before anything is sent.
     */
    fun getCollectorOnlineCount(context: Context,lifecycle: LifecycleOwner,
                                sn: String? = null,
                                collectorType: String? = null,
                                onlineStatus: String? = null,
                                activeStatus: String? = null,
                                stationId:String? = null,
                                companyId :String? = null ,
                                softVersion : String? = null
    ) {
        EasyHttp.post(lifecycle)
            .api(CollectorStatistics().apply {
                if(!TextUtils.isEmpty(sn))
                {    this.sn = sn }
                if(!TextUtils.isEmpty(companyId)){
                    this.companyId = companyId }
                if (!TextUtils.isEmpty(stationId))
                    this.stationId = stationId
                if(!TextUtils.isEmpty(onlineStatus)){
                    this.onlineStatus = Integer.parseInt(onlineStatus) }
                if(!TextUtils.isEmpty(activeStatus)){
                    this.activeStatus = Integer.parseInt(activeStatus) }
                if(!TextUtils.isEmpty(softVersion))
                {  this.softVersion = softVersion }
                if(!TextUtils.isEmpty(collectorType))
                {  this.collectorType = collectorType }
            })
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    // A null result is ignored silently, and code 0 with empty data changes
                    // nothing either.
                    if (result != null) {
                        if (result?.code == 0) {
                            if (!TextUtils.isEmpty(result.data)) {
                                dealCountInfo(result.data!!)
                            }
                        } else {
                            // The server's own message is preferred; the localized generic retry
                            // text is the fallback.
                            if (result?.message != null) {
                                action.value = HomeAgentAction("showToast", result?.message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }

                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // Token failures return early: no toast and no LiveData change.
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * Requests stock counts with no filters and sends them through the same dealCountInfo, so they
     * end up in the same CollectStatisticsInfo as the online counts.
     */
    fun getCollectorStockCount(context: Context,lifecycle: LifecycleOwner) {
        EasyHttp.post(lifecycle)
            .api(GetCollectorStockCount())
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    if (result != null) {
                        if (result?.code == 0) {
                            if (!TextUtils.isEmpty(result.data)) {
                                dealCountInfo(result.data!!)
                            }
                        } else {
                            if (result?.message != null) {
                                action.value = HomeAgentAction("showToast", result?.message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }

                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }


    /**
     * Parses the JSON object and copies only the keys it contains onto the held
     * CollectStatisticsInfo, creating one only when none exists yet. Keys missing from a response
     * keep their earlier values. For example, if the statistics call sets total=10 and online=6,
     * and the stock call later returns only activeNum=8, the published object carries all three.
     */
    private fun dealCountInfo(data: String) {
        var info: CollectStatisticsInfo?
        info = if (collectCountInfos.value == null) {
            CollectStatisticsInfo()
        } else {
            collectCountInfos.value
        }
        try {
            var jsonObject = JSON.parseObject(data);
            if (jsonObject == null) {
                return
            }
            if (jsonObject.containsKey("total")) {
                info!!.total = jsonObject.getIntValue("total")
            }
            if (jsonObject.containsKey("activeNum")) {
                info!!.activeNum = jsonObject.getIntValue("activeNum")
            }
            if (jsonObject.containsKey("notActiveNum")) {
                info!!.notActiveNum = jsonObject.getIntValue("notActiveNum")
            }

            if (jsonObject.containsKey("offline")) {
                // The JSON keys do not match the field names: "offline" goes into offlineActive
                // and "online" into onlineActive.
                info!!.offlineActive = jsonObject.getIntValue("offline")
            }
            if (jsonObject.containsKey("online")) {
                info!!.onlineActive = jsonObject.getIntValue("online")
            }
            // The fields above were changed on the held object itself; this assignment is what
            // publishes them.
            collectCountInfos.value = info;

        } catch (e: Exception) {
            e.printStackTrace();

        }

    }


    /**
     * Loads the collector type list by asking the data dictionary for type "COLLECTOR_TYPE".
     */
    fun listBsDataDictionary(context: Context,lifecycle: LifecycleOwner) {
        EasyHttp.post(lifecycle)
            .api(ListBsDataDictionary().apply {
                this.dictionaryType = "COLLECTOR_TYPE"
            })
            .request(object : OnHttpListener<ListResponse<CollectDeviceType>> {
                override fun onSucceed(result: ListResponse<CollectDeviceType>?) {
                    if (result != null) {
                        if (result?.code == 0) {
                            devcieTypeInfos.value = result.data
                        } else {
                            if (result?.message != null) {
                                action.value = HomeAgentAction("showToast", result?.message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                            devcieTypeInfos.value = null
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })

    }

    /**
     * Searches companies by name; an empty name sends no keyword. start and includeMine are always
     * sent as 1.
     */
    fun getAgentNameModel(context: Context,lifecycleOwner: LifecycleOwner, name: String) {
        EasyHttp.post(lifecycleOwner)
            .api(ListCompany().apply {
                if(!TextUtils.isEmpty(name)) {
                    this.keyword = name
                }
                this.start = 1
                this.includeMine = 1
            })
            .request(object : OnHttpListener<ListResponse<CompanyInfo>> {
                override fun onSucceed(t: ListResponse<CompanyInfo>?) {
                    if (t != null) {
                        if (t.code == 0) {
                            agentCompanys.value = t.data
                            // This return skips the reset below; every other path, including a
                            // null response, ends by clearing agentCompanys.
                            return
                        } else {
                            if (t?.message != null) {
                                action.value = HomeAgentAction("showToast", t?.message!!)
                            } else {
                                action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                        }
                    }
                    agentCompanys.value = null
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    agentCompanys.value = null
                }
            })
    }

    /**
     * Lists stations filtered by station name and company; an empty string leaves that filter out.
     */
    fun getStationModel(context: Context,lifecycle: LifecycleOwner, keyWord: String, companyId: String) {
        EasyHttp.post(lifecycle)
            .api(ListStationForMonitor().apply {
                if (!TextUtils.isEmpty(keyWord)) {
                    this.stationName = keyWord
                }
                if (!TextUtils.isEmpty(companyId)) {
                    this.companyId = companyId
                }

            })
            .request(object : OnHttpListener<ListResponse<StationInfo>> {
                override fun onSucceed(result: ListResponse<StationInfo>?) {
                    if (result != null) {
                        if (result?.code == 0) {
                            stationInfos.value = result.data
                            return
                        } else {
                            if (result?.message != null) {
                                action.value = HomeAgentAction("showToast", result?.message!!)
                            } else {
                                action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                        }
                    }
                    stationInfos.value = null
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))

                }
            })
    }

    /**
     * Loads one page of collectors with the same filters as getCollectorOnlineCount, and with the
     * same parseInt behavior for the status strings. isFresh true restarts at page 1; false asks
     * for the next page.
     */
    fun listCollector(context: Context,lifecycle: LifecycleOwner, isFresh: Boolean = true, pageSize: Long = 10,
                      sn: String? = null,
                      collectorType: String? = null,
                      onlineStatus: String? = null,
                      activeStatus: String? = null,
                      stationId:String? = null,
                      companyId :String? = null ,
                      softVersion : String? = null) {
        EasyHttp.post(lifecycle)
            .api(ListCollector().apply {
                // page is advanced while the request is built, so it already holds the requested
                // page number when the response arrives.
                synchronized(page as Any) {
                    if (isFresh) {
                        page = 1
                    } else {
                        page++
                    }
                }
                this.pageNumber = page
                if(!TextUtils.isEmpty(sn))
                {    this.sn = sn }
                if(!TextUtils.isEmpty(companyId)){
                    this.companyId = companyId }
                if (!TextUtils.isEmpty(stationId))
                    this.stationId = stationId
                if(!TextUtils.isEmpty(onlineStatus)){
                    this.onlineStatus = Integer.parseInt(onlineStatus) }
                if(!TextUtils.isEmpty(activeStatus)){
                    this.activeStatus = Integer.parseInt(activeStatus) }
                if(!TextUtils.isEmpty(softVersion))
                {  this.softVersion = softVersion }
                if(!TextUtils.isEmpty(collectorType))
                {  this.collectorType = collectorType }

            })
            .request(object : OnHttpListener<ListResponse<CollectDeviceBean>> {
                override fun onSucceed(result: ListResponse<CollectDeviceBean>?) {
                    if (result != null) {
                        if (result?.code == 0) {
                            collectInfos.value = result.data
                        } else {
                            if (result?.message != null) {
                                action.value = HomeAgentAction("showToast", result?.message!!)
                            } else {
                                action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            }

                            // Undoes the advance so that the next load-more asks for the same page
                            // again. For example, page 3 becomes 4 on send and goes back to 3 on
                            // failure. A failed refresh stays at 1 because of the > 1 guard.
                            synchronized(page as Any) {
                                if (page > 1) {
                                    page--
                                }
                            }
                            // Sent on every failure path after the toast, with an empty payload,
                            // so observers can react to the failed list load.
                            action.value = HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", "")
                        }
                    }
                }
                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    // Same rollback as for a non-zero response code, so a transport failure also
                    // leaves page where it was before the call.
                    synchronized(page as Any) {
                        if (page > 1) {
                            page--
                        }
                    }

                    action.value = HomeAgentAction("ACTION_GET_LIST_STATION_FAIL", "")
                }
            })
    }
}
