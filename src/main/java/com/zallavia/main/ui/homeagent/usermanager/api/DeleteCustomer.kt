/*
 * Request description that posts an ids value to the customer-deletion endpoint through EasyHttp.
 */
package com.zallavia.main.ui.homeagent.usermanager.api

import com.hjq.http.config.IRequestApi

class DeleteCustomer : IRequestApi {
    override fun getApi(): String {
        return "/neCustomer/deleteCustomer"
    }

    var ids:String? = null
}
