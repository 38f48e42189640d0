/*
 * Request definition for the notification list path; its filter, sort and paging fields default to
 * empty strings or zero until the caller sets them.
 */
package com.zallavia.main.ui.home.message

import com.hjq.http.config.IRequestApi

class GetMessageApi :IRequestApi {
    override fun getApi(): String {
        return "/listNotification"
    }

    var notificationFlag: String = ""
    var notificationTitle: String = ""
    var orderBy: String = ""
    var pageNumber: Int = 0
    var pageSize: Int = 0
    var readingStatus: String = ""
    var sort: String = ""

}
