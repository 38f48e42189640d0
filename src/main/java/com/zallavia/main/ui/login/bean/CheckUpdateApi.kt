package com.zallavia.main.ui.login.bean

import com.hjq.demo.other.AppConfig
import com.hjq.http.config.IRequestApi

//CheckUpdateApi 检查应用更新
class CheckUpdateApi : IRequestApi {

    override fun getApi(): String {
        return "/app/version/checkUpdate"
    }

    /**
     * The client's platform; every caller sends "2".
     */
    var platform: String? = null

    /**
     * The installed version, which the server compares with its latest release.
     */
    var version: String = AppConfig.versionName
}
