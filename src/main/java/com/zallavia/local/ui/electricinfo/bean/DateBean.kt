/*
 * Stores the year and month given to the constructor, plus an electricity index that starts out
 * empty.
 */
package com.zallavia.local.ui.electricinfo.bean

class DateBean(year: String, month: String) {
    var year = ""
    var month = ""
    var currentElectricityIndex = ""

    init {
        this.year = year
        this.month = month
    }
}
