/*
 * Request for the station authorization-scope endpoint; it carries no fields.
 */
package com.zallavia.main.ui.home.mine.usersetting

import com.hjq.http.config.IRequestApi

class GetOutControlPermissionApi : IRequestApi {
    override fun getApi(): String {
        return "/station/getAuthScope"
    }
}
