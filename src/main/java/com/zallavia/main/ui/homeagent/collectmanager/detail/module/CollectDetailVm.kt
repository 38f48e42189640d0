/*
 * Drives a collector detail screen by sending three POST requests through EasyHttp, each tied to
 * the caller's lifecycle owner, and publishing the outcomes on live data fields. Each request
 * copies the collector id into its api object, then routes the response: code 0 sets the matching
 * result field, while other codes and failures emit a "showToast" DeviceAction. Delete and unbind
 * wrap their call in "startWaiting" and "stopWaiting" actions so the screen can show and hide a
 * busy state. A TokenException ends a failure callback without a toast.
 */
package com.zallavia.main.ui.homeagent.collectmanager.detail.module

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.collectmanager.api.DeleteCollector
import com.zallavia.main.ui.homeagent.collectmanager.api.GetCollectorDetail
import com.zallavia.main.ui.homeagent.collectmanager.api.UnBindingCollector
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceBean

class CollectDetailVm: BaseVM() {
    /**
     * Carries UI commands keyed by the strings "showToast", "startWaiting" and "stopWaiting", so
     * observers must match these strings exactly.
     */
    val action = BaseLiveData<DeviceAction>()
    /**
     * Set to null on a non-zero code or on a failure other than TokenException, so observers must
     * handle null as well as a loaded bean.
     */
    val collectInfo = BaseLiveData<CollectDeviceBean>()
    /**
     * Only ever set to true; a failed delete is reported only through a toast on action.
     */
    val deleteResult = BaseLiveData<Boolean>()
    /**
     * Like deleteResult, this is only set to true and failures surface as toasts.
     */
    val unBindingResult = BaseLiveData<Boolean>()

    fun getCollectorDetail(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        collectorIdParam: String?
    ){
        EasyHttp.post(lifecycleOwner)
            .api(GetCollectorDetail().apply {
                // A null or empty id leaves the api's id unset, but the request is still sent.
                if (!collectorIdParam.isNullOrEmpty()){
                    setCollectorId(collectorIdParam)
                }
            }).request(object : OnHttpListener<BaseResponse<CollectDeviceBean>> {
                override fun onSucceed(result: BaseResponse<CollectDeviceBean>?) {
                    // A null result publishes nothing, so collectInfo keeps its previous value and
                    // no toast appears.
                    if (result == null) return
                    if (result.code == 0) {
                        collectInfo.value = result.data
                    } else {
                        if (result.message != null) {
                            // The server's message is preferred; the fixed resource string is used
                            // only when the message is null.
                            action.value = DeviceAction("showToast", result.message!!)
                        } else {
                            action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                        collectInfo.value = null
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    // Returning here also skips clearing collectInfo, so a token failure leaves
                    // the last loaded bean in place.
                    if (e is TokenException) {
                        return
                    }
                    collectInfo.value = null
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    fun deleteCollector(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        collectorIdParam: String?
    ){
        // Emitted before the request so the busy state is up while the call is in flight.
        action.value = DeviceAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(DeleteCollector().apply {
                if (!collectorIdParam.isNullOrEmpty()){
                    // The id is assigned to ids.
                    ids = collectorIdParam
                }
            }).request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    // stopWaiting is sent before the null check so the busy state is cleared even
                    // when result is null.
                    action.value = DeviceAction("stopWaiting")
                    if (result == null) return
                    if (result.code == 0){
                        deleteResult.value = true
                    }else{
                        if (result.message != null) {
                            action.value = DeviceAction("showToast", result.message!!)
                        } else {
                            action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    // Both callbacks clear the busy state first, and that includes token failures,
                    // which show no toast.
                    action.value = DeviceAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    fun unBindingCollector(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        collectorIdParam: String?
    ){
        // Same waiting pattern as deleteCollector.
        action.value = DeviceAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(UnBindingCollector().apply {
                if (!collectorIdParam.isNullOrEmpty()){
                    setCollectorId(collectorIdParam)
                }
            }).request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = DeviceAction("stopWaiting")
                    if (result == null) return
                    if (result.code == 0){
                        // The success toast is posted before unBindingResult, so an observer that
                        // closes the screen on true still gets the toast first.
                        action.value = DeviceAction(
                            "showToast",
                            context.getString(R.string.采集器详情_解绑成功)
                        )
                        unBindingResult.value = true
                    }else{
                        if (result.message != null) {
                            action.value = DeviceAction("showToast", result.message!!)
                        } else {
                            action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    action.value = DeviceAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }
}
