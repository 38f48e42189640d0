/*
 * Holds three nullable customer counts, each starting at 0.
 */
package com.zallavia.main.ui.homeagent.main.bean

class CustomInfo {
    var that: Int? = 0
    var last: Int? = 0
    var total: Int? = 0
}
