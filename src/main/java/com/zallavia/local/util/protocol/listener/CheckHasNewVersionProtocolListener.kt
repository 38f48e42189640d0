/*
 * Receives the result of a newer-protocol check: a yes/no flag, the protocols needing update
 * (possibly null) and two status values, plus error, start and finish callbacks.
 */
package com.zallavia.local.util.protocol.listener

import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.ui.selectmode.bean.LocalProtocolStatus

interface CheckHasNewVersionProtocolListener {
    fun getHasNewVersion(
        hasNewVersion: Boolean,
        needUpdateProtocols: List<LocalProtocol>?,
        hasNewInternationa: LocalProtocolStatus,
        hasNewProtocol: LocalProtocolStatus
    )

    fun onError( error:String?)
    fun onStart()
    fun onFinish()

}
