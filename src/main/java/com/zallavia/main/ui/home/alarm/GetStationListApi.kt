/*
 * Names the station list endpoint; AlarmVm.getStationList sends it with stationName left at its
 * default.
 */
package com.zallavia.main.ui.home.alarm

import com.hjq.http.config.IRequestApi

/**
 * 获取电站列表
 */
class GetStationListApi : IRequestApi {
    var stationName = ""
    override fun getApi(): String {
        return "/app/station/listPowerStation"
    }
}
