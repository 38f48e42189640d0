/*
 * Loads one device's diagnosis data by id and publishes the outcome through two LiveData fields.
 * The action field carries UI commands: starting or stopping the waiting indicator and showing a
 * toast. The branchDeviceBean field carries the loaded data, or null after an error. getPvInfo
 * posts the request bound to the given lifecycle, and its listener callbacks update both fields.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api.GetPvInfo
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.bean.BranchDeviceBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction

class IVDiagnosisBranchDetailVm: BaseVM() {
    val action = BaseLiveData<HomeAgentAction>()
    val branchDeviceBean = BaseLiveData<BranchDeviceBean?>()

    fun getPvInfo(lifecycle: LifecycleOwner, context: Context, pvId: String?) {
        // Waiting starts before the request is sent, so each callback emits stopWaiting first on
        // both the success and failure paths. If the result is null, stopWaiting is the only
        // update.
        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle)
            .api(GetPvInfo().apply {
                this.pvId = pvId
            })
            .request(object : OnHttpListener<BaseResponse<BranchDeviceBean>?> {
                override fun onSucceed(result: BaseResponse<BranchDeviceBean>?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    result?.let {
                        // Only code 0 counts as success. Any other code shows the server message,
                        // or a generic retry text when there is no message, and then clears the
                        // data.
                        if (it.code == 0) {
                            branchDeviceBean.value = it.data
                        } else {
                            if (it.message != null) {
                                action.value = HomeAgentAction("showToast", it.message!!)
                            } else {
                                action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                            branchDeviceBean.value = null
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    // A token error skips the toast and leaves branchDeviceBean unchanged.
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    branchDeviceBean.value = null
                }
            })
    }
}
