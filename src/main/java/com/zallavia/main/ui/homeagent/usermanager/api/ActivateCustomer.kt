/*
 * Request description that posts an ids value to the customer-activation endpoint through
 * EasyHttp.
 */
package com.zallavia.main.ui.homeagent.usermanager.api

import com.hjq.http.config.IRequestApi

class ActivateCustomer : IRequestApi {
    override fun getApi(): String {
        return "/neCustomer/activateCustomer"
    }

    var ids:String? = null
}
