/*
 * Request definition that points the save call at the peak-cut info endpoint.
 */
package com.zallavia.local.ui.plancurve

import com.zallavia.local.util.ILoggerHeaderRequestApi

class SavePeakCutInfoApi: ILoggerHeaderRequestApi() {
    override fun getApi() = "/app/setPeakCutInfo"
}
