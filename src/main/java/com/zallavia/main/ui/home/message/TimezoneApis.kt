/*
 * Four requests share a customerId parameter that defaults to empty text; only the save request
 * also carries a timezone, and each class's path names its action.
 */
package com.zallavia.main.ui.home.message

import com.hjq.http.config.IRequestApi

/**
 * 获取用户时区
 */
class GetUserTimezoneApi : IRequestApi {
    var customerId: String = ""
    override fun getApi(): String = "/app/timezone/getUserTimezone"
}

/**
 * 保存用户时区到云端
 */
class SaveUserTimezoneApi : IRequestApi {
    var customerId: String = ""
    /**
     * Sent as set; it is empty text by default.
     */
    var timezone: String = ""
    override fun getApi(): String = "/app/timezone/saveUserTimezone"
}

/**
 * 保存用户时区到站点：every station of the user takes the user's time zone.
 */
class SaveUserTimezoneToStationApi : IRequestApi {
    var customerId: String = ""
    override fun getApi(): String = "/app/timezone/saveUserTimezoneToStation"
}

/**
 * 获取站点时区：the user's stations grouped by time zone.
 */
class GetStationTimezoneApi : IRequestApi {
    var customerId: String = ""
    override fun getApi(): String = "/app/timezone/getStationTimezone"
}
