package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHost

/**
 *    desc   : Google地图逆地理位置编码
 */
class AntiGeocoding : IRequestApi, IRequestHost {
    val latitude: Double
    val longitude: Double
    val key: String

    constructor(latitude: Double, longitude: Double, key: String) {
        this.latitude = latitude
        this.longitude = longitude
        this.key = key
    }
    // The full URL is returned by getApi, so the host stays empty
    override fun getHost(): String {
        return ""
    }

    override fun getApi(): String {
        // The key travels in the query string; coordinates are inserted with Kotlin's default
        // Double formatting.
        return "https://maps.googleapis.com/maps/api/geocode/json?latlng=${latitude},${longitude}&key=${key}"
    }
}
