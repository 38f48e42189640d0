/*
 * Holds one diagnosed fault, with its phenomenon, advice and the nested entries the adapter lists.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.bean

class FaultBean {
    var faultId: String? = null
    var faultName: String? = null
    var advice: String? = null
    var phenomenon: String? = null
    var faultList: List<FaultListBean>? = null

}
