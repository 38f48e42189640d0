package com.zallavia.local.ui.devicelist.bean

import android.os.Parcel
import android.os.Parcelable
import com.hjq.base.util.NumberUtil

class LocalDeviceBean constructor() : Parcelable {
    /** 发现设备总数 */
    var num = 0

    /** 发现所有设备数据 */
    var inv: List<LocalDeviceItem>? = null

    /**
     * Field order here must match the Parcel constructor below; num is written first, then inv as
     * a generic value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(num)
        parcel.writeValue(inv)
    }

    // a read, not a second constructor: fastjson builds a Kotlin class only through its one constructor
    private fun readFrom(parcel: Parcel) = apply {
        num = parcel.readInt()
        // readValue returns the list built from the parcel with this class loader; the cast is
        // unchecked, so element types are not verified at runtime.
        inv = parcel.readValue(LocalDeviceItem::class.java.classLoader) as MutableList<LocalDeviceItem>?
    }

    override fun describeContents(): Int {
        return 0
    }

    class LocalDeviceItem constructor() : Parcelable {
        /** 串口名称(如/tty/USB0) */
        var prw: String? = null

        /** 地址 */
        var addr: String? = null

        /** sn */
        var sn: String? = null

        /** 通信方式 */
        var comm_type: String? = null

        /** 通信方式 1-tcp 其他-rtu */
        val isRTU: Boolean get() = NumberUtil.parseInt(comm_type) != 1

        /**
         * isTCP and isRTU are exact complements: only a comm_type that parses to 1 counts as TCP,
         * everything else is RTU.
         */
        val isTCP: Boolean get() = NumberUtil.parseInt(comm_type) == 1

        /** 默认-1,异常-0,正常-1,丢失-2,检测中-3(设备检测) */
        var state: String? = null

        /**
         * Not written to or read from the parcel, so a parcelled copy always comes back with -1.
         */
        var ESC_index: Int? = -1

        /** 子设备 */
        var sub_dev: List<LocalDeviceItem>? = null

        /**
         * Read order must mirror writeToParcel exactly. state, ESC_index, sub_dev, dev_name, legal
         * and isCheck are not parcelled and return to their defaults.
         */
        // a read, not a second constructor: fastjson builds a Kotlin class only through its one constructor
        private fun readFrom(parcel: Parcel) = apply {
            prw = parcel.readString()
            addr = parcel.readString()
            sn = parcel.readString()
            deviceType = parcel.readString()
            deviceTypeDesc = parcel.readString()
            comm_type = parcel.readString()
            dev_type = parcel.readString()
            pro_type = parcel.readString()
        }

        /** 设备类型 */
        var dev_type: String? = null
        /** 协议类型 */
        var pro_type: String? = null

        /** 设备名称 */
        var dev_name: String? = null

        /** 设备型号 */
        var deviceType: String? = null
        /**
         * Shown to the user when an item is tapped and legal is true.
         */
        var deviceTypeDesc: String? = null

        /** false:未读取到deviceType，或CNF1、CNF2等协议，true：读取到了deviceType且不是CNF1、CNF2 */
        var legal = false

        var isCheck = false

        companion object CREATOR : Parcelable.Creator<LocalDeviceItem> {
            override fun createFromParcel(parcel: Parcel): LocalDeviceItem {
                return LocalDeviceItem().readFrom(parcel)
            }

            override fun newArray(size: Int): Array<LocalDeviceItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Eight strings in fixed order; adding a field means changing both this and the Parcel
         * constructor in the same position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(prw)
            parcel.writeString(addr)
            parcel.writeString(sn)
            parcel.writeString(deviceType)
            parcel.writeString(deviceTypeDesc)
            parcel.writeString(comm_type)
            parcel.writeString(dev_type)
            parcel.writeString(pro_type)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    companion object CREATOR : Parcelable.Creator<LocalDeviceBean> {
        override fun createFromParcel(parcel: Parcel): LocalDeviceBean {
            return LocalDeviceBean().readFrom(parcel)
        }

        override fun newArray(size: Int): Array<LocalDeviceBean?> {
            return arrayOfNulls(size)
        }
    }
}
