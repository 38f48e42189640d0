/*
 * Defines an event model that carries an action string and an optional payload, msg, which
 * defaults to "". The companion constants name the station events: list refresh and fetch results,
 * type, statistics, more data, overview, info, collector adding, and chart, pie and multi-chart
 * data.
 */
package com.zallavia.main.ui.station

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * 电站相关事件
 */
class StationAction(val action: String, val msg: Any = "") :
    BaseActionModel() {


    /**
     * Each constant's value equals its own name, so no two of these action strings are the same.
     * Only the station-list and chart-data fetches have a FAIL action alongside SUCCESS.
     */
    companion object {
        const val ACTION_FOR_EVENT = "ACTION_FOR_EVENT"
        const val ACTION_FOR_STATION_LIST_REFRESH = "ACTION_FOR_STATION_LIST_REFRESH"
        const val ACTION_GET_STATION_LIST_SUCCESS = "ACTION_GET_STATION_LIST_SUCCESS"
        const val ACTION_GET_STATION_LIST_FAIL = "ACTION_GET_STATION_LIST_FAIL"
        const val ACTION_GET_STATION_TYPE_SUCCESS = "ACTION_GET_STATION_TYPE_SUCCESS"
        const val ACTION_GET_STATION_STATISTICS_SUCCESS = "ACTION_GET_STATION_STATISTICS_SUCCESS"
        const val ACTION_GET_STATION_MORE_DATA_SUCCESS = "ACTION_GET_STATION_MORE_DATA_SUCCESS"
        const val ACTION_GET_STATION_OVERVIEW_SUCCESS = "ACTION_GET_STATION_OVERVIEW_SUCCESS"
        const val ACTION_GET_STATION_INFO_SUCCESS = "ACTION_GET_STATION_INFO_SUCCESS"
        const val ACTION_ADD_COLLECTOR_SUCCESS = "ACTION_ADD_COLLECTOR_SUCCESS"
        const val ACTION_GET_STATION_CHART_DATA_SUCCESS ="ACTION_GET_STATION_CHART_DATA_SUCCESS"
        const val ACTION_GET_STATION_CHART_DATA_FAIL ="ACTION_GET_STATION_CHART_DATA_FAIL"
        const val ACTION_GET_STATION_PIE_DATA_SUCCESS ="ACTION_GET_STATION_PIE_DATA_SUCCESS"
        const val ACTION_GET_STATION_CHART_MULT_DATA_SUCCESS ="ACTION_GET_STATION_CHART_MULT_DATA_SUCCESS"
    }

}
