package com.zallavia.local.ui.main.fragment.history.bean

/**
 * The type number is held per constant; declaration order is separate from it.
 */
enum class LocalRecordType(val type:Int) {
    //电网
    GRIDTYPE(1),
    //告警
    ALARMTYPE(2),
    //用户日志
    USERLOGERTYPE(3),
    //电量
    POWERTYPER(4),
}
