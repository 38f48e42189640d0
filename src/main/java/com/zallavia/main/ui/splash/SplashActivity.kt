package com.zallavia.main.ui.splash

/**
 * Key string for a first-launch flag; any code that reads or writes the flag must use this same
 * value.
 */
const val APP_FIRST_IN = "APP_FIRST_IN"
