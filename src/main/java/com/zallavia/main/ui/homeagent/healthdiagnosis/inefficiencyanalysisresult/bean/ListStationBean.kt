/*
 * Station entry pairing a nullable id with a nullable name.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean

class ListStationBean {
    var stationId: Long? = null
    var stationName: String? = null
}
