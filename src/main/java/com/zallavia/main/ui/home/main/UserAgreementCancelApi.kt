/*
 * Request for the app's user agreement cancel endpoint, sending client type 0 with the device's
 * unique id and app version, both read when the object is built.
 */
package com.zallavia.main.ui.home.main

import com.blankj.utilcode.util.DeviceUtils
import com.hjq.demo.other.AppConfig
import com.hjq.http.config.IRequestApi

class UserAgreementCancelApi : IRequestApi {
    /**
     * 0 移动端 1后台
     */
    var clientType: Int? = 0

    /**
     * 设备唯一标识
     */
    var clientSign: String? = DeviceUtils.getUniqueDeviceId()

    /**
     * 版本号
     */
    var clientVersion: String? = AppConfig.getVersionName()


    override fun getApi(): String {
        return "/userAgreement/app/cancel"
    }
}
