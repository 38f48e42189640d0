/*
 * Supplies the relative endpoint path that SimpleHomeVm posts to when it loads the home
 * statistics.
 */
package com.zallavia.simple.home

import com.hjq.http.config.IRequestApi

/**
 * 主页 - 获取数据
 */
class GetSimpleHomeStatApi: IRequestApi {
    override fun getApi(): String {
        return "/app/customer/statistics"
    }

}
