/*
 * Has the same shape as LocalEventBean but flows toward LocalService, which dispatches on its
 * type; toString prints null data as "null".
 */
package com.zallavia.local.base.keyevent.bean

import java.util.Arrays

//事件模型
class ServiceEventBean (
    var type: String,
    var keyEvent: Array<ServiceEventBean>? = null,
    var data: Any? = null) {
    override fun toString(): String {
        return "$type->${data}\n${Arrays.toString(keyEvent)}\n"
    }
}
