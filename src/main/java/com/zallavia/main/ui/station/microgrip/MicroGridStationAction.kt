/*
 * Pairs an action name with an optional payload, an empty string by default; the companion
 * constants name the station-info, collector-added and chart-data actions.
 */
package com.zallavia.main.ui.station.microgrip

import com.hjq.demo.app.vm.base.BaseActionModel

class MicroGridStationAction(val action: String, val msg: Any = "") : BaseActionModel() {

    companion object {
        const val ACTION_GET_MIRCO_STATION_INFO = "ACTION_GET_MIRCO_STATION_INFO"

        const val ACTION_ADD_COLLECTOR_SUCCESS = "ACTION_ADD_COLLECTOR_SUCCESS"

        const val ACTION_GET_STATION_CHART_DATA_SUCCESS = "ACTION_GET_STATION_CHART_DATA_SUCCESS"
    }
}
