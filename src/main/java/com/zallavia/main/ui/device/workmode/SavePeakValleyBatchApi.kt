/*
 * Holds a single deviceId property, null until set, beside the body that names the batch.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * Saves the peak and valley periods of several devices; the body lists their ids.
 */
class SavePeakValleyBatchApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/savePeakValleyBatch"
    }

    var deviceId: String? = null
}
