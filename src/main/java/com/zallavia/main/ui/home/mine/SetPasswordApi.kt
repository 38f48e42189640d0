package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class SetPasswordApi: IRequestApi {

    /**
     * Both passwords are sent as set; no checks are made in this class.
     */
    var oldPassword: String = ""
    var newPassword: String = ""

    override fun getApi(): String {
        return "/bsChangePassword/changePasswordDao"
    }
}
