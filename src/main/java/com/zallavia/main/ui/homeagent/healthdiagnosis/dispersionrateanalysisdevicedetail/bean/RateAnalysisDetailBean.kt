/*
 * Holds one device's dispersion-rate detail as nullable fields: sn and model, average rate and
 * current, a conclusion, and time, rate and mean string lists.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.bean

/**
 * 组串效率分析详情
 */
class RateAnalysisDetailBean {
    var sn:String? = null
    var model:String? = null
    /**
     * 组串离散率
     */
    var avgDiscreteRate:String? = null
    /**
     * 平均电流
     */
    var avgCurrent:String? = null
    /**
     * 结论
     */
    var conclusion:String? = null

    /**
     * 时间
     */
    var time:List<String>? = null
    /**
     * 离散率
     */
    var rate:List<String>? = null
    /**
     * 平均值
     */
    var mean:List<String>? = null
}
