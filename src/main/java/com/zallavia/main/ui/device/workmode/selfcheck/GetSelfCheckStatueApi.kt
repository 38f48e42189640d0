/*
 * Request definition for the self-check state endpoint, keyed by device id.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

import com.hjq.http.config.IRequestApi

class GetSelfCheckStatueApi : IRequestApi {

    var deviceId: Long = 0L //设备id

    override fun getApi(): String = "/debug/getSelfCheckState"
}
