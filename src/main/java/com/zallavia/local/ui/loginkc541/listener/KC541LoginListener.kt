/*
 * Callbacks from a login task: start and finish bracket the wait, then success, failure, password
 * reset or language mismatch.
 */
package com.zallavia.local.ui.loginkc541.listener

import com.zallavia.main.ui.language.LanguageBean

interface KC541LoginListener {

    fun start()

    fun finish()

    fun loginFail(tip: String)

    fun loginSuccess(tip: String)

    fun resetPassword(authId: Int?)

    fun noSameLanguage(languageBean: LanguageBean)
}
