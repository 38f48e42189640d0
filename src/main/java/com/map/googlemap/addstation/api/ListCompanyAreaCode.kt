package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi

/**
 *    className   : 商户可视化区域范围城市
 */
class ListCompanyAreaCode : IRequestApi {
    override fun getApi(): String {
        // Lists the area codes visible to the given companyId.
        return "/app/company/listCompanyAreaCode"
    }
    var companyId: String? = null
}
