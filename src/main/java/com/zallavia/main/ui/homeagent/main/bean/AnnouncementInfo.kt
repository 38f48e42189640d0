/*
 * Holds one announcement's fields as mutable nullable properties; announcementId starts at 0,
 * showOnHomepage at false, the rest at null.
 */
package com.zallavia.main.ui.homeagent.main.bean

class AnnouncementInfo {
    var announcementId: Int? = 0
    var announcementTitle: String? = null
    var announcementTitleCode: String? = null
    var announcementContent: String? = null
    var announcementContentCode: String? = null
    var showOnHomepage: Boolean? = false
    var username: String? = null
    var createTime: String? = null
}
