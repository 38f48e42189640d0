/*
 * Holds one station chart: its data points, their unit, and a name and total with the total's
 * unit, all nullable.
 */
package com.zallavia.main.ui.station

import com.zallavia.main.ui.station.bean.ChartDataBean

/**
 *
* 电站图表
 */

class StationChartDataBean {
    var chartValue: ArrayList<ChartDataBean>? = null
    var listUnit: String? = null
    var name: String? = null
    var total: String? = null
    var totalUnit: String? = null



}
