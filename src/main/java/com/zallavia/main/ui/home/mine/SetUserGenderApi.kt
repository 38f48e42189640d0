package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class SetUserGenderApi: IRequestApi {

    /**
     * Gender value sent as a string; its accepted values are set by the server.
     */
    var sex: String = ""

    override fun getApi(): String {
        return "/app/customer/updateCustomerSex"
    }

}
