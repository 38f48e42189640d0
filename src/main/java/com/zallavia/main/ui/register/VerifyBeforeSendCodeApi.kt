/*
 * Carries the fields of the pre-send check to the http client. Every field is nullable and unset
 * by default, so each caller fills only those its account type and check type need.
 */
package com.zallavia.main.ui.register

import com.hjq.http.config.IRequestApi

/**
 * Checks an account before a code is sent to it: type 1 is a registration (the account must be
 * new), type 2 a forgotten password (the account must exist).
 */
class VerifyBeforeSendCodeApi : IRequestApi {
    override fun getApi(): String {
        return "/app/account/verifyBeforeSendCode"
    }
    var email: String? = null
    /**
     * 1 for email, 2 for mobile.
     */
    var accountType: Int? = null
    var countryCode: String? = null
    var mobile: String? = null
    var sn: String? = null
    var type: Int? = null
}
