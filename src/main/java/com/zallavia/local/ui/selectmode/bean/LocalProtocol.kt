package com.zallavia.local.ui.selectmode.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-arg constructor is the one fastjson uses, so JSON parsing builds instances and then fills
 * the mutable fields.
 */
class LocalProtocol() : Parcelable {
    /** 机型 */
    var deviceType: String? = null

    /** 版本信息 */
    var version: String? = null

    /** app 版本信息 */
    var appVersion: String? = null

    /** cda 版本信息 */
    var cdaVersion: String? = null

    /**
     * 应用端协议ID
     */
    var appProtocolId: String? = null

    /** 协议类型 */
    var type: LocalProtocolType = LocalProtocolType.PROTOCOL

    var saveTime: Long? = null

    var savePath: String? = null

    var describe: String? = null

    /**
     * 协议当前的状态
     */
    var status: LocalProtocolStatus = LocalProtocolStatus.NONE

    var message: String? = null

    var isTop: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceType)
        parcel.writeString(version)
        parcel.writeString(appVersion)
        parcel.writeString(cdaVersion)
        parcel.writeString(appProtocolId)
        parcel.writeValue(saveTime)
        parcel.writeString(savePath)
        parcel.writeString(describe)
        parcel.writeString(message)
        parcel.writeValue(isTop)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalProtocol> {
        /**
         * Fields must be read in exactly the order writeToParcel writes them. Version, type and status
         * are not parcelled, so a copy has version null and the default type and status. (Read here,
         * not in a second constructor: fastjson builds a Kotlin class with more than one constructor
         * only through a creator with parameters.)
         */
        override fun createFromParcel(parcel: Parcel): LocalProtocol = LocalProtocol().apply {
            deviceType = parcel.readString()
            version = parcel.readString()
            appVersion = parcel.readString()
            cdaVersion = parcel.readString()
            appProtocolId = parcel.readString()
            // saveTime is written with writeValue, so null survives the round trip; the safe cast
            // keeps it null.
            saveTime = parcel.readValue(Long::class.java.classLoader) as? Long
            savePath = parcel.readString()
            describe = parcel.readString()
            message = parcel.readString()
            // The non-null cast relies on writeToParcel always writing isTop as a Boolean value.
            isTop = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        }

        override fun newArray(size: Int): Array<LocalProtocol?> {
            return arrayOfNulls(size)
        }
    }
}
