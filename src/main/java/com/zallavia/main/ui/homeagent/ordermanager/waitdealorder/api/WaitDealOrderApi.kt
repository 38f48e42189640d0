/*
 * Defines the order priority codes used as filter values.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.api

/**
 * 工单优先级 1-紧急 0-一般
 */
const val FILTER_ORDER_LEVEL_URGENT = "1"
const val FILTER_ORDER_LEVEL_COMMON = "0"
