/*
 * Request definition for the company update endpoint; getBodyType makes the HTTP client send the
 * request body as JSON.
 */
package com.zallavia.main.ui.homeagent.agentmanager.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class UpdateBsCompany : IRequestApi, IRequestType {

    override fun getApi(): String {
        return ("/neCompany/updateBsCompany")
    }

    override fun getBodyType(): BodyType {
        return (BodyType.JSON)
    }


}
