/*
 * Downloads one channel's fault-record waveform from the device as a chain of request steps, each
 * started from the previous step's callback. Each cycle sends the channel and current package
 * number, polls the read percentage until it reaches 100, then polls the wave status until it
 * reports 2. It then reads one package and appends its values to faultWaveData.packageData. Cycles
 * repeat, advancing channel.currentSampling, until enough samples are collected; the result is
 * then saved to the database and passed to the listener through channelData, which also receives
 * most failures. stopRequestData clears a flag that every step checks on entry, so steps already
 * scheduled end the chain instead of sending requests.
 */
package com.zallavia.local.ui.faultrecord.bean

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.faultrecord.detail.bean.ChannelBean
import com.zallavia.local.ui.faultrecord.listener.FaultRecordListener
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import com.zallavia.local.util.analysis.bean.FaultRecordChannelDataType
import com.zallavia.local.util.analysis.bean.FaultRecordCountType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.util.AppDatabase
import timber.log.Timber

/**
 * channel supplies the channel number, sample total and package counter, and its counter is
 * changed as packages advance; faultWaveData collects samples across packages and is the object
 * saved and reported on success; faultRecordItemBean only supplies the time used in the stored
 * key.
 */
class RequestFaltWaveBean(val channel: ChannelBean, val faultWaveData: FaultWaveBean,
                          val faultRecordItemBean: FaultRecordItemBean, val listener: FaultRecordListener) {
    /**
     * Only stopRequestData writes this flag, and it only sets it to false, so a stopped instance
     * cannot be started again.
     */
    private var startRequestData = true
    fun stopRequestData() {
        startRequestData = false
    }

    /**
     * Resets the package counter to the first package but leaves faultWaveData.packageData alone;
     * that list is emptied only after a completed save.
     */
    fun requestFaltWaveData() {
        if (!startRequestData) return
        //从第一包开始采样
        channel.currentSampling = 1
        requestSetChannelWaveData()
    }

    /**
     * 设置通道
     */
    fun requestSetChannelWaveData(errorCount: Int = 0) {
        if (!startRequestData) return
        val protocolPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_WAVE_DATA_SET)
        // A missing protocol point ends the chain by reporting a new FaultWaveBean that carries
        // only an error message, not faultWaveData.
        if (protocolPoint == null) {
            listener.channelData(
                FaultWaveBean(
                    StringUtils.getString(
                        R.string.波形通道点位异常
                    )
                )
            )
            return
        }
        // Builds the configuration command from the device address and protocol point, adding
        // channel.channel and channel.currentSampling so the request names the channel and package
        // being read.
        val commStr = Instruct(
            DeviceUtil.address, protocolPoint.funcode, protocolPoint.addr,
            protocolPoint.regCount
        ).toFaultRecordConfigCmdHexString(channel.channel, channel.currentSampling)
        // The raw response string goes to a parser, and that parser's listener decides which step
        // runs next.
        HttpThroughUtil.requestData(commStr, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String?) {
                AnalysisAddress(null, t.orEmpty(), object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        if (result?.data is String) {
                            val res = result.data
                            Timber.tag("FaultRecord")
                                .d("设置通道;地址:" + res)
                            // After a String result, waits one second on the main thread before
                            // polling the read percentage with a fresh error count of 0.
                            ThreadUtils.runOnUiThreadDelayed({ this@RequestFaltWaveBean.readWavePercentage(0) }, 1000)
                        } else {
                            faultWaveData.errorTip = "设置通道;错误:" + result?.data
                            faultWaveData.errorTip = result?.failTip ?: StringUtils.getString(R.string.通信异常)
                            // Retries start at once; with errorCount beginning at 0, the check
                            // against 3 allows four attempts before faultWaveData is reported with
                            // the tip set just above.
                            if (errorCount >= 3) listener.channelData(faultWaveData)
                            else
                                requestSetChannelWaveData(errorCount + 1)
                        }
                    }
                }).startAnalysis()
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("FaultRecord")
                    .d("设置通道;错误:$error")
                // A transport failure has the same four-attempt limit, but the tip is emptied
                // before faultWaveData is reported.
                if (errorCount >= 3) {
                    faultWaveData.errorTip = ""
                    listener.channelData(faultWaveData)
                } else requestSetChannelWaveData(errorCount + 1)
            }

            override fun onStart() {}
            override fun onfinish() {}
        })
    }

    /**
     * 信号读取百分比
     */
    fun readWavePercentage(errorCount: Int) {
        if (!startRequestData) return
        val protocolPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_PERCENTAGE)
        if (protocolPoint == null) {
            listener.channelData(
                FaultWaveBean(
                    StringUtils.getString(
                        R.string.波形百分比点位异常
                    )
                )
            )
            return
        }
        val commStr = Instruct.newReadCmd(
            DeviceUtil.address, protocolPoint.funcode, protocolPoint.addr,
            protocolPoint.regCount
        )
        HttpThroughUtil.requestData(commStr, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String?) {
                FaultRecordCountType(null, t, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        val percentage: Int
                        val data = result?.data
                        Timber.tag("FaultRecord")
                            .d("波形读取百分比:$data")
                        if (data is Int) {
                            percentage = data
                            // Any value other than 100 is polled again after one second; only a
                            // non-Int result or a failure counts toward the eleven-attempt limit.
                            if (percentage == 100) readWaveStatus()//如果为100标识完成。需要去读取波形状态
                            else ThreadUtils.runOnUiThreadDelayed({ readWavePercentage(errorCount) }, 1000)
                        } else {
                            // errorCount is passed unchanged through the one-second polls, so bad
                            // results from earlier polls still count toward the limit after later
                            // readings succeed.
                            if (errorCount >= 10) listener.channelData(
                                FaultWaveBean(
                                    StringUtils.getString(R.string.波形百分比读取异常)
                                )
                            )
                            else
                                readWavePercentage(errorCount + 1)
                        }
                    }
                }).startAnalysis()
            }

            override fun onFail(error: String?, e: Exception?) {
                // Transport failures add to the same counter as unparsable results and retry
                // immediately, with no delay.
                Timber.tag("FaultRecord").d(e, "波形读取进度:错误：$error")
                if (errorCount >= 10) listener.channelData(
                    FaultWaveBean(
                        StringUtils.getString(
                            R.string.波形百分比读取异常
                        )
                    )
                )
                else readWavePercentage(errorCount + 1)
            }

            override fun onStart() {}
            override fun onfinish() {}
        })
    }

    /**
     * 读取波形状态
     */
    fun readWaveStatus(errorCount: Int = 0) {
        if (!startRequestData) return
        val protocolPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_TIME_QUERY)
        if (protocolPoint == null) {
            // Unlike the other steps, a missing point here reports a record count of zero rather
            // than a channelData error.
            listener.recordCount(0)
            return
        }
        val commStr = Instruct.newReadCmd(
            DeviceUtil.address,
            protocolPoint.funcode,
            protocolPoint.addr,
            protocolPoint.regCount
        )
        HttpThroughUtil.requestData(commStr, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String?) {
                FaultRecordCountType(null, t, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        val data = result?.data
                        Timber.tag("FaultRecord")
                            .d("波形读取状态:$data")
                        if (data is Int) {
                            // Status 2 starts the package read and 3 stops the chain; any other
                            // value is polled again after one second, with errorCount reset to 0
                            // by the default argument.
                            when (data) {
                                2 -> requestChannelData()//波形获取完成。获取数据
                                3 -> listener.channelData(FaultWaveBean(StringUtils.getString(R.string.读取波形状态失败)))//状态失败，退出本地获取
                                else -> ThreadUtils.runOnUiThreadDelayed({ readWaveStatus() }, 1000)
                            }//其他状态：需要重新获取
                        } else {
                            // A non-Int status is retried at once, allowing four attempts in all.
                            if (errorCount >= 3)
                                listener.channelData(
                                    FaultWaveBean(
                                        StringUtils.getString(
                                            R.string.波形读取状态异常
                                        )
                                    )
                                )
                            else
                                readWaveStatus(errorCount + 1)
                        }
                    }
                }).startAnalysis()
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("FaultRecord").d(e, "波形读取状态:错误：$error")
                if (errorCount >= 3) listener.channelData(
                    FaultWaveBean(
                        StringUtils.getString(R.string.波形读取状态异常)
                    )
                )
                else readWaveStatus(errorCount + 1)
            }

            override fun onStart() {}
            override fun onfinish() {}
        })
    }

    /**
     * 获取通道数据
     */
    fun requestChannelData(errorCount: Int = 0) {
        if (!startRequestData) return
        val protocolPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_WAVE_DATA_QUERY)
        if (protocolPoint == null) {
            listener.channelData(
                FaultWaveBean(
                    StringUtils.getString(
                        R.string.通道数据点位异常
                    )
                )
            )
            return
        }
        val commStr = Instruct.newReadCmd(
            DeviceUtil.address, protocolPoint.funcode, protocolPoint.addr,
            protocolPoint.regCount
        )
        HttpThroughUtil.requestData(commStr, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String?) {
                FaultRecordChannelDataType(null, t, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        if (result?.data is FaultWaveBean) {
                            val data = result.data as FaultWaveBean
                            // A package whose channel or package number differs from the one
                            // requested is logged and dropped, and this callback starts no further
                            // request and reports nothing.
                            if (channel.channel != data.channel || channel.currentSampling != data.package_number) {
                                Timber.tag("FaultRecord")
                                    .e("通道数据不对应：" + channel.channel + ":" + channel.currentSampling + "\n" + data.channel + ":" + data.package_number)
                                return
                            }
                            var dataList: MutableList<Int> = mutableListOf()
                            //最后一包数据可能全是无效的
                            Timber.tag("FaultRecord")
                                .d("总条数：" + channel.samplingCount + ";有效条数:" + faultWaveData.packageData.size)
                            // When fewer than 50 samples remain, only the remaining count is kept.
                            // For example, with samplingCount 120 and 100 already collected, 20
                            // remain, so only the first 20 values of a 50-value package are kept.
                            if (channel.samplingCount - faultWaveData.packageData.size < 50) {
                                var count: Int =
                                    channel.samplingCount - faultWaveData.packageData.size
                                if (count > data.packageData.size) count = data.packageData.size
                                for (i in 0 until count) {
                                    dataList.add(data.packageData[i])
                                }
                            }
                            // An empty list means either that 50 or more samples remain or that
                            // the count was zero or below, and in both cases the whole package is
                            // used.
                            if (dataList.isEmpty()) dataList = data.packageData
                            Timber.tag("FaultRecord")
                                .d("波形数据：" + dataList.size + "\n:" + dataList)
                            data.packageData = dataList
                            // Progress receives the package with its trimmed values before they
                            // are added to the running list.
                            listener.channelProgress(data)
                            faultWaveData.packageData.addAll(dataList)
                            // The cycle ends once the package number times 50 reaches the sample
                            // total. For example, with samplingCount 120, currentSampling 3 gives
                            // 150, which is at least 120, so the data is saved.
                            if (channel.currentSampling * 50 >= channel.samplingCount) {
                                faultWaveData.channel = channel.channel
                                // The stored key joins the device serial, the record time and the
                                // channel number, separated by colons.
                                faultWaveData.deviceSnAndTime =
                                    ProtocolUtil.getSn() + ":" + faultRecordItemBean.time + ":" + channel.channel
                                ThreadUtils.executeByCached(object :
                                    ThreadUtils.SimpleTask<Boolean>() {
                                    override fun doInBackground(): Boolean {
                                        // Uses the topmost activity as the database context; any
                                        // exception is logged and swallowed, so onSuccess still
                                        // runs and the listener is still told the channel
                                        // finished.
                                        try {
                                            val activity: Activity = ActivityUtils.getTopActivity()
                                            AppDatabase.getDatabase(activity)
                                                .faultRecordDao()
                                                .insertOrUpdate(faultWaveData)
                                            Timber.tag("FaultRecord")
                                                .d("波形数据保存完成：" + faultWaveData.packageData.size)
                                        } catch (e: Exception) {
                                            Timber.tag("FaultRecord")
                                                .e(e, "波形数据保存失败：" + faultWaveData.packageData)
                                        }
                                        // The returned value is never read; onSuccess reports the
                                        // same way whatever it is.
                                        return false
                                    }

                                    override fun onSuccess(result: Boolean) {
                                        // packageData is cleared right after the listener returns,
                                        // so a listener that keeps this object later sees an empty
                                        // list; clearing it also lets the next requestFaltWaveData
                                        // call start from an empty list.
                                        listener.channelData(faultWaveData)
                                        faultWaveData.packageData.clear()
                                    }

                                })
                                // Returning here ends the chain, with no further request
                                // scheduled.
                                return
                            } else
                                channel.currentSampling = channel.currentSampling + channel.SAMPLING_SIZE
                            // Reached only when more samples are needed: the package number has
                            // just moved on by SAMPLING_SIZE, and a new configuration cycle starts
                            // after one second.
                            ThreadUtils.runOnUiThreadDelayed({
                                requestSetChannelWaveData()
                            }, 1000)
                        } else
                            if (errorCount >= 3) listener.channelData(
                                FaultWaveBean(
                                    StringUtils.getString(
                                        R.string.通道数据读取异常
                                    )
                                )
                            )
                            else requestChannelData(errorCount + 1)
                    }
                }).startAnalysis()
            }

            override fun onFail(error: String?, e: Exception?) {
                // Transport failures and parse results that are not a FaultWaveBean share one
                // counter and retry at once, allowing four attempts before the read error is
                // reported.
                if (errorCount >= 3) listener.channelData(
                    FaultWaveBean(
                        StringUtils.getString(
                            R.string.通道数据读取异常
                        )
                    )
                )
                else requestChannelData(errorCount + 1)
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }
        })
    }
}
