/*
 * Holds inverter statistics: a total, a status breakdown and monthly install counts, each
 * nullable.
 */
package com.zallavia.main.ui.homeagent.main.bean

class InverterInfo {
    var total: Int? = null
    var status: StationStatus? = null
    var install: StationIncrement? = null

    class StationIncrement {
        var thisMonth: Int? = 0
        /**
         * Set from thisMonth at construction, so it starts at 0; it does not follow later changes.
         */
        var lastMonth: Int? = thisMonth
    }

    class StationStatus {
        /**
         * This total is separate from the outer InverterInfo total and starts at 0.
         */
        var total: Int? = 0
        var online: Int? = 0
        var offline: Int? = 0
        var normal: Int? = 0
        var abnormal: Int? = 0
    }
}
