/*
 * Request descriptor whose getApi returns the path for the homepage announcement lookup.
 */
package com.zallavia.main.ui.homeagent.main.api

import com.hjq.http.config.IRequestApi

class FindShowOnHomepageAnnouncement : IRequestApi {
    override fun getApi(): String {
        return "/findShowOnHomepageAnnouncement"
    }
}
