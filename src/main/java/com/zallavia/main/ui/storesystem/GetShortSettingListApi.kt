/*
 * Subclasses ILoggerHeaderRequestApi with no fields of its own; getApi returns the fixed path
 * /app/getShortSettingList.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetShortSettingListApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/getShortSettingList"
}
