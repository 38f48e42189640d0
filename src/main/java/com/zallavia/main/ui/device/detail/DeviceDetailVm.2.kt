package com.zallavia.main.ui.device.detail

/**
 * @desc：设备详情
 */

// device
val DEVICE_TYPE_CPV: Int = 0
/**
 * Device categories are plain Int codes, 0 to 2, compared by value rather than as an enum.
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
val TYPE_CODE_RUN_DATA = 101
val TYPE_CODE_SOC = 102
val TYPE_CODE_SELF_USE = 103
