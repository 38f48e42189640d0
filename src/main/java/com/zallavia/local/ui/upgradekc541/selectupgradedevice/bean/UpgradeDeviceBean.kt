package com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable bean for one upgradable device; the no-arg constructor is the one fastjson uses, so
 * fields are filled through the setters.
 */
class UpgradeDeviceBean() : Parcelable {
    var dev_id: String? = null
    var dev_index: String? = null
    var dev_name: String? = null
    var dev_sn: String? = null
    var protocol_id: String? = null
    var protocol_name: String? = null
    var version: String? = null

    //是否选中
    var isCheck = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dev_id)
        parcel.writeString(dev_index)
        parcel.writeString(dev_name)
        parcel.writeString(dev_sn)
        parcel.writeString(protocol_id)
        parcel.writeString(protocol_name)
        parcel.writeString(version)
        parcel.writeByte(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android parcel framework can find the creator through the static field
     * it requires.
     */
    companion object CREATOR : Parcelable.Creator<UpgradeDeviceBean> {
        /**
         * Fields must be read in exactly the order writeToParcel writes them; any reordering silently
         * shifts every later value. (Read here, not in a second constructor: fastjson builds a Kotlin
         * class with more than one constructor only through a creator with parameters.)
         */
        override fun createFromParcel(parcel: Parcel): UpgradeDeviceBean = UpgradeDeviceBean().apply {
            dev_id = parcel.readString()
            dev_index = parcel.readString()
            dev_name = parcel.readString()
            dev_sn = parcel.readString()
            protocol_id = parcel.readString()
            protocol_name = parcel.readString()
            version = parcel.readString()
            // The flag travels as a single byte, written 1 or 0; any non-zero byte reads back as
            // selected.
            isCheck = parcel.readByte() != 0.toByte()
        }

        override fun newArray(size: Int): Array<UpgradeDeviceBean?> {
            return arrayOfNulls(size)
        }
    }
}
