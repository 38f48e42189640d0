/*
 * Holds station time-zone data in titled groups, where each group lists stations with an id, a
 * name and a time-zone string; every list and string starts as null.
 */
package com.zallavia.main.ui.home.message

import java.util.ArrayList

class StationTimeZoneBean {
    var stationTimezoneOutputs: ArrayList<StationTimeZoneOutput>? = null

    class StationTimeZoneOutput {
        var title: String? = null
        var stationGroupOffsetList: ArrayList<StationGroupOffset>? = null

        class StationGroupOffset {
            var stationId: Int = 0

            var stationName: String? = null

            var timeZone: String? = null
        }
    }
}
