/*
 * Device entry with nullable id, name and deviceSn, and an isSelected flag that starts false.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean

class ListDeviceBean {
    var deviceId: Long? = null
    var deviceName: String? = null
    var deviceSn: String? = null
    var isSelected: Boolean = false
}
