/*
 * Request description that posts an ids value to the customer-deactivation endpoint through
 * EasyHttp.
 */
package com.zallavia.main.ui.homeagent.usermanager.api

import com.hjq.http.config.IRequestApi

class InActivateCustomer : IRequestApi {
    override fun getApi(): String {
        return "/neCustomer/inActivateCustomer"
    }

    var ids:String? = null
}
