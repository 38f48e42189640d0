/*
 * Alarm totals and pie slices that AlarmVm builds and publishes through alarmCount.
 */
package com.zallavia.local.ui.main.fragment.alarm.bean

import com.zallavia.main.ui.home.alarm.PerData

import java.util.ArrayList

class AlarmCountBean {
    var totalCount: Int = 0
    var importantCount: Int = 0
    var commonCount: Int = 0
    var charts: List<PerData> = ArrayList()
}
