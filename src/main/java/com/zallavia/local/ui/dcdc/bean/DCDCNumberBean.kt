/*
 * Immutable result that pairs a success flag with an optional error tip.
 */
package com.zallavia.local.ui.dcdc.bean

class DCDCNumberBean(val success: Boolean, val errorTip: String?)
