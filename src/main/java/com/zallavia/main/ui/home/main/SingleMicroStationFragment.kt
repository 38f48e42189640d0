package com.zallavia.main.ui.home.main

/**
 * Station statuses are kept as strings, so they are compared as text.
 */
const val STATION_STATUE_WAIT ="1" //等待配网
const val STATION_STATUE_NORMAL ="2" //正常运行
const val STATION_STATUE_ERROR ="3" //故障 （告警）
const val STATION_STATUE_OFFLINE ="4" //离线状态
