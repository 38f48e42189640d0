/*
 * Names the endpoint that reports whether a station has devices offline;
 * AlarmVm.existPartialOffline sets stationId before sending.
 */
package com.zallavia.main.ui.home.alarm

import com.hjq.http.config.IRequestApi

class ExistPartialOfflineApi :IRequestApi{
    var stationId: Long? = null
    override fun getApi(): String {
        return "/app/Plant/existPartialOffline"
    }
}
