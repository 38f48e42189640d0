package com.zallavia.main.ui.device.rundata

/**
 * 集合运行数据
 */
const val STATION_RUN_DATA = 1000

/**
 * 单个设备运行数据
 */
const val DEVICE_RUN_DATA = 1001

/**
 * 只是请求数据
 */
const val RUN_DATA_DATA = 0

/**
 * 在请求数据之后，还需请求数据状态
 */
const val RUN_DATA_STATUS = 1
