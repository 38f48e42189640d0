/*
 * Mutable, serializable record of one station. Every data field is nullable, while isSelected is
 * non-null and starts as false.
 */
package com.zallavia.main.ui.homeagent.monitor.bean

import java.io.Serializable

class StationInfo: Serializable {

    var stationId: Long? = null
    var stationType: String? = null
    var customerName: String? = null
    var capacity: String? = null
    var generatedPower: String? = null
    var imgUrl: String? = null
    var stationTypeDesc: String? = null
    var dayElec: String? = null
    var capacityUnit: String? = null
    var esCapacity: String? = null
    var esCapacityUnit: String? = null
    var stationStatus: Int? = null
    var stationStatusDesc: String? = null
    var gridTypeDesc: String? = null
    var stationName: String? = null
    /**
     * StationNameListAdapter reads and writes this flag to mark the one highlighted station.
     */
    var isSelected = false

}
