/*
 * Holds one parsed reply: raw text, parsed data and its bytes, address, function code, length, and
 * success flag or failure tip; isSuccess reads and writes success.
 */
package com.zallavia.local.util.analysis

class AnalysisResultBean {
    var originalData : String? = null
    var data : Any? = null
    //数据区转16进制的ASC码
    var dataBytes : ByteArray? = null
    var address = 0
    var funcode = 0
    var length = 0
    var success : Boolean = false
    var isSuccess: Boolean get() = success
        @JvmName("isSuccessSet") set(value) { success = value }
    var failTip : String? = null
}
