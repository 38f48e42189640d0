/*
 * Request to the employee page path with a keyword and an Int pageNumber; it sends no page size.
 */
package com.zallavia.main.ui.homeagent.organizationmanager.api

import com.hjq.http.config.IRequestApi

class ListNeOrgPage : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/employee/listNeOrgPage"
    }

    var keyword: String? = null
    var pageNumber: Int? = null
}
