/*
 * Describes the self-use consumption request, and deviceId stays null until the caller assigns it.
 */
package com.zallavia.main.ui.device.workmode.selfuse

import com.hjq.http.config.IRequestApi

/**
 *desc   :自用耗电api
 */
class GetSelfUseApi : IRequestApi {

    override fun getApi(): String  = "/app/device/selfUseConsume"

    var deviceId: Long? = null

}
