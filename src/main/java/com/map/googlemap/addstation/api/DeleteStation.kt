package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 批量删除站点
 */
class DeleteStation : IRequestApi {
    override fun getApi(): String {
        return "/station/deleteStation"
    }

    /**
     * Several ids are packed into one string, so the separator is up to the caller.
     */
    var stationIds: String? = null
}
