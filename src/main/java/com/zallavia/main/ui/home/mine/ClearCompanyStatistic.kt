/*
 * Describes the request to /neCompany/clearCompanyStatisticData, which carries a companyId that
 * starts out null.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class ClearCompanyStatistic : IRequestApi {
    var companyId : String? = null

    /**
     * @desc 获取请求的接口地址
     */
    override fun getApi(): String {
        return "/neCompany/clearCompanyStatisticData"
    }
}
