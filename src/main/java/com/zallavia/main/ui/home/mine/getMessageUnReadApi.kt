/*
 * Request asking whether unread notifications exist; it carries no fields.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class getMessageUnReadApi : IRequestApi {
    override fun getApi(): String {
        return "/existUnreadNotification"
    }
}
