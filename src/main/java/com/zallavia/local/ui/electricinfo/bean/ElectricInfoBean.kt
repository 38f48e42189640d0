/*
 * Carries a year, an optional month, the current electricity index and a nullable list of points.
 */
package com.zallavia.local.ui.electricinfo.bean

import com.zallavia.local.util.protocol.analysis.bean.PointBean

/**
 * @desc 电能响应
 */
class ElectricInfoBean {
    var year = ""
    var month: String? = null
    var currentElectricityIndex = ""
    var values: List<PointBean>? = null

}
