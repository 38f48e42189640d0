/*
 * Collects the string keys that tag data points by role (control, telemetry, alarm, energy flow,
 * schedule), the integer codes for modules and UI widget kinds, and one lookup that gives the
 * number of time slots for a schedule key. Everything sits on a single Kotlin object, so values
 * are read through PointUIType and shared process-wide. getTimeCount holds the only logic, and it
 * compares its argument against the schedule keys declared here.
 */
package com.zallavia.local.util.protocol.analysis.bean

/**
 * Keys are compared as exact, case-sensitive strings, so changing a value here changes what every
 * check against that constant accepts.
 */
object PointUIType {

    val NORMAL = "normal"
    val YK_SWITCH_KEY = "switchPower" // 开关机key
    val YK_BYTE_SWITCH = "byteSwitch" // 开关机byte类型
    val YK_SYSTEM_TIME = "setSysDateTime" // 系统时间
    val YK_NO_VALUE = "noValue"  // 无值
    val YK_WRITE_ONLY = "write-only"  // 只写
    val YK_IP_VALUE = "IPValue"  // IP
    val YC_KEY: String = "yc_key" // 有遥测字段
    val YC_BASE: String = "yc_base" // 无遥测字段
    val YC_RUN: String = "yc_run" // 运行参数-曲线页面
    val YC_HIDE: String = "hide" // 隐藏处理
    val YC_HEX = "hex"
    val USERLOGER_SYSTEM_TIME = "system_time"
    val YK_PRIVILEGE_PASSWORD = "privilegePassword"
    val YC_DEVICE_SN = "deviceSN"
    val YC_DEVICE_MODEL = "deviceModel"

    val YC_SELF_CHECK_STATE = "selfcheckState" // 自检状态
    val YK_SELF_CHECK_START = "selfcheck" // 自检开始
    val YK_SELF_CHECK_RESULT = "check_result" // 自检结果

    // 设备流
    val FLOW_PV_POWER = "pvActivePower" //光伏功率
    val FLOW_GRID_POWER = "gridActivePower" //电网功率
    val FLOW_BATTERY_POWER = "batteryPower" //电池功率
    val FLOW_LOAD_POWER = "loadActivePower" //负载功率
    val FLOW_SOC = "SOC" // 电池容量
    val FLOW_GEN_MAX_POWER = "genMaxPower"
    val FLOW_GEN_FUN = "genFun"
    val FLOW_GEN_POWER = "genPower"
    val FLOW_GEN_METER = "genMeter"
    val FLOW_OUT_ACTIVITY_POWER = "outputActivePower" // 逆变器电网输出功率
    val FLOW_METER_STATE = "meterState"


    // 曲线设置
    val CURVE_TIME_KEY = "yk_curve_time"

    // 充放电节点时间key
    val CHARGE_TIME_KEY = "yk_time" // 充放电时间控制集合 &工作模式
    val CHARGE_TIME_KEY_WEEKDAY = "yk_charge_disCharge_weekday"
    val CHARGE_TIME_KEY_WEEKEND = "yk_charge_disCharge_weekend"
    val CHARGE_COUNT = "chargeCount"
    val DIS_CHARGE_COUNT = "disChargeCount"

    // 外量调节
    val EXTERNAL_TIME_KEY = "yk_external_time" // 外量调节
    val EXTERNAL_TIME_COUNT = "external_time_count" // 外量调节
    val EXTERNAL_TIME_KEY_WEEKDAY = "yk_external_time_weekday"
    val EXTERNAL_TIME_KEY_WEEKEND = "yk_external_time_weekend"


    // 削峰填谷节点时间key
    val PEAK_SHAVE_TIME_KEY = "yk_peak_shave_time"
    val PEAK_SHAVE_TIME_KEY_WEEKDAY = "yk_peak_shave_weekday"
    val PEAK_SHAVE_TIME_KEY_WEEKEND = "yk_peak_shave_weekend"
    val PEAK_COUNT = "peakCount"
    val SHAVE_COUNT = "shaveCount"

    /**
     * CHARGE, DISCHARGE, PEAK, SHAVE and EXTERNAL_TIME are short segment tags, separate from the
     * schedule keys above, so getTimeCount returns 0 for them.
     */
    val CHARGE = "charge" // 充电
    val DISCHARGE = "disCharge" // 放电
    val PEAK = "peak" //负载优先
    val SHAVE = "shave" //峰谷套利
    val EXTERNAL_TIME = "external_time"

    val INNER_FUNC = "inner_func" // 内部使用的点位

    val ELECTRICITY_TYPE = "electricityType"// 变压器类型值

    val YX_ALARM: String = "yx_alarm" // 告警中心

    val YX_ALARM_NORMAL = "yx_normal"
    val YX_ALARM_INSIDE = "yx_inside"

    /**
     * The status values are the strings "0" and "1", not numbers, so comparisons must use string
     * equality rather than integer checks.
     */
    val YX_STATUS_NORMAL = "0"
    val YX_STATUS_UNNORMAL = "1"

    val YK_SETTING = "yk_setting"

    val TEMPORARY_QUEUE_MONITOR = "temporary_queue_monitor"

    // 模块编号区分 //
    val MODULE_YC = 101 // 遥测主模块
    val MODULE_YX = 201 // 告警页面模块
    val MODULE_YK = 301 // 控制模块
    val MODULE_GRID = 401 // 电网主模块
    /**
     * Each manufacturer-role code is its base module code plus 10: 401→411, 402→412, and so on up
     * to 406→416.
     */
    val MODULE_GRID_MANUFACTURER_ROLE = 411 // 电网厂家权限主模块
    val MODULE_ALARM = 402  // 告警子模块
    val MODULE_ALARM_MANUFACTURER_ROLE = 412  // 告警厂家权限子模块
    val MODULE_USERLOGER = 403  // 管理员控制子模块
    val MODULE_USERLOGER_MANUFACTURER_ROLE = 413  // 管理员控制厂家权限子模块
    val MODULE_POWERTYPER = 404  // 电量管理控制子模块
    val MODULE_POWERTYPER_MANUFACTURER_ROLE = 414  // 电量管理控制厂家权限子模块
    val MODULE_HISTORY_CONFIRG = 405  // 历史电量配置子模块
    val MODULE_HISTORY_CONFIRG_MANUFACTURER_ROLE = 415  // 历史电量配置厂家权限子模块
    val MODULE_HISTORY_DATA = 406  // 历史数据子模块
    val MODULE_HISTORY_DATA_MANUFACTURER_ROLE = 416  // 历史数据厂家权限子模块
    val MODULE_ELECTRIC_INFO_YEAR_SET = 501  // 长期电量统计-年设置
    val MODULE_ELECTRIC_INFO_YEAR_QUERY = 502  // 长期电量统计-年查询
    val MODULE_ELECTRIC_INFO_MONTH_SET = 511  // 长期电量统计-月设置
    val MODULE_ELECTRIC_INFO_MONTH_QUERY = 512  // 长期电量统计-月查询
    val MODULE_SELF_INSPECTION_QUERY = 601  // 自检
    val MODULE_FAULT_RECORD_DEVICE_TYPE = 701  // 故障录波-设备型号
    val MODULE_FAULT_RECORD_TOTAL_NUMBER = 702  // 故障录波-事件总数
    val MODULE_FAULT_RECORD_LIST_SET = 703  // 故障录波-事件列表清除
    val MODULE_FAULT_RECORD_LIST_QUERY = 704  // 故障录波-事件列表查询
    val MODULE_FAULT_RECORD_TIME_SET = 705  // 故障录波-设置录波时间点
    val MODULE_FAULT_RECORD_TIME_QUERY = 706  // 故障录波-读取录波时间点
    val MODULE_FAULT_RECORD_PERCENTAGE = 707  // 故障录波-事件波形百分比
    val MODULE_FAULT_RECORD_WAVE_NUMBER = 708  // 故障录波波节点总数及采样周期
    val MODULE_FAULT_RECORD_WAVE_DATA_SET = 709  // 故障录波-设置发送波形点
    val MODULE_FAULT_RECORD_WAVE_DATA_QUERY = 710  // 故障录波-读取波形点

    /**
     * The eight serial-number queries use the consecutive codes 80000 to 80007, one for each index
     * from 1 to 8, so index n maps to 79999 + n.
     */
    val MODULE_DCDC_QUERY_DEVICESN_1 = 80000  // DC-DC查询DC-DC序列号1
    val MODULE_DCDC_QUERY_DEVICESN_2 = 80001  // DC-DC查询DC-DC序列号2
    val MODULE_DCDC_QUERY_DEVICESN_3 = 80002  // DC-DC查询DC-DC序列号3
    val MODULE_DCDC_QUERY_DEVICESN_4 = 80003  // DC-DC查询DC-DC序列号4
    val MODULE_DCDC_QUERY_DEVICESN_5 = 80004  // DC-DC查询DC-DC序列号5
    val MODULE_DCDC_QUERY_DEVICESN_6 = 80005  // DC-DC查询DC-DC序列号6
    val MODULE_DCDC_QUERY_DEVICESN_7 = 80006  // DC-DC查询DC-DC序列号7
    val MODULE_DCDC_QUERY_DEVICESN_8 = 80007  // DC-DC查询DC-DC序列号8

    /**
     * Set, reset and set-count use the 81000 block, which is separate from the 80000 query block.
     */
    val MODULE_DCDC_SET_DEVICESN = 81000  // DC-DC设置序列号
    val MODULE_DCDC_RESET_DEVICESN = 81001  // DC-DC重置DC-DC的序列号
    val MODULE_DCDC_SET_DEVICE_COUNT = 81002  // DC-DC设置DC-DC总数量

    val MODULE_SELF_DISCHARGE_CURVE_SET = 800 // 自放电曲线
    val MODULE_SELF_DISCHARGE_CURVE = 801 // 自放电曲线


    val BATTERY_GROUP_COUNT = "batteryGroupCount" //电池组数

    // ui type
    val UI_TYPE_NORMAL = 1 //普通类型
    /**
     * The UI type codes run consecutively from 1 to 10 with no gaps.
     */
    val UI_TYPE_EDIT = 2 //编辑类型
    val UI_TYPE_SWITCH = 3 //开关类型
    val UI_TYPE_DATE_TIME = 4 //时间日期类型
    val UI_TYPE_LIST = 5 //列表类型
    val UI_TYPE_BLOCK = 6 //区块类型
    val UI_TYPE_BYTE_MORE = 7 //字节多选类型
    val UI_TYPE_NO_VALUE = 8 //无值UI类型
    val UI_TYPE_IP = 9 //IP设置UI类型
    val UI_TYPE_NO_VALUE_WRITE = 10 //无值UI类型 可写

    /**
     * Returns the number of time slots for a schedule key, or 0 when the key is not one of those
     * matched below. For example, getTimeCount("yk_time") gives 6, and
     * getTimeCount("yk_charge_disCharge_weekday") gives 8.
     */
    fun getTimeCount(type: String) = when (type) {
        CURVE_TIME_KEY -> {
            8
        }
        CHARGE_TIME_KEY -> {
            6
        }
        // The combined charge key and the combined peak-shave key both give 6, which is fewer than
        // their weekday and weekend variants below.
        PEAK_SHAVE_TIME_KEY -> {
            6
        }
        // External adjustment gives 3 for the combined key and for both its weekday and weekend
        // variants.
        EXTERNAL_TIME_KEY, EXTERNAL_TIME_KEY_WEEKDAY, EXTERNAL_TIME_KEY_WEEKEND -> {
            3
        }
        // The curve key above also gives 8, the same as these four split schedule keys.
        CHARGE_TIME_KEY_WEEKDAY, CHARGE_TIME_KEY_WEEKEND, PEAK_SHAVE_TIME_KEY_WEEKDAY, PEAK_SHAVE_TIME_KEY_WEEKEND -> {
            8
        }
        else -> {
            0
        }
    }
}
