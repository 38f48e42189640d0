/*
 * Serializable deviation entry bound by InefficiencyAnalysisDetailAdapter, which hides the
 * description line when description is empty.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean

import java.io.Serializable

/**
 * 描述：偏移率
 */
class Deviation: Serializable {
    var deviation:String? = null
    var deviceSN:String? = null
    var titleDescription:String? = null
    var description:String? = null
}
