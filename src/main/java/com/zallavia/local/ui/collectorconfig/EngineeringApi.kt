/*
 * Device-list request that carries a mutable dev_type, 0 by default, alongside its fixed path.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

/**
 *    desc   : 工程配置
 */
class EngineeringApi :ILoggerHeaderRequestApi(){
    override fun getApi(): String =  "/app/get_device_list"
    var dev_type: Int = 0
}
