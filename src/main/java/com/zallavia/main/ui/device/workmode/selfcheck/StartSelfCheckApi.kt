/*
 * Describes the start-self-check request path, and deviceId defaults to 0 until assigned.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

import com.hjq.http.config.IRequestApi

/**
 *desc   :开始自检api
 */
class StartSelfCheckApi : IRequestApi {

    override fun getApi(): String  = "/debug/startSelfCheck"

    var deviceId: Long = 0

}
