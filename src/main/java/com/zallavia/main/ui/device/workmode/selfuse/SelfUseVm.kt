/*
 * Loads a device's self-use statistics and reports the outcome as events on one action stream.
 * getSelfUse posts the request tied to the lifecycle owner. A code-0 reply with data goes to
 * transitionDataToPie, which emits six display strings. Any other reply, or any failure except a
 * token failure, emits a showToast event.
 */
package com.zallavia.main.ui.device.workmode.selfuse

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse

class SelfUseVm : BaseVM() {
    /**
     * Single event channel: observers tell events apart by the first argument, either showToast
     * with a message or action_self_use_pie_data with the six-string list.
     */
    val action = BaseLiveData<SelfUseAction>()
    fun getSelfUse(lifecycleOwner: LifecycleOwner, context: Context, deviceId: Long) {
        EasyHttp.post(lifecycleOwner)
            .api(
                GetSelfUseApi().apply {
                    this.deviceId = deviceId
                }
            )
            .request(object : OnHttpListener<BaseResponse<SelfUseBean>> {
                override fun onSucceed(result: BaseResponse<SelfUseBean>?) {
                    // Only code 0 counts as success; a code-0 reply whose data is null emits
                    // nothing.
                    if (result?.code == 0) {
                        result.data?.let {
                            transitionDataToPie(context, it)
                        }
                    } else {
                        if (result?.message != null) {
                            // The server's message is used when present; otherwise the bundled
                            // retry text is shown.
                            action.postValue(SelfUseAction("showToast", result.message!!))
                        } else {
                            action.setValue(SelfUseAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // Token failures return here, so no toast is shown for them.
                    if(e is TokenException) return
                    action.setValue(SelfUseAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }

            })

    }

    private fun transitionDataToPie(context: Context, data: SelfUseBean?) {
        // The receiver reads by position: slots 0 to 5 hold selfUseConsumeUsedLoad, generated,
        // loadSelf, selfSufficiencyRate, load and supplySelf.
        val list = mutableListOf<String>()
        data?.let {
            // A missing field becomes a zero string in its unit, so a bean with only generated =
            // "3.2kWh" yields "0.0%", "3.2kWh", "0.0kWh", "0.0%", "0.0kWh", "0.0kWh".
            if (it.selfUseConsumeUsedLoad != null) {
                list.add(it.selfUseConsumeUsedLoad!!)
            } else {
                list.add("0.0%")
            }
            if (it.generated != null) {
                list.add(it.generated!!)
            } else {
                list.add("0.0kWh")
            }
            if (it.loadSelf != null) {
                list.add(it.loadSelf!!)
            } else {
                list.add("0.0kWh")
            }
            if (it.selfSufficiencyRate != null) {
                list.add(it.selfSufficiencyRate!!)
            } else {
                list.add("0.0%")
            }
            if (it.load != null) {
                list.add(it.load!!)
            } else {
                list.add("0.0kWh")
            }
            if (it.supplySelf != null) {
                list.add(it.supplySelf!!)
            } else {
                list.add("0.0kWh")
            }

        } ?: run {
            list.add("0.0%")
            list.add("0.0kWh")
            list.add("0.0kWh")
            list.add("0.0%")
            list.add("0.0kWh")
            list.add("0.0kWh")
        }
        action.setValue(SelfUseAction("action_self_use_pie_data", list))
    }
}
