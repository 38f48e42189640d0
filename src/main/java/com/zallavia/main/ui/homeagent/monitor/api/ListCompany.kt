/*
 * Company list request by keyword and start row, with includeMine as a flag; it has no limit
 * field.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class ListCompany : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/company/listCompany"
    }

    var keyword: String? = null
    var start: Int? = null
    var includeMine: Int? = null
}
