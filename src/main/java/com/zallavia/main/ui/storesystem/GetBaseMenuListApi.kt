/*
 * Subclasses ILoggerHeaderRequestApi; getApi returns /app/getBaseMenuList, and the class also
 * carries a theme string.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetBaseMenuListApi : ILoggerHeaderRequestApi(){
    /**
     * Defaults to /theme1, and getApi here never reads it.
     */
    var theme = "/theme1"
    override fun getApi(): String = "/app/getBaseMenuList"
}
