/*
 * Request for the username update endpoint, carrying userName, which is empty by default.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class SetUserNameApi : IRequestApi {
    override fun getApi(): String {
        return "/app/customer/updateCustomerUserName"
    }

    var userName: String = ""
}
