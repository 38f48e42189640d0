package com.zallavia.main.ui.homeagent.monitor.module

//逆变器标识
const val FILTER_INVERTER_TYPE_OFFLINE = "1" //离线
const val FILTER_INVERTER_TYPE_NORMAL = "2" //正常
const val FILTER_INVERTER_TYPE_ABNORMAL = "3"//异常
const val FILTER_INVERTER_TYPE_ONLINE = "4" //在线
