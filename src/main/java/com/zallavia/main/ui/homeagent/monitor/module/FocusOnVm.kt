/*
 * Loads device, station, company and collector lists for the monitoring screens over EasyHttp and
 * publishes each result into its own BaseLiveData, while one-off events such as toasts, list
 * failures and follow or unfollow results go out through the shared action stream. Each request
 * method builds an API object and copies only the non-empty filters onto it. On a zero code it
 * posts the data; other codes and transport failures raise a toast with the server message or a
 * generic retry string. The three paginated loaders, getDeviceAttention,
 * listDeviceForInverterManager and listDeviceOfOm, all read and move the single page counter, so a
 * refresh on one resets paging for the others. isStorageDevice and isOtherDevice classify device
 * type codes locally, with no network call.
 */
package com.zallavia.main.ui.homeagent.monitor.module

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.node.BaseNode
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.device.inverter.node.InverterItemNode
import com.zallavia.main.ui.device.inverter.node.InverterRootNode
import com.zallavia.main.ui.homeagent.agentmanager.api.GetAgentManagerApi
import com.zallavia.main.ui.homeagent.collectmanager.api.ListCollector
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceBean
import com.zallavia.main.ui.homeagent.invertermanager.bean.InverterDeviceTypeBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.main.bean.InverterInfo
import com.zallavia.main.ui.homeagent.monitor.api.AppListDeviceOfOm
import com.zallavia.main.ui.homeagent.monitor.api.GetDeviceAttention
import com.zallavia.main.ui.homeagent.monitor.api.GetInverterStatus
import com.zallavia.main.ui.homeagent.monitor.api.ListDeviceForInverterManager
import com.zallavia.main.ui.homeagent.monitor.api.ListDeviceType
import com.zallavia.main.ui.homeagent.monitor.api.ListStationForMonitor
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.station.SaveDeviceAttentionApi

/**
*关注VM
 */
class FocusOnVm : BaseVM() {

    /**
     * Event stream for the view, created lazily on first access; methods here post HomeAgentAction
     * values named "showToast", "ACTION_GET_LIST_STATION_FAIL", "ACTION_COLLECT_DEVICE" or
     * "ACTION_UNCOLLECT_DEVICE", with the toast text as the second argument.
     */
    val action by lazy { BaseLiveData<HomeAgentAction>() }

    /**
     * 当前加载更多的页面
     */
    var page = 1

    /**
     * 数据结果
     */
    val deviceInfos = BaseLiveData<List<BaseNode>>()
    /**
     * Device types for the filter; set to the server list on a zero code and to null on every
     * other outcome, so observers must handle null.
     */
    val stationDeviceTypes = BaseLiveData<List<InverterDeviceTypeBean>>()
    /**
     * Companies matched by getAgentNameModel; null after any error code, transport failure or null
     * response.
     */
    val agentCompanys = BaseLiveData<List<CompanyInfo>>()
    /**
     * Stations from getStationModel; left unchanged when the response object itself is null.
     */
    val stationInfos = BaseLiveData<List<StationInfo>>()
    /**
     * Status counts from getInverterStatus; a non-zero code or null response clears it.
     */
    val inverterCountInfos = BaseLiveData<InverterInfo.StationStatus>()
    /**
     * Written by both listDeviceForInverterManager and listDeviceOfOm, so whichever reply arrives
     * last decides what observers see; each posting is the data of one response, not an
     * accumulated list.
     */
    val inverterInfos = BaseLiveData<List<DeviceInfo>>()
    /**
     * Collectors from getListCollector; set to null on a non-zero code or a transport failure.
     */
    val collectInfos = BaseLiveData<List<CollectDeviceBean>>()

    /**
     * 请求关注列表
     */
    fun getDeviceAttention(lifecycle: LifecycleOwner,context: Context,
        isFresh:Boolean=true,
        pageSize:Long=10L,
        keyCord: String? = null,
        deviceType: String? = null,
        deviceState: String? = null,
        stationId: String? = null
    ) {
        // Requests the followed-device list; the reply is not posted as is but turned by
        // dealDeviceInfo into tree nodes for deviceInfos.
        val eventHttp = EasyHttp.post(lifecycle)
        val getDeviceAttention = GetDeviceAttention()
        // Offset paging where page counts pages already loaded: a refresh asks for start 1 and
        // sets page to 1. The counter moves before the reply arrives, which is why both failure
        // paths step it back.
        if (isFresh) {
            page = 1
            getDeviceAttention.setStart( 1L)
        }else{
            // Example with pageSize 10: after a refresh page is 1, so load more asks for start
            // 1*10+1 = 11 and page becomes 2; the next asks for 21 and page becomes 3.
            getDeviceAttention.setStart( page * pageSize + 1L)
            page++
        }
        // keyCord is sent as the sn filter; null and "" both count as absent, as for the other
        // three filters below.
        if (!TextUtils.isEmpty(keyCord)) {
            getDeviceAttention.setSn(keyCord)
        }
        if (!TextUtils.isEmpty(deviceState)) {
            getDeviceAttention.setDeviceState(deviceState)
        }
        if (!TextUtils.isEmpty(deviceType)) {
            getDeviceAttention.setDeviceType(deviceType)
        }
        if (!TextUtils.isEmpty(stationId)) {
            getDeviceAttention.setStationId(stationId)
        }
        // limit is set on refresh and load more alike, so it always matches the pageSize used to
        // compute start.
        getDeviceAttention.setLimit( pageSize)
        //发送请求
        eventHttp.api(getDeviceAttention)
            .request(object : OnHttpListener<ListResponse<DeviceInfo>> {
                override fun onSucceed(result: ListResponse<DeviceInfo>?) {
                    // A null result skips everything: deviceInfos, the action stream and page all
                    // stay as they were.
                    result?.run {
                        if (code == 0) {
                           dealDeviceInfo(result.data);
                        } else {
                            // Steps page back so the next load more repeats the same start; after
                            // a refresh page is already 1 and stays there.
                            if(page != 1){
                                page --
                            }
                            // Non-zero code: the view first gets the list-failure event, then a
                            // toast with the server message, or the generic retry text when
                            // message is null.
                            action.value = HomeAgentAction("ACTION_GET_LIST_STATION_FAIL","")
                            if (message != null) {
                                action.value = HomeAgentAction("showToast",message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                        }
                    }
                }

                override fun onFail(throwable: Exception?) {
                    if(page != 1){
                        page --
                    }
                    action.value = HomeAgentAction("ACTION_GET_LIST_STATION_FAIL","")
                    // A TokenException still sends the list-failure event and rolls page back, but
                    // returns before any toast is raised.
                    if (throwable is TokenException)
                        return
                    action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })

    }

    /**
     * 处理设备数据
     */
    private fun dealDeviceInfo(data: List<DeviceInfo>?) {
        // Wraps each DeviceInfo in its own collapsed InverterRootNode holding a single
        // InverterItemNode child. A null or empty list still posts an empty list, so observers of
        // deviceInfos get a list here, not null.
        val nodes = ArrayList<BaseNode>()
        data?.let {
            for (deviceInfo in it) {
                val inverterItemNode =  InverterItemNode()
                inverterItemNode.deviceId = deviceInfo.deviceId ?: 0
                inverterItemNode.isWpermission = deviceInfo.wpermission!!
                // Every entry came from the attention list, so followed is fixed at 1.
                inverterItemNode.followed = 1
                // deviceState is a string parsed with toInt(); for example "3" gives 3, and a null
                // state gives 0, in both the item and the root.
                inverterItemNode.stateCode = deviceInfo.deviceState?.toInt() ?: 0
                inverterItemNode.sn = deviceInfo.sn?:""
                val inverterItemNodes = ArrayList<BaseNode>()
                inverterItemNodes.add(inverterItemNode)
                // The root carries the display fields; deviceId is passed in string form, and an
                // empty string fills the slot between the state code and the permission flag.
                val rootNode =  InverterRootNode(
                    inverterItemNodes,deviceInfo.deviceId.toString(),deviceInfo.sn,deviceInfo.deviceTypeDesc,deviceInfo.name,
                    deviceInfo.deviceType,deviceInfo.deviceStateDesc,deviceInfo.deviceState?.toInt() ?: 0,"",deviceInfo.wpermission!!
                )
                // Roots start collapsed, so the single child stays hidden until the node is
                // expanded.
                rootNode.isExpanded = false
                nodes.add(rootNode)
            }
        }
        deviceInfos.value = nodes
    }


    /**
     * 获取告警筛选内设备类型
     */
    fun listStationType(lifecycle: LifecycleOwner,context: Context) {

        // Fetches the device-type list with no parameters on the request.
        EasyHttp.post(lifecycle)
            .api(ListDeviceType())
            .request(object : OnHttpListener<ListResponse<InverterDeviceTypeBean>> {
                override fun onSucceed(result: ListResponse<InverterDeviceTypeBean>?) {
                    result?.run {
                        if (code == 0) {
                            stationDeviceTypes.value = result.data;
                            // Returning here is what keeps the data; a non-zero code and a null
                            // result both fall through to the null assignment below.
                            return
                        } else {
                            if (message != null) {
                                action.value = HomeAgentAction("showToast",message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                        }
                    }
                    stationDeviceTypes.value = null
                }

                override fun onFail(throwable: Exception?) {
                    action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    stationDeviceTypes.value = null
                }
            })
    }

    /**
     * 请求代理商下搜索公司
     */
    fun getAgentNameModel(context: Context,lifecycleOwner: LifecycleOwner, name: String) {
        // Searches companies by name, always from start 1 and with includeMine set to 1; an empty
        // name sends no keyword.
        val eventHttp = EasyHttp.post(lifecycleOwner)
        val getAgentManagerApi = GetAgentManagerApi()
        if (!TextUtils.isEmpty(name)) {
            getAgentManagerApi.setKeyword(name)
        }
        getAgentManagerApi.setStart( 1)
        getAgentManagerApi.setIncludeMine( 1)
        eventHttp.api(getAgentManagerApi)
            .request(object : OnHttpListener<ListResponse<CompanyInfo>> {
                override fun onSucceed(result: ListResponse<CompanyInfo>?) {
                    result?.run {
                        if (code == 0) {
                            agentCompanys.value = result.data;
                            return
                        } else {
                            if (message != null) {
                                action.value = HomeAgentAction("showToast",message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                        }
                    }
                    // Reached for a non-zero code, after its toast, or for a null response, which
                    // raises no toast.
                    agentCompanys.value = null
                }

                override fun onFail(throwable: Exception?) {
                    action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    agentCompanys.value = null
                }
            })
    }


    /**
     * 获取电站筛选
     */
    fun getStationModel(context: Context,lifecycle: LifecycleOwner,keyWord:String,companyId:String) {
        // Station filter request: stationName and companyId are set only when non-empty, and no
        // paging fields are set.
        val eventHttp = EasyHttp.post(lifecycle)
        val listStationForMonitor = ListStationForMonitor()
        if (!TextUtils.isEmpty(keyWord)) {
            listStationForMonitor.stationName = keyWord
        }
        if (!TextUtils.isEmpty(companyId)) {
            listStationForMonitor.companyId = companyId
        }
        eventHttp.api(listStationForMonitor)
            .request(object : OnHttpListener<ListResponse<StationInfo>> {
                override fun onSucceed(result: ListResponse<StationInfo>?) {
                    // Unlike listStationType, a null result falls through without touching
                    // stationInfos or raising a toast.
                    result?.run {
                        if (code == 0) {
                            stationInfos.value = result.data;
                        } else {
                            if (message != null) {
                                action.value = HomeAgentAction("showToast",message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                            stationInfos.value = null
                        }
                    }
                }

                override fun onFail(throwable: Exception?) {
                    action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    stationInfos.value = null
                }
            })
    }
    /**
     * 获取采集器列表
     */
    fun getListCollector(context: Context,lifecycle: LifecycleOwner,keyWord:String,companyId:String) {
        // keyWord is sent as the collector sn and companyId narrows the search; success and error
        // handling match getStationModel, including doing nothing on a null result.
        val eventHttp = EasyHttp.post(lifecycle)
        val listCollector = ListCollector()
        if (!TextUtils.isEmpty(keyWord)) {
            listCollector.sn = keyWord
        }
        if (!TextUtils.isEmpty(companyId)) {
            listCollector.companyId = companyId
        }

        eventHttp.api(listCollector)
            .request(object : OnHttpListener<ListResponse<CollectDeviceBean>> {
                override fun onSucceed(result: ListResponse<CollectDeviceBean>?) {
                    result?.run {
                        if (code == 0) {
                            collectInfos.value = result.data;
                        } else {
                            if (message != null) {
                                action.value = HomeAgentAction("showToast",message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                            collectInfos.value = null
                        }
                    }
                }

                override fun onFail(throwable: Exception?) {
                    action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    collectInfos.value = null
                }
            })
    }

    /**
     * 获取逆变器状态
     */
    fun getInverterStatus(context: Context,lifecycle: LifecycleOwner, deviceSnParam: String? =null,deviceTypeParam:String? =null, deviceStatusParam:String? =null,stationIdParam:String? =null,companyIdParam:String? =null,collectorIdParam:String? =null) {
        // Takes the same six filters as listDeviceForInverterManager; each one is copied onto the
        // request only when it is non-empty.
        val eventHttp = EasyHttp.post(lifecycle)
        val inverterStatus = GetInverterStatus()

        if(!TextUtils.isEmpty(deviceSnParam)){
            inverterStatus.sn = deviceSnParam
        }

        if(!TextUtils.isEmpty(companyIdParam)){
            inverterStatus.companyId = companyIdParam
        }

        if(!TextUtils.isEmpty(stationIdParam)){
            inverterStatus.stationId = stationIdParam
        }

        if(!TextUtils.isEmpty(collectorIdParam)){
            inverterStatus.collectorId = collectorIdParam
        }

        if(!TextUtils.isEmpty(deviceTypeParam)){
            inverterStatus.deviceType = deviceTypeParam
        }

        if(!TextUtils.isEmpty(deviceStatusParam)){
            inverterStatus.deviceStatus = deviceStatusParam
        }

        eventHttp.api(inverterStatus)
            .request(object : OnHttpListener<BaseResponse<InverterInfo.StationStatus>> {
                override fun onSucceed(result: BaseResponse<InverterInfo.StationStatus>?) {
                    result?.run {
                        if (code == 0) {
                            inverterCountInfos.value = result.data;
                            return
                        } else {
                            if (message != null) {
                                action.value = HomeAgentAction("showToast",message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                        }
                    }
                    inverterCountInfos.value = null
                }

                // A transport failure only raises a toast; inverterCountInfos keeps its last
                // value.
                override fun onFail(throwable: Exception?) {
                    action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * 逆变器管理设备列表（按页码分页）
     */
    fun listDeviceForInverterManager(context: Context,lifecycle: LifecycleOwner,
                                     isFresh:Boolean=true,
                                     pageSize:Long=10L, deviceSnParam: String? =null,deviceTypeParam:String? =null, deviceStatusParam:String? =null,stationIdParam:String? =null,companyIdParam:String? =null,collectorIdParam:String? =null) {
        // Page-number paging rather than offsets: page itself is the page number sent. A refresh
        // sends 1; with page at 2, a load more sends 3.
        val eventHttp = EasyHttp.post(lifecycle)
        val inverterStatus = ListDeviceForInverterManager()
        // The increment happens before the request, so both failure paths below have to undo it.
        synchronized(page as Any) {
            if (isFresh) {
                page =  1
            }else{
                page ++
            }
        }
        inverterStatus.setPageNumber( page);

        if(!TextUtils.isEmpty(deviceSnParam)){
            inverterStatus.setSn(deviceSnParam)
        }

        if(!TextUtils.isEmpty(companyIdParam)){
            inverterStatus.setCompanyId(companyIdParam)
        }

        if(!TextUtils.isEmpty(stationIdParam)){
            inverterStatus.setStationId(stationIdParam)
        }

        if(!TextUtils.isEmpty(collectorIdParam)){
            inverterStatus.setCollectorId(collectorIdParam)
        }

        if(!TextUtils.isEmpty(deviceTypeParam)){
            inverterStatus.setDeviceType(deviceTypeParam)
        }

        if(!TextUtils.isEmpty(deviceStatusParam)){
            inverterStatus.setDeviceStatus(deviceStatusParam)
        }

        eventHttp.api(inverterStatus)
            .request(object : OnHttpListener<ListResponse<DeviceInfo>> {
                override fun onSucceed(result: ListResponse<DeviceInfo>?) {
                    result?.run {
                        if (code == 0) {
                            inverterInfos.value = result.data;
                        } else {
                            if (message != null) {
                                action.value = HomeAgentAction("showToast",message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                            // Rolls back only above 1: a failed load more that moved page from 1
                            // to 2 returns it to 1, and a failed refresh leaves it at 1.
                            synchronized(page as Any) {
                                if (page > 1) {
                                    page--
                                }
                            }
                            // The list-failure event follows the toast here, the reverse of the
                            // order in getDeviceAttention.
                            action.value = HomeAgentAction("ACTION_GET_LIST_STATION_FAIL","")
                        }
                    }
                }

                override fun onFail(throwable: Exception?) {
                    action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    synchronized(page as Any) {
                        if (page > 1) {
                            page--
                        }
                    }
                    action.value = HomeAgentAction("ACTION_GET_LIST_STATION_FAIL","")
                }
            })
    }

    /**
     * 运维设备列表
     */
    fun listDeviceOfOm(context: Context,lifecycle: LifecycleOwner,
                       isFresh:Boolean=true,
                       pageSize:Long=10L,deviceSnParam: String? =null,deviceTypeParam:String? =null, deviceStatusParam:String? =null,stationNameParam:String? =null,companyIdParam:String? =null,collectSnParam:String? =null) {
        // Offset paging as in getDeviceAttention (start = pageSize * page + 1, then page++), but
        // results go to inverterInfos and failures send no list-failure event, only a toast and a
        // null list.
        val eventHttp = EasyHttp.post(lifecycle)
        val listDeviceOfOm = AppListDeviceOfOm()
        if (isFresh) {
            page= 1
            listDeviceOfOm.setStart( 1);
        }else{
            listDeviceOfOm.setStart( pageSize * page + 1)
            page ++
        }

        if(!TextUtils.isEmpty(deviceSnParam)){
            listDeviceOfOm.setDeviceSn(deviceSnParam)
        }
        // limit is always sent, so the server gets the page size on refresh and load more alike.
        listDeviceOfOm.setLimit( pageSize);
        if(!TextUtils.isEmpty(deviceTypeParam)){
            listDeviceOfOm.setDeviceType(deviceTypeParam)
        }

        if(!TextUtils.isEmpty(deviceStatusParam)){
            listDeviceOfOm.setDeviceStatus(deviceStatusParam)
        }

        if(!TextUtils.isEmpty(stationNameParam)){
            listDeviceOfOm.setStationName(stationNameParam)
        }

        if(!TextUtils.isEmpty(companyIdParam)){
            listDeviceOfOm.setCompanyId(companyIdParam)
        }

        if(!TextUtils.isEmpty(collectSnParam)){
            listDeviceOfOm.setCollectorSn(collectSnParam)
        }

        eventHttp.api(listDeviceOfOm)
            .request(object : OnHttpListener<ListResponse<DeviceInfo>> {
                override fun onSucceed(result: ListResponse<DeviceInfo>?) {
                    result?.run {
                        if (code == 0) {
                            inverterInfos.value = result.data;
                            // Returning keeps the page; every other path below posts null.
                            return
                        } else {
                            if (message != null) {
                                action.value = HomeAgentAction("showToast",message!!)
                            } else {
                                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                        }
                    }
                    inverterInfos.value = null
                    // Rolled back only after the null is seen, so a failed page 2 is not taken
                    // for a page-1 result that clears the list.
                    if(result != null && page != 1){
                        page --
                    }
                }

                override fun onFail(throwable: Exception?) {
                    action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    inverterInfos.value = null
                    // A transport failure rolls back whenever page is not 1, whereas a null
                    // response in onSucceed leaves page unchanged.
                    if(page != 1){
                        page --
                    }
                }
            })
    }

    /**
     * 是否是存储类型
     */
    fun isStorageDevice(deviceType:String?):Boolean{
        // True for exactly five type codes, compared as strings; null or any other code gives
        // false. The constant is on the left of each ==, and Kotlin's == handles null anyway.
        return "00110002" == deviceType  || "00500001" == deviceType  ||
                "00510001" == deviceType || "00490001" == deviceType ||
                "00200003" == deviceType
    }

    /**
     * 其他设备
     */
    fun isOtherDevice(code:String?):Boolean{
        // Returns false for the 17 listed codes and true for anything else, null included.
        // 00110002 and 00500001 count as storage and not as other, while the remaining three
        // storage codes count as other.
        return when(code){
            "00010001" ->  false
            "00010002" ->  false
            "00010003" ->  false
            "00010004" ->  false
            "00010005" ->  false
            "00100002" ->  false
            "00200001" ->  false
            "00200002" ->  false
            "00210002" ->  false
            "00210001" ->  false
            "00210005" ->  false
            "00210003" ->  false
            "00400003" ->  false
            "20010001" ->  false
            "00510005" ->  false
            "00110002" ->  false
            "00500001" ->  false
            else -> true
        }
    }

    /**
     * O&M收藏/取消
     */
    fun collectDevice(lifecycleOwner: LifecycleOwner,context: Context, deviceId: Long, goCollect: Boolean) {
        // Toggles follow state for one device: goCollect true sends delete 0 and false sends
        // delete 1.
        val eventHttp = EasyHttp.post(lifecycleOwner)
        val api = SaveDeviceAttentionApi()

        if (goCollect) {
            api.delete = 0
        }else{
            api.delete = 1
        }
        api.deviceId = deviceId

        eventHttp.api(api).request(object : OnHttpListener<BaseResponse<Any>> {
            override fun onSucceed(result: BaseResponse<Any>?) {
                // Unlike the list loaders, a null response here still gives the user a retry
                // toast.
                if (result == null) {
                    action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    return
                }
                result.run {
                    if (code == 0) {
                        if (goCollect) {
                            // On success the view learns which way the toggle went from the action
                            // name alone; no data LiveData changes.
                            action.value = HomeAgentAction("ACTION_COLLECT_DEVICE","")
                            return
                        } else {
                            action.value = HomeAgentAction("ACTION_UNCOLLECT_DEVICE","")
                            return
                        }
                    } else {
                        if (result.message != null) {
                            action.value = HomeAgentAction("showToast",message!!)
                        } else {
                            action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                        }
                    }
                }
            }

            override fun onFail(throwable: Exception?) {
                action.value = HomeAgentAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
            }
        })
    }
}
