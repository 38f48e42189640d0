/*
 * Request definition for creating a dispersion-rate analysis of a station on one date, leaving out
 * the listed devices.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

/**
 * 描述：离散率创建分析
 */
class CreateAnalysisForDispersionApi: IRequestApi {
    override fun getApi(): String {
        return "/app/analysis/discrete/createAnalysis"
    }
    /** 电站id */
    var stationId:Long = 0
    /** 剔除设备列表 */
    var nonDeviceIds:String? = null
    //yyyy-MM-dd
    var date:String? = null
}
