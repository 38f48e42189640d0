/*
 * Request descriptor that gives the path of the endpoint that gets the user configuration.
 */
package com.zallavia.main.ui.home.main

import com.hjq.http.config.IRequestApi

/**
 *
 * 获取用户配置
 * */
class GetUserConfigApi : IRequestApi {
    override fun getApi(): String {
        return "/app/account/getUserConfig"
    }
}
