/*
 * Plain holder; index stays 0, below the first group number, until set.
 */
package com.zallavia.local.ui.selfdischargecurve.bean

/**
 * 电池组：index 为组号（从 1 开始），batteryName 为显示名称
 */
class BatteryGroupCountBean {
    var index: Int = 0
    var batteryName: String? = null
}
