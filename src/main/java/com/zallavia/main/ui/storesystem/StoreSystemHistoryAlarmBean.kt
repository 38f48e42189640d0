/*
 * Holds count next to the listed alarms. Every field starts as 0, an empty list or an empty
 * string, but all stay nullable, so readers still need null checks.
 */
package com.zallavia.main.ui.storesystem

/**
 * One page of a storage system's alarm history.
 */
class StoreSystemHistoryAlarmBean {
    // 告警总数
    var count: Int? = 0
    // 告警列表数据
    var data: ArrayList<StoreSystemHistoryAlarmData>? = arrayListOf()

    /** One past alarm: level (5 important, 4 minor, else a hint), device, when it came and went. */
    class StoreSystemHistoryAlarmData {
        var level: Int? = 0
        var description: String? = ""
        var device: String? = ""
        var device_sn: String? = ""
        var occurred: String? = ""
        var cancel_time: String? = ""
    }
}
