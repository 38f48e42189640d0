/*
 * Page-type values that double as pager positions and fragment arguments, plus two intent extra
 * key names.
 */
package com.zallavia.main.ui.storesystem.powerfullscreen.fragment

const val STORE_SYSTEM_INFO_REAL_TIME = 0
const val STORE_SYSTEM_INFO_MONTH = 1
const val STORE_SYSTEM_INFO_YEAR = 2
const val STORE_SYSTEM_INFO_TOTAL = 3
const val STORE_SYSTEM_INFO_TYPE = "STORE_SYSTEM_INFO_TYPE"
const val STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE = "STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE"
