/*
 * Names the endpoint for alarm levels and their counts; it carries no request fields.
 */
package com.zallavia.main.ui.home.alarm

import com.hjq.http.config.IRequestApi

/**
 * 获取告警类型及个数
 */
class GetAlarmTypeAndCountApi : IRequestApi {
    override fun getApi(): String = "/app/eventlog/listEventLevel"
}
