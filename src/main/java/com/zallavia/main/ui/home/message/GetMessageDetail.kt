/*
 * Request definition for the single notification path, carrying notificationId, which defaults to
 * 0 if it is not set.
 */
package com.zallavia.main.ui.home.message

import com.hjq.http.config.IRequestApi

class GetMessageDetail : IRequestApi {
    override fun getApi(): String {
        return "/getNotification"
    }

    var notificationId: Long = 0
}
