/*
 * Wraps three device self-check HTTP calls (status, report and start) and turns each outcome into
 * a SelfCheckAction on the shared action LiveData. Each method sends deviceId in a POST tied to
 * the given lifecycleOwner. On code 0 it posts a result tag, on a non-null server message it posts
 * a "showToast" carrying that message, and otherwise it posts a "showToast" with the generic retry
 * string. A TokenException produces no action, and any other failure shows the retry toast.
 * Callers see results only through action, where the string tag tells the event kinds apart.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse

/**
 * 自检状态
 */
const val SELF_CHECK_STATUE_NO_SUPPORT = -1
const val SELF_CHECK_STATUE_START = 0
const val SELF_CHECK_STATUE_INPROGRESS = 1
const val SELF_CHECK_STATUE_REPORT = 2
const val SELF_CHECK_STATUE_FAILE = 3

/**
 *desc   :自检vm
 */
class SelfCheckVm : BaseVM() {

    /**
     * One channel carries every result and error from all three requests. Values posted with
     * postValue before the main thread handles them can merge, so only the last one is delivered.
     */
    val action = BaseLiveData<SelfCheckAction>()

    fun getSelfCheckStatue(lifecycleOwner: LifecycleOwner, context: Context, deviceId: Long) {
       EasyHttp.post(lifecycleOwner)
            .api(GetSelfCheckStatueApi().apply {
                this.deviceId = deviceId
            })
            .request(object :OnHttpListener<BaseResponse<SelfCheckStatueBean>>{
                override fun onSucceed(result: BaseResponse<SelfCheckStatueBean>?) {
                    when{
                        // In the success branch, a response with code 0 but null data posts
                        // nothing, so the observer gets no event at all.
                        result?.code ==0 ->{
                            if(result.data!=null){
                                action.postValue(SelfCheckAction("get_self_check_statue",result.data?.selfCheckState!!))
                            }
                        }
                        // A failed response with a message shows that message. One with neither
                        // code 0 nor a message falls through to the generic retry text.
                        result?.message !=null -> action.postValue(SelfCheckAction("showToast", result.message!!))
                        else ->   action.value = SelfCheckAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                }

                override fun onFail(e: Exception?) {
                    // A TokenException returns without posting any action, so no toast appears for
                    // it.
                    if(e is TokenException){
                        return
                    } else {
                        action.postValue(SelfCheckAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))

                    }
                }

            })
    }


    fun getSelfCheckReport(lifecycleOwner: LifecycleOwner, context: Context, deviceId: Long) {
        EasyHttp.post(lifecycleOwner)
            .api(GetSelfCheckReportApi().apply {
                this.deviceId = deviceId
            })
            .request(object :OnHttpListener<BaseResponse<ReportBean>>{
                override fun onSucceed(result: BaseResponse<ReportBean>?) {
                    when{
                        result?.code ==0 ->{
                            if(result.data!=null){
                                // The whole ReportBean is passed as the payload, so the observer
                                // must cast it back from the action.
                                action.postValue(SelfCheckAction("get_self_check_report_success",result.data!!))
                            }
                        }
                        result?.message !=null -> action.postValue(SelfCheckAction("showToast", result.message!!))
                        else ->   action.value = SelfCheckAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                }

                override fun onFail(e: Exception?) {
                    if(e is TokenException){
                        return
                    } else {
                        action.value = SelfCheckAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))

                    }
                }

            })
    }

    fun startSelfCheck(lifecycleOwner: LifecycleOwner, context: Context, deviceId: Long) {
        EasyHttp.post(lifecycleOwner)
            .api(StartSelfCheckApi().apply {
                this.deviceId = deviceId
            })
            .request(object :OnHttpListener<BaseResponse<Any>>{
                override fun onSucceed(result: BaseResponse<Any>?) {
                    when{
                        result?.code ==0 ->{
                            // A successful start carries no payload, and only the tag is passed.
                            action.postValue(SelfCheckAction("start_self_check_success"))
                        }
                        result?.message !=null -> action.postValue(SelfCheckAction("showToast", result.message!!))
                        else ->   action.value = SelfCheckAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                }

                override fun onFail(e: Exception?) {
                    if(e is TokenException){
                        return
                    } else {
                        action.value = SelfCheckAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))

                    }
                }

            })
    }


}
