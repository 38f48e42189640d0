package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.bean

/**
 * 组串分散率诊断结果
 */
class BranchResultBean {
    /**
     * pv序号
     */
    var pvIndex:String? = null
    /**
     * pv名称
     */
    var pvName:String? = null
    /**
     * 组串电流(A)
     */
    var current:String? = null
    /**
     * 组串偏差
     */
    var deviate:String? = null
    /**
     * 组串偏差率(%)
     */
    var deviateRate:String? = null
    /**
     * 预警信息
     */
    var warning:Boolean? = null
    /**
     * 是否可遮挡: true:是，false:否
     */
    var occlusionEnable:Boolean? = null
}
