/*
 * Runs the device search screen's server calls and reports every outcome through the single action
 * field. Each request method builds an EasyHttp POST with the caller's LifecycleOwner and fills
 * the Api object's fields. On a non-null reply it posts a DeviceSearchAction carrying a fixed tag
 * and the response. A null reply or a failure posts a showToast action with the
 * R.string.网络提示_请稍后重试 text, and failures also end with stopWaiting. The methods share no state
 * except action, so the caller decides when to start, poll status, fetch results and stop. Two
 * helpers need no network: deviceTypeTrans fills display text into beans, and getSearchType
 * returns a fixed list of search types.
 */
package com.zallavia.local.ui.devicesearch

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.local.ui.collectorconfig.BaseKVBean
import com.zallavia.local.ui.collectorconfig.DeviceResponseBean
import com.zallavia.local.ui.collectorconfig.GetAddressSearchTypeListApi
import com.zallavia.local.util.device.DeviceUtil

import okhttp3.MediaType
import okhttp3.MultipartBody

/**
 * @Desc 设备搜索viewmodel
 */
class DeviceSearchVm : BaseVM() {
    /**
     * Single event channel: each value is a DeviceSearchAction whose first argument is a tag, such
     * as ACTION_SEARCH_START, showToast, startWaiting or stopWaiting, with an optional payload.
     * Several branches write it twice in a row, so only the second write stays as the current
     * value.
     */
    val action = BaseLiveData<DeviceSearchAction>()

    /**
     * Asks the server to begin a search. num is set only when type is 2, so type 2 with number 8
     * sends num 8, while type 1 with number 8 ignores number and leaves num at DeviceSearchApi's
     * own default.
     */
    fun startSearch(lifecycleOwner: LifecycleOwner, context: Context, type: Int, number: Int) {
        EasyHttp.post(lifecycleOwner)
            .api(DeviceSearchApi().apply {
                if (type == 2) {
                    this.num = number
                }
                this.type = type
            })
            .request(object : OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    // Only nullness is checked; the bean's fields are passed on unchecked for the
                    // observer to judge.
                    if (result != null) {
                        action.value = DeviceSearchAction("ACTION_SEARCH_START", result)
                    } else {
                        // A null body gets the same toast text as a failed request.
                        action.value = DeviceSearchAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )

                    }

                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceSearchAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    // Written after the toast, so the value left in action is stopWaiting.
                    action.value = DeviceSearchAction("stopWaiting")

                }

            })
    }

    /**
     * Reads the server's search status once per call, so repeated checks need repeated calls; the
     * raw bean is tagged ACTION_SEARCH_STATUS.
     */
    fun getSearchStatue(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetSearchStatusApi())
            .request(object : OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        action.value = DeviceSearchAction("ACTION_SEARCH_STATUS", result)
                    } else {
                        action.value = DeviceSearchAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )

                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceSearchAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = DeviceSearchAction("stopWaiting")

                }
            })
    }

    /**
     * Asks the server to end the search; results are reported as in startSearch but tagged
     * ACTION_SEARCH_STOP.
     */
    fun stopSearch(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(StopSearchApi())
            .request(object : OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        action.value = DeviceSearchAction("ACTION_SEARCH_STOP", result)
                    } else {
                        action.value = DeviceSearchAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )

                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceSearchAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = DeviceSearchAction("stopWaiting")
                }
            })
    }

    /**
     * Fetches the search result for the given type, which is always set on the request, unlike num
     * in startSearch; a non-null list bean is posted whole under ACTION_SEARCH_RESULT.
     */
    fun getSearchResult(lifecycleOwner: LifecycleOwner, context: Context, type: Int) {
        EasyHttp.post(lifecycleOwner)
            .api(GetSearchResultApi().apply {
                this.type = type
            })
            .request(object : OnHttpListener<DeviceSearchResultListBean> {
                override fun onSucceed(result: DeviceSearchResultListBean?) {
                    if (result != null) {
                        action.value = DeviceSearchAction("ACTION_SEARCH_RESULT", result)
                    } else {
                        action.value = DeviceSearchAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )

                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceSearchAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = DeviceSearchAction("stopWaiting")

                }

            })
    }

    /**
     * The reply is read as a raw String so an empty JSON object can be told apart from an array
     * before parsing.
     */
    fun getDevTypeByCommType(lifecycleOwner: LifecycleOwner, context: Context, commType: Int) {
        EasyHttp.post(lifecycleOwner)
            .api(GetDevTypeByCommTypeApi().apply {
                this.comm_type = commType
            })
            .request(object : OnHttpListener<String> {
                override fun onSucceed(result: String?) {
                    // {} is treated as no types and becomes an empty list without reaching Gson,
                    // which would throw when asked to read an object as an array.
                    if (result == "{}") {
                        action.value = DeviceSearchAction("ACTION_DEV_TYPE_BY_COMM_TYPE", ArrayList<DevTypeByCommTypeBean>())
                        return
                    }
                    // 解析result
                    var resultList = ArrayList<DevTypeByCommTypeBean>()
                    // If parsing throws, resultList keeps the empty list created above, so the
                    // observer still gets ACTION_DEV_TYPE_BY_COMM_TYPE with no entries rather than
                    // a toast.
                    try {
                        // The TypeToken keeps the element type at runtime so Gson builds
                        // DevTypeByCommTypeBean objects rather than maps.
                        resultList = Gson().fromJson(result, object : TypeToken<ArrayList<DevTypeByCommTypeBean>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Descriptions are not filled here; pass the list to deviceTypeTrans to get
                    // display text.
                    action.value = DeviceSearchAction("ACTION_DEV_TYPE_BY_COMM_TYPE", resultList)
                }

                override fun onFail(e: Exception?) {
                    action.value =
                        DeviceSearchAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    action.value = DeviceSearchAction("stopWaiting")
                }
            })
    }

    /**
     * Sets each bean's description in place from dev_type and returns nothing, so the caller keeps
     * using the same list. Codes 1, 3 and 4 choose between two labels by
     * DeviceUtil.isEuropeanStorageDevice(): dev_type 4 gives R.string.电能表 when that check is true
     * and R.string.智能电表 otherwise. Codes 2 and 5 to 9 always get one fixed label.
     */
    fun deviceTypeTrans(context: Context, list: ArrayList<DevTypeByCommTypeBean>) {
        list.forEachIndexed { index, bean ->
            when (bean.dev_type) {
                1 -> {
                    if (DeviceUtil.isEuropeanStorageDevice()) {
                        bean.description = context.resources.getString(R.string.逆变器)
                    } else {
                        bean.description = context.resources.getString(R.string.储能变流器)
                    }
                }

                2 -> {
                    bean.description = context.resources.getString(R.string.BMS)
                }

                3 -> {
                    if (DeviceUtil.isEuropeanStorageDevice()) {
                        bean.description = context.resources.getString(R.string.并机控制卡)
                    } else {
                        bean.description = context.resources.getString(R.string.采集卡)
                    }
                }

                4 -> {
                    if (DeviceUtil.isEuropeanStorageDevice()) {
                        bean.description = context.resources.getString(R.string.电能表)
                    } else {
                        bean.description = context.resources.getString(R.string.智能电表)
                    }
                }

                5 -> {
                    bean.description = context.resources.getString(R.string.除湿器)
                }

                6 -> {
                    bean.description = context.resources.getString(R.string.灯板)
                }

                7 -> {
                    bean.description = context.resources.getString(R.string.切换柜)
                }

                8 -> {
                    bean.description = context.resources.getString(R.string.储能柜)
                }

                9 -> {
                    bean.description = context.resources.getString(R.string.液冷机组)
                }

                else -> {
                    // Any other dev_type still gets a label here.
                    bean.description = context.resources.getString(R.string.其他设备)
                }
            }
        }
    }

    /**
     * Sends the edited device info as a JSON string made by GsonUtils, wrapped in a request body
     * with a UTF-8 JSON media type.
     */
    fun updateSearchDevice(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        updateSearchedDeviceBean: SetAutoAddressDevInfoBean
    ) {
        // startWaiting is posted before the request. Only onFail posts stopWaiting, so on success
        // the observer ends the waiting state itself, for example on
        // ACTION_SET_AUTO_ADDRESS_DEV_INFO.
        this.action.value = DeviceSearchAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(SetAutoAddressDevInfoApi())
            .body(
                MultipartBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    GsonUtils.toJson(updateSearchedDeviceBean)
                )
            )
            .request(object : OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        action.value = DeviceSearchAction("ACTION_SET_AUTO_ADDRESS_DEV_INFO", result)
                    } else {
                        action.value = DeviceSearchAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value =
                        DeviceSearchAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    action.value = DeviceSearchAction("stopWaiting")
                }

            })
    }

    /**
     * Reads the status of the auto address setting sent by updateSearchDevice and tags it
     * ACTION_SET_AUTO_ADDRESS_DEV_INFO_STATUE; unlike that method, it posts no startWaiting first.
     */
    fun updateSearchDeviceStatue(
        lifecycleOwner: LifecycleOwner,
        context: Context
    ) {
        EasyHttp.post(lifecycleOwner)
            .api(GetAutoAddressSetStatusApi())
            .request(object : OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        action.value = DeviceSearchAction("ACTION_SET_AUTO_ADDRESS_DEV_INFO_STATUE", result)
                    } else {
                        action.value = DeviceSearchAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value =
                        DeviceSearchAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    action.value = DeviceSearchAction("stopWaiting")
                }

            })
    }

    /**
     * Loads the search types the server reports and turns them into BaseKVBean key/value pairs
     * with local labels.
     */
    fun getSearchTypeList(lifecycleOwner: LifecycleOwner, context: Context) {
        this.action.value = DeviceSearchAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(GetAddressSearchTypeListApi())
            .request(object : OnHttpListener<String> {
                override fun onSucceed(result: String?) {
                    // Same {} shortcut as getDevTypeByCommType, posting an empty key/value list.
                    if (result == "{}") {
                        action.value = DeviceSearchAction("ACTION_GET_SEARCH_TYPE", ArrayList<BaseKVBean>())
                        return
                    }
                    try {
                        val searchTypeListBean = ArrayList<SearchTypeBean>()
                        // The TypeToken keeps the element type so GsonUtils builds SearchTypeBean
                        // objects.
                        val type = object : TypeToken<ArrayList<SearchTypeBean>>() {}.type
                        val searchTypeBeanList =
                            GsonUtils.fromJson<ArrayList<SearchTypeBean>>(result, type)
                        // 转换成key-value的格式
                        val resultList = ArrayList<BaseKVBean>()
                        // Only typeID 1, 2 and 3 are kept, each with the same number as key; null
                        // or other IDs are dropped and server order is kept. Example: typeIDs [3,
                        // 7, null, 1] give keys [3, 1].
                        searchTypeBeanList.forEachIndexed { index, bean ->
                            if (bean.typeID != null) {
                                when (bean.typeID) {
                                    1 -> {
                                        val temp = BaseKVBean()
                                        temp.key = 1
                                        temp.value = context.resources.getString(R.string.网络)
                                        resultList.add(temp)
                                    }

                                    2 -> {
                                        val temp = BaseKVBean()
                                        temp.key = 2
                                        temp.value = context.resources.getString(R.string.串口)
                                        resultList.add(temp)
                                    }

                                    3 -> {
                                        val temp = BaseKVBean()
                                        temp.key = 3
                                        temp.value = context.resources.getString(R.string.网络_编号)
                                        resultList.add(temp)
                                    }
                                }

                            }
                        }
                        // The list is posted before stopWaiting, so stopWaiting is the value left
                        // in action.
                        action.value = DeviceSearchAction("ACTION_GET_SEARCH_TYPE", resultList)
                        action.value = DeviceSearchAction("stopWaiting")
                    } catch (e: Exception) {
                        // Any exception while parsing or mapping becomes a toast instead of a
                        // list.
                        action.value =
                            DeviceSearchAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        action.value = DeviceSearchAction("stopWaiting")
                    }

                }

                // A failed request posts an empty type list with no toast, unlike every other
                // onFail in this class.
                override fun onFail(e: Exception?) {
                    action.value = DeviceSearchAction("ACTION_GET_SEARCH_TYPE", ArrayList<BaseKVBean>())
                    action.value = DeviceSearchAction("stopWaiting")
                }
            })
    }

    /**
     * Builds the same three entries without a request: keys 1, 2 and 3 in that order, with the
     * labels getSearchTypeList maps to. Change both places together so the labels stay in step.
     */
    fun getSearchType(context: Context): ArrayList<BaseKVBean> {
        val resultList = ArrayList<BaseKVBean>()
        val networkItem = BaseKVBean().apply {
            key = 1
            value = context.resources.getString(R.string.网络)

        }
        resultList.add(networkItem)
        val serialItem = BaseKVBean().apply {
            key = 2
            value = context.resources.getString(R.string.串口)

        }
        resultList.add(serialItem)
        val networkNumberItem = BaseKVBean().apply {
            key = 3
            value = context.resources.getString(R.string.网络_编号)

        }
        resultList.add(networkNumberItem)

        return resultList
    }

}
