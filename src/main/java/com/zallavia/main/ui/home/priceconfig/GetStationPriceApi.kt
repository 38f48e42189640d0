/*
 * Describes the request that fetches a station's electricity price: an API path plus a stationId
 * field.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.http.config.IRequestApi

class GetStationPriceApi: IRequestApi {

    var stationId: String = ""

    override fun getApi(): String {
        return "/elecPrice/getStationElecPrice"
    }
}
