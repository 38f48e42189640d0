/*
 * Drives the self-discharge curve screen: it reads how many battery groups the device reports and
 * lists them. For a chosen group it writes that group's index to the device, waits three seconds,
 * then reads every curve block in address order and merges them into one record set. Each request
 * goes through HttpThroughUtil with a command built by Instruct, and an analysis object parses
 * each reply; its callback starts the next step, so the steps run as a chain of callbacks rather
 * than a loop. nowBatteryCounts holds the partial result between blocks, and
 * selectBatteryGroupCountBean holds the group being loaded; both are compared when the chain ends.
 * The view is driven only through LiveData: mAction for dialogs and toasts, plus batteryCounts,
 * minYear, maxYear and records, where a null record means the load failed.
 */
package com.zallavia.local.ui.changewifi.module

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.selfdischargecurve.bean.BatteryGroupCountBean
import com.zallavia.local.ui.selfdischargecurve.bean.SelfDischargeCurveBatteryData
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import com.zallavia.local.util.analysis.bean.AnalysisBlock
import com.zallavia.local.util.analysis.bean.AnalysisSelfDischargeBatteryDataType
import com.zallavia.local.util.analysis.bean.AnalysisSelfDischargeBatteryNextDataType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class SelfDischargeCurveVm : BaseVM() {
    /**
     * Carries UI commands by name (show or dismiss the waiting dialog, show a toast) so the view
     * carries them out; all dialog and toast handling in this class goes through it.
     */
    val mAction = BaseLiveData<SelectModeAction>()


    // 电池组个数列表
    val batteryCounts = BaseLiveData<List<BatteryGroupCountBean>>()

    // 数据 第一个时间
    val minYear = BaseLiveData<Int>()

    // 当前年份
    val maxYear = BaseLiveData<Int>()

    /**
     * Group whose curve is being loaded; each write request sets it, and at the end of the read it
     * is compared with the group number the device returned.
     */
    var selectBatteryGroupCountBean: BatteryGroupCountBean? = null

    /**
     * Set once a zero or negative count has already triggered a device re-read, so
     * createBatteryCountData, which the read callback calls again, cannot loop;
     * requestBatteryCount clears it for each new load.
     */
    private var batteryCountReread = false

    /**
     * Error count of the latest group-number write; if the write already used its retry, a group
     * mismatch at the end of the read fails instead of writing again.
     */
    private var setBatteryCountErrorCount = 0


    /**
     * 曲线记录汇总数据
     */
    val records = BaseLiveData<SelfDischargeCurveBatteryData>()

    internal fun dismissDialog() {
        val action = SelectModeAction("dismissWaitingDialog")
        mAction.setValue(action)
    }

    private fun showDialog(message: String?) {
        val action = SelectModeAction("showWaitingDialog", message)
        mAction.setValue(action)
    }

    internal fun showToast(message: String?) {
        val action = SelectModeAction("showToast", message)
        mAction.setValue(action)
    }

    /**
     * Posts a ServiceEventBean carrying stop_queue for the current model before loading the group
     * count.
     */
    fun initData() {
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), arrayOf(ServiceEventBean("stop_queue"))
            )
        )
        requestBatteryCount()
    }

    private fun requestBatteryCount() {
        batteryCountReread = false
        val p =
            ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.BATTERY_GROUP_COUNT, true)
        // With no configured count point nothing is read and batteryCounts is never set.
        if (p == null) {
            Timber.tag("Test").d("电池组点位为空：")
            return
        }
        // A point with no value is first read from the device; otherwise the list is built from
        // the value already held.
        if (p.value == null) {
            requestBatteryCountPointData()
        } else {
            createBatteryCountData()
        }
    }

    /**
     * 生成电池组数据
     */
    internal fun createBatteryCountData() {
        val p =
            ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.BATTERY_GROUP_COUNT, true)
        if (p == null) {
            Timber.tag("Test").d("电池组点位为空：createBatteryCountData")
            return
        }
        // The value is parsed as a double and truncated by toInt, so a reading of 2.7 yields 2
        // groups.
        val groupCount = NumberUtil.parseDouble(p.value.toString()).toInt()
        if (groupCount <= 0) {
            // After a successful read the analysis callback calls this method again, so the point
            // is re-read from the device only once per load.
            if (!batteryCountReread) {
                batteryCountReread = true
                requestBatteryCountPointData()
            }
            return
        }
        val ds: MutableList<BatteryGroupCountBean> = ArrayList()
        // One entry per group with a one-based index; a count of 3 gives indexes 1, 2 and 3, each
        // named with the localized group label plus its index. This index is the number later
        // written to the device.
        for (i in 0..groupCount - 1) {
            val b = BatteryGroupCountBean()
            b.index = (i + 1)
            b.batteryName = StringUtils.getString(R.string.电池组) + " " + b.index
            ds.add(b)
        }
        batteryCounts.setValue(ds)
    }

    /**
     * 电池组个数点位请求
     */
    private fun requestBatteryCountPointData() {
        val p =
            ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.BATTERY_GROUP_COUNT, true)
                ?: return
        // Only the first block holding the count point is read; an empty block list skips the
        // request without showing a dialog.
        val blockPoints = ProtocolUtil.getProtocolBlockPoints(
            PointUIType.TEMPORARY_QUEUE_MONITOR, PointUIType.MODULE_YC, p
        )
        if (!blockPoints.isEmpty()) {
            val b = blockPoints[0]
            val s =
                Instruct.newReadCmd(DeviceUtil.getAddress(), b.funcode, b.addr, b.regCount)
            Timber.tag("Test").d("准备请求电池组点位：" + s)
            showDialog(null)
            // Parse errors and request failures are only logged and leave batteryCounts unset; the
            // dialog shown here is closed from onfinish.
            HttpThroughUtil.requestData(s, 0, false, object : SimpleCallback<String?> {
                override fun onStart() {
                }

                override fun onSuccess(result: String?) {
                    Timber.tag("Test").d("电池组点位:请求:${s};收到：${result}")
                    try {
                        // The parse result itself is ignored; createBatteryCountData looks the
                        // point up again and reads its value.
                        val ad = AnalysisBlock(b, s, result, object : AnalysisListener {
                            override fun getResult(analysisResultBean: AnalysisResultBean?) {
                                createBatteryCountData()
                            }
                        })
                        ad.startAnalysis()
                    } catch (e: Exception) {
                        Timber.tag("Test").e(e, "电池组点位:采集异常。")
                    }
                }

                override fun onFail(message: String?, e: Exception?) {
                    Timber.tag("Test").e(e, "电池组点位:采集异常。")
                }

                override fun onfinish() {
                    dismissDialog()
                }
            })
        }
    }

    /**
     * Entry point for loading a group's curve; it always starts with a fresh write at error count
     * 0.
     */
    fun requestData(selectBatteryGroupCountBean: BatteryGroupCountBean) {
        requestSetBatteryCount(selectBatteryGroupCountBean)
    }

    /**
     * 请求设置电池组数据
     * @param b 设置的电池组
     * @param errorCount 异常次数
     */
    internal fun requestSetBatteryCount(b: BatteryGroupCountBean, errorCount: Int = 0) {
        // Both fields are stored so the read chain can later repeat the write for the same group
        // and can tell whether a retry already happened.
        selectBatteryGroupCountBean = b
        setBatteryCountErrorCount = errorCount
        val pb = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_SELF_DISCHARGE_CURVE_SET)
        // Without the write point the load stops with a mismatch toast.
        if (pb == null) {
            showToast(StringUtils.getString(R.string.采集_数据与查询条件不匹配))
            dismissDialog()
            return
        }
        // Writes the one-based group index to the write point's address.
        val s = Instruct.newWriteCmd(DeviceUtil.getAddress(), pb.addr, b.index)
        Timber.tag("Test").d("设置电池组号:" + s)
        showDialog(null)
        HttpThroughUtil.requestData(s, 0, false, object : SimpleCallback<String?> {
            override fun onStart() {
            }

            override fun onSuccess(result: String?) {
                Timber.tag("Test").d("设置电池组号:响应：" + result)
                val sd = AnalysisAddress(null, s, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        // A String in data counts as an accepted write; the curve read then starts
                        // at block 0 three seconds later, on the UI thread.
                        if (result?.data is String) {
                            Timber.tag("Test")
                                .d("设置电池组号:设置成功:${result?.originalData};设置地址：${result.data}")
                            ThreadUtils.runOnUiThreadDelayed({
                                requestGetBatteryData()
                            }, 3000)
                        } else {
                            // Each write gets one retry: the first failure calls again with
                            // errorCount 1, and the second ends with a toast and null records.
                            if (errorCount >= 1) {
                                dismissDialog()
                                showToast(StringUtils.getString(R.string.设置_下发失败))
                                records.setValue(null)
                            } else {
                                requestSetBatteryCount(b, 1)
                            }
                        }
                    }
                })
                sd.startAnalysis()
            }

            override fun onFail(message: String?, e: Exception?) {
                Timber.tag("Test").d("设置电池组号;错误:" + s)
                // Same single retry as for a reply that is not accepted.
                if (errorCount >= 1) {
                    dismissDialog()
                    showToast(StringUtils.getString(R.string.设置_下发失败))
                    records.setValue(null)
                } else {
                    requestSetBatteryCount(b, 1)
                }
            }

            override fun onfinish() {
            }
        })
    }

    /**
     * 请求获取曲线数据
     * @param index 请求的下标
     * @param errorCount 异常次数
     */
    internal fun requestGetBatteryData(index: Int = 0, errorCount: Int = 0) {
        // Reads the curve blocks one index at a time; each finished block calls this again with
        // index + 1 until index passes the last block, where the result is checked.
        val pbs =
            ProtocolUtil.getProtocolHistoryPoints(PointUIType.MODULE_SELF_DISCHARGE_CURVE)
        if (pbs.isEmpty()) {
            Timber.tag("Test").d("查询电池组号;点位为空:")
            dismissDialog()
            records.setValue(null)
            return
        }
        // Blocks are ordered by address, so index 0 is always the lowest one, which is parsed
        // differently from the rest.
        val sortList = pbs.sortedWith(compareBy { it.addr })
        val hl = sortList.toMutableList()
        if (index >= hl.size) {
            Timber.tag("Test")
                .d("查询电池组号;结束:选择电池组下标${selectBatteryGroupCountBean?.index};返回电池组下标${nowBatteryCounts?.batteryGroudCount}")
            // The device's reported group number must equal the selected index; selecting group 2
            // but receiving data for group 1 is a mismatch. On a match, records is published with
            // minYear from the data's start year and maxYear set to the current year.
            if (selectBatteryGroupCountBean?.index == nowBatteryCounts?.batteryGroudCount) {
                records.setValue(nowBatteryCounts)
                minYear.setValue(nowBatteryCounts?.startYear)
                maxYear.setValue(NumberUtil.parseInt(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))))
                dismissDialog()
            } else {
                // After block 0 this method is called with errorCount 0, and after any later block
                // with 1. So a mismatch writes the group once more only when there is a single
                // block and the write succeeded on its first try; otherwise the load fails.
                if (errorCount >= 1 || setBatteryCountErrorCount >= 1) {
                    dismissDialog()
                    Timber.tag("Test").d("请求电池组号 设置后，一直异常:电池组号对应不上")
                    showToast(StringUtils.getString(R.string.采集_数据与查询条件不匹配))
                    records.setValue(null)
                } else {
                    if (selectBatteryGroupCountBean != null) {
                        requestSetBatteryCount(selectBatteryGroupCountBean!!, 1)
                    }
                }
            }
            return
        }
        val b = hl[index]
        // Each block starts with its own read error count of 0; this method's errorCount only
        // matters in the end check.
        requestGetBatteryData(b, index, 0)
    }

    internal fun requestGetBatteryData(b: BlockPointBean, index: Int, errorCount: Int) {
        val s =
            Instruct.newReadCmd(DeviceUtil.getAddress(), b.funcode, b.addr, b.regCount)
        Timber.tag("Test").d("请求电池组号数据:" + s)
        HttpThroughUtil.requestData(s, 0, false, object : SimpleCallback<String?> {
            override fun onStart() {
            }

            override fun onSuccess(result: String?) {
                Timber.tag("Test").d("电池组号数据:响应：" + result)
                // Block 0 is parsed into a SelfDischargeCurveBatteryData that becomes
                // nowBatteryCounts; later blocks are parsed against it.
                if (index == 0) {
                    val analysis =
                        AnalysisSelfDischargeBatteryDataType(s, result, object : AnalysisListener {
                            override fun getResult(result: AnalysisResultBean?) {
                                // A failed parse ends the chain; the toast is shown 200 ms after
                                // the dialog is dismissed.
                                if (result?.success != true) {
                                    dismissDialog()
                                    records.setValue(null)
                                    ThreadUtils.runOnUiThreadDelayed({
                                        showToast(result?.failTip)
                                    }, 200)
                                } else {
                                    (result.data as? SelfDischargeCurveBatteryData?)?.let {
                                        nowBatteryCounts = it
                                        Timber.tag("Test")
                                            .d("电池组号数据:第一帧解析完毕：" + nowBatteryCounts?.battterTimes?.toString())
                                    }
                                    requestGetBatteryData(index + 1)
                                }
                            }
                        })
                    analysis.startAnalysis()
                } else {
                    // Later blocks need the record from block 0 with at least one time entry;
                    // otherwise the load ends with null records.
                    if (nowBatteryCounts == null) {
                        dismissDialog()
                        records.setValue(null)
                        return
                    }
                    if (nowBatteryCounts?.battterTimes?.isEmpty() != false) {
                        dismissDialog()
                        records.setValue(null)
                        return
                    }
                    // The last entry collected so far is handed to the next-block parser, and the
                    // entries it returns are appended, so nowBatteryCounts grows block by block.
                    val batt =
                        nowBatteryCounts!!.battterTimes!![nowBatteryCounts!!.battterTimes!!.size - 1]
                    val analysis = AnalysisSelfDischargeBatteryNextDataType(batt,
                        s,
                        result,
                        object : AnalysisListener {
                            override fun getResult(result: AnalysisResultBean?) {
                                if (result?.success != true) {
                                    dismissDialog()
                                    records.setValue(null)
                                    ThreadUtils.runOnUiThreadDelayed({
                                        showToast(result?.failTip)
                                    }, 200)
                                } else {
                                    (result.data as? SelfDischargeCurveBatteryData?)?.let {
                                        it.battterTimes?.let {
                                            nowBatteryCounts?.battterTimes?.addAll(it)
                                        }
                                        Timber.tag("Test")
                                            .d("电池组号数据:第二帧解析完毕：" + it.battterTimes)
                                    }
                                    requestGetBatteryData(index + 1, 1)
                                }
                            }
                        })
                    analysis.startAnalysis()
                }
            }

            override fun onFail(message: String?, e: Exception?) {
                Timber.tag("Test").d("电池组号数据;错误:" + s)
                // A failed read is retried on the same block up to three times (errorCount 0, 1, 2
                // retry; 3 stops), four attempts in all, then records becomes null without a
                // toast.
                if (errorCount >= 3) {
                    records.setValue(null)
                    dismissDialog()
                } else {
                    requestGetBatteryData(b, index, errorCount + 1)
                }
            }

            override fun onfinish() {
            }
        })
    }

    /**
     * Record assembled across blocks: set by block 0 of each read, appended to by later blocks,
     * and published only when its group number matches the selection.
     */
    var nowBatteryCounts: SelfDischargeCurveBatteryData? = null
    /**
     * Unit for the curve values, taken from the point two addresses past the lowest curve block; a
     * lowest address of 40 looks up 42.0. With no curve blocks, no such point or no unit on it,
     * the unit is "%".
     */
    fun getUnit(): String {
        val pbs =
            ProtocolUtil.getProtocolHistoryPoints(PointUIType.MODULE_SELF_DISCHARGE_CURVE)
        if (pbs.isEmpty()) {
            Timber.tag("Test").d("单位;无配置:801")
            return "%"
        }
        val sortList = pbs.sortedWith(compareBy { it.addr })
        val hl = sortList.toMutableList()
        val pb = ProtocolUtil.getProtocolPoints(hl[0].addr + 2.0, 0, true)
        Timber.tag("Test").d("点位:" + pb + ";单位;" + pb?.unitValue)
        return pb?.unitValue ?: "%"
    }
}
