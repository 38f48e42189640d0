/*
 * Receives the result of protocol parsing: either the parsed content, or an error code, a message
 * and an optional exception.
 */
package com.zallavia.local.util.protocol.analysis

import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean

interface CheckProtocolListener {

    /**
     * 解析完成
     */
    fun onSuccess(contentBean:ProtocolContentBean)

    /**
     * 解析失败
     */
    fun onFail(errorcode:Int, error: String?, exception: Exception? = null)

}
