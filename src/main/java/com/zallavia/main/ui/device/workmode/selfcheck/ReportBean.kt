/*
 * Nested holders mirror the report's shape: a report lists groups, and each group lists its
 * checked points.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

/**
 * A device's self-check report: the device and station it was made for, when, and its results by
 * group.
 */
class ReportBean {
    var sn: String? = null
    var stationName: String? = null
    var deviceTypeName: String? = null
    var deviceModel: String? = null
    var time: String? = null
    var data: MutableList<ReportDetail>? = null

    /** One group of results. */
    class ReportDetail {
        var groupName: String? = null
        /**
         * Defaults to an empty list, so a group with no points can be walked without a null check;
         * data above may still be null.
         */
        var detail: List<ReportItem> = emptyList()
    }

    /** One checked point, its value and unit. */
    class ReportItem {
        var pointName: String? = null
        var value: String? = null
        var unit: String? = null
    }
}
