/*
 * Request type for /app/addNewPeakCut, the same path AddNewPeakCutApi uses, carrying one time
 * range's values.
 */
package com.zallavia.local.ui.plancurve

import com.zallavia.local.util.ILoggerHeaderRequestApi

class AddNewPeakCutTimeRangeApi : ILoggerHeaderRequestApi(){
    override fun getApi()="/app/addNewPeakCut"
    var dateType =0
    var timeName =""
    var startTime =""
    var endTime =""
    var activePower =0.0
    var reactivePower =0.0
}
