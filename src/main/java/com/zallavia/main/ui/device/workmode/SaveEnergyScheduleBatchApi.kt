/*
 * deviceId joins the target ids with commas, for example "7,8"; the schedule is not a property
 * here.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * Saves the energy schedule of several devices (comma-separated ids).
 */
class SaveEnergyScheduleBatchApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/saveEnergyScheduleBatch"
    }

    var deviceId: String? = null
}
