/*
 * Request type for /app/deletePeakCut; its timeId list of integer ids starts empty.
 */
package com.zallavia.local.ui.plancurve

import com.zallavia.local.util.ILoggerHeaderRequestApi

class DeletePeakCutApi : ILoggerHeaderRequestApi() {
    override fun getApi() = "/app/deletePeakCut"
    var timeId = arrayListOf<Int>()
}
