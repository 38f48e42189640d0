/*
 * Holds station statistics: a total plus nullable nested breakdowns by status, by type and by
 * monthly and yearly increments.
 */
package com.zallavia.main.ui.homeagent.main.bean

class HomeInfoBean {
    /**
     * total and the nested objects start as null, while counts inside the nested classes start at
     * 0, so an unset value stays distinct from zero.
     */
    var total: Int? = null
    var status: StationStatus? = null
    var type: StationType? = null
    var increment: StationIncrement? = null

    class StationIncrement {
        var thisMonth: Int? = 0
        var thisYear: Int? = 0
        var lastMonth: Int? = 0
    }

    class StationStatus {
        var abnormal: Int? = 0
        var noDevice: Int? = 0
        var normal: Int? = 0
        var offline: Int? = 0
        /**
         * Each status count has a matching Desc string, null until set.
         */
        var abnormalDesc: String? = null
        var noDeviceDesc: String? = null
        var normalDesc: String? = null
        var offlineDesc: String? = null
    }

    class StationType {
        var pv: Int? = 0
        var es: Int? = 0
        var em: Int? = 0
        var ct: Int? = 0
    }
}
