/*
 * Declares a callback for reporting that no matching points remain.
 */
package com.zallavia.local.ui.morerundata.listener

interface MoreRunPointListener {

    fun notifyEmptyPoint()
}
