/*
 * Request to the customer-detail path carrying userId and customerId, both as Strings.
 */
package com.zallavia.main.ui.homeagent.usermanager.api

import com.hjq.http.config.IRequestApi

class GetCustomerDetail : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/customer/getCustomerDetail"
    }

    var userId: String? = null
    var customerId: String? = null
}
