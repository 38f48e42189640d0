/*
 * Integer codes for the three local log types used as filters.
 */
package com.zallavia.local.ui.locallog.bean

object LocalType {
    val TYPE_SETTING_LOG = 0x01
    val TYPE_LOOP_LOG = 0x02
    val TYPE_POINT_LOG = 0x03
}
