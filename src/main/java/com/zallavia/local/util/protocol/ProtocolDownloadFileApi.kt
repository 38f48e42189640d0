/*
 * Describes the template download request: getApi gives the path, and appProtocolTemplateId holds
 * the template ID.
 */
package com.zallavia.local.util.protocol

import com.hjq.http.config.IRequestApi

class ProtocolDownloadFileApi : IRequestApi{

    /**
     * 协议模板ID
     */
    var appProtocolTemplateId: String? = null

    override fun getApi(): String {
        return "/app/template/downAPPTemplate"
    }

}
