/*
 * Response holder for power curves: one unit shared by all series, and a nullable list of series.
 */
package com.zallavia.main.ui.station.bean

import com.zallavia.main.ui.station.StationDetailBean

/**
 * /app/statistic/listPowerData: one named series of time/value points per chosen type, all in
 * [unit].
 */
class StationCurveDataBean {
    var unit: String? = null
    var powerStatisticOutputs: List<PowerStatisticOutputs>? = null

    class PowerStatisticOutputs {
        var name: String? = null
        var type: String? = null
        /**
         * The points reuse StationDetailBean's StatisticOutputListBean type rather than a type of
         * their own.
         */
        var statisticOutputList: List<StationDetailBean.ListDataOutputBean.StatisticOutputListBean>? = null
    }
}
