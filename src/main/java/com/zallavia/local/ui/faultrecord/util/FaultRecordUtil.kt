package com.zallavia.local.ui.faultrecord.util

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean
import com.zallavia.local.ui.faultrecord.bean.FaultRecordListBean
import com.zallavia.local.ui.faultrecord.bean.FaultWaveBean
import com.zallavia.local.ui.faultrecord.bean.RequestFaltWaveBean
import com.zallavia.local.ui.faultrecord.detail.bean.ChannelBean
import com.zallavia.local.ui.faultrecord.listener.FaultRecordListener
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import com.zallavia.local.util.analysis.bean.FaultRecordChannelCountType
import com.zallavia.local.util.analysis.bean.FaultRecordCountType
import com.zallavia.local.util.analysis.bean.FaultRecordDataType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object FaultRecordUtil {

    private var faultWaveData = FaultWaveBean()
    private var requestFaltWaveBean: RequestFaltWaveBean? = null

    /**
     * 下发波形时间，同时处理，点位成功/失败，读取百分比百数，读取波形状态，下发通道数值
     */
    private lateinit var faultRecordItemBean: FaultRecordItemBean

    /**
     * 是否开始了详情页读取数据
     */
    var startTimeDetailData = false

    /**
     * Every result is wrapped in a LocalEventBean keyed by a fixed string. It is then posted on
     * EventBus inside an outer event tagged with the current ModelUtil.model, so subscribers tell
     * the results apart by that key.
     */
    val listener = object : FaultRecordListener {
        override fun recordCount(count: Int) {
            val bean = LocalEventBean("fault_record_count", null, count)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(bean), null))
        }

        override fun recordData(records: List<FaultRecordItemBean>?) {
            val bean = LocalEventBean("fault_record_list", null, records)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(bean), null))
        }

        override fun channelCount(count: ChannelBean?) {
            val bean = LocalEventBean("fault_record_channel_count", null, count)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(bean), null))
        }

        override fun channelCountProgress(progress: Int) {
            val bean = LocalEventBean("fault_record_channel_count_progress", null, progress)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(bean), null))
        }

        override fun channelData(waveBean: FaultWaveBean?) {
            val bean = LocalEventBean("fault_record_channel_wave_data", null, waveBean)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(bean), null))
        }

        override fun channelProgress(waveBean: FaultWaveBean) {
            val bean =
                LocalEventBean("fault_record_channel_wave_progress", null, waveBean)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(bean), null))
        }
    }

    /**
     *  请求故障记录数量
     */
    fun requestReCordCount() {
        val historyPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_TOTAL_NUMBER)
        // If the protocol has no total-count point, the count is reported as zero and nothing is
        // sent to the device.
        if (null == historyPoint) {
            listener.recordCount(0)
            return
        }
        val cmd = Instruct.newReadCmd(
            DeviceUtil.getAddress(),
            historyPoint.funcode,
            historyPoint.addr,
            historyPoint.regCount
        )
        HttpThroughUtil.requestData(cmd,
            simpleCallback = object : SimpleCallback<String> {
                override fun onSuccess(data: String?) {
                    FaultRecordCountType(null, data, object : AnalysisListener {
                        override fun getResult(resultBean: AnalysisResultBean?) {
                            val count = resultBean?.data
                            // Any reply that does not parse to an Int, including a null reply, is
                            // reported as zero records.
                            if (count is Int) {
                                listener.recordCount(count)
                            } else {
                                listener.recordCount(0)
                            }
                        }
                    }).startAnalysis()
                }

                override fun onFail(errorMsg: String?, e: java.lang.Exception?) {
                    // A transport failure is also reported as zero, so callers cannot tell "no
                    // records" from "read failed".
                    listener.recordCount(0)
                }

                override fun onStart() {

                }

                override fun onfinish() {

                }
            })
    }

    /**
     * 请求故障记录列表
     */
    fun requestRecordList(bean: FaultRecordListBean?) {
        // Every failure in the list flow is reported as recordData(null), so the UI always gets a
        // callback and can leave its loading state.
        if (bean == null) {
            listener.recordData(null)
            return
        }
        val historyPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_LIST_SET)
        if (null == historyPoint) {
            listener.recordData(null)
            return
        }
        val cmd =
            Instruct(
                DeviceUtil.getAddress(),
                historyPoint.funcode,
                historyPoint.addr,
                historyPoint.regCount
            ).toFaultRecordConfigCmdHexString(bean.index, bean.pageSize)
        Timber.tag("FaultRecord").d("设置;开始：${bean.index}；长度：${bean.pageSize}")
        HttpThroughUtil.requestData(cmd,
            simpleCallback = object : SimpleCallback<String> {
                override fun onSuccess(data: String?) {
                    AnalysisAddress(null, data.orEmpty(), object : AnalysisListener {
                        override fun getResult(resultBean: AnalysisResultBean?) {
                            val address = resultBean?.data
                            if (address is String) {
                                //设置成功，请求数据
                                Timber.tag("FaultRecord").d(";地址:$address")
                                // Writing the list window (index, pageSize) only sets it on the
                                // device. The list itself is read in a separate query 1 second
                                // later on the UI thread. A reply that does not parse to an
                                // address String counts as a failed setup.
                                ThreadUtils.runOnUiThreadDelayed({ requestRecordListData(bean) }, 1000)
                            }else{
                                listener.recordData(null)
                            }
                        }
                    }).startAnalysis()
                }

                override fun onFail(errorMsg: String?, e: java.lang.Exception?) {
                    Timber.tag("FaultRecord").d("设置读取记录;错误:$cmd")
                    listener.recordData(null)
                }

                override fun onStart() {
                }

                override fun onfinish() {
                }
            })
    }

    /**
     * 查询读取记录
     */
    fun requestRecordListData(bean: FaultRecordListBean) {
        val historyPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_LIST_QUERY)
        if (null == historyPoint) {
            // A missing query point is reported through recordCount(0), not recordData, so list
            // listeners get no callback on this path.
            listener.recordCount(0)
            return
        }
        val cmd = Instruct.newReadCmd(
            DeviceUtil.getAddress(),
            historyPoint.funcode,
            historyPoint.addr,
            historyPoint.regCount
        )
        HttpThroughUtil.requestData(cmd,
            simpleCallback = object : SimpleCallback<String> {
                override fun onSuccess(data: String?) {
                    FaultRecordDataType(
                        null,
                        data,
                        object : AnalysisListener {
                            override fun getResult(resultBean: AnalysisResultBean?) {
                                val dataList = resultBean?.data
                                // The parsed list is cast without checking its elements. It is
                                // handed on as FaultRecordItemBean items because
                                // FaultRecordDataType is expected to produce that type. Any
                                // non-list result is reported as null.
                                val recordList = if (dataList is MutableList<*>) {
                                    dataList as MutableList<FaultRecordItemBean>
                                } else {
                                    null
                                }
                                listener.recordData(recordList)
                            }
                        }
                    ).startAnalysis()
                }

                override fun onFail(errorMsg: String?, e: java.lang.Exception?) {
                    listener.recordData(null)
                    Timber.tag("FaultRecord").d(e, "读取时间数据异常:${errorMsg}")
                }

                override fun onStart() {
                }

                override fun onfinish() {
                }
            })
    }

    /**
     * 请求波形
     */
    fun requestReCordChannelCount(faultRecordItemBean: FaultRecordItemBean?) {
        // A null record, or any failure during setup, is reported as a ChannelBean built from an
        // error message string rather than from channel data.
        if (faultRecordItemBean == null) {
            listener.channelCount(ChannelBean(StringUtils.getString(R.string.下发波形时间异常)))
        } else {
            // This stores the record so requestSetChannelWaveData can use its time later. That
            // method reads the lateinit field directly, so calling it before a non-null record has
            // arrived here throws UninitializedPropertyAccessException.
            this.faultRecordItemBean = faultRecordItemBean
            requestChannelTime(faultRecordItemBean)
        }
    }

    /**
     * 下发读取波形时间
     */
    private fun requestChannelTime(faultRecordItemBean: FaultRecordItemBean) {
        val historyPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_TIME_SET)
        if (null == historyPoint) {
            listener.channelCount(ChannelBean(StringUtils.getString(R.string.下发波形点位异常)))
            return
        }
        val startAddress = historyPoint.addr
        // The end register is inclusive. For example, addr 100 with regCount 6 writes registers
        // 100 to 105.
        val endAddress = historyPoint.addr + historyPoint.regCount - 1
        val cmd = Instruct.newWriteCmdNoZero(
            DeviceUtil.getAddress(),
            startAddress,
            endAddress,
            faultRecordItemBean.timeByte
        )
        HttpThroughUtil.requestData(cmd,
            simpleCallback = object : SimpleCallback<String> {
                override fun onSuccess(data: String?) {
                    AnalysisAddress(null, data.orEmpty(), object : AnalysisListener {
                        override fun getResult(resultBean: AnalysisResultBean?) {
                            val address = resultBean?.data
                            if (address is String) {
                                //设置成功，请求数据
                                Timber.tag("FaultRecord").d("设置时间;地址:$address")
                                // The time write succeeded, so the progress polling starts with a
                                // fresh error count of 0.
                                readWavePercentageForCount(0)
                            }else{
                                listener.channelCount(ChannelBean(StringUtils.getString(R.string.下发波形时间异常)))
                            }
                        }
                    }).startAnalysis()
                }

                override fun onFail(errorMsg: String?, e: java.lang.Exception?) {
                    Timber.tag("FaultRecord").d("设置时间;错误:$cmd")
                    listener.channelCount(ChannelBean(StringUtils.getString(R.string.下发波形时间异常)))
                }

                override fun onStart() {
                }

                override fun onfinish() {
                }
            })
    }

    /**
     * 读取波形状态
     */
    fun requestWaveStatus(errorCount: Int) {
        val historyPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_TIME_QUERY)
        if (null == historyPoint) {
            // A missing status point is likewise reported as recordCount(0). No channelCount error
            // is posted here.
            listener.recordCount(0)
            return
        }
        val cmd = Instruct.newReadCmd(
            DeviceUtil.getAddress(),
            historyPoint.funcode,
            historyPoint.addr,
            historyPoint.regCount
        )
        HttpThroughUtil.requestData(cmd,
            simpleCallback = object : SimpleCallback<String> {
                override fun onSuccess(data: String?) {
                    FaultRecordCountType(null, data, object : AnalysisListener {
                        override fun getResult(resultBean: AnalysisResultBean?) {
                            Timber.tag("FaultRecord")
                                .d("波形读取进度:${resultBean?.data}")
                            val status = resultBean?.data
                            if (status is Int) {
                                // Status 2 means the device finished preparing the wave, so the
                                // channel count is read next. Status 3 is a final failure and is
                                // not retried. Any other status is polled again every second, but
                                // only while startTimeDetailData is true, so the polling stops
                                // once the detail page clears it.
                                if (status == 2) {
                                    //成功，上传完数据
                                    requestReCordChannelCount(0)
                                } else if (status == 3) {
                                    //波形状态失败，不再请求
                                    listener.channelCount(ChannelBean(StringUtils.getString(R.string.读取波形状态失败)))
                                } else if (startTimeDetailData) {
                                    //等待中，1秒后，再次读取
                                    ThreadUtils.runOnUiThreadDelayed(
                                        { requestWaveStatus(0) },
                                        1000
                                    )
                                }
                            } else if (errorCount >= 3) {
                                //自动读取状态异常
                                listener.channelCount(ChannelBean(StringUtils.getString(R.string.波形读取状态异常)))
                            } else {
                                //异常次数累计，再次请求
                                requestWaveStatus(errorCount + 1)
                            }
                        }
                    }).startAnalysis()
                }

                override fun onFail(errorMsg: String?, e: java.lang.Exception?) {
                    Timber.tag("FaultRecord").d(e, "波形读取进度:错误：${errorMsg}")
                    // Transport failures get more retries than bad results: eleven attempts (0
                    // through 10) before reporting an error. These retries run at once, with no
                    // delay.
                    if (errorCount >= 10) {
                        listener.channelCount(ChannelBean(StringUtils.getString(R.string.波形读取状态异常)))
                    } else {
                        //再次读取
                        requestWaveStatus(errorCount + 1)
                    }
                }

                override fun onStart() {

                }

                override fun onfinish() {

                }
            })
    }

    /**
     * 读取波形百分比百数
     */
    fun readWavePercentageForCount(errorCount: Int) {
        val historyPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_PERCENTAGE)
        if (historyPoint == null) {
            listener.channelCount(ChannelBean(StringUtils.getString(R.string.波形百分比点位异常)))
            return
        }
        val cmd = Instruct.newReadCmd(
            DeviceUtil.getAddress(),
            historyPoint.funcode,
            historyPoint.addr,
            historyPoint.regCount
        )
        HttpThroughUtil.requestData(cmd,
            simpleCallback = object : SimpleCallback<String> {
                override fun onSuccess(data: String?) {
                    FaultRecordCountType(
                        null,
                        data,
                        object : AnalysisListener {
                            override fun getResult(resultBean: AnalysisResultBean?) {
                                Timber.tag("FaultRecord")
                                    .d("波形读取百分比:${resultBean?.data}")
                                // If the detail page stopped reading while a request was in
                                // flight, the result is dropped. No progress is posted and no
                                // further request starts, which ends the loop.
                                if (!startTimeDetailData) {
                                    return
                                }
                                val status = resultBean?.data
                                if (status is Int) {
                                    listener.channelCountProgress(status)
                                    // At 100 percent the status read is delayed by 3 seconds
                                    // before the first poll. Each progress value below 100
                                    // triggers an immediate re-read and keeps the same errorCount,
                                    // so only bad results and failures use up the retry limit of
                                    // 10.
                                    if (status == 100) {
                                        //读取完成,读取波形状态
                                        ThreadUtils.runOnUiThreadDelayed(
                                            { requestWaveStatus(0) },
                                            3000
                                        )
                                    } else {
                                        readWavePercentageForCount(errorCount)
                                    }
                                } else if (errorCount >= 10) {
                                    //波形百分比读取异常
                                    listener.channelCount(ChannelBean(StringUtils.getString(R.string.波形百分比读取异常)))
                                } else {
                                    //异常次数累计，再次请求
                                    readWavePercentageForCount(errorCount + 1)
                                }
                            }
                        }
                    ).startAnalysis()
                }

                override fun onFail(errorMsg: String?, e: java.lang.Exception?) {
                    Timber.tag("FaultRecord").d(e, "波形读取进度:错误：${errorMsg}")
                    if (errorCount >= 10) {
                        listener.channelCount(ChannelBean(StringUtils.getString(R.string.波形百分比读取异常)))
                    } else {
                        //再次读取
                        readWavePercentageForCount(errorCount + 1)
                    }
                }

                override fun onStart() {

                }

                override fun onfinish() {

                }
            })
    }

    /**
     * 读取波形通道数
     */
    private fun requestReCordChannelCount(errorCount: Int) {
        val historyPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_WAVE_NUMBER)
        if (null == historyPoint) {
            listener.channelCount(ChannelBean(StringUtils.getString(R.string.通道数量点位异常)))
            return
        }
        val cmd = Instruct.newReadCmd(
            DeviceUtil.getAddress(),
            historyPoint.funcode,
            historyPoint.addr,
            13
        )
        HttpThroughUtil.requestData(cmd,
            simpleCallback = object : SimpleCallback<String> {
                override fun onSuccess(data: String?) {
                    Timber.tag("FaultRecord").d("读取通道数量：${data}")
                    FaultRecordChannelCountType(null, data, object : AnalysisListener {
                        override fun getResult(resultBean: AnalysisResultBean?) {
                            if (resultBean?.data is ChannelBean) {
                                listener.channelCount(resultBean?.data as ChannelBean)
                            } else {
                                listener.channelCount(ChannelBean(StringUtils.getString(R.string.通道信息读取异常)))
                            }
                        }
                    }).startAnalysis()
                }

                override fun onFail(errorMsg: String?, e: java.lang.Exception?) {
                    // A failed channel-count read is retried up to four times (errorCount 0
                    // through 3) before reporting an error. A reply that fails to parse is
                    // reported at once, with no retry.
                    if (errorCount >= 3) {
                        listener.channelCount(ChannelBean(StringUtils.getString(R.string.通道信息读取异常)))
                    } else {
                        requestReCordChannelCount(errorCount + 1)
                    }
                }

                override fun onStart() {
                }

                override fun onfinish() {
                }
            })
    }

    /**
     * 设置通道波形数据
     */
    fun requestSetChannelWaveData(channel: ChannelBean?) {
        // A null channel is reported as a FaultWaveBean carrying only an error message, and no
        // request starts.
        if (null == channel) {
            listener.channelData(FaultWaveBean(StringUtils.getString(R.string.波形通道点位异常)))
            return
        }
        // One FaultWaveBean is reused for every channel. Its package data is cleared and its key
        // is reset to "sn:time:channel" before each new request, so data from earlier channels is
        // not mixed in.
        faultWaveData.packageData.clear()
        faultWaveData.deviceSnAndTime = "${ProtocolUtil.getSn()}:${faultRecordItemBean.time}:${channel.channel}"
        // Any request still running for the previous channel is stopped first, so only one wave
        // request feeds the shared listener at a time.
        requestFaltWaveBean?.stopRequestData()
        requestFaltWaveBean = RequestFaltWaveBean(
            channel,
            faultWaveData,
            faultRecordItemBean,
            listener
        )
        requestFaltWaveBean?.requestFaltWaveData()
    }


}
