package com.zallavia.main.ui.station.listener

interface DateTypeListener {

    /**
     * Callback fired with the chosen date type; the codes it takes are defined by the caller.
     */
    fun selectDateType(dateType:Int)

    /** Callback fired with the date picked for a date type (yyyy-MM-dd); listeners may ignore it. */
    fun onDateSelect(dateType: Int, date: String) {}
}
