/*
 * Callback interface for fault-record results: the record count and pages of records, then a
 * channel's info, its wave data and loading progress, each reported through its own method.
 */
package com.zallavia.local.ui.faultrecord.listener

import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean
import com.zallavia.local.ui.faultrecord.bean.FaultWaveBean
import com.zallavia.local.ui.faultrecord.detail.bean.ChannelBean

/**
 *description :故障记录监听
 */
interface FaultRecordListener {
    fun recordCount(count: Int)
    fun recordData(records: List<FaultRecordItemBean>?)
    fun channelCount(count: ChannelBean?)
    fun channelData(waveBean: FaultWaveBean?)
    fun channelProgress(waveBean: FaultWaveBean)
    fun channelCountProgress(progress: Int)
}
