/*
 * Request with no parameters that names the path listing station types.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class ListStationType: IRequestApi {

    override fun getApi(): String {
        return "/app/station/listStationType"
    }

}
