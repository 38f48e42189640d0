/*
 * Subclasses ILoggerHeaderRequestApi with no fields of its own; getApi returns the fixed path
 * /app/getSystemControlList.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetSystemControlListApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/getSystemControlList"
}
