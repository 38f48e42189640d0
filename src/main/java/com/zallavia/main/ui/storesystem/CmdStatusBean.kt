/*
 * A plain holder whose fields all start null, so an absent value reads as null, not 0.
 */
package com.zallavia.main.ui.storesystem

/**
 * The state of a command sent to the storage system: cmdstatus 1 once it has run, then code 0 on
 * success or the name of the failure.
 */
class CmdStatusBean {
    var cmdstatus: Int? = null
    var code: Int? = null
    var name: String? = null
}
