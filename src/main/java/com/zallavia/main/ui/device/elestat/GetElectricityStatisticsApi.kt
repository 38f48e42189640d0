/*
 * Describes the electricity-statistics POST; EasyHttp takes the path from getApi and sends the
 * nullable fields, which ElectStatVm fills, as parameters.
 */
package com.zallavia.main.ui.device.elestat

import com.hjq.http.config.IRequestApi

class GetElectricityStatisticsApi : IRequestApi {
    var deviceId: Long? = null

    /**
     * 想要获取的数据维度
     */
    var dimension: Int? = null

    /**
     * 筛选的目标时间
     */
    var targetTime: String? = null

    /**
     * 想要获取的数据类型
     */
    var type: String? = null
    override fun getApi(): String {
        return "/app/device/electricityStatistics"
    }
}
