package com.zallavia.main.ui.storesystem

/**
 * Bundle key for the info type; the value is one of the four constants below.
 */
const val STORE_SYSTEM_INFO_TYPE = "STORE_SYSTEM_INFO_TYPE"
const val STORE_SYSTEM_INFO_REAL_TIME = 0x00
const val STORE_SYSTEM_INFO_MONTH = 0x01
const val STORE_SYSTEM_INFO_YEAR = 0x02
const val STORE_SYSTEM_INFO_TOTAL = 0x03

const val STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE = "STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE"
