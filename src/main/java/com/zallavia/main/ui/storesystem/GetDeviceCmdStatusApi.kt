/*
 * Subclasses ILoggerHeaderRequestApi for the path /app/getDeviceCmdStatus, carrying a device type,
 * an index and a list of command ids.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

import java.util.ArrayList

class GetDeviceCmdStatusApi : ILoggerHeaderRequestApi() {

    var dev_type: Int? = null
    var dev_index: Int? = null
    /**
     * Each element holds only a cmd_id, and the list stays null until it is assigned.
     */
    var list: ArrayList<CheckCmdStatusDataBean>? = null

    override fun getApi(): String = "/app/getDeviceCmdStatus"
}
