/*
 * Sends two POST requests through EasyHttp, each bound to the given lifecycle owner: one loads a
 * station's info and one submits a quick repair with a text description. Each outcome is reported
 * by setting a SimpleStationAction on the shared action live data. Observers tell outcomes apart
 * by the action's key: "action_station_info", "action_quick_repair_success" or "showToast". A
 * response code of 0 counts as success; otherwise the server message is shown, falling back to a
 * string resource.
 */
package com.zallavia.simple.station

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse

class SimpleStationVm : BaseVM() {
    /**
     * Both requests write here, so a later result replaces an earlier one and observers must
     * branch on the action key.
     */
    val action = BaseLiveData<SimpleStationAction>()

    /**
     * stationID is copied into the request's stationId field; mContext is used only to resolve
     * fallback strings.
     */
    fun getStationInfo(lifecycleOwner: LifecycleOwner, mContext: Context, stationID: Long) {
        EasyHttp.post(lifecycleOwner)
            .api(
                GetSimpleStationInfoApi().apply {
                    stationId = stationID
                }
            ).request(object :
                OnHttpListener<BaseResponse<SimpleStationBean>> {
                override fun onSucceed(result: BaseResponse<SimpleStationBean>?) {
                    when {
                        result?.code == 0 -> {
                            // With code 0 but null data no action is emitted at all, so the
                            // observer gets neither the info nor a toast.
                            result.data?.let {
                                action.value = SimpleStationAction("action_station_info", it)
                            }
                        }
                        // A null result fails both this check and the code check, so it falls
                        // through to the fallback toast below.
                        result?.message != null -> {
                            action.value = SimpleStationAction("showToast", result.message!!)
                        }
                        else -> {
                            action.value = SimpleStationAction("showToast", mContext.resources.getString(R.string.网络提示_请稍后重试))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A TokenException ends the callback without any action, so no toast is shown
                    // for it.
                    if (e is TokenException) {
                        return
                    }
                    action.value = SimpleStationAction("showToast",mContext.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * Follows the same flow as getStationInfo, but success needs no data, so the body is typed as
     * Any.
     */
    fun quickRepiar(lifecycleOwner: LifecycleOwner, mContext: Context, stationID: Long,describe: String) {
        EasyHttp.post(lifecycleOwner)
            .api(
                QuickRepiarApi().apply {
                    stationId = stationID
                    this.describe=describe
                }
            ).request(object :
                OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    when {
                        result?.code == 0 -> {
                            // The success text prefers the server message; without one it joins
                            // two string resources.
                            if (result.message != null) {
                                action.value =
                                    SimpleStationAction("action_quick_repair_success", result.message!!)
                            } else {
                                action.value = SimpleStationAction(
                                    "action_quick_repair_success",
                                    mContext.resources.getString(R.string.关怀_电站报修) + mContext.resources.getString( R.string.成功)
                                )
                            }
                        }
                        result?.message != null -> {
                            action.value = SimpleStationAction("showToast", result.message!!)
                        }
                        else -> {
                            action.value = SimpleStationAction(
                                "showToast",
                                mContext.resources.getString( R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = SimpleStationAction(
                        "showToast",
                        mContext.resources.getString( R.string.网络提示_请稍后重试)
                    )
                }
            })
    }
}
