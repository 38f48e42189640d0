/*
 * A request object for saving edits to an existing station. getApi gives the endpoint path, and
 * the properties carry the values. All properties are nullable and null until set, except
 * timeZoneChange, which starts false.
 */
package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi

class UpdateStationInfoApi : IRequestApi {
    override fun getApi(): String {
        return "/station/updateStation"
    }

    /**
     * Names the station to update; StationInfoBean carries the same id.
     */
    var stationId: Long? = null
    var stationName: String? = null
    var capacity: String? = null//容量
    var esCapacity: String? = null//储能
    var gridType: String? = null
    var stationType: String? = null
    var timeZone: String? = null
    var timeZoneChange = false
    var slope: String? = null//坡度
    var angle: String? = null//角度
    var imgUrl: String? = null
    var address: String? = null
    var areaCode: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var township: String? = null
    var street: String? = null
    var dcAc: Int? = null//直交流比
    var havePv: Int? = null
    var haveMeter: Int? = null
    var applicationScenario: Int? = null
}
