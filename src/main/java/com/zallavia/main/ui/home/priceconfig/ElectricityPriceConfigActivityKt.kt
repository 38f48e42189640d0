/*
 * Codes for the activity's type intent extra; 0 matches none of them.
 */
package com.zallavia.main.ui.home.priceconfig

const val TYPE_FROM_HOME=1
const val TYPE_FROM_POWER_STATION=2
const val TYPE_FROM_AGENT=3
