/*
 * Request descriptor that files a repair order for one station, carrying its stationId and a text
 * description.
 */
package com.zallavia.simple.station

import com.hjq.http.config.IRequestApi

class QuickRepiarApi : IRequestApi {

    override fun getApi(): String {
        return "/workorder/stationRepair"
    }

    var stationId: Long? = null

    /**
     * // 描述
     */
    var describe: String = ""

}
