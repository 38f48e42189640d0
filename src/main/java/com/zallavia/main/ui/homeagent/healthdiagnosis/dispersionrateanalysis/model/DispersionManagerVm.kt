/*
 * Sends a dispersion analysis request and reports its progress and outcome to observers through
 * one live-data stream of named actions. The action startWaiting goes out before the request. Both
 * callbacks then send stopWaiting first, followed by a success action or a toast message. Token
 * failures end quietly after stopWaiting.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysis.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api.CreateAnalysisForDispersionApi
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction

class DispersionManagerVm : BaseVM() {
    /**
     * Observers switch on the first argument, and the second carries the toast text or is empty.
     */
    val action = BaseLiveData<HomeAgentAction>()
    /**
     * 立即分析
     */
    fun createAnalysis(
        context: Context,
        lifecycle: LifecycleOwner,
        date: String,
        stationId: Long,
        nonDevicesIds: String = ""
    ) {
        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle).api(CreateAnalysisForDispersionApi().apply {
            this.date = date
            this.stationId = stationId
            // With the default empty string, nonDeviceIds is left untouched, so it is only set
            // when the caller passes ids.
            if (nonDevicesIds.isNotEmpty()) {
                this.nonDeviceIds = nonDevicesIds
            }
        }).request(object : OnHttpListener<BaseResponse<Any>> {

            override fun onSucceed(result: BaseResponse<Any>?) {
                action.value = HomeAgentAction("stopWaiting", "")
                // A null result also fails this check and lands in the toast branch.
                if (result?.code == 0) {
                    action.value = HomeAgentAction("ACTION_CREATE_ANALYSIS_SUCCESS")
                } else {
                    // A null message falls back to the generic retry string, while an empty
                    // message is still shown as the toast.
                    result?.message?.let {
                        action.value =
                            HomeAgentAction("showToast", result.message!!)
                    } ?: run {
                        action.value =
                            HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                }

            }

            override fun onFail(e: Exception?) {
                action.value = HomeAgentAction("stopWaiting", "")
                // A TokenException gets no toast, so only stopWaiting is sent.
                if (e is TokenException) {
                    return
                }
                action.value =
                    HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
            }

        })
    }
}
