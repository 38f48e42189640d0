/*
 * Defines a callback that delivers a single integer status value.
 */
package com.zallavia.local.ui.selfinspection.listener

interface StatusListener {

    fun getStatus(status: Int)
}
