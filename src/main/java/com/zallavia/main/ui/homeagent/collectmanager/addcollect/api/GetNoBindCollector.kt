/*
 * Request definition with no fields, naming the endpoint that lists unbound collectors.
 */
package com.zallavia.main.ui.homeagent.collectmanager.addcollect.api

import com.hjq.http.config.IRequestApi

class GetNoBindCollector : IRequestApi {

    override fun getApi(): String {
        return "/app/device/getNoBindCollector"
    }

}
