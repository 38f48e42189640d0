/*
 * Callbacks from the status check: start and finish bracket the request, then a language, a device
 * rejection or a failure tip.
 */
package com.zallavia.local.ui.loginkc541.listener

import com.zallavia.main.ui.language.LanguageBean

interface KC541StatusInfoListener {

    fun start()

    fun finish()

    fun getLanguage(language: LanguageBean)

    fun deviceFail(tip: String)

    fun failTip(tip: String)

}
