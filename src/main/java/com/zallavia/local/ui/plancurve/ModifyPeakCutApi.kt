/*
 * Request type naming the /app/modifyPeakCut path, with no fields of its own.
 */
package com.zallavia.local.ui.plancurve

import com.zallavia.local.util.ILoggerHeaderRequestApi

class ModifyPeakCutApi : ILoggerHeaderRequestApi() {
  override fun getApi() = "/app/modifyPeakCut"
}
