/*
 * Small stateless helpers that turn a list position into a timezone ID and build the full list,
 * cut a scanned code string down to its serial part, find the decimal precision of a range string,
 * and map a station type code to another code.
 */
package com.zallavia.main.util

object AppUtils {
    /**
     * Positions 0..5 give GMT+0..GMT+5, 6 gives Asia/Kolkata, 7..13 give GMT+6..GMT+12 and 14..25
     * give GMT-0..GMT-11; for example 9 gives GMT+8 and 20 gives GMT-6, and any other position
     * gives null.
     */
    fun getTimezoneCode(position: Int): String? {
        when (position) {
            in 0..5 -> return "GMT+$position"
            6 -> return "Asia/Kolkata"
            in 7..13 -> return "GMT+${position - 1}"
            in 14..25 -> return "GMT-${position - 14}"
        }
        return null
    }

    fun getTimeZoneList(): ArrayList<String> {
        var result = ArrayList<String>()
        for (i in 0..26) {
            // Position 26 returns null, so continue skips it and the list holds 26 entries.
            result.add(getTimezoneCode(i) ?: continue)
        }
        return result
    }

    fun getScanResult(dt: String): String {
        var dtStr = dt
        // Each marker is used only when it occurs exactly once; "SN: AB 12 KEY:x" keeps "SN: AB
        // 12", then takes the part after "SN:" without spaces, giving "AB12".
        if (dtStr.contains("KEY:") && dtStr.split("KEY:").size == 2) {
            dtStr = dtStr.split("KEY:")[0].trim()
        }
        if (dtStr.contains("SN:") && dtStr.split("SN:").size == 2) {
            dtStr = dtStr.split("SN:")[1].trim().replace(" ", "")
        } else {
            dtStr = dtStr.trim()
        }
        return dtStr
    }

    // 获取范围值的精度，如 1.00-2.10-1-4 ，获得精度为2
    fun getRangeDecimal(range: String): Int {
        val arr = range.split("-")
        var min = "0"
        var max = "0"
        // Leading minus signs add empty parts: "-1.5--2.25" splits into "", "1.5", "", "2.25", so
        // indices 1 and 3 hold the bounds; any other count leaves both as "0" and gives 0.
        if (arr.size == 4) {
            min = arr[1]
            max = arr[3]
        }
        if (arr.size == 3) {
            min = arr[0]
            max = arr[2]
        }
        if (arr.size == 2) {
            min = arr[0]
            max = arr[1]
        }
        var decimalMore = 0
        var decimalLess = 0

        if (min.contains(".")) {
            val dotIndex = min.indexOf(".")
            decimalMore = min.length - dotIndex - 1
        }
        if (max.contains(".")) {
            val dotIndex = max.indexOf(".")
            decimalLess = max.length - dotIndex - 1
        }
        // The larger count of digits after the dot wins: "1.5" and "2.25" give 2.
        if (decimalMore != decimalLess) {
            decimalMore = if (decimalMore > decimalLess) decimalMore else decimalLess
        }
        return decimalMore
    }

    fun judgeStationType(stationType: Int): Int {
        return when (stationType) {
            702 -> 2
            703 -> 7
            else -> 1
        }
    }

}
