package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class SetPhoneApi: IRequestApi {

    /**
     * Mobile and country code go with the verification fields randomNumber and valuidCode.
     */
    var mobile: String = ""
    var randomNumber: String = ""
    var valuidCode: String = ""
    var countryCode: String = ""

    override fun getApi(): String {
        return "/app/customer/updateCustomerMobile"
    }
}
