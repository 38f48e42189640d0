package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class SetTimeZoneApi: IRequestApi {

    /**
     * Time zone string sent unchanged; empty unless assigned.
     */
    var timeZone: String = ""

    override fun getApi(): String {
        return "/app/customer/updateTimeZone"
    }

}
