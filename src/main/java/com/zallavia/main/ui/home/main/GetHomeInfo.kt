/*
 * Request descriptor whose getApi gives the home page info endpoint path.
 */
package com.zallavia.main.ui.home.main

import com.hjq.http.config.IRequestApi

class GetHomeInfo : IRequestApi {
    override fun getApi(): String {
        return "/app/homepage/getHomePageInfo"
    }

}
