package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.module

/**
 * Work-order event type codes. CONFIG_CHANGE's wire value is "CONF_CHANGE", not its constant name.
 */
const val CREATE = "CREATE" //创建
const val ASSIGNEE = "ASSIGNEE" //指定受理人
const val RESOLVE = "RESOLVE" //解决
const val UN_RESOLVE = "UN_RESOLVE" //未解决
const val CONFIRM = "CONFIRM" //确认案件解决
const val CONFIG_CHANGE = "CONF_CHANGE" //修改配置
const val REPORT = "REPORT" //报告
const val AUTO_CONFIRM = "AUTO_CONFIRM"
const val ORDER_STRING = "STRING"
