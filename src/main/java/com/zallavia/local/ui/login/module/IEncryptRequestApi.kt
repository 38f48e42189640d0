/*
 * Default methods give every implementing request the same host rule and a form body, so each only
 * names its path.
 */
package com.zallavia.local.ui.login.module

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHost
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType
import com.zallavia.local.util.ModelUtil
import com.zallavia.main.common.HttpApiConfig

/**
 * 采集器账号接口：加密模式下走 https 的本地地址
 */
interface IEncryptRequestApi : IRequestApi, IRequestHost, IRequestType {
    override fun getHost(): String {
        // Checked on every call, so a change to encryptionMode affects the next request.
        return if (ModelUtil.encryptionMode) HttpApiConfig.getInstance().getLocalRootHttps()
        else HttpApiConfig.getInstance().getLocalRoot()
    }

    override fun getBodyType(): BodyType {
        return BodyType.FORM
    }
}
