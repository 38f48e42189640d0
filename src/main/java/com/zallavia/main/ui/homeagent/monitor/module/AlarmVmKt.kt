package com.zallavia.main.ui.homeagent.monitor.module

//告警等级
val LEVEL_IMPORTANT = "1" // 重要
val LEVEL_LESS_IMPORTANT = "2" // 次要
val LEVEL_POINT_OUT = "3"// 提示
