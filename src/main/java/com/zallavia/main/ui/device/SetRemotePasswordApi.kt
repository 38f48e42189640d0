/*
 * Request carrying a user name and password to the check path; both start null and are sent as
 * they are set.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

/**
 * Checks the login password a user gives before remote control (encoded as at login).
 */
class SetRemotePasswordApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/checkRemotePassword"
    }

    var userName: String? = null

    var userPassword: String? = null
}
