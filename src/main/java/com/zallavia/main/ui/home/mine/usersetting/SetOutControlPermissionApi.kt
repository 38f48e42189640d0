/*
 * Request descriptor for the station auth scope endpoint; authScope defaults to zero.
 */
package com.zallavia.main.ui.home.mine.usersetting

import com.hjq.http.config.IRequestApi

class SetOutControlPermissionApi : IRequestApi{
    var authScope:Int = 0

    override fun getApi(): String = "/station/modifyStationAuthScope"
}
