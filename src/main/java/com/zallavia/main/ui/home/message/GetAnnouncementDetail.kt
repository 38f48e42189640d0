/*
 * Request definition whose getApi returns the announcement detail path, carrying announcementId,
 * which defaults to 0.
 */
package com.zallavia.main.ui.home.message

import com.hjq.http.config.IRequestApi

class GetAnnouncementDetail:IRequestApi {
    override fun getApi(): String {
        return "/getNotificationByAnnouncementId"
    }

    var announcementId: Long = 0
}
