/*
 * Version-match request sent to the test host through its own OkHttp client. The client is built
 * from the shared global client with newBuilder, so its other settings carry over and only the
 * timeouts change.
 */
package com.zallavia.main.ui.login.bean

import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient
import com.hjq.http.config.IRequestHost
import com.zallavia.main.common.CommonConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class GetVersionMatch : IRequestApi, IRequestHost, IRequestClient {

    override fun getHost(): String {
        return CommonConfig.getTestHost()
    }

    override fun getApi(): String {
        return "/login/getVersionMatch"
    }

    /**
     * 重写客户端对象，参见 [IRequestClient]
     */
    override fun getOkHttpClient(): OkHttpClient {
        // Every timeout below is 2.5 seconds, so a slow server fails quickly.
        val build : OkHttpClient.Builder = EasyConfig.getInstance().getClient().newBuilder()
        build.readTimeout(2500, TimeUnit.MILLISECONDS)
        build.writeTimeout(2500, TimeUnit.MILLISECONDS)
        build.connectTimeout(2500, TimeUnit.MILLISECONDS)
        build.callTimeout(2500, TimeUnit.MILLISECONDS)
        // This sets the retry count on the shared EasyConfig instance, not on this client alone,
        // and it runs each time the client is built.
        EasyConfig.getInstance().setRetryCount(1)
        return build.build()
    }
}
