/*
 * Request for a paged customer search, with an optional keyword, optional start and a limit of 10
 * unless changed.
 */
package com.zallavia.main.ui.homeagent.usermanager.selectuser.api

import com.hjq.http.config.IRequestApi

class ListCompanyCustomer : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/customer/listCompanyCustomer"
    }

    var keyword: String? = null
    var start: Int? = null
    var limit: Int = 10
}
