/*
 * Request type for /app/getPeakCutList, with one integer dateType field that defaults to 0.
 */
package com.zallavia.local.ui.plancurve

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetPeakCutListApi : ILoggerHeaderRequestApi() {
  override fun getApi() = "/app/getPeakCutList"
  var dateType =0
}
