/*
 * Action message pairing an action string with a msg payload of any type that defaults to an empty
 * string; the companion constants name the get, save and delete peak cut actions.
 */
package com.zallavia.local.ui.plancurve

import com.hjq.demo.app.vm.base.BaseActionModel

class PlanCurveAction(val action: String, var msg: Any = "") : BaseActionModel() {

  companion object {
    const val GET_PEAK_CUT_INFO = "get_peak_cut_info"
    const val GET_PEAK_CUT_LIST = "get_peak_cut_list"
    const val SAVE_PEAK_CUT_INFO = "save_peak_cut_info"
    const val DELETE_PEAK_CUT = "delete_peak_cut"
    const val SAVE_PEAK_CUT_TIME_RANGE = "save_peak_cut_time_range"
  }
}
