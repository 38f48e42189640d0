package com.zallavia.main.ui.home.alarm

/**
 * Level codes as sent in eventLevel and eventLevelCode: 1 important, 2 general, 3 hint.
 */
const val ALARM_LEVEL_ERROR = 1//重要
const val ALARM_LEVEL_WARN = 2//一般
const val ALARM_LEVEL_INFO = 3//提示
