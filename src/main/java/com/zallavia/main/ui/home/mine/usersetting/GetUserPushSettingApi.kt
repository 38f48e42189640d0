/*
 * Request for the customer alarm push configuration endpoint; it carries no fields.
 */
package com.zallavia.main.ui.home.mine.usersetting

import com.hjq.http.config.IRequestApi

class GetUserPushSettingApi : IRequestApi {
    override fun getApi(): String {
        return "/app/customer/alarm/getAlarmPushConfig"
    }
}
