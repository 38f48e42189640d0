/*
 * A view model that loads and confirms remote firmware upgrade work orders for devices and
 * collectors, and that builds the status filter lists used alongside them. Each request method
 * picks an API class by device type, where 1 selects the device endpoint and any other value
 * selects the collector endpoint. It posts the request with EasyHttp bound to the given lifecycle
 * owner and turns the response into RemoteDeviceUpgradeAction events on the single action stream.
 * Most methods emit startWaiting first, then a data action on code 0 or a showToast on any other
 * code, and finally stopWaiting. The observer tells events apart by their string tag.
 */
package com.zallavia.main.ui.device.upgrade

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import java.util.ArrayList

class RemoteDeviceUpgradeVm : BaseVM() {


    /**
     * Every request method writes its outcome here. The tag decides the payload type:
     * ACTION_DEVICE_LIST carries a RemoteDeviceUpgradeBean, the count tags carry an Int,
     * ACTION_UPGRADE_CONFIRM carries the detailId string, and showToast carries the message text.
     */
    val action = BaseLiveData<RemoteDeviceUpgradeAction>()

    //获取设备工单列表（默认逆变器）
    fun getDeviceUpgradeList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceType: Int? = 1,
        deviceSn: String? = null,
        collectorSn: String? = null,
        status: String? = null,
        logId: Int? = null,
        forNumber: Boolean = false,
    ) {
        // Count mode sends no startWaiting, so the caller can fetch a number without showing a
        // loading state. The shared success path still emits stopWaiting at the end.
        if (!forNumber) {
            action.value = RemoteDeviceUpgradeAction("startWaiting")
        }
        // The when expression returns the prepared request from whichever branch ran, so the
        // single request call below applies to either API. A deviceType of null or 2 falls into
        // the else branch and queries the collector list.
        when (deviceType) {
            1 -> {
                EasyHttp.post(lifecycleOwner).api(GetDeviceUpgradeTaskListApi().apply {
                    deviceSn?.let {
                        this.deviceSn = it
                    }
                    collectorSn?.let {
                        this.collectorSn = it
                    }
                    status?.let {
                        this@apply.status = it.toString()
                    }
                    logId?.let {
                        this@apply.logId = it
                    }
                    // Both branches fill the same filters and the same paging values. The two
                    // requests differ only in the API class, so the response is parsed the same
                    // way.
                    this@apply.pageNumber = -1
                    this@apply.pageSize = -1
                })
            }
            else -> {
                EasyHttp.post(lifecycleOwner).api(GetCollectorUpgradeDetailListApi().apply {
                    deviceSn?.let {
                        this.deviceSn = it
                    }
                    collectorSn?.let {
                        this.collectorSn = it
                    }
                    status?.let {
                        this@apply.status = it.toString()
                    }
                    logId?.let {
                        this@apply.logId = it
                    }
                    this@apply.pageNumber = -1
                    this@apply.pageSize = -1
                })
            }
        }.request(object : OnHttpListener<BaseResponse<RemoteDeviceUpgradeBean?>> {

            // Only code 0 counts as success. A null response, or code 0 with null data, produces
            // no data action and only the final stopWaiting.
            override fun onSucceed(result: BaseResponse<RemoteDeviceUpgradeBean?>?) {
                result?.let {
                    if (it.code == 0) {
                        result.data?.let {
                            // In count mode only the size of the result list is reported, using
                            // the same split on deviceType as the request. For example, deviceType
                            // 1 with a three-item list emits ACTION_GET_INVERTER_NUMBER with 3,
                            // and a null list emits 0.
                            if (forNumber) {
                                when (deviceType) {
                                    1 -> action.value =
                                        RemoteDeviceUpgradeAction(
                                            "ACTION_GET_INVERTER_NUMBER",
                                            it.result?.size ?: 0
                                        )

                                    else -> action.value =
                                        RemoteDeviceUpgradeAction(
                                            "ACTION_GET_LOGGER_NUMBER",
                                            it.result?.size ?: 0
                                        )
                                }
                            } else {
                                action.value = RemoteDeviceUpgradeAction("ACTION_DEVICE_LIST", it)
                            }
                        }
                    } else {
                        //判断是否有具体错误信息
                        if (result.message != null) {
                            // A message from the server takes priority. Only when it is null is
                            // the localized retry hint from resources shown instead.
                            action.value =
                                RemoteDeviceUpgradeAction("showToast", result.message!!)
                        } else {
                            action.value = RemoteDeviceUpgradeAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
                // This runs after the success branch, the error branch and a null response alike,
                // so the waiting state is cleared for every response that arrives.
                action.value = RemoteDeviceUpgradeAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                // For a TokenException this handler emits nothing, so stopWaiting is not sent from
                // here. Any other failure, including a null exception, clears the waiting state
                // without showing a toast.
                if (e is TokenException) return

                action.value = RemoteDeviceUpgradeAction("stopWaiting")
            }
        })
    }

    //获取升级状态列表
    fun getUpgradeDetailStatus(lifecycleOwner: LifecycleOwner, context: Context) {
        action.value = RemoteDeviceUpgradeAction("startWaiting")

        EasyHttp.post(lifecycleOwner).api(GetUpgradeDetailStatusApi())
            .request(object : OnHttpListener<ListResponse<DeviceUpgradeStatusBean?>?> {

                override fun onSucceed(result: ListResponse<DeviceUpgradeStatusBean?>?) {
                    // Unlike the other handlers, this one emits stopWaiting before the data or
                    // error actions. The observer therefore sees the result after the loading
                    // state has ended.
                    action.value = RemoteDeviceUpgradeAction("stopWaiting")
                    result?.let {
                        if (it.code == 0) {
                            result.data?.let {
                                action.value =
                                    RemoteDeviceUpgradeAction("ACTION_UPGRADE_STATUS", it)
                            }
                        } else {
                            //判断是否有具体错误信息
                            if (result.message != null) {
                                action.value =
                                    RemoteDeviceUpgradeAction("showToast", result.message!!)
                            } else {
                                action.value = RemoteDeviceUpgradeAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            // An error code produces two events in order: the toast, then
                            // ACTION_UPGRADE_STATUS_FAIL. The observer can show the text and also
                            // react to the failed load.
                            action.value = RemoteDeviceUpgradeAction("ACTION_UPGRADE_STATUS_FAIL")
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // The fail tag is emitted before the token check. A TokenException still
                    // reports the failed load, but it skips stopWaiting.
                    action.value = RemoteDeviceUpgradeAction("ACTION_UPGRADE_STATUS_FAIL")
                    if (e is TokenException) return

                    action.value = RemoteDeviceUpgradeAction("stopWaiting")
                }
            })
    }

    //用户确认升级，通过detailId传输
    fun userConfirmsUpgrade(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        detailId: String,
        deviceType: Int?,
    ) {
        action.value = RemoteDeviceUpgradeAction("startWaiting")
        // The same rule of 1 against everything else routes the confirmation to the device API or
        // the collector API. Both receive the detailId string unchanged.
        when (deviceType) {
            1 -> {
                EasyHttp.post(lifecycleOwner)
                    .api(UserConfirmsUpgradeDeviceApi().apply { this@apply.detailId = detailId })
            }
            else -> {
                EasyHttp.post(lifecycleOwner).api(
                    UserConfirmsUpgradeCollectorApi().apply { this@apply.detailId = detailId })
            }
        }.request(object : OnHttpListener<BaseResponse<Any?>> {

            override fun onSucceed(result: BaseResponse<Any?>?) {
                result?.let {
                    if (it.code == 0) {
                        // The response body is ignored. The confirmed detailId is passed back so
                        // the observer knows which work order succeeded.
                        action.value = RemoteDeviceUpgradeAction("ACTION_UPGRADE_CONFIRM", detailId)
                    } else {
                        //判断是否有具体错误信息
                        if (result.message != null) {
                            action.value =
                                RemoteDeviceUpgradeAction("showToast", result.message!!)
                        } else {
                            action.value = RemoteDeviceUpgradeAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
                action.value = RemoteDeviceUpgradeAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                if (e is TokenException) return

                action.value = RemoteDeviceUpgradeAction("stopWaiting")
            }
        })
    }

    //获取工单详情
    fun GetDeviceUpgradeDetail(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceType: Int,
        detailId: Int,
    ) {

        // This method emits no startWaiting, yet both of its paths below send stopWaiting. Here
        // deviceType is a non-null Int and detailId is an Int, unlike the String detailId used for
        // confirmation.
        when (deviceType) {
            1 -> {
                EasyHttp.post(lifecycleOwner)
                    .api(GetDeviceUpgradeDetailApi().apply { this@apply.detailId = detailId })
            }
            else -> {
                EasyHttp.post(lifecycleOwner).api(
                    GetCollectorUpgradeDetailApi().apply { this@apply.detailId = detailId })
            }
        }.request(object : OnHttpListener<BaseResponse<RemoteDeviceUpgradeDetailBean?>> {

            override fun onSucceed(result: BaseResponse<RemoteDeviceUpgradeDetailBean?>?) {
                result?.let {
                    // On success the whole detail bean is passed on as the ACTION_UPGRADE_DETAIL
                    // payload. Code 0 with null data emits nothing except stopWaiting.
                    if (it.code == 0) {
                        result.data?.let {
                            action.value = RemoteDeviceUpgradeAction("ACTION_UPGRADE_DETAIL", it)
                        }
                    } else {
                        //判断是否有具体错误信息
                        if (result.message != null) {
                            action.value =
                                RemoteDeviceUpgradeAction("showToast", result.message!!)
                        } else {
                            action.value = RemoteDeviceUpgradeAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }
                action.value = RemoteDeviceUpgradeAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                if (e is TokenException) return

                action.value = RemoteDeviceUpgradeAction("stopWaiting")
            }
        })
    }

    //获取等待用户确认的工单
    fun getTaskList(lifecycleOwner: LifecycleOwner, context: Context) {
        action.value = RemoteDeviceUpgradeAction("startWaiting")

        // The request for unconfirmed tasks takes no filters. The result list comes back as the
        // ACTION_UPGRADE_TASK_LIST payload.
        EasyHttp.post(lifecycleOwner).api(GetUnconfirmedUpgradeTaskListApi())
            .request(object : OnHttpListener<ListResponse<RemoteDeviceUpgradeDetailBean?>> {

                override fun onSucceed(result: ListResponse<RemoteDeviceUpgradeDetailBean?>?) {
                    result?.let {
                        if (it.code == 0) {
                            result.data?.let {
                                action.value =
                                    RemoteDeviceUpgradeAction("ACTION_UPGRADE_TASK_LIST", it)
                            }
                        } else {
                            //判断是否有具体错误信息
                            if (result.message != null) {
                                action.value =
                                    RemoteDeviceUpgradeAction("showToast", result.message!!)
                            } else {
                                action.value = RemoteDeviceUpgradeAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                    action.value = RemoteDeviceUpgradeAction("stopWaiting")
                }

                override fun onFail(e: Exception?) {
                    // As in the other handlers, a TokenException leaves the waiting state as it
                    // is. Every other failure only clears it.
                    if (e is TokenException) return

                    action.value = RemoteDeviceUpgradeAction("stopWaiting")
                }
            })
    }

    /**
     * Each call builds a new list with names resolved from the context's resources, so the names
     * follow the current locale. The codes appear in the order -1, 0, 1, 2, 3, 4, 7, 8. Codes 5
     * and 6 are not in the list, and -1 is the only negative code.
     */
    fun getDefaultUpgradeStatue(context: Context) =
        ArrayList<DeviceUpgradeStatusBean>().apply {
            this.add(DeviceUpgradeStatusBean().apply {
                code = -1
                name = context.resources.getString(R.string.工单_待确认)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 0
                name = context.resources.getString(R.string.等待中)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 1
                name = context.resources.getString(R.string.传输中)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 2
                name = context.resources.getString(R.string.升级中)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 3
                name = context.resources.getString(R.string.升级成功)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 4
                name = context.resources.getString(R.string.升级失败)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 7
                name = context.resources.getString(R.string.任务过期)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 8
                name = context.resources.getString(R.string.任务撤销)
            })
        }

    //进行中的工单条件
    fun getProgressStatus(context: Context) =
        ArrayList<DeviceUpgradeStatusBean>().apply {
            // The in-progress filter holds codes 0, 1 and 2, with the same names as the matching
            // entries in the default list.
            this.add(DeviceUpgradeStatusBean().apply {
                code = 0
                name = context.resources.getString(R.string.等待中)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 1
                name = context.resources.getString(R.string.传输中)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 2
                name = context.resources.getString(R.string.升级中)
            })
        }

    //已结束的工单条件
    fun getHistoryStatus(context: Context) =
        ArrayList<DeviceUpgradeStatusBean>().apply {
            // The history filter holds codes 3, 4 and 8. Code 7 appears in the default list but is
            // not part of this set.
            this.add(DeviceUpgradeStatusBean().apply {
                code = 3
                name = context.resources.getString(R.string.升级成功)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 4
                name = context.resources.getString(R.string.升级失败)
            })
            this.add(DeviceUpgradeStatusBean().apply {
                code = 8
                name = context.resources.getString(R.string.任务撤销)
            })
        }
}
