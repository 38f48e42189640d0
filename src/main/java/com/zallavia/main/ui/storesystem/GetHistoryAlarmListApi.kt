/*
 * Subclasses ILoggerHeaderRequestApi with the same filters as GetEventRealtimeApi plus start and
 * end strings; getApi returns /app/getEventDetailList.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

import java.util.ArrayList

class GetHistoryAlarmListApi : ILoggerHeaderRequestApi(){
    /**
     * start and end are untyped strings, so their format is not checked here.
     */
    var start: String? = null
    var end: String? = null
    var dev_type: Int? = null
    var from: Int? = null
    var to: Int? = null
    var level: ArrayList<Int>? = null
    var status: ArrayList<Int>? = null
    var confirm_status: ArrayList<Int>? = null
    var dev_confid: Int? = null
    var dev_index: Int? = null
    var sub_index: Int? = null
    override fun getApi(): String = "/app/getEventDetailList"
}
