/*
 * deviceId carries the batch's ids as one string. It is the only parameter and stays null until
 * set.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * The peak and valley periods for a batch of devices (the first device stands for the batch).
 */
class GetPeakValleyBatchApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getPeakValleyBatch"
    }

    var deviceId: String? = null
}
