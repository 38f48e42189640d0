/*
 * Keeps the zone list last supplied by the server and answers lookups against it, building a list
 * from the platform whenever that field is empty. getTimeZoneList is the one source for both
 * lookups, so they follow whichever list is active. Its result is a new list, but it holds the
 * server's own bean objects.
 */
package com.hjq.base.util

import java.util.TimeZone

/**
 * Time zones the user can pick: the list the server sent (see setTimeZoneFromServer), or, until
 * it has arrived, the zones of the platform.
 */
object TimeZoneUtil {

    private var serverList: ArrayList<TimeZoneBean> = ArrayList()

    class TimeZoneBean {
        /** Zone id, e.g. "Asia/Shanghai" */
        var timezone: String = ""

        /** Offset from UTC, e.g. "GMT+08:00" */
        var offset: String = ""

        var desc: String = ""
    }

    fun setTimeZoneFromServer(list: ArrayList<TimeZoneBean>) {
        // Kept by reference, not copied; passing an empty list brings the platform fallback back.
        serverList = list
    }

    /**
     * Returns the stored list itself, unlike getTimeZoneList.
     */
    fun getTimeZoneFromServer(): ArrayList<TimeZoneBean> = serverList

    fun getTimeZoneList(): ArrayList<TimeZoneBean> {
        if (serverList.isNotEmpty()) {
            return ArrayList(serverList)
        }
        // Rebuilt on every call. Only region/city ids containing '/' are kept, and they are sorted
        // by raw offset, ignoring daylight saving; zones with equal offsets stay in platform
        // order.
        return TimeZone.getAvailableIDs().filter { it.contains('/') }
            .map { toBean(TimeZone.getTimeZone(it)) }
            .sortedBy { TimeZone.getTimeZone(it.timezone).rawOffset }
            .toCollection(ArrayList())
    }

    /** A copy of the listed zone with this id, or null when it is not listed */
    fun getTimeZoneBeanByTimeZone(timeZone: String): TimeZoneBean? {
        val found = getTimeZoneList().firstOrNull { it.timezone == timeZone } ?: return null
        return TimeZoneBean().also {
            it.timezone = found.timezone
            it.offset = found.offset
            it.desc = found.desc
        }
    }

    /** The device's zone, as listed when it is, else built from the platform */
    fun getDefaultTimeZone(): TimeZoneBean {
        val zone = TimeZone.getDefault()
        // Covers a device zone missing from the active list, for example a server list that omits
        // it.
        return getTimeZoneBeanByTimeZone(zone.id) ?: toBean(zone)
    }

    private fun toBean(zone: TimeZone): TimeZoneBean {
        // rawOffset is in milliseconds. For example, -12600000 ms gives -210 minutes, so the sign
        // is '-', 210 / 60 = 3 hours and 210 % 60 = 30 minutes, which formats as "GMT-03:30". The
        // absolute value is taken before splitting so the minutes come out positive.
        val minutes = zone.rawOffset / 60000
        val sign = if (minutes < 0) "-" else "+"
        return TimeZoneBean().also {
            it.timezone = zone.id
            it.offset = String.format("GMT%s%02d:%02d", sign, Math.abs(minutes) / 60, Math.abs(minutes) % 60)
            it.desc = zone.id
        }
    }
}
