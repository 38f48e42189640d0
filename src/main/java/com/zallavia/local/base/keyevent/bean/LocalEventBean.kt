/*
 * Event bean whose optional keyEvent array nests child events, as LocalService wraps a keyed child
 * in an outer bean.
 */
package com.zallavia.local.base.keyevent.bean

import java.util.Arrays

//事件模型
class LocalEventBean(
    var type: String,
    var keyEvent: Array<LocalEventBean>? = null,
    var data: Any? = null
) {
    /**
     * Null data prints as placeholder text, and a null keyEvent prints as "null" through
     * Arrays.toString.
     */
    override fun toString(): String {
        return "$type->${data ?: "data is null"}\n${Arrays.toString(keyEvent)}\n"
    }
}
