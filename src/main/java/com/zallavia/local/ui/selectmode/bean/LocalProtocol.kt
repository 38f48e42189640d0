package com.zallavia.local.ui.selectmode.bean

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator

/**
 * The no-arg constructor is marked for fastjson so JSON parsing can build instances and then fill
 * the mutable fields.
 */
class LocalProtocol @JSONCreator constructor() : Parcelable {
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

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Version, type and status
     * are not parcelled, so a copy has version null and the default type and status.
     */
    constructor(parcel: Parcel) : this() {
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
        override fun createFromParcel(parcel: Parcel): LocalProtocol {
            return LocalProtocol(parcel)
        }

        override fun newArray(size: Int): Array<LocalProtocol?> {
            return arrayOfNulls(size)
        }
    }
}
