/*
 * Plain holder of one alarm. Its Parcelable form is built on Serializable, so a parcel carries the
 * whole object, advices included, as one serialized value.
 */
package com.zallavia.main.ui.home.alarm.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * One alarm as the alarm lists and the detail reply give it; passed between screens as a
 * Serializable or a Parcelable extra.
 */
class AlarmDetail : Serializable, Parcelable {
    var unsolvedEventLogId: String? = null
    var eventName: String? = null
    var eventCode: String? = null
    var eventLevel: String? = null
    var createTime: String? = null
    var timeZone: String? = null
    var stationName: String? = null
    var sn: String? = null
    var deviceType: String? = null
    var deviceTypeDesc: String? = null
    /**
     * Starts as an empty list, so a reply without advices can still be iterated.
     */
    var advices: ArrayList<Advice> = ArrayList()

    /** One possible cause of the alarm and what to do about it. */
    class Advice : Serializable {
        var cause: String? = null
        var advice: String? = null
    }

    /**
     * Writes the whole object through Java serialization; flags are ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    override fun describeContents() = 0

    /**
     * Android's Parcelable lookup requires a static member named CREATOR, which the named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<AlarmDetail> {
        /**
         * Reads back the serialized copy; the cast throws if the parcel holds another type.
         */
        override fun createFromParcel(source: Parcel) = source.readSerializable() as AlarmDetail
        override fun newArray(size: Int) = arrayOfNulls<AlarmDetail>(size)
    }
}
