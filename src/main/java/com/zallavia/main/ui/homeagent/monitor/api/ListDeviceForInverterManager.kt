package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class ListDeviceForInverterManager : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/device/listDeviceForInverterManager"
    }

    var sn: String? = null
    var stationId: String? = null
}
