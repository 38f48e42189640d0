package com.zallavia.main.ui.homeagent.monitor.module

//电站标识
const val FILTER_STATION_TYPE_VACANT = "1" //虚位
const val FILTER_STATION_TYPE_NORMAL = "2" //正常
const val FILTER_STATION_TYPE_ABNORMAL = "3"//异常
const val FILTER_STATION_TYPE_OFFLINE = "4" //离线
