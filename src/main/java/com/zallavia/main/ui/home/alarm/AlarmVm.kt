package com.zallavia.main.ui.home.alarm

/**
 * Default value for a filter item when nothing has been chosen.
 */
const val FILTER_NO_VALUE = -1L //筛选项默认值
