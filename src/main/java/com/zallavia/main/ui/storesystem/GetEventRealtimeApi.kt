/*
 * Subclasses ILoggerHeaderRequestApi for /app/getEventRealtime, holding event filters;
 * GetHistoryAlarmListApi repeats these fields and adds start and end strings.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

import java.util.ArrayList

class GetEventRealtimeApi : ILoggerHeaderRequestApi(){
    var dev_type: Int? = null
    /**
     * from and to are integers, while the history variant adds separate string start and end
     * fields.
     */
    var from: Int? = null
    var to: Int? = null
    /**
     * level, status and confirm_status are lists, so each filter can hold several values at once.
     */
    var level: ArrayList<Int>? = null
    var status: ArrayList<Int>? = null
    var confirm_status: ArrayList<Int>? = null
    var dev_confid: Int? = null
    var dev_index: Int? = null
    var sub_index: Int? = null
    override fun getApi(): String = "/app/getEventRealtime"
}
