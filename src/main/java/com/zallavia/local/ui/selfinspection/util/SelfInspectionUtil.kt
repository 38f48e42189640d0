/*
 * Runs the device side of self-inspection. It builds read and write commands for protocol points,
 * sends them through HttpThroughUtil, parses the replies and reports results as LocalEventBean
 * events on the default EventBus. A start writes to the start point and posts
 * "self_inspection_start", and status reads post "self_inspection_status".
 * requestSelfInspectionInfo begins a pass that reads the status point, then each module query
 * block in turn, posting "self_inspection_info" for non-empty results, then the status again.
 * Statuses 2 and 3 end the cycle, and any other status reschedules the pass after 3 seconds. The
 * index and stopInspection fields hold the walk position and the stop request, and every caller
 * shares them.
 */
package com.zallavia.local.ui.selfinspection.util

import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.http.exception.TokenException
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.selfinspection.listener.StatusListener
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.CollectDataListener
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import com.zallavia.local.util.analysis.bean.AnalysisBlock
import com.zallavia.local.util.analysis.bean.SelfInspectionType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object SelfInspectionUtil {

    /**
     * Set by stopSelfInspection. While it is true, no new polling pass is scheduled.
     */
    var stopInspection = false

    /**
     * Runs later on the main handler and checks the flag again when it fires, so a stop raised
     * during the delay skips the pass.
     */
    private val pollRunnable = Runnable {
        if (!stopInspection) {
            requestSelfInspectionInfo()
        }
    }

    /**
     * Position in the module query point list for the current pass; it is reset to 0 whenever a
     * status read starts or ends a pass.
     */
    var index: Int = 0

    /**
     * One-shot status read; a missing status point is reported as status 0 and no request is sent.
     */
    fun requestStatusInfo() {
        val statusPoint =
            ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.YC_SELF_CHECK_STATE, true)
        if (statusPoint == null) {
            sendSelfInspectionStatus(0)
            return
        }
        requestSetPointData(statusPoint, object : StatusListener {
            override fun getStatus(status: Int) {
                sendSelfInspectionStatus(status)
            }
        })
    }

    /**
     * Reads one register of the point. A parsed value is stored as text on the point and passed on
     * as an Int, and missing data gives 0.
     */
    private fun requestSetPointData(statusPoint: PointBean, listener: StatusListener?) {
        val command = Instruct.newReadCmd(
            DeviceUtil.getAddress(), statusPoint.funCode, statusPoint.address, 1
        )
        Timber.tag("SelfInspectionUtil").d("获取自检状态：${command}")
        HttpThroughUtil.requestData(command,
            callback = object : SimpleCallback<String?> {
                override fun onStart() {
                }

                override fun onSuccess(responseStr: String?) {
                    Timber.tag("SelfInspectionUtil").d("获取自检状态：数据：${responseStr}")
                    SelfInspectionType(command,responseStr, object : AnalysisListener {
                        override fun getResult(result: AnalysisResultBean?) {
                            if (result?.data != null) {
                                Timber.tag("SelfInspectionUtil").d("获取自检状态：数据：${result?.data}")
                                statusPoint.value = result?.data.toString()
                                // For example, data 3 stores "3" and reports 3, while data that is
                                // a String such as "3" fails the Int cast and reports 0.
                                listener?.getStatus(result?.data as? Int ?: 0)
                            } else {
                                listener?.getStatus(0)
                                if (!TextUtils.isEmpty(result?.failTip)) {
                                    ToastUtils.showShort(result?.failTip)
                                }
                            }
                        }
                    }).startAnalysis()
                }

                override fun onFail(errorInfo: String?, e: Exception?) {
                    // A token failure returns without calling the listener, so a poll chain that
                    // waits on this read goes no further.
                    if (e is TokenException) {
                        return
                    }
                    listener?.getStatus(0)
                }

                override fun onfinish() {
                }
            })
    }

    fun sendSelfInspectionStatus(status: Int) {
        val keyEvent =
            LocalEventBean("self_inspection_status", null, status)
        EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(keyEvent)))
    }

    fun startSelfInspection() {
        val startPoint =
            ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.YK_SELF_CHECK_START, true)
        // With no start point configured, status 0 is reported and nothing is written.
        if (startPoint == null) {
            sendSelfInspectionStatus(0)
            return
        }
        // Clears the stop flag so that polling started after this start can reschedule.
        stopInspection = false
        val command = Instruct.newWriteCmd(
            DeviceUtil.getAddress(), startPoint.address, 2
        )
        Timber.tag("SelfInspectionUtil").d("开始自检：${command}")
        HttpThroughUtil.requestData(
            command, callback = object : SimpleCallback<String?> {
                override fun onStart() {
                }

                override fun onSuccess(responseStr: String?) {
                    Timber.tag("SelfInspectionUtil").d("开始自检：数据：${responseStr}")
                    AnalysisAddress(command, responseStr.orEmpty(), object : AnalysisListener {
                        override fun getResult(result: AnalysisResultBean?) {
                            // The parsed result is not checked; any reply that reaches this
                            // callback posts the start event.
                            sendStartSelfInspectionSuccess()
                        }
                    }).startAnalysis()
                }

                override fun onFail(errorInfo: String?, e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    // Other failures report status 0 instead of the start event.
                    sendSelfInspectionStatus(0)
                }

                override fun onfinish() {
                }
            })
    }

    fun sendStartSelfInspectionSuccess() {
        val keyEvent =
            LocalEventBean("self_inspection_start")
        EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(keyEvent)))
    }

    /**
     * Raises the flag and drops any pending delayed pass. A read already in flight still finishes,
     * but its final status check will not schedule another pass.
     */
    fun stopSelfInspection() {
        stopInspection = true
        ThreadUtils.getMainHandler().removeCallbacks(pollRunnable)
    }

    fun requestSelfInspectionInfo() {
        // Starting a pass clears any earlier stop.
        stopInspection = false
        val statusPoint =
            ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.YC_SELF_CHECK_STATE, true)
        if (statusPoint == null) {
            sendSelfInspectionStatus(0)
            return
        }
        requestSetPointData(statusPoint, object : StatusListener {
            override fun getStatus(status: Int) {
                Timber.tag("SelfInspectionUtil").d("自检：状态：${status}")
                // Statuses 2 and 3 post the final status here, but the point walk below still runs
                // in every case.
                if (status == 2 || status == 3) {
                    index = 0
                    Timber.tag("SelfInspectionUtil").d("自检：结束：")
                    sendSelfInspectionStatus(status)
                }
                index = 0
                startSelfInspectionInfo()
            }
        })
    }

    private fun startSelfInspectionInfo() {
        // The list is fetched again on every step, so each step checks index against the list's
        // current size.
        val points = ProtocolUtil.getProtocolHistoryPoints(PointUIType.MODULE_SELF_INSPECTION_QUERY)
        // Example: with 3 points, the calls with index 0, 1 and 2 each read a block, and the
        // fourth call reads the status instead.
        if (index < points.size) {
            requestSetPointData(points[index])
            index++
        } else {
            val statusPoint =
                ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.YC_SELF_CHECK_STATE, true)
            if (statusPoint == null) {
                sendSelfInspectionStatus(0)
                return
            }
            requestSetPointData(statusPoint, object : StatusListener {
                override fun getStatus(status: Int) {
                    Timber.tag("SelfInspectionUtil").d("自检：状态：${status}")
                    // Statuses 2 and 3 end the cycle. Any other status schedules a full new pass
                    // after 3000 ms on the UI thread, unless the inspection has been stopped.
                    if (status == 2 || status == 3) {
                        index = 0
                        Timber.tag("SelfInspectionUtil").d("自检：结束：")
                        sendSelfInspectionStatus(status)
                    } else if (!stopInspection) {
                        ThreadUtils.getMainHandler().removeCallbacks(pollRunnable)
                        ThreadUtils.runOnUiThreadDelayed(pollRunnable, 3000L)
                    }
                }
            })
        }
    }

    /**
     * Reads one block and continues the walk after success or final failure. Non-empty results are
     * posted, and empty or null ones are skipped.
     */
    private fun requestSetPointData(bean: BlockPointBean, errorCount: Int = 0) {
        Timber.tag("SelfInspectionUtil").d("自检：获取点位：${index};;${bean.addr};${bean.regCount}")
        requestSetPointData(bean, object : CollectDataListener {

            override fun collectData(pointList: List<PointBean>?) {
                if (!pointList.isNullOrEmpty()) {
                    val keyEvent =
                        LocalEventBean("self_inspection_info", null, pointList)
                    EventBus.getDefault()
                        .post(LocalEventBean(ModelUtil.getModel(), arrayOf(keyEvent)))
                }
                startSelfInspectionInfo()
            }

            override fun fail(errorTip: String?) {
                // errorCount goes from 0 to 4, so a block gets five attempts before the walk moves
                // past it.
                if (errorCount > 3) {
                    startSelfInspectionInfo()
                } else {
                    requestSetPointData(bean, errorCount + 1)
                }
            }
        })
    }

    /**
     * Reads bean.regCount registers at the block address with its function code. Data that is not
     * a list reaches the listener as null.
     */
    private fun requestSetPointData(bean: BlockPointBean, listener: CollectDataListener?) {
        val command = Instruct.newReadCmd(
            DeviceUtil.getAddress(), bean.funcode, bean.addr, bean.regCount
        )
        Timber.tag("SelfInspectionUtil").d("获取自检状态：${command}")
        HttpThroughUtil.requestData(command,
            callback = object : SimpleCallback<String?> {
                override fun onStart() {
                }

                override fun onSuccess(responseStr: String?) {
                    AnalysisBlock(bean, command, responseStr, object : AnalysisListener {
                        override fun getResult(result: AnalysisResultBean?) {
                            listener?.collectData(result?.data as? MutableList<PointBean>?)
                        }
                    }).startAnalysis()
                }

                override fun onFail(errorInfo: String?, e: Exception?) {
                    // A token failure calls neither collectData nor fail, so the walk halts and no
                    // further pass is scheduled.
                    if (e is TokenException) {
                        return
                    }
                    listener?.fail(null)
                }

                override fun onfinish() {
                }
            })
    }
}
