/*
 * Plain holder pairing a customer id with a saved time zone id.
 */
package com.zallavia.main.ui.home.message

/**
 * The time zone saved for the user (a TimeZoneUtil id), null while none is set.
 */
class UserTimeZoneBean {
    var customerId: String? = null
    var timeZone: String? = null
}
