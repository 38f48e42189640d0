/*
 * Holds a push setting: an id, a used status, a daily time window and event levels.
 */
package com.zallavia.main.ui.home.mine.usersetting

import java.util.ArrayList

class UserPushBean {
    var id: Long = 0 //id
    var used: Long? = 0 //status
    var pushETime: String = "23:59:59"
    var pushSTime: String = "00:00:00"
    var eventLevel: ArrayList<String> = ArrayList()
}
