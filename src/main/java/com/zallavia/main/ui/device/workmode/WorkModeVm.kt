package com.zallavia.main.ui.device.workmode

/**
 * Point keys that are sent with getPointList and savePointValue; each string must match the device
 * point name exactly.
 */
const val KEY_POINT_WORK_MODE = "WorkMode"

const val KEY_POINT_WEATHER_MODE = "weatherMode"

const val KEY_POINT_POWER_CONTROL_PRIORITY = "powerControlPriority"

/**
 * Written as "1" to turn outside control on and "0" to turn it off.
 */
const val KEY_POINT_EXTERNAL_CONTROL = "externalControl"

//设置入网点最大功率外层开关(防逆流开关)
const val KEY_POINT_ANTI_REVERSE = "antiReverse"

/**
 * Grid-draw limit that goes with the antiReverse switch.
 */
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

const val KEY_POINT_GEN_TO_BATTERY_MAX_POWER = "toBatteryMaxPower"


//电池强充
const val KEY_POINT_BATTERY_POWER_SET = "batteryPowerSet"

/**
 * Battery state-of-charge cut-offs for discharging and charging.
 */
const val KEY_POINT_DISCHARGING_CUT_OFF_SOC = "dischargingCutOffSOC"

const val KEY_POINT_CHARGING_CUT_OFF_SOC = "chargingCutOffSOC"
