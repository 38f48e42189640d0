/*
 * Builds the entry lists for a device detail screen and runs four network requests whose outcomes
 * are posted as DeviceDetailAction events on the action field. getDefaultControlList and
 * dealWithControlList produce DeviceEnterSettingBean lists keyed by the Int codes declared at the
 * end of the file. setControlData then writes a value and unit into the adapter's existing entry
 * that has a matching typeCode. Each request goes through EasyHttp bound to the given lifecycle
 * owner; a response with code 0 emits a success action, and anything else emits a "showToast"
 * action with the server message or a generic retry string. Request results reach the screen only
 * through action, and token exceptions in onFail produce no toast.
 */
package com.zallavia.main.ui.device.detail

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.device.GetDeviceDetailApi
import com.zallavia.main.ui.device.SaveOnOffPointApi
import com.zallavia.main.ui.device.UpdateDeviceNameApi
import com.zallavia.main.ui.device.UpdateRatedPowerApi
import com.zallavia.main.ui.device.bean.DeviceDetailBean

class DeviceDetailVm : BaseVM() {

    /**
     * Single event stream for every request outcome. One callback can set it two or three times in
     * a row, for example a toast followed by a failure action, so the order of the assignments
     * matters to observers.
     */
    val action = BaseLiveData<DeviceDetailAction>()

    /**
     * 按设备类型生成默认的入口列表
     */
    fun getDefaultControlList(
        context: Context,
        type: Int,
    ): ArrayList<DeviceDetailBean.DeviceEnterSettingBean> {
        // For DEVICE_TYPE_CPV and DEVICE_TYPE_STORAGE the result has four entries in this order:
        // statistics, battery info, self-use, run data. Any other type, including
        // DEVICE_TYPE_OTHER, gets only the run-data entry. The typeCode values mix the code range
        // (100, 101) with the service range (5, 6).
        val defaultList = ArrayList<DeviceDetailBean.DeviceEnterSettingBean>()
        when (type) {
            DEVICE_TYPE_CPV -> {
                val tongJi = DeviceDetailBean.DeviceEnterSettingBean()
                tongJi.typeName = context.resources.getString(R.string.电量统计)
                tongJi.typeCode = TYPE_CODE_GENERATOR
                tongJi.bg = R.drawable.icon_sbq_datj
                defaultList.add(tongJi)

                val tongdian = DeviceDetailBean.DeviceEnterSettingBean()
                tongdian.typeName = context.resources.getString(R.string.逆变器详情_电池信息)
                tongdian.typeCode = TYPE_CODE_SOC_SERVER
                tongdian.bg = R.drawable.icon_sbq_dcxx
                defaultList.add(tongdian)

                val zifa = DeviceDetailBean.DeviceEnterSettingBean()
                zifa.typeName = context.resources.getString(R.string.自发自用)
                zifa.typeCode = TYPE_CODE_SELF_USE_SERVER
                zifa.bg = R.drawable.icon_sbq_zfzy
                defaultList.add(zifa)

                val yunxing = DeviceDetailBean.DeviceEnterSettingBean()
                yunxing.typeName = context.resources.getString(R.string.更多数据_运行数据)
                yunxing.typeCode = TYPE_CODE_RUN_DATA
                yunxing.bg = R.drawable.icon_sbq_yxsj
                defaultList.add(yunxing)
            }
            // This branch builds the same four entries, with the same codes and icons, as the CPV
            // branch.
            DEVICE_TYPE_STORAGE -> {
                val tongJi = DeviceDetailBean.DeviceEnterSettingBean()
                tongJi.typeName = context.resources.getString(R.string.电量统计)
                tongJi.typeCode = TYPE_CODE_GENERATOR
                tongJi.bg = R.drawable.icon_sbq_datj
                defaultList.add(tongJi)

                val tongdian = DeviceDetailBean.DeviceEnterSettingBean()
                tongdian.typeName = context.resources.getString(R.string.逆变器详情_电池信息)
                tongdian.typeCode = TYPE_CODE_SOC_SERVER
                tongdian.bg = R.drawable.icon_sbq_dcxx
                defaultList.add(tongdian)

                val zifa = DeviceDetailBean.DeviceEnterSettingBean()
                zifa.typeName = context.resources.getString(R.string.自发自用)
                zifa.typeCode = TYPE_CODE_SELF_USE_SERVER
                zifa.bg = R.drawable.icon_sbq_zfzy
                defaultList.add(zifa)

                val yunxing = DeviceDetailBean.DeviceEnterSettingBean()
                yunxing.typeName = context.resources.getString(R.string.更多数据_运行数据)
                yunxing.typeCode = TYPE_CODE_RUN_DATA
                yunxing.bg = R.drawable.icon_sbq_yxsj
                defaultList.add(yunxing)
            }
            else -> {
                val yunxing = DeviceDetailBean.DeviceEnterSettingBean()
                yunxing.typeName = context.resources.getString(R.string.更多数据_运行数据)
                yunxing.typeCode = TYPE_CODE_RUN_DATA
                yunxing.bg = R.drawable.icon_sbq_yxsj
                defaultList.add(yunxing)
            }
        }
        return defaultList
    }

    /**
     * 去掉电池信息和自发自用入口,并为其余入口设置图标
     */
    fun dealWithControlList(
        dataList: List<DeviceDetailBean.DeviceEnterSettingBean>,
        workMode: String = "",
    ): ArrayList<DeviceDetailBean.DeviceEnterSettingBean> {
        // Returns fresh beans rather than the input ones. Entries whose typeCode is 5 (battery
        // info) or 6 (self-use) are dropped, and each kept entry carries only typeName, typeCode
        // and a chosen icon; the input's value and unit are not copied. Example: input codes [0,
        // 5, 101] yield two beans, code 0 with the work-mode icon and value workMode, and code 101
        // with the run-data icon.
        val defaultList = ArrayList<DeviceDetailBean.DeviceEnterSettingBean>()
        dataList.forEach {
            if (it.typeCode != TYPE_CODE_SOC_SERVER && it.typeCode != TYPE_CODE_SELF_USE_SERVER) {
                val bean = DeviceDetailBean.DeviceEnterSettingBean()
                bean.typeName = it.typeName
                bean.typeCode = it.typeCode
                when (it.typeCode) {
                    TYPE_WORK_MODE_SERVER -> {
                        bean.bg = R.drawable.icon_sbq_gzms
                        // Only the work-mode entry gets a value; with the default argument it is
                        // the empty string.
                        bean.value = workMode
                    }
                    TYPE_SELF_CHECK_SERVER -> {
                        bean.bg = R.drawable.icon_sbq_shzj
                    }
                    TYPE_ANTI_REVERSE_SERVER -> {
                        bean.bg = R.drawable.icon_sbq_fnl
                    }
                    TYPE_BATTERY_PROTECTION_SERVER -> {
                        bean.bg = R.drawable.icon_sbq_dcbh
                    }
                    TYPE_GENERATOR_SERVER -> {
                        bean.bg = R.drawable.icon_sbq_fdjpz
                    }
                    else -> {
                        bean.bg = R.drawable.icon_sbq_yxsj
                    }
                }
                defaultList.add(bean)
            }
        }
        return defaultList
    }

    /**
     * 设置指定入口的值和单位
     */
    fun setControlData(
        adapter: DeviceDetailAdapter,
        type: Int,
        value: String,
        valueUnit: String,
    ) {
        // Takes the first adapter entry whose typeCode equals type; if none matches, nothing
        // changes, and any later duplicates are left untouched. The bean is changed in place, and
        // no adapter refresh is triggered here.
        val find = adapter.data.find { it.typeCode == type }
        if (find != null) {
            find.value = value
            find.unit = valueUnit
        }
    }


    /*****************************************************************************************
     * *请求逻辑-获取设备详情****************************
     *
     ****************************************************************************************/
    fun getDeviceDetail(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceId: String,
        forCheckUpgrade: Boolean = false,
    ) {
        // deviceId is converted with toLong, which throws NumberFormatException before any request
        // is sent if the string is not a valid long, for example "" or "12a". forCheckUpgrade only
        // changes which success action name is emitted.
        EasyHttp.post(lifecycleOwner)
            .api(GetDeviceDetailApi().apply {
                this.deviceId = deviceId.toLong()
            })
            .request(object : OnHttpListener<BaseResponse<DeviceDetailBean>> {
                override fun onSucceed(result: BaseResponse<DeviceDetailBean>?) {
                    // Success requires a non-null response with code 0. If that response has null
                    // data, no action is emitted at all, neither success nor failure.
                    if (result != null && result.code == 0) {
                        //检查升级模式就不用下面的action了
                        if (forCheckUpgrade) {
                            result.data?.let {
                                action.value = DeviceDetailAction(
                                    "ACTION_GET_DEVICE_DETAIL_FOR_CHECK_UPGRADE_SUCCESS",
                                    it,
                                )
                            }
                        } else {
                            result.data?.let {
                                action.value = DeviceDetailAction("ACTION_GET_DEVICE_DETAIL_SUCCESS",
                                    it)
                            }
                        }
                    } else {
                        // On this path action is set twice: first a toast with the server message
                        // or the generic retry text, then the failure action, so the failure
                        // action is the last value.
                        if (result?.message != null) {
                            action.value = DeviceDetailAction(
                                "showToast",
                                result.message!!
                            )
                        } else {
                            action.value = DeviceDetailAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                        action.value =
                            DeviceDetailAction("ACTION_GET_DEVICE_DETAIL_FALED")
                    }
                }

                override fun onFail(e: Exception) {
                    // Token exceptions return early with no toast and no failure action, so a
                    // screen waiting for ACTION_GET_DEVICE_DETAIL_FALED receives nothing in that
                    // case.
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceDetailAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    action.value =
                        DeviceDetailAction("ACTION_GET_DEVICE_DETAIL_FALED")
                }
            })
    }

    /*****************************************************************************************
     * *请求逻辑-修改设备名称****************************
     *
     ****************************************************************************************/
    fun updateDeviceName(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        deviceId: Long,
        name: String,
    ) {
        // The success action carries the name sent in the request, not anything from the response
        // body. Failures produce only a toast, with no failure action.
        EasyHttp.post(lifecycleOwner)
            .api(UpdateDeviceNameApi().apply {
                this.deviceId = deviceId
                this.deviceName = name
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.value =
                            DeviceDetailAction("ACTION_UPDATE_DEVICE_NAME_SUCCESS", name)
                    } else {
                        if (result?.message != null) {
                            action.value = DeviceDetailAction(
                                "showToast",
                                result.message!!
                            )
                        } else {
                            action.value = DeviceDetailAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceDetailAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /*****************************************************************************************
     * *请求逻辑-修改设备额定功率****************************
     *
     ****************************************************************************************/
    fun updateDevicePower(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        deviceId: Long,
        power: String,
    ) {
        // power is passed unchanged as the ratedPower string, and the success action echoes the
        // same string back.
        EasyHttp.post(lifecycleOwner)
            .api(UpdateRatedPowerApi().apply {
                this.deviceId = deviceId
                this.ratedPower = power
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.value =
                            DeviceDetailAction("ACTION_UPDATE_DEVICE_POWER_SUCCESS", power)
                    } else {
                        if (result?.message != null) {
                            action.value = DeviceDetailAction(
                                "showToast",
                                result.message!!
                            )
                        } else {
                            action.value = DeviceDetailAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceDetailAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /*****************************************************************************************
     * *请求逻辑-保存开关点****************************
     *
     ****************************************************************************************/
    fun saveOnOffPoint(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        deviceId: Long,
        value: Int,
    ) {
        // Posts the waiting state before sending. Both callbacks post stopWaiting, so every
        // finished request balances this startWaiting.
        action.value = DeviceDetailAction("startWaiting")

        EasyHttp.post(lifecycleOwner)
            .api(SaveOnOffPointApi().apply {
               this.deviceId = deviceId
                this.value = value
            })
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    if (result != null && result.code == 0) {
                        action.value =
                            DeviceDetailAction("ACTION_SAVE_ON_OFF_POINT_SUCCESS")
                    } else {
                        if (result?.message != null) {
                            action.value = DeviceDetailAction(
                                "showToast",
                                result.message!!
                            )
                        } else {
                            action.value = DeviceDetailAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                    // On this path stopWaiting follows the success or toast action, so it is
                    // always the last value set.
                    action.value = DeviceDetailAction("stopWaiting")
                }

                override fun onFail(e: Exception) {
                    // Here stopWaiting is posted before the token check, so the waiting state is
                    // cleared even when a token exception suppresses the toast.
                    action.value = DeviceDetailAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceDetailAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }


}

/**
 * @desc：设备详情
 */

// device
val DEVICE_TYPE_CPV: Int = 0
/**
 * Device type values passed as type to getDefaultControlList; only 0 and 1 have their own branch.
 */
val DEVICE_TYPE_STORAGE: Int = 1
val DEVICE_TYPE_OTHER: Int = 2

val DEVICE_TYPE_PARALLEL_MACHINE = "00650001"


// service
val TYPE_WORK_MODE_SERVER: Int = 0
val TYPE_SELF_CHECK_SERVER: Int = 1

val TYPE_ANTI_REVERSE_SERVER: Int = 2

val TYPE_BATTERY_PROTECTION_SERVER: Int = 3

val TYPE_GENERATOR_SERVER: Int = 4

val TYPE_CODE_SOC_SERVER: Int = 5

val TYPE_CODE_SELF_USE_SERVER: Int = 6

// code
val TYPE_CODE_GENERATOR = 100
/**
 * Run-data entries use 101 and statistics entries use TYPE_CODE_GENERATOR's 100. Both lie outside
 * the service range 0 to 6, so dealWithControlList gives them its fallback icon.
 */
val TYPE_CODE_RUN_DATA = 101
val TYPE_CODE_SOC = 102
val TYPE_CODE_SELF_USE = 103
