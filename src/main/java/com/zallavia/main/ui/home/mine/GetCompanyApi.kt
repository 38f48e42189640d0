/*
 * Describes the request with no parameters sent to /app/company/getCompany.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class GetCompanyApi : IRequestApi {
    /**
     * @desc 获取请求的接口地址
     */
    override fun getApi(): String {
        return "/app/company/getCompany"
    }
}
