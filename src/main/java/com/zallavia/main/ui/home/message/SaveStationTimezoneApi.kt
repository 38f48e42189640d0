/*
 * Describes the request that saves a station's time zone to "/app/timezone/saveStationTimezone",
 * sending its body as JSON.
 */
package com.zallavia.main.ui.home.message

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class SaveStationTimezoneApi : IRequestApi,IRequestType {
    override fun getApi(): String {
        return "/app/timezone/saveStationTimezone"
    }

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }
}
