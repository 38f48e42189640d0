/*
 * Collects the results of parsing one protocol description: device info, request blocks, YC, YX
 * and YK points, groups, self-check items, log records and fault records. Every field starts null
 * and is set from outside, so readers must handle null for any part that was not filled.
 */
package com.zallavia.local.util.protocol.analysis.bean

import android.util.SparseIntArray

/**
 *    desc   : 解析后的协议数据
 */
class ProtocolContentBean {

    var deviceInfo: DeviceInfo? = null
    var blockPoints:MutableList<BlockPointBean>? = null
    var ycPoints:MutableList<YCPointBean>? = null

    /**
     * A LinkedHashMap keeps groups in the order they were put in, so iteration follows that order.
     */
    var groupMap:LinkedHashMap<String,YGroup>? = null
    var yxPoints:MutableList<YXPointBean>? = null
    var ykPoints:MutableList<YKPointBean>? = null
    var ykBlocks:MutableList<YKBlockBean>? = null
    var yKControlPoints:MutableList<YKControlPointBean>? = null
    /**
     * SparseIntArray maps int keys to int values.
     */
    var yKControlPointAddresss:SparseIntArray? = null
    var yKMainControlPointAddresss: SparseIntArray? = null

    //自检
    var selfCheckPoints:MutableList<YCPointBean>? = null
    var selfCheckGroupMap:LinkedHashMap<String,YGroup>? = null

    //日志
    var alarmPoints:MutableList<RecordPointBean>? = null
    var alarmScreenPoints:MutableList<RecordPointBean>? = null
    var gridPoints:MutableList<RecordPointBean>? = null
    var gridScreenPoints:MutableList<RecordPointBean>? = null
    var powerPoints:MutableList<RecordPointBean>? = null
    var powerScreenPoints:MutableList<RecordPointBean>? = null
    var userLogers:MutableList<RecordPointBean>? = null
    var userLogerScreens:MutableList<RecordPointBean>? = null
    var errorTip:String? = null

    //故障记录
    var faultRecordingFaultPoints:MutableList<RecordPointBean>? = null
}
