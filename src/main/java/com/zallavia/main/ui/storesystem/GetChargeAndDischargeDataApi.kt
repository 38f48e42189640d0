/*
 * A request whose getApi gives the endpoint path and whose type field carries the period type,
 * null until set.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

/**
 * The storage system's charged and discharged energy for the bar chart, by period type.
 */
class GetChargeAndDischargeDataApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/getChargeAndDischargeData"

    var type: Int? = null
}
