/*
 * Fetches run data either for one device or for a station over EasyHttp, and reports every outcome
 * to observers through the single action live data as RunDataAction events tagged by string name.
 * Both methods bind the request to lifecycleOwner and share the same response handling. Code 0
 * with data posts a success event chosen by isRefresh. Code 0 without data posts a failure. Any
 * other code posts a toast followed by a failure. Context is only used to read the fallback retry
 * text.
 */
package com.zallavia.main.ui.device.rundata

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.device.GetDeviceRunDataApi
import com.zallavia.main.ui.device.GetStationRunDataApi

class RunDataVm : BaseVM() {
    var isRefresh = false
    /**
     * Every result of both requests is posted here, toast text included, so one observer receives
     * the toast and the failure as two separate events in sequence.
     */
    val action = BaseLiveData<RunDataAction>()

    /**
     * 获取单个设备的运行数据
     */
    fun getDeviceRunData(lifecycleOwner: LifecycleOwner, context: Context, deviceId:Long, isRefresh: Boolean = false) {
        // The isRefresh parameter, not the field of the same name, selects the success event; the
        // default false gives ACTION_GET_RUN_DATA_SUCCESS.
        EasyHttp.post(lifecycleOwner)
            .api(GetDeviceRunDataApi().apply { this.deviceId = deviceId })
            .request(object : OnHttpListener<BaseResponse<DeviceRunData?>> {
                override fun onSucceed(result: BaseResponse<DeviceRunData?>?) {
                    // A null result posts nothing, so no success or failure event reaches
                    // observers.
                    result?.let {
                        // Only code 0 counts as success; any other code goes to the
                        // toast-plus-failure branch, even when data is present.
                        if (it.code == 0) {
                            if (it.data != null) {
                                // Example: with isRefresh true and data present,
                                // ACTION_REFRESH_GET_RUN_DATA_SUCCESS carries the DeviceRunData; a
                                // first load posts ACTION_GET_RUN_DATA_SUCCESS with it.
                                if (isRefresh) {
                                    action.setValue(RunDataAction("ACTION_REFRESH_GET_RUN_DATA_SUCCESS", it.data!!))
                                } else {
                                    action.setValue(RunDataAction("ACTION_GET_RUN_DATA_SUCCESS", it.data!!))
                                }
                            } else {
                                // Code 0 with null data is a failure without any toast.
                                action.setValue(RunDataAction("ACTION_GET_RUN_DATA_FAILED"))
                            }
                        } else {
                            if (it.message != null) {
                                // The server message is preferred; the localized retry string is
                                // used only when message is null.
                                action.setValue(RunDataAction("showToast", it.message!!))
                            } else {
                                action.setValue(RunDataAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                            }
                            // Posted after the toast, so observers see the toast first.
                            action.setValue(RunDataAction("ACTION_GET_RUN_DATA_FAILED"))
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    // A TokenException ends the callback with no event, neither toast nor failure.
                    if (e is TokenException) return
                    // Here the failure is posted before the toast, the reverse of the non-zero
                    // code branch and of getStationRunData's onFail.
                    action.setValue(RunDataAction("ACTION_GET_RUN_DATA_FAILED"))
                    action.setValue(
                        RunDataAction(
                            "showToast", context.resources.getString(
                                R.string.网络提示_请稍后重试
                            )
                        )
                    )
                }

            })
    }

    /**
     * 获取集合的运行数据
     */
    fun getStationRunData(lifecycleOwner: LifecycleOwner, context: Context, stationId:Long, isRefresh: Boolean = false) {
        // Same flow as getDeviceRunData but sends stationId through GetStationRunDataApi; it posts
        // the same event names, so the event alone does not show which request produced it.
        EasyHttp.post(lifecycleOwner)
            .api(GetStationRunDataApi().apply { this.stationId = stationId })
            .request(object : OnHttpListener<BaseResponse<DeviceRunData?>> {
                override fun onSucceed(result: BaseResponse<DeviceRunData?>?) {
                    result?.let {
                        if (it.code == 0) {
                            if (it.data != null) {
                                if (isRefresh) {
                                    action.setValue(RunDataAction("ACTION_REFRESH_GET_RUN_DATA_SUCCESS", it.data!!))
                                } else {
                                    action.setValue(RunDataAction("ACTION_GET_RUN_DATA_SUCCESS", it.data!!))
                                }
                            } else {
                                action.setValue(RunDataAction("ACTION_GET_RUN_DATA_FAILED"))
                            }
                        } else {
                            if (it.message != null) {
                                action.setValue(RunDataAction("showToast", it.message!!))
                            } else {
                                action.setValue(RunDataAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                            }
                            action.setValue(RunDataAction("ACTION_GET_RUN_DATA_FAILED"))
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) return
                    // Toast first, then failure, matching the non-zero code branch.
                    action.setValue(RunDataAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    action.setValue(RunDataAction("ACTION_GET_RUN_DATA_FAILED"))
                }

            })
    }
}
