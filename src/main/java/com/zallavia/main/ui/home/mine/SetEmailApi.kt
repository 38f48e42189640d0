package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class SetEmailApi: IRequestApi {

    /**
     * Defaults to "en" when no locale is assigned; code fields come from verification.
     */
    var locale: String = "en"
    var email: String = ""
    var randomNumber: String = ""
    var valuidCode: String = ""

    override fun getApi(): String {
        return "/app/customer/updateCustomerEmail"
    }

}
