/*
 * Integer ids 1 through 18 name the store system's application entries, with a Chinese label
 * beside most of them. Each value is distinct and consecutive, so a new entry needs the next
 * unused number.
 */
package com.zallavia.main.ui.storesystem

// 储能用户端应用
const val STORE_SYSTEM_APP_DEVICE_SELF_CHECK = 1//设备自检
const val STORE_SYSTEM_APP_DEVICE_UPGRADE = 2//设备升级
const val STORE_SYSTEM_APP_FAULT_WAVE = 3//故障录波
const val STORE_SYSTEM_APP_SIMULATION_ADDRESS_CONFIGURATION = 4//模拟地址配置
const val STORE_SYSTEM_APP_PLAN_CURVE = 5//计划曲线
const val STORE_SYSTEM_APP_DEVICE_GROUP_CONTROL = 6//设备组控
const val STORE_SYSTEM_APP_POWER_CONTROL = 7//功率控制
const val STORE_SYSTEM_APP_CHARGE_DISCHARGE_RECORD = 8//充放电记录
const val STORE_SYSTEM_APP_HISTORY_ALARM = 9//历史告警
const val STORE_SYSTEM_APP_SYSTEM_SETTING = 10//系统设置
const val STORE_SYSTEM_APP_ENGINEERING_CONFIGURATION = 11//工程配置
const val STORE_SYSTEM_APP_SYSTEM_MODE = 12//系统模式
/**
 * The only entry without a label comment; its value 13 sits between system mode and MQTT setting.
 */
const val STORE_SYSTEM_APP_DEVICE_ADDRESSING = 13
const val STORE_SYSTEM_APP_MQTT_SETTING = 14//MQTT设置
const val STORE_SYSTEM_APP_CLOUD_PLATFORM_CONFIGURATION = 15//云平台配置
const val STORE_SYSTEM_COLLECT_WIFI_SETTING = 16//采集器Wifi设置
const val STORE_SYSTEM_APP_NETWORK_SETTING = 17//网络设置
const val STORE_SYSTEM_CHANGE_WIFI_PASSWORD = 18//WiFi密码修改
