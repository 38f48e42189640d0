/*
 * Receives results for four kinds of protocol update (single item info, update task, overall info,
 * translations) as success or failure, mostly with a not-needed case; task failure flags a missing
 * network.
 */
package com.zallavia.local.util.protocol.listener

import com.zallavia.local.ui.selectmode.bean.LocalProtocol

interface UpdateProtocolListener {
    fun updateItemLocotolInfoSuccess(localProtocol: LocalProtocol)
    fun updateItemLocotolInfoFail(localProtocol: LocalProtocol)
    fun noNeedUpdateLocotolInfo()


    fun updateLocotolTaskSuccess()
    fun updateLocotolTaskFail(noNetwork: Boolean)
    fun noNeedUpdateLocotolTask()


    fun updateLocotolInfoSuccess()
    fun updateLocotolInfoFail()


    fun updateTranslationSuccess()
    fun updateTranslationFail()
    fun updatingTranslation()
    fun noNeedupdateTranslation()

}
