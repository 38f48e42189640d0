/*
 * Configures DC/DC batteries over a pass-through HTTP channel: it writes the battery count, reads
 * battery serial numbers from a run of consecutive protocol points, and writes serial numbers
 * back, reporting each outcome to pages through the shared listener as EventBus events. Reads
 * chain one request per point until a point type has no protocol point, then complete. A save
 * writes entries one at a time with 1.5 s gaps, then sends a reset command, waits 30 s, reads the
 * serials again and compares them with what was saved. batteryInfos must be set by
 * saveDCDCBatteryInfo before the save chain or the check runs.
 */
package com.zallavia.local.ui.dcdc.util

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean
import com.zallavia.local.ui.dcdc.bean.DCDCNumberBean
import com.zallavia.local.ui.dcdc.listener.BatteryListener
import com.zallavia.local.ui.dcdc.listener.DcdcListener
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import com.zallavia.local.util.analysis.bean.AnalysisDeviceSNType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object DCDCUtil {
    /**
     * Set only after a confirmed battery-count write, and read only for logging in
     * checkBatteryInfo.
     */
    private var batteryNumber = 0

    /**
     * Each callback wraps its payload in an inner LocalEventBean with a fixed key, nests that in
     * an outer bean keyed by ModelUtil.getModel(), and posts it on the default EventBus; a
     * non-empty errorTip is also shown as a toast.
     */
    val listener: DcdcListener = object : DcdcListener {
        override fun setBatteryNumber(success: Boolean, errorTip: String?) {
            if (!errorTip.isNullOrEmpty()) {
                ToastUtils.showShort(errorTip)
            }
            // 发送给页面
            val eventBean = LocalEventBean(
                "dcdc_battery_number",
                null,
                DCDCNumberBean(success, errorTip)
            )
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(eventBean), null))
        }

        override fun getBatteryInfo(info: MutableList<DCDCAddressBean>) {
            if (info.size > 1) {
                // Sorting by register address puts batteries in point order, and the loop then
                // numbers them from 1, e.g. addresses 300, 100, 200 end up as 100, 200, 300 with
                // indices 1, 2, 3.
                info.sortBy { it.address }
            }
            info.forEachIndexed { index, dcdcAddressBean ->
                dcdcAddressBean.index = index + 1
            }
            // 发送给页面
            val eventBean =
                LocalEventBean("dcdc_battery_info", null, info)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(eventBean), null))
        }

        override fun saveBatteryInfo(result: Boolean, errorTip: String?) {
            if (!errorTip.isNullOrEmpty()) {
                ToastUtils.showShort(errorTip)
            }
            // 发送给页面
            val eventBean =
                LocalEventBean("dcdc_battery_save_info", null, result)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(eventBean)))
        }
    }

    fun setBatteryNumber(number: Int) {
        setBatteryNumber(number, 0)
    }

    /**
     * The public overload passes errorCount 0. Builds a write of number to the battery-count point
     * at the current device address.
     */
    internal fun setBatteryNumber(number: Int, errorCount: Int) {
        val pointBean =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_DCDC_SET_DEVICE_COUNT)
        if (pointBean == null) {
            listener.setBatteryNumber(false, StringUtils.getString(R.string.下发电池数量点位异常))
            return
        }
        val str = Instruct.newWriteCmd(
            DeviceUtil.getAddress(),
            pointBean.addr,
            number
        )

        HttpThroughUtil.requestData(str, callback = object : SimpleCallback<String> {
            override fun onSuccess(data: String) {
                //分析数据
                AnalysisAddress(null, data, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        val value = result?.data
                        // A String result from AnalysisAddress counts as success; with errorCount
                        // 0, a null or non-String result is reported as a communication error.
                        if (value is String) {
                            Timber.tag("DCDC").d(";地址:$value")
                            batteryNumber = number
                            listener.setBatteryNumber(true)
                            return
                        }
                        if (errorCount >= 0) {
                            listener.setBatteryNumber(false, StringUtils.getString(R.string.通信异常))
                        } else {
                            //错误后重试
                            setBatteryNumber(number, errorCount + 1)
                        }
                    }
                }).startAnalysis()
            }

            override fun onFail(errorCode: String?, errorMsg: Exception?) {
                Timber.tag("DCDC").d("设置电池数量;错误:$str")
                // With errorCount 0, a failed request is reported straight to the page as a
                // communication error.
                if (errorCount >= 0) {
                    listener.setBatteryNumber(false, StringUtils.getString(R.string.通信异常))
                } else {
                    //错误后重试
                    setBatteryNumber(number, errorCount + 1)
                }
            }

            override fun onStart() {}

            override fun onfinish() {}
        })
    }

    /**
     * Collects every bean the chain produces, in point order, and passes the full list to
     * listener.getBatteryInfo when the chain ends, which sorts and numbers it.
     */
    fun requestDCDCBatteryInfo() {
        val infos = arrayListOf<DCDCAddressBean>()

        val batteryListener: BatteryListener = object : BatteryListener {
            override fun getBatteryInfo(info: DCDCAddressBean) {
                infos.add(info)
            }

            override fun getComplete() {
                listener.getBatteryInfo(infos)
            }

        }

        requestDCDCBatteryInfo(
            PointUIType.MODULE_DCDC_QUERY_DEVICESN_1,
            batteryListener, 0
        )
    }

    /**
     * Reads one serial point, then recurses on pointType + 1, so the query points must be
     * consecutive PointUIType values from MODULE_DCDC_QUERY_DEVICESN_1. The first type without a
     * protocol point ends the chain with getComplete.
     */
    internal fun requestDCDCBatteryInfo(
        pointType: Int,
        listener: BatteryListener?,
        errorCount: Int
    ) {
        val pointBean = ProtocolUtil.getProtocolHistoryPoint(pointType)
        if (pointBean == null) {
            listener?.getComplete()
            return
        }

        val str = Instruct.newReadCmd(
            DeviceUtil.getAddress(),
            pointBean.funcode,
            pointBean.addr,
            pointBean.regCount
        )
        Timber.tag("DCDC").d("请求电池串号:$str")
        HttpThroughUtil.requestData(str, callback = object : SimpleCallback<String> {
            override fun onSuccess(data: String) {
                Timber.tag("DCDC").d("电池串号:响应：$data")
                //分析数据
                AnalysisDeviceSNType(str, data, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        // A missing or non-String result still produces a bean with an empty
                        // serial, so each point that answers yields exactly one bean.
                        val value = (result?.data as? String) ?: ""
                        Timber.tag("DCDC").d("$pointType:$value;错误信息：${result?.failTip}")

                        val batteryInfo =
                            DCDCAddressBean(value, address = pointBean.addr)

                        listener?.getBatteryInfo(batteryInfo)
                        requestDCDCBatteryInfo(pointType + 1, listener, 0)
                    }
                }).startAnalysis()
            }

            override fun onFail(errorCode: String?, errorMsg: Exception?) {
                Timber.tag("DCDC").d("$pointType" + "设置读取记录;错误:$str")
                // errorCount counts retries: attempts with 0 to 3 run, so a failing point gets
                // four tries and is then skipped without a bean.
                if (errorCount >= 3) {
                    //重试次数用完，读取下一个
                    requestDCDCBatteryInfo(pointType + 1, listener, 0)
                } else {
                    //错误后重试
                    requestDCDCBatteryInfo(pointType, listener, errorCount + 1)
                }
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }
        })
    }

    /**
     * Holds the list given to saveDCDCBatteryInfo; read by position in the save chain and again in
     * checkBatteryInfo.
     */
    private lateinit var batteryInfos: MutableList<DCDCAddressBean>
    fun saveDCDCBatteryInfo(infos: MutableList<DCDCAddressBean>?) {
        if (infos == null) {
            Timber.tag("DCDC").d(";保存电池串号信息:空数据")
            listener.saveBatteryInfo(false, StringUtils.getString(R.string.数据为空))
            return
        }
        this.batteryInfos = infos

        saveBatteryInfo(0, 0)
    }

    /**
     * Writes the entry at index, then moves to the next 1.5 s after success. Past the end, it
     * schedules the reset 1.5 s later. Results reach the page only through
     * listener.saveBatteryInfo, either from a failure here or from checkBatteryInfo.
     */
    internal fun saveBatteryInfo(index: Int, errorCount: Int) {
        if (index >= batteryInfos.size) {
            //重置Dcdc
            ThreadUtils.runOnUiThreadDelayed({ sendClearDcdcCache(0) }, 1500)
            return
        }
        val info = batteryInfos[index]
        if (info == null) {
            Timber.tag("DCDC").d("$index;保存电池串号信息:空数据")
            //跳过空数据
            saveBatteryInfo(index + 1, 0)
            return
        }
        //设置电池串号
        val pointBean = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_DCDC_SET_DEVICESN)
        if (pointBean == null) {
            // A missing point is reported as a failed save, so the page's save event fires.
            listener.saveBatteryInfo(false, StringUtils.getString(R.string.保存电池信息点位异常))
            return
        }
        // Register payload of twelve values: the serial packed two hex bytes per register, zeros
        // after it, then 2 and info.index in the last two.
        val value = IntArray(12)
        var valueStr = ByteUtils.str2HexStr(info.sn)
        var strArr = valueStr.split(" ")
        // More than 20 hex bytes would need more than ten registers, so the serial is encoded
        // again with str2HexStrStrict.
        if (20 < strArr.size) {
            valueStr = ByteUtils.str2HexStrStrict(info.sn)
            strArr = valueStr.split(" ")
        }
        // An odd byte count rounds up, e.g. strArr ["41","42","31"] gives valueLength 2, value[0]
        // = 0x4142 = 16706 and value[1] = 0x3100 = 12544, with the last byte padded by a zero low
        // byte.
        var valueLength = strArr.size / 2
        if (strArr.size % 2 != 0) {
            ++valueLength
        }
        for (i in 0 until valueLength) {
            if (i == valueLength - 1 && strArr.size % 2 != 0) {
                value[i] = (strArr[i * 2] + "00").toInt(16)
            } else {
                value[i] = (strArr[i * 2] + "" + strArr[i * 2 + 1]).toInt(16)
            }
        }
        for (i in valueLength until value.size - 2) {
            value[i] = 0
        }
        value[value.size - 2] = 2
        value[value.size - 1] = info.index

        // The register range sent is addr through addr + regCount - 1 of the serial-write point.
        val str = Instruct.newInnerWriteCmd(
            DeviceUtil.getAddress(),
            pointBean.addr,
            pointBean.addr + pointBean.regCount - 1,
            value
        )

        HttpThroughUtil.requestData(str, callback = object : SimpleCallback<String> {
            override fun onSuccess(data: String) {
                Timber.tag("DCDC").d("${info.index};${info.sn}\n;电池sn请求：:$str" + "\n;电池sn响应：:" + data)
                // The response body is only logged, so any success moves on to the next entry.
                ThreadUtils.runOnUiThreadDelayed({ saveBatteryInfo(index + 1, 0) }, 1500)
            }

            override fun onFail(errorCode: String?, errorMsg: Exception?) {
                Timber.tag("DCDC").d("$index;${info.sn}" + "\n设置电池;错误:$str")
                // With errorCount 0, a failed write stops the chain and reports a communication
                // error; later entries and the reset are not sent.
                if (errorCount >= 0) {
                    listener.saveBatteryInfo(false, StringUtils.getString(R.string.通信异常))
                } else {
                    ThreadUtils.runOnUiThreadDelayed({ saveBatteryInfo(index, errorCount + 1) }, 1500)
                }
            }

            override fun onStart() {}

            override fun onfinish() {}
        })
    }

    /**
     * Writes 1 to the reset point. Success and failure both schedule checkBatteryInfo 30 s later,
     * so the read-back runs even when the reset request failed.
     */
    private fun sendClearDcdcCache(errorCount: Int) {
        //重置电池串号
        val pointBean =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_DCDC_RESET_DEVICESN)
        if (pointBean == null) {
            // This error is also reported as a failed save, and no recheck follows.
            listener.saveBatteryInfo(false, StringUtils.getString(R.string.重置电池信息点位异常))
            return
        }
        val str = Instruct.newWriteCmd(
            DeviceUtil.getAddress(),
            pointBean.addr,
            1
        )
        Timber.tag("DCDC").d("重置dcdc;请求:$str")

        HttpThroughUtil.requestData(str, callback = object : SimpleCallback<String> {
            override fun onSuccess(data: String) {
                Timber.tag("DCDC").d("重置dcdc;数据:$data")

                // 延迟30s 检查电池信息
                ThreadUtils.runOnUiThreadDelayed({ checkBatteryInfo() }, 30000)
            }

            override fun onFail(errorCode: String?, errorMsg: Exception?) {
                Timber.tag("DCDC").e(errorMsg, "重置dcdc;异常:$errorCode")
                // 延迟30s 检查电池信息
                ThreadUtils.runOnUiThreadDelayed({ checkBatteryInfo() }, 30000)
            }

            override fun onStart() {}

            override fun onfinish() {}
        })
    }

    /**
     * Re-reads serials through the same point chain, keeping only non-empty ones, and reports
     * success only if they match the non-empty saved serials in count and order.
     */
    private fun checkBatteryInfo() {
        val infos = arrayListOf<DCDCAddressBean>()
        val listener: BatteryListener = object : BatteryListener {
            override fun getBatteryInfo(info: DCDCAddressBean) {
                if (!info.sn.isNullOrEmpty()) {
                    infos.add(info)
                }
            }

            override fun getComplete() {
                // Reading back no serials at all counts as a failed save.
                if (infos.isEmpty()) {
                    DCDCUtil.listener.saveBatteryInfo(false, StringUtils.getString(R.string.设置失败))
                    return
                }

                if (infos.size > 1) {
                    infos.sortBy { it.index }
                }

                // Saved entries with empty serials are left out of the comparison, e.g. saved
                // ["A", "", "B"] must read back as exactly ["A", "B"].
                val savedInfos = batteryInfos.filter { !it?.sn.isNullOrEmpty() }
                if (infos.size != savedInfos.size) {
                    DCDCUtil.listener.saveBatteryInfo(false, StringUtils.getString(R.string.设置失败))
                    return
                }
                infos.forEachIndexed { index, info ->
                    Timber.tag("DCDC").d("读取电池下标:$index;设置电池数量：$batteryNumber")
                    if (index < savedInfos.size) {
                        val savedInfo = savedInfos[index]
                        Timber.tag("DCDC").d("读取电池下标:${info.sn};设置电池数量：${savedInfo?.sn}")
                        // The first mismatched pair ends the check with a failure, so the success
                        // report below needs every pair to match.
                        if (info.sn != savedInfo?.sn) {
                            DCDCUtil.listener.saveBatteryInfo(
                                false,
                                StringUtils.getString(R.string.设置失败)
                            )
                            return
                        }
                    }

                }
                DCDCUtil.listener.saveBatteryInfo(true, StringUtils.getString(R.string.设置成功))
            }
        }

        requestDCDCBatteryInfo(
            PointUIType.MODULE_DCDC_QUERY_DEVICESN_1,
            listener, 0
        )
    }
}
