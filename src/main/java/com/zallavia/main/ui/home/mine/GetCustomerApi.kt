/*
 * Describes the request with no parameters sent to /app/customer/getCustomer.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class GetCustomerApi : IRequestApi {
    override fun getApi(): String {
        return "/app/customer/getCustomer"
    }
}
