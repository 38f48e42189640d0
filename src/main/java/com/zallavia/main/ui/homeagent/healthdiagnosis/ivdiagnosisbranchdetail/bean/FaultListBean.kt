/*
 * Holds one nested fault entry; the adapter shows its name and percent.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.bean

class FaultListBean {
    var faultId: String? = null
    var faultName: String? = null
    var percent: String? = null

}
