/*
 * Request type naming the /app/getPeakCutInfo path, with no fields of its own.
 */
package com.zallavia.local.ui.plancurve

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetPeakCutInfoApi : ILoggerHeaderRequestApi() {
    override fun getApi() = "/app/getPeakCutInfo"
}
