/*
 * Describes the account-unregister request to /v2/account/unregister, which carries a password
 * that defaults to empty.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class CancelAccountApi : IRequestApi {
    var password : String = ""

    /**
     * @desc 获取请求的接口地址
     */
    override fun getApi(): String {
        return "/v2/account/unregister"
    }
}
