/*
 * Data holder for a nullable max plus a list of PeakCutBean entries, where every entry field but
 * color is nullable.
 */
package com.zallavia.local.ui.plancurve

class PeakCutListBean {
  var max: Int? = 0

  var list = arrayListOf<PeakCutBean>()

  class PeakCutBean {
    var activePower: Double? = 0.0

    var reactivePower: Double? = 0.0

    var timeName: String? = ""

    var startTime: String? = ""

    var endTime: String? = ""

    var timeId: Int? = 0

    var color = 0
  }

}
