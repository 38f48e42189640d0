/*
 * Names the endpoint for a station's offline device count; AlarmVm.getPartialOfflineNum sets
 * stationId before sending.
 */
package com.zallavia.main.ui.home.alarm

import com.hjq.http.config.IRequestApi

class GetPartialOfflineNumApi :IRequestApi{
    var stationId: Long? = null

    override fun getApi(): String {
        return "/app/Plant/getPartialOfflineNum"
    }
}
