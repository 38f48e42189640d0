/*
 * Serializable device deviation-rate result that holds the daily and historical Deviation lists
 * together with the station output.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean

import java.io.Serializable

class AppDeviceDeviationRateAnalysisResultOutput: Serializable {
    var dayDeviation:List<Deviation>? = null
    var historyDeviation:List<Deviation>? = null
    var appStationOutput:AppStationOutput? = null
}
