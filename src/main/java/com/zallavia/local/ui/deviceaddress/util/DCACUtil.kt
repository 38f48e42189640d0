/*
 * Writes a list of battery serial numbers to the device one position at a time, then resets the
 * device's serial cache, waits, and reads the network info back to check that the save worked.
 * saveDCDCBatteryInfo stores the list in the shared batteryInfos field. saveBatteryInfo then walks
 * the positions through request callbacks, with a 1.5 s gap between writes. After the last
 * position, sendClearDcdcCache runs, and checkBatteryInfo follows 30 s later. dealDeviceUpdateInfo
 * compares the reply with the stored list. Results go out through listener.saveBatteryInfo, which
 * posts an EventBus event. Starting a new save replaces the list that any run already under way is
 * reading.
 */
package com.zallavia.local.ui.deviceaddress.util

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean
import com.zallavia.local.ui.dcdc.listener.DcdcListener
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Being a singleton, its battery list is shared by every step of the callback chain and by every
 * caller, so only one save can be tracked at a time.
 */
object DCACUtil {

    //电池串信息
    private lateinit var batteryInfos: List<DCDCAddressBean?>

    /**
     * 回调
     */
    val listener: DcdcListener = object : DcdcListener {
        /**
         * 保存蓄电池设备类型的返回参数
         * @param result 是否成功
         * @param errorTip
         */
        override fun saveBatteryInfo(result: Boolean, errorTip: String?) {
            // A null or empty tip shows no toast, but the event below is still posted, so
            // receivers get the result either way.
            if (!TextUtils.isEmpty(errorTip)) {
                ToastUtils.showShort(errorTip)
            }
            // The result travels inside an outer event tagged with the current model; the inner
            // event carries the key and the success flag.
            EventBus.getDefault()
                .post(LocalEventBean(
                    ModelUtil.getModel(),
                    arrayOf(LocalEventBean("dcac_battery_save_info", null, result)))
                )
        }

        /**
         * 获取蓄电池信息
         */
        override fun getBatteryInfo(info: MutableList<DCDCAddressBean>) {

        }

        /**
         * 设置电池数量
         */
        override fun setBatteryNumber(success: Boolean, errorTip: String?) {

        }
    }


    /**
     * 保存DCDC设备电池信息
     */
    fun saveDCDCBatteryInfo(info: List<DCDCAddressBean?>?) {
        // A null list fails at once, before batteryInfos is assigned, so any earlier list stays in
        // place.
        if (null == info) {
            Timber.tag("DCDC").d(";保存电池串号信息:空数据")
            listener.saveBatteryInfo(false, StringUtils.getString(R.string.数据为空))
            return
        }
        batteryInfos = info
        // Starts at position 0 with no failures counted; each later position is reached from a
        // callback, not from a loop.
        saveBatteryInfo(0, 0)
    }


    /**
     * 保存电池信息
     *
     * @param position
     * @param errorTime
     */
    private fun saveBatteryInfo(position: Int, errorTime: Int) {
        // Past the last entry, which also covers an empty list, the chain moves on to the cache
        // reset.
        if (position >= batteryInfos.size) {//保存完毕
            sendClearDcdcCache(0)
            return
        }
        val info: DCDCAddressBean? = batteryInfos[position]
        // Null entries write nothing and skip ahead, yet they still count toward batteryInfos.size
        // in the final comparison.
        if (null == info) {//没有数据
            Timber.tag("DCAC").d(position.toString() + ";保存电池串号信息:" + "空数据")
            //保存下一个
            saveBatteryInfo(
                position + 1,
                0
            )
            return
        }

        //获取点位
        val historyPoint = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_DCDC_SET_DEVICESN)
        // A missing point is reported as a failed save, so the save flow stops with a failure event posted.
        if (null == historyPoint) {//点位异常
            listener?.saveBatteryInfo(false, StringUtils.getString(R.string.保存电池信息点位异常))
            return
        }
        // Twelve registers: ten carry serial data, two hex pieces each, then a flag of 1 and the
        // entry index.
        val value = IntArray(6 * 2)
        var sn = ByteUtils.str2HexStr(info.sn)
        val split = sn.split(" ")
        var i = 0
        // Only ten registers hold serial data, so at most twenty hex pieces are used and any
        // beyond that are dropped.
        while (i < 10) {
            // Pieces are taken in pairs, so an odd final piece is ignored; for pieces "41 42 43",
            // split.size/2 is 1, value[0] = 0x4142 = 16706, and value[1] to value[9] are 0.
            if (i < split.size / 2) {//如果没有这么多位置，补0
                value[i] = (split[i * 2] + split[i * 2 + 1]).toInt(16)
            } else {
                value[i] = 0
            }
            i++
        }
        //展示顺序
        value[10] = 1
        // After the reset, dealDeviceUpdateInfo sorts the reply by addr and expects it in the same
        // order as this list.
        value[11] = info.index
        // The write spans the point's registers; for example, addr 100 with regCount 12 covers 100
        // through 111.
        var cmd = Instruct.newInnerWriteCmd(
            DeviceUtil.getAddress(),
            historyPoint.addr,
            historyPoint.addr + historyPoint.regCount - 1,
            value
        )

        HttpThroughUtil.requestData(cmd, callback = object : SimpleCallback<String?> {
            override fun onStart() {

            }

            override fun onfinish() {

            }

            override fun onSuccess(t: String?) {
                // On success, the next position starts 1.5 s later on the UI thread with its
                // failure count back at 0.
                Timber.tag("DCAC").d(info.index.toString() + ";" + info.sn + "\n" + ";保存电池信息：:" + t)
                //保存下一个
                ThreadUtils.runOnUiThreadDelayed({
                    saveBatteryInfo(
                        position + 1,
                        0
                    )
                }, 1500)
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("DCAC").d(position.toString() + ";" + info.sn + "\n" + "设置电池;错误:" + cmd)
                // A count of zero or more ends the whole save with a communication failure; only a
                // negative count would retry this position with the count raised by one.
                if (errorTime >= 0) {
                    listener?.saveBatteryInfo(false, StringUtils.getString(R.string.通信异常))
                } else {
                    saveBatteryInfo(position, errorTime + 1)
                }
            }

        })
    }

    /**
     * 发送清除dcdc电池信息缓存
     *
     * @param errorTime
     */
    private fun sendClearDcdcCache(errorTime: Int) {
        //获取点位
        val historyPoint =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_DCDC_RESET_DEVICESN)
        if (null == historyPoint) {//点位异常
            listener?.saveBatteryInfo(false, StringUtils.getString(R.string.重置电池信息点位异常))
            return
        }
        // Writes the single value 1 to the reset point's address.
        var cmd =
            Instruct.newWriteCmd(DeviceUtil.getAddress(), historyPoint.addr, 1)
        HttpThroughUtil.requestData(cmd, callback = object : SimpleCallback<String?> {
            override fun onStart() {
            }

            override fun onfinish() {
            }

            override fun onSuccess(t: String?) {
                // Only a String in result.data counts as a successful reset; null or any other
                // type falls through to the failure rule below.
                AnalysisAddress(null, t.orEmpty(), object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        val index = result?.data
                        if (index is String) {//重置成功
                            Timber.tag("DCAC").d("重置dcdc;地址:$index")
                            // Verification runs 30 s after the reset succeeds, on the UI thread.
                            ThreadUtils.runOnUiThreadDelayed({
                                //最后重新获取验证
                                checkBatteryInfo()
                            }, 30 * 1000L)
                            return
                        }
                        // Same rule as in saveBatteryInfo: with a count of zero or more, the save
                        // ends here as a communication failure.
                        if (errorTime >= 0) {
                            listener?.saveBatteryInfo(false, StringUtils.getString(R.string.通信异常))
                        } else {
                            sendClearDcdcCache(errorTime + 1)
                        }
                    }

                }).startAnalysis()
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("DCAC").d("设置电池数量;错误:" + cmd)
                if (errorTime >= 0) {
                    listener?.saveBatteryInfo(false, StringUtils.getString(R.string.通信异常))
                } else {
                    sendClearDcdcCache(errorTime + 1)
                }
            }

        })
    }

    /**
     * 获取组网信息
     */
    private fun checkBatteryInfo() {
        // The check reads the network info over plain HTTP from API.getUpgrade(), not through the
        // device passthrough used for the writes.
        HttpUtil.get(API.getUpgrade(), object : SimpleCallback<String?> {
            override fun onStart() {

            }

            override fun onfinish() {

            }

            override fun onSuccess(t: String?) {
                // A null body reports nothing, so no event is posted for that run.
                if (null != t) {
                    dealDeviceUpdateInfo(t)
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                listener.saveBatteryInfo(false, StringUtils.getString(R.string.通信异常))
            }
        })
    }

    /**
     * 处理组网数据
     */
    private fun dealDeviceUpdateInfo(info: String?) {
        try {
            // Any parse error, or any unexpected field type, is thrown into the catch below and
            // reported as a failed save.
            val jsonObject = JSON.parseObject(info)
            // A response without an "inv" key, or with an empty one, is reported to the save
            // listener as a failed save.
            if (!jsonObject.containsKey("inv")) {
                listener.saveBatteryInfo(false, StringUtils.getString(R.string.设置失败))
                return
            }
            val array = jsonObject.getJSONArray("inv")
            if (null == array || array.isEmpty()) {
                listener.saveBatteryInfo(false, StringUtils.getString(R.string.设置失败))
                return
            }
            val list: MutableList<DCDCAddressBean> = ArrayList()
            for (i in 0 until array.size) {
                val item = array.getJSONObject(i)
                val addr = item.getIntValue("addr")
                val sn = item.getString("sn")
                // Entries with addr 0 or below, or with no sn, are skipped, so they never count
                // toward the size check.
                if (addr <= 0 || TextUtils.isEmpty(sn)) {
                    continue
                }
                var index = DCDCAddressBean()
                index.index = addr
                index.sn = sn
                list.add(index)
            }
            // Sorting by addr puts the entries in the order set by the index register; for
            // example, addrs 3, 1, 2 become 1, 2, 3.
            if (list.size > 1) {
                list.sortBy {
                    it.index
                }
            }
            // The comparison uses the full saved list, null entries included, so a list holding a
            // null entry fails here.
            if (list.size != batteryInfos.size) {//和之前存的电池数量不对，设置失败，提示用户重新设置
                listener.saveBatteryInfo(false, StringUtils.getString(R.string.设置失败))
                return
            }
            for (i in list.indices) {
                // Position i of the sorted reply must carry the same sn as position i of the saved
                // list.
                if (list[i].sn != batteryInfos[i]?.sn) {//地址顺序不一致
                    listener.saveBatteryInfo(false, StringUtils.getString(R.string.设置失败))
                    return
                }
            }
            //保存成功
            listener.saveBatteryInfo(true, StringUtils.getString(R.string.设置成功))
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions are only printed and then reported as a failed save, so the event is
            // still posted.
            listener.saveBatteryInfo(false, StringUtils.getString(R.string.设置失败))
        }
    }
}
