/*
 * Parameterless request for the unread flag; its path has no /agentapp prefix.
 */
package com.zallavia.main.ui.homeagent.mine.api

import com.hjq.http.config.IRequestApi

class ExistUnreadNotification : IRequestApi {

    override fun getApi(): String {
        return "/existUnreadNotification"
    }

}
