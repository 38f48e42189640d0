/*
 * Collects the form's values for a station request. All properties are nullable and start null,
 * except isSelf, which starts false. It carries adCode and areaCode, plus mapType, user and
 * userId, none of which UpdateStationInfoApi has, and it has no stationId.
 */
package com.map.googlemap.addstation.bean

/**
 * What the station form submits, for creating (AgentCreateStation) or editing
 * (UpdateStationInfoApi) a station.
 */
class SubmitStationBean {
    var stationName: String? = null
    var capacity: String? = null
    var esCapacity: String? = null
    var stationType: String? = null
    var gridType: String? = null
    var timeZone: String? = null
    var slope: String? = null
    var angle: String? = null
    var imgUrl: String? = null
    var address: String? = null
    var adCode: String? = null
    var areaCode: String? = null
    var mapType: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var township: String? = null
    var street: String? = null
    var dcAc: Int? = null
    var havePv: Int? = null
    var haveMeter: Int? = null
    var applicationScenario: Int? = null
    var user: String? = null
    var userId: String? = null
    /**
     * For a property starting with "is", Kotlin names the accessors isSelf() and setSelf().
     */
    var isSelf = false
}
