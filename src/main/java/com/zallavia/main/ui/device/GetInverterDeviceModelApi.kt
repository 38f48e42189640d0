/*
 * Request definition for searching device models within a station; stationId is a nullable string,
 * while keyword defaults to empty.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetInverterDeviceModelApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/listDeviceModelWithKeyWord"
    }

    var stationId: String? = null

    var keyword: String = ""
}
