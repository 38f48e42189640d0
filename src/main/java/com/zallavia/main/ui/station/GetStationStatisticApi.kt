/*
 * Request description for station statistics: getApi fixes the path, and all five parameters are
 * nullable, so a caller sets only those it needs.
 */
package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

/**
 * stationId	long	电站Id
 * type	int	统计类型（默认1）
 * range	int	时间维度：0 日，1 月，2 年，3 总
 * startTime/endTime	String	时间范围
 */
class GetStationStatisticApi : IRequestApi {

    var stationId: Long? = null
    var type: Int? = null
    var range: Int? = null
    var startTime: String? = null
    var endTime: String? = null

    override fun getApi(): String {
        return "/app/statistic/getStationStatistic"
    }
}
