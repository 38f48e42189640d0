package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 代理创建电站
 */
class AgentCreateStation : IRequestApi {


    override fun getApi(): String {
        return "/agentapp/station/createStation"
    }
    var userId: String? = null
    var user: String? = null
    var applicationScenario: Int? = null
    /**
     * Sent as a string code, unlike the Int constants in AddStationGoogleActivity.
     */
    var stationType: String? = null//701 屋顶分布式,702 地面电站,703 微电网;
    var areaCode: String? = null
    var stationName: String? = null
    var isSelf = false
    var mapType: String? = null
    var idCode: String? = null
    /**
     * Defaults to six zeros when the caller never sets it.
     */
    var adCode: String? = "000000"
    var address: String? = null
    var capacity: String? = null//容量
    var esCapacity: String? = null//储能
    /**
     * Int, unlike capacity and esCapacity, which are sent as strings.
     */
    var dcAc:Int?=null//直交流比
    var angle: String? = null//角度
    var slope: String? = null//坡度
    var latitude: Double? = null
    var longitude: Double? = null
    var havePv: Int? = null
    var haveMeter: Int? = null
    var timeZone: String? = null
    var stationImgUrl: String? = null
    var gridType: String? = null

}
