/*
 * Reports whether a newer version exists, with start and finish callbacks.
 */
package com.zallavia.local.util.protocol.listener

interface HasNewProtocalVersionListener {
    fun hasNewVersion(hasNew: Boolean)
    fun onFinish()
    fun onStart()
}
