package com.zallavia.local.ui.collectorconfig

//工程配置的数据类型
/**
 * @property DEVICE_TYPE_INVERTER 逆变器
 * @property DEVICE_TYPE_BMS 电池管理系统（BMS）
 * @property DEVICE_TYPE_COLLECTOR 采集器
 * @property DEVICE_TYPE_METER 电能表（Electric Meter）
 * @property DEVICE_TYPE_DEHUMIDIFIER 除湿机
 * @property DEVICE_TYPE_DISPLAY 显示器
 * @property DEVICE_TYPE_MASTER 主设备
 * @property DEVICE_TYPE_SLAVE 从设备
 */

//逆变器
const val DEVICE_TYPE_INVERTER: Int = 1
//电池管理系统
const val DEVICE_TYPE_BMS: Int = 2
//采集器
const val DEVICE_TYPE_COLLECTOR: Int = 3
//电能表
const val DEVICE_TYPE_METER: Int = 4
//除湿机
const val DEVICE_TYPE_DEHUMIDIFIER: Int = 5
//显示器
const val DEVICE_TYPE_DISPLAY: Int = 6
//主设备
const val DEVICE_TYPE_MASTER: Int = 7
//从设备
const val DEVICE_TYPE_SLAVE: Int = 8
