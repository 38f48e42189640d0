/*
 * Data holder with an integer enable value and weekday and weekend integer lists that start empty.
 */
package com.zallavia.local.ui.plancurve

class PeakCutInfoBean {
  var enable = 0

  var weekday = arrayListOf<Int>()

  var weekend = arrayListOf<Int>()
}
