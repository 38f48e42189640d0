/*
 * Holds three nullable lists of Double values for line data.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.bean

class LineBean {
    var p_data: List<Double>? = null
    var v_data: List<Double>? = null
    var i_data: List<Double>? = null
}
