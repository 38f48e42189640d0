/*
 * Holds a named item with a numeric id and a selection flag that defaults to off.
 */
package com.hjq.demo.ui.dialog

data class AlarmSelectBean(
    var name: String,
    var id: Long,
    var isSelected: Boolean = false
) {
}
