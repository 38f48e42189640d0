/*
 * Serializable holder for one analysis response: deviation statistics, per-list deviation outputs
 * and a device deviation result, all nullable and null at start.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean

import java.io.Serializable

class InefficiencyAnalysisResult : Serializable{
     var deviationStatistics: DeviationStatistic? = null

     var appListDeviationRateAnalysisOutputs: MutableList<AppListDeviationRateAnalysisOutput>? = null

     var appDeviceDeviationRateAnalysisResultOutput: AppDeviceDeviationRateAnalysisResultOutput? = null
}
