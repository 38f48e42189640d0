/*
 * Serializable count for each of five deviation grades, each paired with its description text; the
 * grades follow the same order as the colour bands in InefficiencyAnalysisResultAdapter.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean

import java.io.Serializable

class DeviationStatistic: Serializable {
    //优
    var excellent:Int? = null
    var excellentDesc:String? = null
    //良
    var good:Int? = null
    var goodDesc:String? = null
    //一般
    var ordinary:Int? = null
   var ordinaryDesc:String? = null
    //差
    var poor:Int? = null
    var poorDesc:String? = null
    //已校准
    var rectified:Int? = null
    var rectifiedDesc:String? = null
}
