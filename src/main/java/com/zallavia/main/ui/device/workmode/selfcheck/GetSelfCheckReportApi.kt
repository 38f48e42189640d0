/*
 * Request definition for the self-check report endpoint, keyed by device id.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

import com.hjq.http.config.IRequestApi

class GetSelfCheckReportApi : IRequestApi {

    var deviceId: Long = 0L //设备id

    override fun getApi(): String = "/debug/getSelfCheckReport"
}
