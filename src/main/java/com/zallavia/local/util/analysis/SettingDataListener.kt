/*
 * Callback for a set-point write: the written address on success, or a failure reason.
 */
package com.zallavia.local.util.analysis

interface SettingDataListener {
    fun success(address : String)
    fun fail(reason:String?)
}
