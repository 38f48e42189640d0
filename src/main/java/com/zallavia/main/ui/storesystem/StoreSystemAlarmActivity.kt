package com.zallavia.main.ui.storesystem

/**
 * Intent extra key for alarm screens opened from a device page.
 */
const val INTENT_FROM_DEVICE: String = "fromDevice"
/**
 * Intent extra key used to select the history alarm view.
 */
const val INTENT_HISTORY: String = "History"
