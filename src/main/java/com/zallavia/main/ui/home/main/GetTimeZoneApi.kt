/*
 * Request descriptor that gives the path used to list time zones.
 */
package com.zallavia.main.ui.home.main

import com.hjq.http.config.IRequestApi

class GetTimeZoneApi : IRequestApi {
    override fun getApi(): String {
        return "/tz/listTimeZones"
    }
}
