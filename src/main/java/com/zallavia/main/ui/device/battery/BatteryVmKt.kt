package com.zallavia.main.ui.device.battery

/**
 * 电池信息标签
 * 今日充电	0
 * 今日放电	1
 * 累计充电	2
 * 累计放电	3
 * 容量总输出   4
 * 自放电率　　　5
 * 循环次数　　 6
 * 深度放电次数  7
 */
const val BATTERY_TYPE_CODE_TODAY_CHARGE =0//今日充电
/**
 * Values 0 to 7 are matched by getBatteryInfoTagNeeded; any other value falls to its -99 entry.
 */
const val BATTERY_TYPE_CODE_TODAY_DISCHARGE =1//今日放电
const val BATTERY_TYPE_CODE_TOTAL_CHARGE =2//累计充电
const val BATTERY_TYPE_CODE_TOTAL_DISCHARGE =3//累计放电
const val BATTERY_TYPE_CODE_CAPACITY_TOTAL =4//容量总输出
const val BATTERY_TYPE_CODE_SELF_DISCHARGE_RATE =5//自放电率
const val BATTERY_TYPE_CODE_CYCLE_NUM =6//循环次数
const val BATTERY_TYPE_CODE_DEPTH_DISCHARGE_NUM =7//深度放电次数
