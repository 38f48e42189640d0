/*
 * Request for the code-sending endpoint given by getApi. sendVerCode fills email, or countryCode
 * and mobile, according to accountType.
 */
package com.zallavia.main.ui.register

import com.hjq.http.config.IRequestApi

class SendSingleSmsApi : IRequestApi {
    override fun getApi(): String {
        return "/app/account/sendSingleSms"
    }
      var email:String? = null
      var code:String? = null
      var randomNumber:String? = null
      var accountType:Int? = null
      var sn:String? = null
      var countryCode:String? = null
      var mobile:String? = null
      var type:Int? = null
}
