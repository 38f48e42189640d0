/*
 * Request with no parameters that points at the area-and-company listing path.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class ListAreaAndCompany: IRequestApi {

    override fun getApi(): String {
        return "/platform/listAreaAndCompany"
    }

}
