/*
 * Subclasses ILoggerHeaderRequestApi for /app/setSystemCtrlData, carrying a typed list of
 * StoreSystemSystemSettingSetParamBean entries.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

import java.util.ArrayList

class SetSystemCtrlDataApi : ILoggerHeaderRequestApi(){
    /**
     * Unlike SetDeviceDataApi's untyped set_param, this one has a fixed element type and starts at
     * null.
     */
    var set_param: ArrayList<StoreSystemSystemSettingSetParamBean>? = null
    override fun getApi(): String = "/app/setSystemCtrlData"
}
