/*
 * Describes the request with no parameters for the currency type list at
 * /app/station/listCurrencyType.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class GetCurrencyApi : IRequestApi {
    /**
     * @desc 获取请求的接口地址
     */
    override fun getApi(): String {
        return "/app/station/listCurrencyType"
    }
}
