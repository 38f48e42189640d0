/*
 * Receives protocol request results: the current protocol, the device protocol list, finished
 * downloads, start and finish, and failures with their exception.
 */
package com.zallavia.local.util.protocol.listener

import com.zallavia.local.ui.selectmode.bean.LocalProtocol

interface ProtocolListener {
    //目前协议信息
    fun onProtocol(message: LocalProtocol)

    //协议设备
    fun onProtocols(message: MutableList<LocalProtocol>)

    //下载完毕
    fun onDownloadComplete(message: MutableList<LocalProtocol>)

    fun onStart()
    fun onFinish()

    //网络请求异常信息
    fun onFail(error: String?, e: Exception)
}
