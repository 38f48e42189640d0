/*
 * Serializable fault record entry holding a display time and six-int time array.
 */
package com.zallavia.local.ui.faultrecord.bean

import java.io.Serializable

class FaultRecordItemBean : Serializable {
    var time = ""//显示用的时间字符串
    var timeByte: IntArray = IntArray(6)
}
