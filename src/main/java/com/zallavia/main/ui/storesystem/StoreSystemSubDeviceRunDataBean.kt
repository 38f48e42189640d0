/*
 * Holds a sub-device's name, index and type, plus a list of named data points, each with its value
 * kept as text.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemSubDeviceRunDataBean {
    var dev_name: String? = ""
    var dev_index: Int? = 0
    var dev_type: Int? = 0
    var point_list: ArrayList<StoreSystemSubDeviceRunDataPoint> = ArrayList()

    class StoreSystemSubDeviceRunDataPoint {
        var point_id: Int? = 0
        var point_name: String? = ""
        var point_val: String? = ""
    }
}
