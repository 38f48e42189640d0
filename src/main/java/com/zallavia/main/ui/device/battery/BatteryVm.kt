/*
 * Fetches a device's battery pack list, one pack's details and a pack's yearly self-discharge rate
 * over HTTP, and builds the name, unit and icon entries for the battery statistics tiles. Each
 * fetch reports its outcome as a BatteryAction on the shared action field. The action's string tag
 * tells the observer what happened: a result tag with its payload, "showToast" with a message, or,
 * for the two single-pack requests, "startWaiting" and "stopWaiting" around the call. All three
 * fetches handle outcomes the same way. Code 0 with data emits the result, code 0 with null data
 * emits no result, any other response emits the server message or a generic retry text, and a
 * TokenException failure emits no toast. getBatteryInfoTag and getBatteryInfoTagNeeded each hold
 * their own copy of the per-code name, unit and icon values, so a change to one must be repeated
 * in the other.
 */
package com.zallavia.main.ui.device.battery

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.PostRequest
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.device.bean.DeviceDetailBean.DeviceEnterSettingBean

/**
 * 电池信息
 */
class BatteryVm : BaseVM() {

    /**
     * One channel carries every event from this class. Observers can tell toasts, waiting-state
     * changes and results apart only by the string tag of each BatteryAction.
     */
    val action: BaseLiveData<BatteryAction> = BaseLiveData()

    /**
     * 获取电池信息列表
     */
    fun getBatteryList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceId: Long
    ) {
        // The request is bound to lifecycleOwner, and the api object gets its deviceId before it
        // is handed over. No startWaiting is sent for the list, so neither callback sends
        // stopWaiting.
        EasyHttp.post(lifecycleOwner).api(GetBatteryListApi().apply {
            this.deviceId = deviceId
        }).request(
            object : OnHttpListener<ListResponse<BatteryInfoListBean>> {
                override fun onSucceed(result: ListResponse<BatteryInfoListBean>?) {
                    // A null result also fails this check and falls into the else branch. A code-0
                    // response whose data is null emits no event at all.
                    if (result?.code == 0) {
                        //电池信息列表
                        result.data?.let { data ->
                            action.value = (BatteryAction(
                                "ACTION_GET_BATTERY_LIST",
                                data
                            ))
                        }
                    }else{
                        //错误信息
                        if(result?.message!=null){
                            // A non-null server message is shown as it is; otherwise the localized
                            // generic retry string is used. This branch sends with postValue,
                            // while the other events in this class are assigned to value directly.
                            action.postValue(BatteryAction("showToast",result.message!!))
                        }else{
                            action.value = (BatteryAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试)))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A TokenException ends the callback with no event. Any other failure,
                    // including a null exception, shows the generic retry message.
                    if (e is TokenException){
                        return
                    }
                    //提示出错
                    action.value = (BatteryAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试)))
                }

            }
        )
    }

    /**
     * 获取电池信息
     */
    fun getBatteryInfo(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceId: Long,
        batteryPackNum: String
    ) {
        // startWaiting goes out before the request. Both callbacks send stopWaiting first, so the
        // waiting state ends even when the data is null or the failure is a TokenException.
        action.value = BatteryAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(GetBatteryInfoApi().apply {
            this.deviceId = deviceId
            this.batteryPackNum = batteryPackNum
        }).request(
            object : OnHttpListener<BaseResponse<BatteryInfoBean>> {
                override fun onSucceed(result: BaseResponse<BatteryInfoBean>?) {
                    action.value = BatteryAction("stopWaiting")
                    // The same outcome rules as the list request apply. Code 0 with data emits
                    // ACTION_GET_BATTERY_INFO_SUCCESS with the BatteryInfoBean; a null result or
                    // any other code emits a toast.
                    if (result?.code == 0) {
                        //电池信息
                        result.data?.let { data ->
                            action.value = (BatteryAction(
                                "ACTION_GET_BATTERY_INFO_SUCCESS",
                                data
                            ))
                        }
                    }
                    //错误消息
                    else {
                        //错误信息
                        if(result?.message!=null){
                            action.postValue(BatteryAction("showToast",result.message!!))
                        }else{
                            action.value = (BatteryAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试)))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = BatteryAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    //提示出错
                    action.value = (BatteryAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试)))
                }

            }
        )
    }

    /**
     * 获取自放电率
     */
    fun getSelfDischargeRate(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceId: Long,
        batteryPackNum: String,
        year:String
    ) {
        action.value = BatteryAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(GetSelfDischargeRateApi().apply {
            this.deviceId = deviceId
            this.batteryPackNum = batteryPackNum
            this.year = year
        }).request(
            object : OnHttpListener<BaseResponse<SelfDischargeRateBean>> {
                override fun onSucceed(result: BaseResponse<SelfDischargeRateBean>?) {
                    // A null result or a non-zero code sends a toast and then
                    // ACTION_GET_SELF_DISCHARGE_RATE_FAIL. Code 0 with null data sends neither,
                    // only the final stopWaiting.
                    if (result?.code == 0) {
                        //自放电率
                        result.data?.let { data ->
                            action.value = (BatteryAction(
                                "ACTION_GET_SELF_DISCHARGE_RATE_SUCCESS",
                                data
                            ))
                        }
                    }
                    //错误消息
                    else {
                        //错误信息
                        if(result?.message!=null){
                            action.postValue(BatteryAction("showToast",result.message!!))
                        }else{
                            action.value = (BatteryAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试)))
                        }
                        //获取自放电率失败
                        action.value = (BatteryAction(
                            "ACTION_GET_SELF_DISCHARGE_RATE_FAIL"
                        ))
                    }
                    // Unlike getBatteryInfo, stopWaiting here comes last, after the result or
                    // failure events. Each response therefore ends with exactly one stopWaiting.
                    action.value = BatteryAction("stopWaiting")
                }

                // The fail tag and stopWaiting are sent before the TokenException check. A token
                // failure therefore still gets both events, just without the toast.
                override fun onFail(e: Exception?) {
                    //获取自放电率失败
                    action.value = (BatteryAction(
                        "ACTION_GET_SELF_DISCHARGE_RATE_FAIL"
                    ))
                    action.value = BatteryAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    //提示出错
                    action.value = (BatteryAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试)))
                }

            }
        )
    }


    /**
     * 电池信息标签
     */
    fun getBatteryInfoTag(context: Context,isCell:Boolean): java.util.ArrayList<DeviceEnterSettingBean> {
        // Entries are added in code order: 0 to 3 always, then 4 to 7 only when isCell is true.
        // The list therefore holds 4 or 8 items, and each item's index equals its typeCode. For
        // example, isCell false gives today charge, today discharge, total charge and total
        // discharge at indices 0 to 3.
        val typeList = ArrayList<DeviceEnterSettingBean>()
        typeList.add(DeviceEnterSettingBean().apply {
            typeCode = BATTERY_TYPE_CODE_TODAY_CHARGE
            typeName = context.resources.getString(R.string.电池信息_电池概览_今日充电)
            unit = "kWh"
            bg = R.drawable.icon_sbq_jrcd
        })
        typeList.add(DeviceEnterSettingBean().apply {
            typeCode = BATTERY_TYPE_CODE_TODAY_DISCHARGE
            typeName = context.resources.getString(R.string.电池信息_电池概览_今日放电)
            unit = "kWh"
            bg = R.drawable.icon_sbq_jrfd
        })
        typeList.add(DeviceEnterSettingBean().apply {
            typeCode = BATTERY_TYPE_CODE_TOTAL_CHARGE
            typeName = context.resources.getString(R.string.电池信息_电池概览_累计充电)
            unit = "kWh"
            bg = R.drawable.icon_sbq_ljcd
        })
        typeList.add(DeviceEnterSettingBean().apply {
            typeCode = BATTERY_TYPE_CODE_TOTAL_DISCHARGE
            typeName = context.resources.getString(R.string.电池信息_电池概览_累计放电)
            unit = "kWh"
            bg = R.drawable.icon_sbq_ljfd
        })
        if (isCell) {
            typeList.add(DeviceEnterSettingBean().apply {
                typeCode = BATTERY_TYPE_CODE_CAPACITY_TOTAL
                typeName = context.resources.getString(R.string.容量总输出)
                unit = "kWh"
                bg = R.drawable.icon_sbq_rongliang
            })
            typeList.add(DeviceEnterSettingBean().apply {
                typeCode = BATTERY_TYPE_CODE_SELF_DISCHARGE_RATE
                typeName = context.resources.getString(R.string.自放电率)
                // Energy tiles use kWh and the self-discharge rate uses %. The two counts, cycles
                // and deep discharges, have an empty unit.
                unit = "%"
                bg = R.drawable.icon_sbq_zifangdianlv
            })
            typeList.add(DeviceEnterSettingBean().apply {
                typeCode = BATTERY_TYPE_CODE_CYCLE_NUM
                typeName = context.resources.getString(R.string.循环次数)
                unit = ""
                bg = R.drawable.icon_sbq_xunhuan
            })
            typeList.add(DeviceEnterSettingBean().apply {
                typeCode = BATTERY_TYPE_CODE_DEPTH_DISCHARGE_NUM
                typeName = context.resources.getString(R.string.深度放电次数)
                unit = ""
                bg = R.drawable.icon_sbq_shendufangdian
            })
        }
        return typeList
    }

    /**
     * Returns a new bean for a single code, carrying the same name, unit and icon as the matching
     * entry of getBatteryInfoTag. For example, keyCode 5 gives the self-discharge rate entry with
     * unit %.
     */
    fun getBatteryInfoTagNeeded(context: Context,keyCode:Int): DeviceEnterSettingBean {
        when (keyCode) {
            BATTERY_TYPE_CODE_TODAY_CHARGE -> {
                return DeviceEnterSettingBean().apply {
                    this.typeCode = BATTERY_TYPE_CODE_TODAY_CHARGE
                    typeName = context.resources.getString(R.string.电池信息_电池概览_今日充电)
                    unit = "kWh"
                    bg = R.drawable.icon_sbq_jrcd
                }
            }
            BATTERY_TYPE_CODE_TODAY_DISCHARGE -> {
                return DeviceEnterSettingBean().apply {
                    this.typeCode = BATTERY_TYPE_CODE_TODAY_DISCHARGE
                    typeName = context.resources.getString(R.string.电池信息_电池概览_今日放电)
                    unit = "kWh"
                    bg = R.drawable.icon_sbq_jrfd
                }
            }
            BATTERY_TYPE_CODE_TOTAL_CHARGE -> {
                return DeviceEnterSettingBean().apply {
                    this.typeCode = BATTERY_TYPE_CODE_TOTAL_CHARGE
                    typeName = context.resources.getString(R.string.电池信息_电池概览_累计充电)
                    unit = "kWh"
                    bg = R.drawable.icon_sbq_ljcd
                }
            }
            BATTERY_TYPE_CODE_TOTAL_DISCHARGE -> {
                return DeviceEnterSettingBean().apply {
                    this.typeCode = BATTERY_TYPE_CODE_TOTAL_DISCHARGE
                    typeName = context.resources.getString(R.string.电池信息_电池概览_累计放电)
                    unit = "kWh"
                    bg = R.drawable.icon_sbq_ljfd
                }
            }
            BATTERY_TYPE_CODE_CAPACITY_TOTAL -> {
                return DeviceEnterSettingBean().apply {
                    this.typeCode = BATTERY_TYPE_CODE_CAPACITY_TOTAL
                    typeName = context.resources.getString(R.string.容量总输出)
                    unit = "kWh"
                    bg = R.drawable.icon_sbq_rongliang
                }
            }
            BATTERY_TYPE_CODE_SELF_DISCHARGE_RATE -> {
                return DeviceEnterSettingBean().apply {
                    this.typeCode = BATTERY_TYPE_CODE_SELF_DISCHARGE_RATE
                    typeName = context.resources.getString(R.string.自放电率)
                    unit = "%"
                    bg = R.drawable.icon_sbq_zifangdianlv
                }
            }
            BATTERY_TYPE_CODE_CYCLE_NUM -> {
                return DeviceEnterSettingBean().apply {
                    this.typeCode = BATTERY_TYPE_CODE_CYCLE_NUM
                    typeName = context.resources.getString(R.string.循环次数)
                    unit = ""
                    bg = R.drawable.icon_sbq_xunhuan
                }
            }
            BATTERY_TYPE_CODE_DEPTH_DISCHARGE_NUM -> {
                return DeviceEnterSettingBean().apply {
                    this.typeCode = BATTERY_TYPE_CODE_DEPTH_DISCHARGE_NUM
                    typeName = context.resources.getString(R.string.深度放电次数)
                    unit = ""
                    bg = R.drawable.icon_sbq_shendufangdian
                }
            }
            else -> {
                // Any code outside 0 to 7, for example 8, gives a placeholder with typeCode -99,
                // an empty name and unit, and the today-charge icon. A caller can detect the
                // unknown case by checking for -99.
                return DeviceEnterSettingBean().apply {
                    this.typeCode = -99
                    typeName = ""
                    unit = ""
                    bg = R.drawable.icon_sbq_jrcd
                }
            }
        }
    }


}
