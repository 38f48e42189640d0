package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class SetAvatarApi: IRequestApi {

    /**
     * Sent as the new avatar URL; empty unless set before the request.
     */
    var headerImgUrl: String = ""

    override fun getApi(): String {
        return "/app/customer/updateCustomerHeaderImgUrl"
    }

}
