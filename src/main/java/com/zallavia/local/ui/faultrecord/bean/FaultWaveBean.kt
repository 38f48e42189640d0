/*
 * Room entity for one received wave package, keyed jointly by device/time string, channel and
 * package number; Room ignores the error-tip constructor, which only carries a receive error.
 */
package com.zallavia.local.ui.faultrecord.bean

import androidx.room.Entity
import androidx.room.Ignore
import java.io.Serializable

@Entity(primaryKeys = ["deviceSnAndTime", "channel", "package_number"])
class FaultWaveBean: Serializable {
    var channel = 0//通道
    var package_number = 0//包编号
    var deviceSnAndTime = ""//设备sn与时间组装字符串
    var packageData = mutableListOf<Int>()//包数据
    var errorTip = ""//接收错误提示

    constructor()

    @Ignore
    constructor(errorTip: String) {
        this.errorTip = errorTip
    }

}
