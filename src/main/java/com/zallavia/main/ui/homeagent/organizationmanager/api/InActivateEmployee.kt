/*
 * Request descriptor for the /employee/inActivateEmployee path; its ids field starts null until
 * set.
 */
package com.zallavia.main.ui.homeagent.organizationmanager.api

import com.hjq.http.config.IRequestApi

class InActivateEmployee : IRequestApi {
    var ids : String? = null
    override fun getApi(): String = "/employee/inActivateEmployee"
}
