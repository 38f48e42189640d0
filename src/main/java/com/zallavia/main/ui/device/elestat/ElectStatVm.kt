/*
 * Loads a device's electricity statistics, chart curve data and the available curve and bar types,
 * using lifecycle-bound EasyHttp POST requests. Results go to typed LiveData fields. UI commands
 * go to action as string-tagged ElectStatAction events: startWaiting/stopWaiting, showToast with a
 * message, and success or fail tags. One callback often emits several events back to back, so
 * observers must handle them in the order they arrive. A TokenException only suppresses the toast;
 * the waiting and fail events are still sent.
 */
package com.zallavia.main.ui.device.elestat

import com.zallavia.main.ui.device.elestatfull.ElectStatFullFragment
import com.zallavia.main.ui.device.elestatfull.applyBarType
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.station.ListElectricityTypeApi
import com.zallavia.main.ui.station.ListPowerDataApi
import com.zallavia.main.ui.station.ListPowerType
import com.zallavia.main.ui.station.bean.CurveTypeBean
import com.zallavia.main.ui.station.bean.StationCurveDataBean

class ElectStatVm: BaseVM() {
    /**
     * Command channel keyed by tag string; every request method writes here, so observers dispatch
     * on the tag rather than on which method ran.
     */
    var action: BaseLiveData<ElectStatAction> = BaseLiveData()
    /**
     * Set by getListPowerData right after powerStatisticOutputs, from the same response data,
     * which may be null.
     */
    var powerStatisticData = BaseLiveData<StationCurveDataBean>()
    var powerStatisticOutputs = BaseLiveData<List<StationCurveDataBean.PowerStatisticOutputs>>()
    /**
     * Becomes null on a network failure but keeps its old value when the server returns a non-zero
     * code.
     */
    var curveTypes: BaseLiveData<List<CurveTypeBean>> = BaseLiveData<List<CurveTypeBean>>()
    var barTypes: BaseLiveData<List<CurveTypeBean>> = BaseLiveData()

    /**
     * 获取电量数据
     */
    fun getElectricityStatistics(lifecycleOwner: LifecycleOwner, context: Context, deviceId: Long, dimension: Int, targetTime: String, type: String? = null){
        // Each exit path of both callbacks below emits stopWaiting, so the spinner is always
        // closed.
        action.value = ElectStatAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(GetElectricityStatisticsApi().apply {
                this.deviceId = deviceId
                this.dimension = dimension
                this.targetTime = targetTime
                // A null or empty type leaves the request's type field at its null default.
                if (type != null && !TextUtils.isEmpty(type))
                this.type = type
            }).request(object : OnHttpListener<BaseResponse<ElectStatBean>> {
                override fun onSucceed(result: BaseResponse<ElectStatBean>?) {
                    // Success needs both code 0 and non-null data; code 0 with null data is
                    // handled as a failure with the fallback toast.
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            action.setValue(ElectStatAction("ACTION_GET_ELECTRICITY_STATISTICS", result.data!!))
                        } else {
                            action.value = ElectStatAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            action.value = ElectStatAction("ACTION_GET_ELECTRICITY_STATISTICS_FAIL")
                        }
                    } else {
                        // The server's own message is preferred over the fallback string resource.
                        if (result?.message != null) {
                            action.value = ElectStatAction("showToast", result.message!!)
                        } else {
                            action.value = ElectStatAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        }
                        action.value = ElectStatAction("ACTION_GET_ELECTRICITY_STATISTICS_FAIL")
                    }
                    // Sent last on the success path, after the result or fail tags.
                    action.value = ElectStatAction("stopWaiting")
                }

                override fun onFail(e: Exception?) {
                    // Unlike onSucceed, stopWaiting comes before the fail tag here.
                    action.value = ElectStatAction("stopWaiting")
                    action.value = ElectStatAction("ACTION_GET_ELECTRICITY_STATISTICS_FAIL")
                    // Returning here skips only the toast; both events above have already been
                    // sent.
                    if (e is TokenException) {
                        return
                    }
                    action.setValue(ElectStatAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    /**
     * 获取图表数据
     */
    fun getListPowerData(
        lifecycle: LifecycleOwner,
        context: Context,
        deviceId: Long?,
        type: String,
        range: Int,
        startTime: String?,
        endTime: String?
    ) {
        action.value = (ElectStatAction("startWaiting"))
        EasyHttp.post(lifecycle)
            .api(ListPowerDataApi().apply {
                // A null deviceId leaves the request's field unset rather than sending null
                // explicitly.
                if (deviceId != null) {
                    this.deviceId = deviceId
                }
                // The window is sent only if both ends are non-null and at least one is non-empty;
                // for example, startTime "" with a non-empty endTime still assigns both, while two
                // empty strings assign neither.
                if (startTime != null && endTime != null &&
                    (startTime.length > 0 || endTime.length > 0)
                ) {
                    this.startTime = startTime
                    this.endTime = endTime
                }
                this.types = type
                this.range = range
            })
            .request(object : OnHttpListener<BaseResponse<StationCurveDataBean>> {
                override fun onSucceed(result: BaseResponse<StationCurveDataBean>?) {
                    // Here stopWaiting comes first, before any data or fail event.
                    action.setValue(ElectStatAction("stopWaiting"))
                    // A null result emits nothing after stopWaiting.
                    if (result != null) {
                        if (result.code == 0) {
                            // Outputs are published before the whole bean, so observers of
                            // powerStatisticOutputs see them first.
                            powerStatisticOutputs.setValue(result.data?.powerStatisticOutputs)
                            powerStatisticData.setValue(result.data)
                        } else {
                            if (result.message != null) {
                                action.setValue(ElectStatAction("showToast", result.message!!))
                            } else {
                                action.setValue(ElectStatAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                            }
                            // Reuses the electricity-statistics fail tag, so the tag alone does
                            // not tell which request failed.
                            action.setValue(ElectStatAction("ACTION_GET_ELECTRICITY_STATISTICS_FAIL"))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = ElectStatAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.setValue(ElectStatAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    // Cleared only for non-token failures, because of the early return;
                    // powerStatisticData keeps its previous value.
                    powerStatisticOutputs.setValue(null)
                }
            })
    }

    /**
     * 获取CurveType数据
     */
    fun listPowerType(
        lifecycle: LifecycleOwner,
        context: Context,
        deviceId: String?,
        showDialog: Boolean = false
    ) {
        // showDialog controls both the start and the stop of waiting, so silent refreshes never
        // touch the spinner.
        if (showDialog) {
            action.setValue(ElectStatAction("startWaiting"))
        }
        EasyHttp.post(lifecycle)
            .api(ListPowerType().apply {
                if (deviceId != null) {
                    this.deviceId = deviceId
                }
            })
            .request(object : OnHttpListener<ListResponse<CurveTypeBean>> {
                override fun onSucceed(result: ListResponse<CurveTypeBean>?) {
                    if (showDialog) {
                        action.setValue(ElectStatAction("stopWaiting"))
                    }
                    // Code 0 publishes result.data as is, even if it is null.
                    if (result != null && result.code == 0) {
                        curveTypes.setValue(result.data)
                    } else if (!TextUtils.isEmpty(result?.message)) {
                        action.setValue(ElectStatAction("showToast", result!!.message!!))
                    } else {
                        // This method and listElectricityType use a different fallback resource
                        // from the two chart requests.
                        action.setValue(ElectStatAction("showToast", context.resources.getString(R.string.网络异常)))
                    }
                }

                override fun onFail(e: Exception?) {
                    if (showDialog) {
                        action.setValue(ElectStatAction("stopWaiting"))
                    }
                    // Cleared before the TokenException check, so token failures also reset the
                    // list, unlike powerStatisticOutputs in getListPowerData.
                    curveTypes.setValue(null)
                    if (e is TokenException) {
                        return
                    }
                    action.setValue(ElectStatAction("showToast", context.resources.getString(R.string.网络异常)))
                }
            })
    }

    /**
     * 获取BarType数据
     */
    fun listElectricityType(
        lifecycle: LifecycleOwner,
        context: Context,
        deviceId: String?,
        showDialog: Boolean = false
    ) {
        // Mirrors listPowerType step for step but writes barTypes.
        if (showDialog) {
            action.setValue(ElectStatAction("startWaiting"))
        }
        EasyHttp.post(lifecycle)
            .api(ListElectricityTypeApi().apply {
                if (deviceId != null) {
                    this.deviceId = deviceId
                }
            })
            .request(object : OnHttpListener<ListResponse<CurveTypeBean>> {
                override fun onSucceed(result: ListResponse<CurveTypeBean>?) {
                    if (showDialog) {
                        action.setValue(ElectStatAction("stopWaiting"))
                    }
                    // A non-zero code leaves barTypes unchanged and only shows a toast.
                    if (result != null && result.code == 0) {
                        barTypes.setValue(result.data)
                    } else if (!TextUtils.isEmpty(result?.message)) {
                        action.setValue(ElectStatAction("showToast", result!!.message!!))
                    } else {
                        action.setValue(ElectStatAction("showToast", context.resources.getString(R.string.网络异常)))
                    }
                }

                override fun onFail(e: Exception?) {
                    if (showDialog) {
                        action.setValue(ElectStatAction("stopWaiting"))
                    }
                    // Reset even on token failures, since this runs before the early return.
                    barTypes.setValue(null)
                    if (e is TokenException) {
                        return
                    }
                    action.setValue(ElectStatAction("showToast", context.resources.getString(R.string.网络异常)))
                }
            })
    }

    /** Applies a bar type chosen on the full-screen page (see ElectStatFullFragment.applyBarType). */
    suspend fun setBarTypeBlock(barType: String, fragment: ElectStatFullFragment) =
        fragment.applyBarType(barType)
}
