/*
 * Request definition that points the HTTP client at the country-code list endpoint.
 */
package com.zallavia.main.ui.homeagent.agentmanager.api

import com.hjq.http.config.IRequestApi

class ListCountryCode : IRequestApi {
    override fun getApi(): String {
        return ("/platform/listCountryCode")
    }
}
