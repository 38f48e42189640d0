/*
 * Holds one time period of a curve plan with active and reactive power entries, each a value,
 * point and description. Each hour or minute setter also stores a two-digit string of the new
 * number in its paired Str field.
 */
package com.zallavia.local.ui.main.fragment.setting.bean

import com.zallavia.local.util.protocol.analysis.bean.YKPointBean

class TimeCurvePlanBean {
    /** 开始时间  */
    /** 开始小时  */
    var startHour = 0
        set(startHour) {
            // Pads to two digits, so 7 becomes "07" and 12 stays "12"; no range is checked.
            startHourStr = String.format("%02d", startHour)
            field = startHour
        }

    /**
     * Starts empty rather than "00", since the initializer bypasses the setter.
     */
    var startHourStr = ""
    /** 开始分钟  */
    var startMin = 0
        set(startMin) {
            startMinStr = String.format("%02d", startMin)
            field = startMin
        }
    var startMinStr = ""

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
            endMinStr = String.format("%02d", startMin)
            field = startMin
        }

    var endMinStr = ""

    /** 有功功率值  */
    var power: String? = ""
    /** 有功点  */
    var powerPoint: YKPointBean? = null
    /** 有功描述  */
    var powerDesc: String? = ""

    /** 无功  */
    /** 无功功率  */
    var noPower: String? = ""
    /** 无功点  */
    var noPowerPoint: YKPointBean? = null
    /** 无功描述  */
    var noPowerDesc: String? = ""
}
