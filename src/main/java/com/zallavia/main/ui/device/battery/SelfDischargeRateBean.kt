/*
 * Holds the self-discharge rate response: a unit string plus x-axis and y-axis data as string
 * lists.
 */
package com.zallavia.main.ui.device.battery

/**
 * 自放电率
 */
class SelfDischargeRateBean {
    var unit: String? = null
    var data:YearBean? = null

    class YearBean {
        var xAxisData:List<String>? = null
        var yAxisData:List<String>? = null
    }
}
