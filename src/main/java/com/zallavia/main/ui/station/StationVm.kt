package com.zallavia.main.ui.station

/**
 * Station type codes run from 1 to 7 and are compared as Ints.
 */
const val STATION_TYPE_PV = 1//并网型
const val STATION_TYPE_PS = 2//储能型
const val STATION_TYPE_OTHER=3//温控站
const val STATION_TYPE_MICRO_DC=4//微网型(直流型)
const val STATION_TYPE_PV_LOAD=5//并网+负载型
const val STATION_TYPE_MICRO_AC=6//微网型(交流型)
const val STATION_TYPE_MICRO=7//微网型

//电站状态，1：等待，2：正常，3：异常，4：离线
const val FILTER_STATION_TYPE_IDLE="1"
const val FILTER_STATION_TYPE_NORMAL="2"
const val FILTER_STATION_TYPE_ABNORMAL="3"
const val FILTER_STATION_TYPE_OFFLINE="4"

//装机容量 1:0~3.5KW，2:3.5~60KW,3:60~250KW，4:250KW以上
const val FILTER_STATION_VOLUME_035="1"
const val FILTER_STATION_VOLUME_3560="2"
const val FILTER_STATION_VOLUME_60250="3"
const val FILTER_STATION_VOLUME_250="4"
