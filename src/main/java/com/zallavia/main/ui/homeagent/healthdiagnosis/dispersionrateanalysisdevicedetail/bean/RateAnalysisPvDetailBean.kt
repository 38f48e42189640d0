package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.bean

/**
 * 组串效率历史详情
 */
class RateAnalysisPvDetailBean {
    /**
     * 时间
     */
    var time:String? = null
    /**
     * 离散率
     */
    var discreteRate:String? = null
    /**
     * 组串电流
     */
    var current:String? = null

    /**
     * 各组串的详细诊断结果
     */
    var branchResults:List<BranchResultBean>? = null
}
