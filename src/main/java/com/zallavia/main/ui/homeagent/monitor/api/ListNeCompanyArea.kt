/*
 * Request for the list of company areas, which a nullable companyId can narrow.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class ListNeCompanyArea: IRequestApi {

    override fun getApi(): String {
        return "/neCompanyArea/listNeCompanyArea"
    }

    var companyId: String? = null
}
