/*
 * Holds collector statistics: a total, a status breakdown and monthly install counts, each
 * nullable and null by default.
 */
package com.zallavia.main.ui.homeagent.main.bean

class CollectorInfo {
    var total: Int? = null
    var status: StationStatus? = null
    var install: StationIncrement? = null

    class StationIncrement {
        var thisMonth: Int? = 0
        /**
         * lastMonth copies thisMonth once at construction, so both start at 0; later changes to
         * thisMonth do not carry over.
         */
        var lastMonth: Int? = thisMonth
    }

    class StationStatus {
        var active: Int? = 0
        var inStock: Int? = 0
        var online: Int? = 0
        var offline: Int? = 0
    }
}
