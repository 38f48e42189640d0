/*
 * Gives EasyHttp a host address and form-encoded request bodies. The host is
 * CommonConfig.serviceStatusAddress() unless a URL is passed in. globalUrl is public and mutable,
 * so a later assignment changes what getHost returns.
 */
package com.hjq.demo.http.model

import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType
import com.zallavia.main.common.CommonConfig

/**
 *    desc   : 全局请求服务器配置
 */
class RequestServer : IRequestServer {
        var globalUrl = CommonConfig.serviceStatusAddress()

    constructor(url:String) {
          globalUrl=url
    }
    constructor() {
        globalUrl=CommonConfig.serviceStatusAddress()
    }

    /**
     * 请求主机地址
     */
    override fun getHost(): String {
        return globalUrl
    }

    override fun getBodyType(): BodyType {
       return BodyType.FORM
    }
}
