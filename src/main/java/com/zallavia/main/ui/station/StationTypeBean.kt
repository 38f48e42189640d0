/*
 * Holds two nullable strings; the val property is escaped because val is a Kotlin keyword.
 */
package com.zallavia.main.ui.station

/**
 * A station type as /app/station/listStationType lists it: its code and name.
 */
class StationTypeBean {
    var `val`: String? = null
    var name: String? = null
}
