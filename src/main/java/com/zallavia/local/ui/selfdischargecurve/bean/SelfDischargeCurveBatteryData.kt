/*
 * Mutable holder for a start year, a group count and a BattterTimeData list.
 */
package com.zallavia.local.ui.selfdischargecurve.bean

class SelfDischargeCurveBatteryData {
    //起始年份
    var startYear:Int? =0
    //电池组包数
    var batteryGroudCount:Int? =0
    //电池簇列表
    var battterTimes:MutableList<BattterTimeData>? =null
}
