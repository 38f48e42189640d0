package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi

/**
 *    className   : 区域单位编码
 */
class ListNeCompanyAreaCode : IRequestApi {
    override fun getApi(): String {
        // Lists area units for the given companyId.
        return "/neCompanyArea/listNeCompanyArea"
    }
    var companyId: String? = null
}
