/*
 * Request type for /app/modifyPeakCut, the path ModifyPeakCutApi also uses, adding timeId to
 * AddNewPeakCutTimeRangeApi's fields.
 */
package com.zallavia.local.ui.plancurve

import com.zallavia.local.util.ILoggerHeaderRequestApi

class ModifyPeakCutTimeRangeApi : ILoggerHeaderRequestApi(){
    override fun getApi()="/app/modifyPeakCut"

    var dateType =0
    var timeId =0

    var timeName =""
    var startTime =""
    var endTime =""
    var activePower =0.0
    var reactivePower =0.0
}
