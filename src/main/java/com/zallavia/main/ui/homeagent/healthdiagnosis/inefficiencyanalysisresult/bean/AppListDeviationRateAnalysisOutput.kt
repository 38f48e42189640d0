/*
 * Serializable row of the deviation-rate analysis list. Every figure is a nullable string, so
 * InefficiencyAnalysisResultAdapter parses only the deviation and shows the rest as received.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean

import java.io.Serializable

class AppListDeviationRateAnalysisOutput: Serializable {
    /** 设备偏离率 */
    var deviation:String? = null
    /** 设备SNID */
    var deviceSn:String? = null
    /** 设备型号名称 */
    var deviceModel: String? = null
    /** 当日电能 */
    var dayElec:String? = null
    /** 全负荷小时 */
    var dayFullHour: String? = null
    /** 额定功率 */
    var rateRower:String? = null
    /** 平均小时 */
    var avgFullHour:String? = null
    /**
     * The device id is kept as text and is not displayed by InefficiencyAnalysisResultAdapter.
     */
    var deviceId :String? = null
}
