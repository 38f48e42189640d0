/*
 * Holds a station's values for filling the edit form. Every property is nullable and starts null,
 * so code reading them must handle null.
 */
package com.map.googlemap.addstation.bean

/**
 * A station as /station/getStationDetail returns it, to fill the edit form.
 */
class StationInfoBean {
    var stationId: Long? = null
    var stationName: String? = null
    var capacity: String? = null
    var esCapacity: String? = null
    var stationType: String? = null
    var gridType: String? = null
    var timeZone: String? = null
    var address: String? = null
    var areaCode: String? = null
    /**
     * Present only here, not in UpdateStationInfoApi, which sends the area by areaCode alone.
     */
    var areaName: String? = null
    var imgUrl: String? = null
    /**
     * Nullable, unlike LocationBean's doubles, so a missing position stays distinct from 0, 0.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var township: String? = null
    var street: String? = null
    var slope: String? = null
    var angle: String? = null
    var dcAc: Int? = null
    var havePv: Int? = null
    var haveMeter: Int? = null
    var applicationScenario: Int? = null
}
