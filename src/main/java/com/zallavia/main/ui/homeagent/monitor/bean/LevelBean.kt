/*
 * Plain holder for a level's code, display name and nullable count.
 */
package com.zallavia.main.ui.homeagent.monitor.bean

class LevelBean {

    var levelCode: String? = null
    var levelName: String? = null
    var count: Int? = null
}
