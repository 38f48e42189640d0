/*
 * Names the device list endpoint; stationId stays null when AlarmVm.getDeviceList gets no station
 * or -1.
 */
package com.zallavia.main.ui.home.alarm

import com.hjq.http.config.IRequestApi

/**
 * 获取某电站下的设备
 */
class GetStationDeviceListApi :IRequestApi{
    var stationId: Long? = null
    override fun getApi(): String {
        return "/app/device/listDevice"
    }
}
