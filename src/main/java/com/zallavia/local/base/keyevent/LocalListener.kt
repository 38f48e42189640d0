/*
 * Receivers handle a LocalEventBean in dealLocalInfo and say whether to skip KC541 heartbeat or
 * network-change handling.
 */
package com.zallavia.local.base.keyevent

import com.zallavia.local.base.keyevent.bean.LocalEventBean

interface LocalListener {

    fun dealLocalInfo(event: LocalEventBean)

    // KC541心跳控制相关方法
    fun isIgnoreKC541Heartbeat(): Boolean
    fun isIgnoreNetworkChange(): Boolean
}
