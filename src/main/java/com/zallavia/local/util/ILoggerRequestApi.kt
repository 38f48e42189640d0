/*
 * Supplies defaults for logger requests. Bodies are sent as JSON to the local root host from
 * HttpApiConfig, so implementers only need the remaining IRequestApi members.
 */
package com.zallavia.local.util

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHost
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType
import com.zallavia.main.common.HttpApiConfig

interface ILoggerRequestApi : IRequestApi, IRequestHost, IRequestType {

    /**
     * [IRequestType]
     */
    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }

    /**
     * [IRequestHost]
     */
    override fun getHost(): String {
        // The host is read on each call, so a changed local root applies to later requests.
        return HttpApiConfig.getInstance().getLocalRoot()
    }

}
