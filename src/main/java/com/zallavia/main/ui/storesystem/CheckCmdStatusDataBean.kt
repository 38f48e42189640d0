/*
 * Holds one nullable command id; GetDeviceCmdStatusApi collects these in its list field.
 */
package com.zallavia.main.ui.storesystem

class CheckCmdStatusDataBean {
    var cmd_id: Int? = null
}
