/*
 * Request description that posts an ids value to the customer password-reset endpoint through
 * EasyHttp.
 */
package com.zallavia.main.ui.homeagent.usermanager.api

import com.hjq.http.config.IRequestApi

class ResetCustomerPassword : IRequestApi {
    override fun getApi(): String {
        return "/neCustomer/resetCustomerPassword"
    }

    var ids:String? = null

}
