/*
 * Drives the IV diagnosis screens with three EasyHttp POST requests: paged scan-task history,
 * device lookup and scan-task submission. Each request is tied to the passed LifecycleOwner, and
 * its outcome lands in analysisResult, deviceResult or submitTaskResult. Toasts and
 * waiting-indicator commands go through the shared action field. Failure paths post null or false
 * so observers can end their loading states. The page counter is state shared between the paging
 * wrapper and the task-history callbacks, which roll it back when a page fails.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.model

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
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api.AddScanTask
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api.GetIVDevice
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api.ListScanTask
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean.IVDiagnosisAnalisys
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean.IvDeviceBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean.TaskDeviceBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction

class IVDiagnosisVm : BaseVM() {
    /**
     * One-shot UI commands keyed by name: showToast carries a message, while startWaiting and
     * stopWaiting carry an empty payload.
     */
    val action = BaseLiveData<HomeAgentAction>()

    /**
     * Holds the latest page of scan tasks. Null signals that the last request failed or returned a
     * non-zero code.
     */
    val analysisResult = BaseLiveData<List<TaskDeviceBean>>()

    /**
     * Holds the device search results, or null after a failed request.
     */
    val deviceResult = BaseLiveData<List<IvDeviceBean>>()

    /**
     * True when the server accepted a scan task; false on a reported rejection or a non-token
     * failure.
     */
    val submitTaskResult = BaseLiveData<Boolean>()

    /**
     * The current history page, starting at 1. Only the paging overload and the task-history
     * failure paths change it.
     */
    var page = 1

    /**
     * A refresh resets to page 1, otherwise the next page is requested; the counter advances
     * before the request and steps back if it fails.
     */
    fun requestListScanTaskData(context: Context, lifecycle: LifecycleOwner, deviceSn: String?, isFresh: Boolean = true) {
        if(isFresh){
            page = 1
        }else{
            page++
        }
        // Example: with page at 2 and isFresh false, page 3 is sent; if that fails, the callback
        // sets page back to 2.
        requestListScanTaskData(context, lifecycle, deviceSn, page)
    }
    /**
     * Sends the given page as-is. The callbacks still adjust the shared page field, not
     * pageNumber.
     */
    fun requestListScanTaskData(
        context: Context,
        lifecycle: LifecycleOwner,
        deviceSn: String?,
        pageNumber: Int,
    ) {
        EasyHttp.post(lifecycle)
            .api(ListScanTask().apply {
                setDeviceSn(deviceSn)
                setPageNumber(pageNumber)
            })
            .request(object :OnHttpListener<BaseResponse<IVDiagnosisAnalisys>>{
                override fun onSucceed(result: BaseResponse<IVDiagnosisAnalisys>?) {
                    // A null result posts nothing, so observers keep their previous value.
                    result?.let {
                        if (it.code == 0) {
                            // Only code 0 counts as success, and the data or its result list may
                            // still be null.
                            analysisResult.value = it?.data?.result
                        } else {
                            // Prefers the server's message, falling back to the generic retry
                            // string resource.
                            if (it.message != null) {
                                action.value = HomeAgentAction("showToast", it.message!!)
                            }else {
                                action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                            analysisResult.value = null
                            // Page 1 is never decremented, so a failure that starts from page 1
                            // leaves the counter at 1.
                            if (page != 1) page--
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    // A TokenException posts no toast and leaves both analysisResult and page
                    // unchanged.
                    if (e is TokenException) {
                    } else {
                        action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        analysisResult.value = null
                        if (page != 1) page--
                    }
                }
            })

    }

    /**
     * Looks up devices matching deviceSn on the given page. Paging is up to the caller, since this
     * method never touches page.
     */
    fun checkIvDevice(context: Context, lifecycle: LifecycleOwner,pageNumber: Int, deviceSn: String?) {
        EasyHttp.post(lifecycle)
            .api(GetIVDevice().apply {
                setDevice(deviceSn)
                setPageNumber(pageNumber)
            })
            .request(object : OnHttpListener<ListResponse<IvDeviceBean>> {
                override fun onSucceed(result: ListResponse<IvDeviceBean>?) {
                    // Any successful response, whatever its code, publishes its data list, which
                    // may be null.
                    deviceResult.value = result?.data
                }

                override fun onFail(e: Exception) {
                    // Cleared before the token check, so observers see null even when no toast is
                    // shown.
                    deviceResult.value = null
                    if (e is TokenException) {
                    } else {
                        action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                }
            })
    }

    fun submitScanTask(context: Context, lifecycle: LifecycleOwner, deviceId: String?) {
        // Shows the waiting indicator before sending. Both callbacks send stopWaiting first, so it
        // closes even on a null result.
        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle)
            .api(AddScanTask().apply {
                setDeviceId(deviceId)
            })
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    result?.let {
                        if (it.code == 0) {
                            submitTaskResult.value = true
                        } else {
                            if (it.message != null) {
                                action.value = HomeAgentAction("showToast", it.message!!)
                            }else {
                                action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                            // A server rejection and a non-token failure both report false, while
                            // a token failure posts no result.
                            submitTaskResult.value = false
                        }
                    }
                }

                // The waiting indicator is dismissed before the token check, so it closes for
                // every failure type.
                override fun onFail(e: Exception) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    if (e is TokenException) {
                    } else {
                        action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        submitTaskResult.value = false
                    }
                }
            })
    }
}
