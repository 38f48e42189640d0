package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class SetBirthdayApi: IRequestApi {

    /**
     * Birthday string sent as set; no format is enforced here.
     */
    var birthday: String = ""

    override fun getApi(): String {
        return "/app/customer/updateCustomerBirthday"
    }

}
