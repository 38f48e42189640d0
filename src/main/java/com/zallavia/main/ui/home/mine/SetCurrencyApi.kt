package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class SetCurrencyApi: IRequestApi {

    /**
     * Currency type for the account; field name must match the server key.
     */
    var neCurencyType: String = ""

    override fun getApi(): String {
        return "/neCustomer/updateNeCurencyType"
    }

}
