/*
 * Request definition to change a device's rated power; the id and the new power, kept as text,
 * both start null.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class UpdateRatedPowerApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/modifyRatedPower"
    }

    var deviceId: Long? = null

    var ratedPower:String?=null
}
