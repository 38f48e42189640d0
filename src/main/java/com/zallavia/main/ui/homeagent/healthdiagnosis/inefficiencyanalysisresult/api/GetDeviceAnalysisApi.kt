/*
 * Request definition for one inverter's dispersion analysis on a given date, optionally tied to a
 * created analysis through its sign.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

/**
 * 描述：获取逆变器分析
 */
class GetDeviceAnalysisApi: IRequestApi {
    override fun getApi(): String {
        return "/app/analysis/discrete/getDeviceAnalysis"
    }
    /** 设备id */
    var deviceId:Long = 0
    //yyyy-MM-dd
    var date:String? = null
    /**
     * 分析标志（当前分析查询最新数据不传，其他根据创建的分析标志获取）
     */
    var pvConfigSign: String? = null
}
