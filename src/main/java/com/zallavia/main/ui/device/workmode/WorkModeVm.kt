/*
 * Holds the state behind the work-mode screens and does their network calls. It loads each device
 * property's option list, reads and writes single property values, and loads and saves three kinds
 * of time schedules: peak/valley, energy charge/discharge and external control. Each schedule
 * comes as one workday bean, or a workday bean plus a weekend bean. All results go back to the UI
 * through the one action LiveData as a WorkModeAction, made of an action name and an optional
 * payload. Option lists fetched by getPointList are cached and later used by dealWithValue to turn
 * a numeric value into its display name. Schedules are loaded into the beans, and after editing
 * they are copied back with dealWithSavingTimeRange before saveTimeRange sends them.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.lifecycle.ApplicationLifecycle
import com.blankj.utilcode.util.Utils
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.GsonUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.device.workmode.bean.BaseTimeRange
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.ui.device.workmode.bean.EnergySchedulingTimeRangeBean
import com.zallavia.main.ui.device.workmode.bean.OutControlTimeRangeBean
import com.zallavia.main.ui.device.workmode.bean.PeakCutTimeRangeBean
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean
import com.zallavia.main.ui.device.workmode.widget.TimeRangeView
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Property keys sent as the property of the point APIs. The string literals in the when branches
 * of getPointList, getPointValue, dealWithWrongData and dealWithValue must stay equal to these
 * values, or a request's reply is silently dropped.
 */
const val KEY_POINT_WORK_MODE = "WorkMode"

const val KEY_POINT_WEATHER_MODE = "weatherMode"

const val KEY_POINT_POWER_CONTROL_PRIORITY = "powerControlPriority"

const val KEY_POINT_EXTERNAL_CONTROL = "externalControl"

//设置入网点最大功率外层开关(防逆流开关)
const val KEY_POINT_ANTI_REVERSE = "antiReverse"

const val KEY_POINT_MAX_GRID_DRAWN = "maxGridDrawn"

const val KEY_POINT_ACTIVE_POWER_VALUE = "activePowerValue"

const val KEY_POINT_ANTI_REVERSE_POWER = "antiReversePower"

const val KEY_POINT_GRID_EXTRACTION = "gridExtraction"

const val KEY_POINT_ACTIVE_POWER_MODE = "activePowerMode"

const val KEY_POINT_ACTIVE_POWER_PERCENT = "activePowerPercent"

const val KEY_POINT_MIN_GUARANTEED_POWER = "minGuaranteedPower"

const val KEY_POINT_SURPLUS_POWER_PRIORITY = "surplusPowerPriority"

const val KEY_POINT_PEAK_MAX_POWER_ENABLE = "peakMaxPowerEnable"

const val KEY_POINT_GEN_FUN = "genFun"

const val KEY_POINT_GEN_MAX_POWER = "genMaxPower"

const val KEY_POINT_GEN_METER = "genMeter"

/**
 * The Kotlin name and the string differ. In dealWithValue this key posts the same action name as
 * genMaxPower.
 */
const val KEY_POINT_GEN_TO_BATTERY_MAX_POWER = "toBatteryMaxPower"


//电池强充
const val KEY_POINT_BATTERY_POWER_SET = "batteryPowerSet"

const val KEY_POINT_DISCHARGING_CUT_OFF_SOC = "dischargingCutOffSOC"

const val KEY_POINT_CHARGING_CUT_OFF_SOC = "chargingCutOffSOC"

class WorkModeVm : BaseVM() {

    /**
     * 0 means the device has one schedule and 1 means separate workday and weekend schedules. It
     * is shared by all three time-range loads, so the last reply to arrive decides its value.
     */
    var deviceType = 0

    /**
     * This is the only channel to the UI. Beside the result actions it carries "startWaiting" and
     * "stopWaiting" for the progress indicator and "showToast" with a message string.
     */
    val action by lazy { BaseLiveData<WorkModeAction>() }

    /**
     * Option lists per property, filled by getPointList and read by dealWithValue to map an option
     * code to its name. Each successful load clears the list before refilling it, so a reload
     * replaces the old options instead of adding to them.
     */
    val workModePointList = ArrayList<DeviceYkStatusItemBean>()
    val gridExtractionPointList = ArrayList<DeviceYkStatusItemBean>()
    val externalControlPointList = ArrayList<DeviceYkStatusItemBean>()
    val powerControlPriorityPointList = ArrayList<DeviceYkStatusItemBean>()
    val activePowerModePointList = ArrayList<DeviceYkStatusItemBean>()
    val peakMaxPowerList = ArrayList<DeviceYkStatusItemBean>()
    var antiReverseList = ArrayList<DeviceYkStatusItemBean>()
    val weatherModeList = ArrayList<DeviceYkStatusItemBean>()
    var genList = ArrayList<DeviceYkStatusItemBean>()
    var genMeterList = ArrayList<DeviceYkStatusItemBean>()

    /**
     * The last loaded schedule for each mode and day type. dealWithSavingTimeRange rewrites their
     * period lists in place, and saveTimeRange sends them as the request body. For a device that
     * returns only one schedule, the weekend beans stay as built here.
     */
    var mOutWorkDayRangeBean = OutControlTimeRangeBean()
    var mOutWeekendRangeBean = OutControlTimeRangeBean()
    var mPeakWorkDayRangeBean = PeakCutTimeRangeBean()
    var mPeakWeekendRangeBean = PeakCutTimeRangeBean()
    var mEnergyWorkDayRangeBean = EnergySchedulingTimeRangeBean()
    var mEnergyWeekendRangeBean = EnergySchedulingTimeRangeBean()

    /**
     * Starts at 4 and is overwritten from the workday bean by each external-control, peak or
     * energy schedule load.
     */
    var uiMaxTimePeriod = 4

    /**
     * Fetches the selectable options of one property and caches them in the matching list. For a
     * comma-separated multi-device id only the first device is asked, so "12,34" queries device
     * "12".
     */
    fun getPointList(lifecycleOwner: LifecycleOwner, context: Context, deviceId: String, type: String) {
        val selectedDeviceId: String = if (deviceId.contains(",")) {
            deviceId.split(",")[0]
        } else {
            deviceId
        }
        EasyHttp.post(lifecycleOwner)
            .api(GetDeviceYkStatusItemApi().apply {
                this.deviceId = selectedDeviceId
                this.property = type
            })
            .request(object : OnHttpListener<ListResponse<DeviceYkStatusItemBean>> {

                // Only a reply with code 0 and non-null data is used. An empty data list still
                // clears the cache and posts success. A type with no branch here is fetched but
                // neither cached nor announced.
                override fun onSucceed(result: ListResponse<DeviceYkStatusItemBean>?) {
                    if (result != null && result.code == 0 && result.data != null) {
                        when (type) {
                            "genFun" -> {
                                genList.clear()
                                genList.addAll(result.data!!)
                                action.postValue(WorkModeAction("action_get_gen_fun_point_success"))
                            }
                            "antiReverse" -> {
                                antiReverseList.clear()
                                antiReverseList.addAll(result.data!!)
                                action.postValue(WorkModeAction("action_get_anti_reverse_point_success"))
                            }
                            "WorkMode" -> {
                                if (result.data != null) {
                                    workModePointList.clear()
                                    workModePointList.addAll(result.data!!)
                                }
                                action.postValue(WorkModeAction("action_get_work_mode_point_success"))
                            }
                            "weatherMode" -> {
                                weatherModeList.clear()
                                weatherModeList.addAll(result.data!!)
                                action.postValue(WorkModeAction("action_get_weather_mode_point_success"))
                            }
                            "gridExtraction" -> {
                                if (result.data != null) {
                                    gridExtractionPointList.clear()
                                    gridExtractionPointList.addAll(result.data!!)
                                }
                                action.postValue(WorkModeAction("action_get_grid_extraction_point_success"))
                            }
                            "powerControlPriority" -> {
                                if (result.data != null) {
                                    powerControlPriorityPointList.clear()
                                    powerControlPriorityPointList.addAll(result.data!!)
                                }
                                action.postValue(WorkModeAction("action_get_power_control_priority_point_success"))
                            }
                            "peakMaxPowerEnable" -> {
                                peakMaxPowerList.clear()
                                peakMaxPowerList.addAll(result.data!!)
                                action.postValue(WorkModeAction("action_get_peak_max_power_enable_point_success"))
                            }
                            "activePowerMode" -> {
                                if (result.data != null) {
                                    activePowerModePointList.clear()
                                    activePowerModePointList.addAll(result.data!!)
                                }
                                action.postValue(WorkModeAction("action_get_active_power_mode_point_success"))
                            }
                            "externalControl" -> {
                                if (result.data != null) {
                                    externalControlPointList.clear()
                                    externalControlPointList.addAll(result.data!!)
                                }
                                action.postValue(WorkModeAction("action_get_external_control_point_success"))
                            }
                            "genMeter" -> {
                                genMeterList.clear()
                                genMeterList.addAll(result.data!!)
                                action.postValue(WorkModeAction("action_get_gen_meter_point_success"))
                            }
                        }
                    } else if (result?.message != null) {
                        action.postValue(WorkModeAction("showToast", result.message!!))
                    }
                }

                // No toast is shown for a TokenException.
                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * Reads the current value of one property and passes it to dealWithValue. A comma-separated id
     * selects the batch API, which gets the whole id string. The waiting indicator is started here
     * and stopped at the end of both callbacks.
     */
    fun getPointValue(lifecycleOwner: LifecycleOwner, context: Context, deviceId: String, type: String) {
        action.value = WorkModeAction("startWaiting")
        val api = if (deviceId.contains(",")) {
            GetDeviceYkSettingInfoBatchApi().apply {
                this.deviceId = deviceId
                this.property = type
            }
        } else {
            GetDeviceYkSettingInfoApi().apply {
                this.deviceId = deviceId
                this.property = type
            }
        }
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<DeviceYkSettingInfo>> {

                // Possible outcomes: code 0 with data goes on to dealWithValue. Code 0 without
                // data, or a failure without a message, shows the generic retry toast. A failure
                // with a message shows that message.
                override fun onSucceed(result: BaseResponse<DeviceYkSettingInfo>?) {
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            dealWithValue(result.data!!, type)
                        } else {
                            action.value = WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        }
                    } else if (result?.message != null) {
                        action.postValue(WorkModeAction("showToast", result.message!!))
                    } else {
                        action.value = WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                    // Runs after the toast for each of those three failure shapes, so that the two
                    // SOC types can post their fail actions. "stopWaiting" is always the last
                    // action sent.
                    if (result == null || result.code != 0 || result.data == null) {
                        dealWithWrongData(type)
                    }
                    action.value = WorkModeAction("stopWaiting")
                }

                // stopWaiting is sent before the TokenException check, so the indicator is cleared
                // even when no toast follows.
                override fun onFail(e: Exception) {
                    dealWithWrongData(type)
                    action.value = WorkModeAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value = WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * Only the two cut-off SOC properties report a failed read to the UI. The listed types and any
     * other type do nothing here.
     */
    private fun dealWithWrongData(type: String) {
        when (type) {
            "WorkMode", "gridExtraction", "powerControlPriority", "peakMaxPowerEnable", "activePowerMode", "externalControl", "antiReverse" -> {
            }
            "dischargingCutOffSOC" -> action.value = WorkModeAction("get_key_point_discharging_cut_off_soc_value_fail")
            "chargingCutOffSOC" -> action.value = WorkModeAction("get_key_point_charging_cut_off_soc_value_fail")
        }
    }

    /**
     * Writes one property value, through the batch API when the id holds commas. No waiting
     * indicator is shown. On success the toast is the server's message, or the generic "set
     * successfully" text when the message is null.
     */
    fun savePointValue(lifecycleOwner: LifecycleOwner, context: Context, deviceId: String, type: String, value: String) {
        val api = if (deviceId.contains(",")) {
            SaveDeviceYkBatchSettingInfoApi().apply {
                this.deviceId = deviceId
                this.property = type
                this.setValue = value
                this.remark = null
            }
        } else {
            SaveDeviceYkSettingInfoApi().apply {
                this.deviceId = deviceId
                this.property = type
                this.setValue = value
                this.remark = null
            }
        }
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<Any>> {

                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        if (result.message != null) {
                            action.postValue(WorkModeAction("showToast", result.message!!))
                        } else {
                            action.postValue(WorkModeAction("showToast", context.resources.getString(R.string.设置成功)))
                        }
                    } else if (result?.message != null) {
                        action.postValue(WorkModeAction("showToast", result.message!!))
                    }
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * Routes a read value to the UI by property. Option-type properties first get value.name
     * filled from the cached list. Numeric properties are passed through unchanged.
     */
    private fun dealWithValue(value: DeviceYkSettingInfo, type: String) {
        when (type) {
            "chargingCutOffSOC" -> {
                action.value = WorkModeAction("get_key_point_charging_cut_off_soc_value", value)
            }
            "genFun" -> {
                if (genList == null) {
                    return
                }
                // Finds the first cached option whose code equals the value read as an integer,
                // for example value "2" matching the option with code 2. If nothing matches, or
                // the option list has not been loaded yet, name keeps what the server sent. A null
                // value skips every option.
                for (deviceYkStatus in genList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                action.value = WorkModeAction("get_key_point_gen_fun_value", value)
            }
            "dischargingCutOffSOC" -> {
                action.value = WorkModeAction("get_key_point_discharging_cut_off_soc_value", value)
            }
            "antiReverse" -> {
                for (deviceYkStatus in antiReverseList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                action.value = WorkModeAction("get_key_point_anti_reverse_value", value)
            }
            "maxGridDrawn" -> {
                action.value = WorkModeAction("get_key_point_grid_extraction_max_power_value", value)
            }
            "WorkMode" -> {
                if (workModePointList == null) {
                    return
                }
                for (deviceYkStatus in workModePointList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                val list = ArrayList<String>()
                for (item in workModePointList) {
                    list.add(item.name)
                }
                // The matched value is posted first and the full option list second, so observers
                // see the current mode before the list of all modes.
                action.value = WorkModeAction("get_key_point_work_mode_value", value)
                action.value = WorkModeAction("get_all_work_mode_name", workModePointList)
            }
            "weatherMode" -> {
                if (weatherModeList == null) {
                    return
                }
                for (deviceYkStatus in weatherModeList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                action.value = WorkModeAction("get_key_point_weather_mode_value", value)
            }
            "gridExtraction" -> {
                if (gridExtractionPointList == null) {
                    return
                }
                for (deviceYkStatus in gridExtractionPointList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                action.value = WorkModeAction("get_key_point_grid_extraction_value", value)
            }
            "genMaxPower" -> {
                action.value = WorkModeAction("get_key_point_gen_max_power_value", value)
            }
            "powerControlPriority" -> {
                for (deviceYkStatus in powerControlPriorityPointList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                action.value = WorkModeAction("get_key_point_power_control_priority_value", value)
            }
            "peakMaxPowerEnable" -> {
                for (deviceYkStatus in peakMaxPowerList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                action.value = WorkModeAction("get_key_point_peak_max_power_enable_value", value)
            }
            "activePowerValue" -> {
                action.value = WorkModeAction("get_key_point_active_power_value_value", value)
            }
            "antiReversePower" -> {
                action.value = WorkModeAction("get_key_point_anti_reverse_power_value", value)
            }
            "activePowerMode" -> {
                if (activePowerModePointList == null) {
                    return
                }
                for (deviceYkStatus in activePowerModePointList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                action.value = WorkModeAction("get_key_point_active_power_mode_value", value)
            }
            "externalControl" -> {
                if (externalControlPointList == null) {
                    return
                }
                for (deviceYkStatus in externalControlPointList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                action.value = WorkModeAction("get_key_point_external_control_value", value)
            }
            "batteryPowerSet" -> {
                action.value = WorkModeAction("get_key_point_battery_power_set_value", value)
            }
            "toBatteryMaxPower" -> {
                // Uses the same action name as genMaxPower, so observers receive both under one
                // name.
                action.value = WorkModeAction("get_key_point_gen_max_power_value", value)
            }
            "genMeter" -> {
                if (genMeterList == null) {
                    return
                }
                for (deviceYkStatus in genMeterList) {
                    if (value.value == null) {
                        continue
                    }
                    if (deviceYkStatus.code == value.value!!.toInt()) {
                        value.name = deviceYkStatus.name
                        break
                    }
                }
                action.value = WorkModeAction("get_key_point_gen_meter_value", value)
            }
            "activePowerPercent" -> {
                action.value = WorkModeAction("get_key_point_active_power_percent_value", value)
            }
        }
    }

    /**
     * Turns "HH:mm" into minutes after midnight. For example, "08:30" gives 8 * 60 + 30 = 510.
     */
    fun transTimeToInt(time: String): Int {
        val split = time.split(":")
        return if (split.isNotEmpty()) {
            split[0].toInt() * 60 + split[1].toInt()
        } else {
            0
        }
    }

    /**
     * The inverse of transTimeToInt. For example, 75 gives 1 hour and 15 minutes, so "01:15", and
     * 605 gives "10:05". Padding adds one zero only to single-digit parts, so 1440 gives "24:00".
     */
    fun transIntTimeToString(time: Int): String {
        val hour = time / 60
        val minute = time % 60
        val h = if (hour.toString().length == 1) "0$hour" else hour.toString()
        val m = if (minute.toString().length == 1) "0$minute" else minute.toString()
        return "$h:$m"
    }

    /**
     * Loads the external-control schedule with the id as given, with no batch variant. This method
     * sends no "startWaiting" of its own, but it sends "stopWaiting" when it ends.
     */
    fun getOutControlTimeRange(lifecycleOwner: LifecycleOwner, context: Context, deviceId: String) {
        EasyHttp.post(lifecycleOwner)
            .api(getExternalControlTimeRangeApi().apply {
                this.deviceId = deviceId
            })
            .request(object : OnHttpListener<ListResponse<OutControlTimeRangeBean>> {

                override fun onSucceed(result: ListResponse<OutControlTimeRangeBean>?) {
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            // Two beans mean separate workday and weekend schedules (deviceType
                            // 1), and one bean means a single schedule (deviceType 0). An empty
                            // list changes nothing. The device type is posted before the ranges so
                            // the UI can set up its tabs first.
                            if (result.data!!.size == 2) {
                                deviceType = 1
                                mOutWorkDayRangeBean = result.data!![0]
                                mOutWeekendRangeBean = result.data!![1]
                                uiMaxTimePeriod = mOutWorkDayRangeBean.uiMaxTimePeriod
                                action.value = WorkModeAction("action_show_device_type", deviceType)
                                dealWithOutControlTimeRange(mOutWorkDayRangeBean, 0)
                                dealWithOutControlTimeRange(mOutWeekendRangeBean, 1)
                            } else if (result.data!!.isNotEmpty()) {
                                deviceType = 0
                                mOutWorkDayRangeBean = result.data!![0]
                                uiMaxTimePeriod = mOutWorkDayRangeBean.uiMaxTimePeriod
                                action.value = WorkModeAction("action_show_device_type", deviceType)
                                dealWithOutControlTimeRange(mOutWorkDayRangeBean, 0)
                            }
                        }
                    } else if (result?.message != null) {
                        action.postValue(WorkModeAction("showToast", result.message!!))
                    }
                    action.value = WorkModeAction("stopWaiting")
                }

                override fun onFail(e: Exception) {
                    action.value = WorkModeAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value = WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * Loads the peak/valley schedule, through the batch API for a comma-separated id. The size
     * rule is the same as for external control. Here, though, the ranges are posted before
     * "action_show_device_type".
     */
    fun getPeekCutTimeRange(lifecycleOwner: LifecycleOwner, context: Context, deviceId: String) {
        action.value = WorkModeAction("startWaiting")
        val api = if (deviceId.contains(",")) {
            GetPeakValleyBatchApi().apply {
                this.deviceId = deviceId
            }
        } else {
            GetPeakValleyApi().apply {
                this.deviceId = deviceId
            }
        }
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<ListResponse<PeakCutTimeRangeBean>> {

                override fun onSucceed(result: ListResponse<PeakCutTimeRangeBean>?) {
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            if (result.data!!.size == 2) {
                                deviceType = 1
                                mPeakWorkDayRangeBean = result.data!![0]
                                mPeakWeekendRangeBean = result.data!![1]
                                dealWithPeakCutTimeRange(mPeakWorkDayRangeBean, 0)
                                dealWithPeakCutTimeRange(mPeakWeekendRangeBean, 1)
                            } else if (result.data!!.isNotEmpty()) {
                                deviceType = 0
                                mPeakWorkDayRangeBean = result.data!![0]
                                dealWithPeakCutTimeRange(mPeakWorkDayRangeBean, 0)
                            } else {
                                action.value = WorkModeAction("stopWaiting")
                                return
                            }
                            uiMaxTimePeriod = mPeakWorkDayRangeBean.uiMaxTimePeriod
                            action.value = WorkModeAction("action_show_device_type", deviceType)
                        }
                    } else if (result?.message != null) {
                        action.postValue(WorkModeAction("showToast", result.message!!))
                    } else {
                        action.postValue(WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    }
                    action.value = WorkModeAction("stopWaiting")
                }

                override fun onFail(e: Exception) {
                    action.value = WorkModeAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value = WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * Loads the energy charge/discharge schedule with the same size rules and action order as
     * getPeekCutTimeRange.
     */
    fun getEnergyTimeRange(lifecycleOwner: LifecycleOwner, context: Context, deviceId: String) {
        action.value = WorkModeAction("startWaiting")
        val api = if (deviceId.contains(",")) {
            GetEnergyScheduleBatchApi().apply {
                this.deviceId = deviceId
            }
        } else {
            GetEnergyScheduleApi().apply {
                this.deviceId = deviceId
            }
        }
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<ListResponse<EnergySchedulingTimeRangeBean>> {

                override fun onSucceed(result: ListResponse<EnergySchedulingTimeRangeBean>?) {
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            if (result.data!!.size == 2) {
                                deviceType = 1
                                mEnergyWorkDayRangeBean = result.data!![0]
                                mEnergyWeekendRangeBean = result.data!![1]
                                dealWithEnergyTimeRange(mEnergyWorkDayRangeBean, 0)
                                dealWithEnergyTimeRange(mEnergyWeekendRangeBean, 1)
                            } else if (result.data!!.isNotEmpty()) {
                                deviceType = 0
                                mEnergyWorkDayRangeBean = result.data!![0]
                                dealWithEnergyTimeRange(mEnergyWorkDayRangeBean, 0)
                            } else {
                                action.value = WorkModeAction("stopWaiting")
                                return
                            }
                            uiMaxTimePeriod = mEnergyWorkDayRangeBean.uiMaxTimePeriod
                            action.value = WorkModeAction("action_show_device_type", deviceType)
                        }
                    } else if (result?.message != null) {
                        action.postValue(WorkModeAction("showToast", result.message!!))
                    } else {
                        action.postValue(WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    }
                    action.value = WorkModeAction("stopWaiting")
                }

                override fun onFail(e: Exception) {
                    action.value = WorkModeAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value = WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * Turns every external-control period into a TimeRangeBean with timeType 0 and the first
     * default color. The list is posted together with dateType, 0 for workday and 1 for weekend.
     */
    fun dealWithOutControlTimeRange(outControlTimeRangeBean: OutControlTimeRangeBean, dateType: Int) {
        val list = ArrayList<TimeRangeBean>()
        for (index in 0 until outControlTimeRangeBean.outControllerModePeriodTimes.size) {
            val item = TimeRangeBean()
            item.startTime = outControlTimeRangeBean.outControllerModePeriodTimes[index].start
            item.endTime = outControlTimeRangeBean.outControllerModePeriodTimes[index].end
            item.color = TimeRangeView.defaultColors[0]
            item.timeType = 0
            list.add(item)
        }
        action.value = WorkModeAction("action_get_out_control_time_range", TimeRangeBeanWrapper(list, dateType))
    }

    /**
     * If either period list is missing, an empty list is posted so the UI still gets a result for
     * that day type. Otherwise peaks come first with timeType 0 and the first color, then valleys
     * with timeType 1 and the second color.
     */
    fun dealWithPeakCutTimeRange(peekCutTimeRangeBean: PeakCutTimeRangeBean, dateType: Int) {
        val list = ArrayList<TimeRangeBean>()
        if (peekCutTimeRangeBean.peakPeriodTimes == null || peekCutTimeRangeBean.valleyPeriodTimes == null) {
            action.value = WorkModeAction("action_get_peak_time_range", TimeRangeBeanWrapper(list, dateType))
            return
        }
        for (index in 0 until peekCutTimeRangeBean.peakPeriodTimes.size) {
            val item = TimeRangeBean()
            item.startTime = peekCutTimeRangeBean.peakPeriodTimes[index].start
            item.endTime = peekCutTimeRangeBean.peakPeriodTimes[index].end
            item.color = TimeRangeView.defaultColors[0]
            item.timeType = 0
            list.add(item)
        }
        for (index in 0 until peekCutTimeRangeBean.valleyPeriodTimes.size) {
            val item = TimeRangeBean()
            item.startTime = peekCutTimeRangeBean.valleyPeriodTimes[index].start
            item.endTime = peekCutTimeRangeBean.valleyPeriodTimes[index].end
            item.color = TimeRangeView.defaultColors[1]
            item.timeType = 1
            list.add(item)
        }
        action.value = WorkModeAction("action_get_peak_time_range", TimeRangeBeanWrapper(list, dateType))
    }

    /**
     * Charge periods become timeType 0 with the first color and discharge periods become timeType
     * 1 with the second color. Charges come first in the list.
     */
    fun dealWithEnergyTimeRange(energyTimeRangeBean: EnergySchedulingTimeRangeBean, dateType: Int) {
        val list = ArrayList<TimeRangeBean>()
        for (index in 0 until energyTimeRangeBean.chargeTimes.size) {
            val item = TimeRangeBean()
            item.startTime = energyTimeRangeBean.chargeTimes[index].start
            item.endTime = energyTimeRangeBean.chargeTimes[index].end
            item.color = TimeRangeView.defaultColors[0]
            item.timeType = 0
            list.add(item)
        }
        for (index in 0 until energyTimeRangeBean.dischargeTimes.size) {
            val item = TimeRangeBean()
            item.startTime = energyTimeRangeBean.dischargeTimes[index].start
            item.endTime = energyTimeRangeBean.dischargeTimes[index].end
            item.color = TimeRangeView.defaultColors[1]
            item.timeType = 1
            list.add(item)
        }
        action.value = WorkModeAction("action_get_energy_schedule_time_range", TimeRangeBeanWrapper(list, dateType))
    }

    /**
     * 0削峰填谷，1能量调度，2外部控制
     */
    fun dealWithSavingTimeRange(timeRangeBeans: ArrayList<TimeRangeBean>, type: Int, timeRangeType: Int) {
        // Copies edited ranges back into the cached bean, undoing the split done by the three
        // dealWith loaders. A type of 0 writes the workday bean and any other value writes the
        // weekend bean. Each target list is cleared first, so repeated calls replace the ranges
        // instead of adding to them. timeType 0 goes to peak or charge, and any other timeType
        // goes to valley or discharge. For example, [08:00-10:00 with timeType 0, 22:00-06:00 with
        // timeType 1] gives one peak and one valley. An empty input empties the bean's periods.
        when (timeRangeType) {
            0 -> {
                if (type == 0) {
                    mPeakWorkDayRangeBean.peakPeriodTimes.clear()
                    mPeakWorkDayRangeBean.valleyPeriodTimes.clear()
                    for (index in timeRangeBeans.indices) {
                        if (timeRangeBeans[index].timeType == 0) {
                            val baseTimeRange = BaseTimeRange()
                            baseTimeRange.start = timeRangeBeans[index].startTime
                            baseTimeRange.end = timeRangeBeans[index].endTime
                            mPeakWorkDayRangeBean.peakPeriodTimes.add(baseTimeRange)
                        } else {
                            val baseTimeRange = BaseTimeRange()
                            baseTimeRange.start = timeRangeBeans[index].startTime
                            baseTimeRange.end = timeRangeBeans[index].endTime
                            mPeakWorkDayRangeBean.valleyPeriodTimes.add(baseTimeRange)
                        }
                    }
                } else {
                    mPeakWeekendRangeBean.peakPeriodTimes.clear()
                    mPeakWeekendRangeBean.valleyPeriodTimes.clear()
                    for (index in timeRangeBeans.indices) {
                        if (timeRangeBeans[index].timeType == 0) {
                            val baseTimeRange = BaseTimeRange()
                            baseTimeRange.start = timeRangeBeans[index].startTime
                            baseTimeRange.end = timeRangeBeans[index].endTime
                            mPeakWeekendRangeBean.peakPeriodTimes.add(baseTimeRange)
                        } else {
                            val baseTimeRange = BaseTimeRange()
                            baseTimeRange.start = timeRangeBeans[index].startTime
                            baseTimeRange.end = timeRangeBeans[index].endTime
                            mPeakWeekendRangeBean.valleyPeriodTimes.add(baseTimeRange)
                        }
                    }
                }
            }
            1 -> {
                if (type == 0) {
                    mEnergyWorkDayRangeBean.chargeTimes.clear()
                    mEnergyWorkDayRangeBean.dischargeTimes.clear()
                    for (index in timeRangeBeans.indices) {
                        if (timeRangeBeans[index].timeType == 0) {
                            val baseTimeRange = BaseTimeRange()
                            baseTimeRange.start = timeRangeBeans[index].startTime
                            baseTimeRange.end = timeRangeBeans[index].endTime
                            mEnergyWorkDayRangeBean.chargeTimes.add(baseTimeRange)
                        } else {
                            val baseTimeRange = BaseTimeRange()
                            baseTimeRange.start = timeRangeBeans[index].startTime
                            baseTimeRange.end = timeRangeBeans[index].endTime
                            mEnergyWorkDayRangeBean.dischargeTimes.add(baseTimeRange)
                        }
                    }
                } else {
                    mEnergyWeekendRangeBean.chargeTimes.clear()
                    mEnergyWeekendRangeBean.dischargeTimes.clear()
                    for (index in timeRangeBeans.indices) {
                        if (timeRangeBeans[index].timeType == 0) {
                            val baseTimeRange = BaseTimeRange()
                            baseTimeRange.start = timeRangeBeans[index].startTime
                            baseTimeRange.end = timeRangeBeans[index].endTime
                            mEnergyWeekendRangeBean.chargeTimes.add(baseTimeRange)
                        } else {
                            val baseTimeRange = BaseTimeRange()
                            baseTimeRange.start = timeRangeBeans[index].startTime
                            baseTimeRange.end = timeRangeBeans[index].endTime
                            mEnergyWeekendRangeBean.dischargeTimes.add(baseTimeRange)
                        }
                    }
                }
            }
            // External control keeps a single list, so timeType is ignored and every range is kept
            // in input order.
            2 -> {
                if (type == 0) {
                    mOutWorkDayRangeBean.outControllerModePeriodTimes.clear()
                    for (index in timeRangeBeans.indices) {
                        val baseTimeRange = BaseTimeRange()
                        baseTimeRange.start = timeRangeBeans[index].startTime
                        baseTimeRange.end = timeRangeBeans[index].endTime
                        mOutWorkDayRangeBean.outControllerModePeriodTimes.add(baseTimeRange)
                    }
                    mOutWorkDayRangeBean.outControllerModePeriodCount = timeRangeBeans.size
                } else {
                    mOutWeekendRangeBean.outControllerModePeriodTimes.clear()
                    for (index in timeRangeBeans.indices) {
                        val baseTimeRange = BaseTimeRange()
                        baseTimeRange.start = timeRangeBeans[index].startTime
                        baseTimeRange.end = timeRangeBeans[index].endTime
                        mOutWeekendRangeBean.outControllerModePeriodTimes.add(baseTimeRange)
                    }
                    mOutWeekendRangeBean.outControllerModePeriodCount = timeRangeBeans.size
                }
            }
        }
    }

    /**
     * Sends one cached bean as the JSON body. dealWithSavingTimeRange must run first, or the bean
     * as last loaded is sent. dateType 0 picks the workday bean and any other value picks the
     * weekend bean. timeRangeType 0 means peak/valley, 2 means external control, and every other
     * value, 1 included, means energy. Before sending, the period counts are recomputed from the
     * list sizes and the bean gets the full device id string.
     */
    fun saveTimeRange(lifecycleOwner: LifecycleOwner, context: Context, deviceId: String, dateType: Int, timeRangeType: Int) {
        // request body sent as JSON
        val data: Any
        val api: IRequestApi = when (timeRangeType) {
            0 -> {
                data = if (dateType == 0) {
                    mPeakWorkDayRangeBean.deviceId = deviceId
                    mPeakWorkDayRangeBean.peakPeriodCount = mPeakWorkDayRangeBean.peakPeriodTimes.size
                    mPeakWorkDayRangeBean.valleyPeriodCount = mPeakWorkDayRangeBean.valleyPeriodTimes.size
                    mPeakWorkDayRangeBean
                } else {
                    mPeakWeekendRangeBean.deviceId = deviceId
                    mPeakWeekendRangeBean.peakPeriodCount = mPeakWeekendRangeBean.peakPeriodTimes.size
                    mPeakWeekendRangeBean.valleyPeriodCount = mPeakWeekendRangeBean.valleyPeriodTimes.size
                    mPeakWeekendRangeBean
                }
                // For a multi-device id the peak/valley batch API gets only the first id, while
                // the body keeps the full string. The energy batch API below gets the full string.
                if (deviceId.contains(",")) {
                    SavePeakValleyBatchApi().apply {
                        this.deviceId = deviceId.split(",")[0]
                    }
                } else {
                    SavePeakValleyApi().apply {
                        this.deviceId = deviceId
                    }
                }
            }
            2 -> {
                data = if (dateType == 0) {
                    mOutWorkDayRangeBean.deviceId = deviceId
                    mOutWorkDayRangeBean.outControllerModePeriodCount = mOutWorkDayRangeBean.outControllerModePeriodTimes.size
                    mOutWorkDayRangeBean
                } else {
                    mOutWeekendRangeBean.deviceId = deviceId
                    mOutWeekendRangeBean.outControllerModePeriodCount = mOutWeekendRangeBean.outControllerModePeriodTimes.size
                    mOutWeekendRangeBean
                }
                // External control has no batch variant here, so the id is passed as given.
                SaveExternalControlTimeRangeApi().apply {
                    this.deviceId = deviceId
                }
            }
            else -> {
                data = if (dateType == 0) {
                    mEnergyWorkDayRangeBean.deviceId = deviceId
                    mEnergyWorkDayRangeBean.chargeNum = mEnergyWorkDayRangeBean.chargeTimes.size
                    mEnergyWorkDayRangeBean.dischargeNum = mEnergyWorkDayRangeBean.dischargeTimes.size
                    mEnergyWorkDayRangeBean
                } else {
                    mEnergyWeekendRangeBean.deviceId = deviceId
                    mEnergyWeekendRangeBean.chargeNum = mEnergyWeekendRangeBean.chargeTimes.size
                    mEnergyWeekendRangeBean.dischargeNum = mEnergyWeekendRangeBean.dischargeTimes.size
                    mEnergyWeekendRangeBean
                }
                if (deviceId.contains(",")) {
                    SaveEnergyScheduleBatchApi().apply {
                        this.deviceId = deviceId
                    }
                } else {
                    SaveEnergyScheduleApi().apply {
                        this.deviceId = deviceId
                    }
                }
            }
        }
        // The waiting indicator starts only after the API and body have been chosen. "stopWaiting"
        // ends it in both callbacks.
        action.value = WorkModeAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .body(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    GsonUtils.toJson(data)
                )
            )
            .request(object : OnHttpListener<BaseResponse<Any>> {

                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.postValue(WorkModeAction("showToast", context.resources.getString(R.string.设置成功)))
                    } else if (result?.message != null) {
                        action.postValue(WorkModeAction("showToast", result.message!!))
                    }
                    action.value = WorkModeAction("stopWaiting")
                }

                override fun onFail(e: Exception) {
                    action.value = WorkModeAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value = WorkModeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }
            })
    }

    /**
     * Saves the external-control periods of both tabs. timePeriods is "workday|weekend", each part
     * "HH:mm-HH:mm,..." as ModeTimeRangeFragment.getCurrentRightTimeRange gives it.
     */
    fun setOutControlTimeRange(deviceId: Long, timePeriods: String) {
        // For example, "08:00-12:00,13:00-18:00|09:00-10:00" gives two workday ranges and one
        // weekend range. Without a "|", the weekend part is empty, so the weekend periods are
        // cleared and saved with a count of 0.
        val parts = timePeriods.split("|")
        for (dateType in 0..1) {
            val list = ArrayList<TimeRangeBean>()
            // Entries without a "-" are dropped, and an empty part splits to [""], which is
            // filtered away. Each entry is split at its first "-".
            parts.getOrElse(dateType) { "" }.split(",").filter { it.contains("-") }.forEach {
                list.add(TimeRangeBean(it.substringBefore("-"), it.substringAfter("-"), 0))
            }
            dealWithSavingTimeRange(list, dateType, 2)
            // Sends a separate request for each day type. The calls are tied to the
            // application-wide lifecycle and context instead of a screen's, and each call emits
            // its own waiting and toast actions.
            saveTimeRange(ApplicationLifecycle.getInstance(), Utils.getApp(), deviceId.toString(), dateType, 2)
        }
    }

    /**
     * Payload of the time-range actions. It pairs a converted list with its dateType, 0 for
     * workday and 1 for weekend, so the UI can route the list to the right tab.
     */
    class TimeRangeBeanWrapper(var timeRangeBeans: ArrayList<TimeRangeBean>, var dateType: Int)
}
