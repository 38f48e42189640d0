/*
 * Request for the easy-http layer whose path is sent to CommonConfig's test host instead of the
 * default host.
 */
package com.zallavia.main.ui.login.bean

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHost
import com.zallavia.main.common.CommonConfig

//GetUnderMaintenanceApi 是否在维护中
class GetUnderMaintenanceApi : IRequestApi, IRequestHost {

    override fun getApi(): String {
       return "/login/isUnderMaintenance"
    }
    override fun getHost(): String {
        return CommonConfig.getTestHost()
    }
}
