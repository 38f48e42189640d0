/*
 * Plain mutable holder pairing a group id and month string with a completion flag.
 */
package com.zallavia.main.ui.home.priceconfig

class DateGroup {
    var groupId = 0
    var isComplete = false
    var month = ""
}
