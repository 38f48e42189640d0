/*
 * Integer codes for the monthly and yearly step modes, also used as menu positions.
 */
@file:JvmName("ElectricityPriceConfigStepConfigFragmentKt")

package com.zallavia.main.ui.home.priceconfig

const val STEP_TYPE_MONTH = 0
const val STEP_TYPE_YEAR = 1
