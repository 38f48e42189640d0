/*
 * Request listing station types; it sends no parameters of its own.
 */
package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

class GetStationTypeApi :IRequestApi{

    override fun getApi(): String {
        return "/app/station/listStationType"
    }
}
