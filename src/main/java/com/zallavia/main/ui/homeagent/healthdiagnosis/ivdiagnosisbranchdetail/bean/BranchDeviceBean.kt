/*
 * Holds one device's diagnosis data: names, line data and its list of faults.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.bean

class BranchDeviceBean {
    var pvName: String? = null
    var deviceSn: String? = null
    var lines: LineBean? = null
    var fault: List<FaultBean>? = null

}
