package com.zallavia.main.ui.device.workmode

/**
 * Mode codes passed to ModeTimeRangeFragment.newInstance and to the view model's save calls.
 */
const val TIME_MODE_PEEK = 0
const val TIME_MODE_ENERGY = 1
const val TIME_MODE_CONTROL = 2
