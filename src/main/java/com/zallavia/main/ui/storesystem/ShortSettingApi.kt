/*
 * Subclasses ILoggerHeaderRequestApi for /app/shortSetting, carrying a list of
 * StoreSystemShortSettingData entries.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

import java.util.ArrayList

class ShortSettingApi : ILoggerHeaderRequestApi() {

    /**
     * The element type is nested inside StoreSystemShortSettingBean, and the list stays null until
     * it is assigned.
     */
    var settings_list: ArrayList<StoreSystemShortSettingBean.StoreSystemShortSettingData>? = null

    override fun getApi(): String = "/app/shortSetting"
}
