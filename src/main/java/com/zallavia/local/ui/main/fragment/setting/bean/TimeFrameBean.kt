/*
 * Holds a start and end time of day, each with a description, plus a selected index; assigning an
 * hour or minute refreshes its two-digit Str copy.
 */
package com.zallavia.local.ui.main.fragment.setting.bean

class TimeFrameBean {
    /** 开始时间  */
    /** 开始小时  */
    var startHour = 0
        set(startHour) {
            startHourStr = String.format("%02d", startHour)
            field = startHour
        }

    var startHourStr = ""
    /** 开始分钟  */
    var startMin = 0
        set(startMin) {
            startMinStr = String.format("%02d", startMin)
            field = startMin
        }

    var startMinStr = ""
    var startDesc = ""

    /** 结束时间  */
    /** 结束小时  */
    var endHour = 0
        set(endHour) {
            endHourStr = String.format("%02d", endHour)
            field = endHour
        }

    var endHourStr = ""
    /** 结束分钟  */
    var endMin = 0
        set(startMin) {
            // Writes endMinStr, so 5 gives "05".
            endMinStr = String.format("%02d", startMin)
            field = startMin
        }

    /**
     * Stays empty until endMin is first assigned, though endMin reads 0.
     */
    var endMinStr = ""
    var endDesc = ""
    var selectIndex = 0
}
