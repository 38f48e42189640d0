/*
 * Carries one event from the work-mode view model to its screens: action names what happened and
 * msg holds any payload. Observers switch on action against the constants below, matching by their
 * text. In WorkModeMoreActivity a ..._POINT_SUCCESS event leads to a value request, and the
 * matching GET_KEY_POINT_..._VALUE event delivers a DeviceYkSettingInfo in msg. Because msg is
 * typed Any and defaults to an empty string, each receiver has to cast it to the type it expects.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * An observer that casts msg without checking throws ClassCastException when an action is posted
 * without a payload, since the default is a String.
 */
class WorkModeAction(val action: String,//动作类型
                     val msg: Any = ""//回传数据
) : BaseActionModel() {
    companion object {
        /**
         * The text value, not the constant name, is what travels in action and what when branches
         * compare, so two event names must not share the same text.
         */
        const val ACTION_SAVE_POINT_SUCCESS = "action_save_point_success"//保存点位成功
        const val ACTION_GET_WORK_MODE_POINT_SUCCESS = "action_get_work_mode_point_success"//获取工作模式点位成功
        /**
         * WorkModeMoreActivity answers this event by requesting the externalControl point value.
         */
        const val ACTION_GET_EXTERNAL_CONTROL_POINT_SUCCESS = "action_get_external_control_point_success"//获取外控模式点位成功
        const val ACTION_GET_POWER_CONTROL_PRIORITY_POINT_SUCCESS = "action_get_power_control_priority_point_success"//获取控制自发自耗电策略优先级点位成功
        const val ACTION_GET_WEATHER_MODE_POINT_SUCCESS = "action_get_weather_mode_point_success"//获取配置工作模式成功
        const val ACTION_GET_ACTIVE_POWER_MODE_POINT_SUCCESS = "action_get_active_power_mode_point_success"//获取有功功率调节方式点位成功
        const val ACTION_GET_ANTI_REVERSE_POINT_SUCCESS = "action_get_anti_reverse_point_success"//获取防逆流点位成功
        const val ACTION_GET_GEN_FUN_POINT_SUCCESS = "action_get_gen_fun_point_success"//获取有无发电机点位成功
        const val ACTION_GET_GEN_METER_POINT_SUCCESS = "action_get_gen_meter_point_success"//获取有无电表点位成功
        /**
         * WorkModeMoreActivity answers this event by requesting the gridExtraction point value.
         */
        const val ACTION_GET_GRID_EXTRACTION_POINT_SUCCESS = "action_get_grid_extraction_point_success"//获取电网抽取点位成功
        const val ACTION_GET_PEAK_MAX_POWER_ENABLE_POINT_SUCCESS = "action_get_peak_max_power_enable_point_success"//是否使用极致功率成功
        const val ACTION_GET_OUT_CONTROL_TIME_RANGE = "action_get_out_control_time_range"//外控模式时间范围
        const val ACTION_GET_PEAK_TIME_RANGE = "action_get_peak_time_range"//削峰填谷时段获取
        const val ACTION_GET_ENERGY_SCHEDULE_TIME_RANGE = "action_get_energy_schedule_time_range"//能量调度时间段获取
        const val ACTION_SHOW_DEVICE_TYPE = "action_show_device_type"//显示F_MAX 或者F_INFINITY 控件


        //key的数据缓存数据

        const val GET_KEY_POINT_ANTI_REVERSE_VALUE = "get_key_point_anti_reverse_value"//防逆流数据缓存
        /**
         * WorkModeMoreActivity expects this after asking for the externalControl value and casts
         * msg to DeviceYkSettingInfo, reading its remark and name, so the payload must be of that
         * type.
         */
        const val GET_KEY_POINT_EXTERNAL_CONTROL_VALUE = "get_key_point_external_control_value"//外控模式数据缓存
        const val GET_KEY_POINT_POWER_CONTROL_PRIORITY_VALUE = "get_key_point_power_control_priority_value"//发电策略优先级数据缓存
        const val GET_KEY_POINT_ACTIVE_POWER_MODE_VALUE = "get_key_point_active_power_mode_value"//效率优先适用
        const val GET_KEY_POINT_ANTI_REVERSE_POWER_VALUE = "get_key_point_anti_reverse_power_value"//防逆流比例或功率
        const val GET_KEY_POINT_PEAK_MAX_POWER_ENABLE_VALUE = "get_key_point_peak_max_power_enable_value"//是否使用极致功率
        const val GET_KEY_POINT_GEN_FUN_VALUE = "get_key_point_gen_fun_value"//有无发电机
        const val GET_KEY_POINT_GEN_METER_VALUE = "get_key_point_gen_meter_value"//有无电表
        const val GET_KEY_POINT_WORK_MODE_VALUE = "get_key_point_work_mode_value"//工作模式数据缓存
        const val GET_KEY_POINT_WEATHER_MODE_VALUE = "get_key_point_weather_mode_value"//获取配置工作模式数据缓存
        /**
         * WorkModeMoreActivity expects this after asking for the gridExtraction value and casts
         * msg to DeviceYkSettingInfo; a null remark there hides the grid row.
         */
        const val GET_KEY_POINT_GRID_EXTRACTION_VALUE = "get_key_point_grid_extraction_value"//电网抽取数据缓存

        const val GET_ALL_WORK_MODE_NAME = "get_all_work_mode_name"//获取所有工作模式的名称
        /**
         * A general failure for point reads, separate from the per-value failure names below.
         */
        const val GET_POINT_FAIL = "get_point_fail"//获取点位失败


        const val GET_KEY_POINT_DISCHARGING_CUT_OFF_SOC_VALUE = "get_key_point_discharging_cut_off_soc_value"//放电截止SOC放电值
        /**
         * Each _FAIL name pairs with the value name just above it, so an observer can tell which
         * read failed.
         */
        const val GET_KEY_POINT_DISCHARGING_CUT_OFF_SOC_VALUE_FAIL = "get_key_point_discharging_cut_off_soc_value_fail"//放电截止SOC放电值失败回调
        const val GET_KEY_POINT_CHARGING_CUT_OFF_SOC_VALUE = "get_key_point_charging_cut_off_soc_value"//充电截止SOC充电值
        const val GET_KEY_POINT_CHARGING_CUT_OFF_SOC_VALUE_FAIL = "get_key_point_charging_cut_off_soc_value_fail"//充电截止SOC充电值失败回调
        const val GET_KEY_POINT_ACTIVE_POWER_VALUE_VALUE = "get_key_point_active_power_value_value"//有功功率d调节设置的比例值
        const val GET_KEY_POINT_ACTIVE_POWER_PERCENT_VALUE = "get_key_point_active_power_percent_value"//有功功率d调节设置的百分比值
        const val GET_KEY_POINT_BATTERY_POWER_SET_VALUE = "get_key_point_battery_power_set_value"//充放电设置（商用项）
        const val GET_KEY_POINT_GEN_MAX_POWER_VALUE = "get_key_point_gen_max_power_value"//发电机最大功率设置（商用项）
        const val GET_KEY_POINT_GRID_EXTRACTION_MAX_POWER_VALUE = "get_key_point_grid_extraction_max_power_value"//电网抽取设置）（商用项）


    }
}
