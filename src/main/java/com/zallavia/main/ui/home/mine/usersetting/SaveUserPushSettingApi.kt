/*
 * Request descriptor for the endpoint that saves the alarm push configuration, sent with a JSON
 * body.
 */
package com.zallavia.main.ui.home.mine.usersetting

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class SaveUserPushSettingApi: IRequestApi, IRequestType {
    override fun getBodyType(): BodyType? = BodyType.JSON

    override fun getApi(): String = "/app/customer/alarm/setAlarmPushConfig"

}
