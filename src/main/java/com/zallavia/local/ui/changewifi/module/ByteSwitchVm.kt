/*
 * Turns one remote-control point's integer value into a list of per-bit switch entries, and writes
 * an edited list back to the device as a command. refreshPointList parses the point through
 * dealPointData, which publishes the entries on devices and keeps the point in ykPointBean. It
 * then posts the point's monitor set as a "temporary_queue" event. saveData folds the entries back
 * into one integer and hands it to setValueData, which scales it, builds a write command by
 * function code and register type, and posts it as a "control_queue" event through
 * sendSettingData. saveData writes only after dealPointData has stored a point.
 */
package com.zallavia.local.ui.changewifi.module

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.byteswitch.bean.ByteInfo
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.RegType
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * 字节开关VM
 */
class ByteSwitchVm : BaseVM() {
    /**
     * Carries waiting-dialog commands to the view as SettingAction names.
     */
    val action = BaseLiveData<SettingAction>()
    /**
     * Holds the per-bit entries; it is set to null when the configured start and length are both
     * zero.
     */
    val devices = BaseLiveData<List<ByteInfo>>()

    /**
     * Set by dealPointData only after the whole list is built, so a point whose configuration is
     * rejected leaves the previous point here, and saveData writes to that one.
     */
    var ykPointBean: YKPointBean? = null

    fun refreshPointList(ykPointBean: YKPointBean) {
        dealPointData(ykPointBean)
        // Only points of the temporary-queue-monitor UI type in the YK module are requested; when
        // there are none, no event is posted.
        val list = ProtocolUtil.getProtocolBlockPoints(
            PointUIType.TEMPORARY_QUEUE_MONITOR,
            PointUIType.MODULE_YK,
            ykPointBean
        )
        if (list.isNotEmpty()) {
            // The point list is wrapped in a "temporary_queue" event, which is in turn wrapped in
            // an event tagged with the current model, the same envelope sendSettingData uses.
            val sendbean = ServiceEventBean("temporary_queue")
            sendbean.data = list
            val bean = ServiceEventBean(ModelUtil.getModel(), arrayOf(sendbean))
            EventBus.getDefault().post(bean)
        }
    }

    private fun dealPointData(ykPointBean: YKPointBean) {
        Timber.tag("Test").d("ByteSwitchVm:" + ykPointBean.value)
        val userDefined1 = ykPointBean.userDefined1
        // userDefined1 holds semicolon-separated key=value pairs; without a semicolon the method
        // returns and devices keeps its old value.
        if (userDefined1 == null || !userDefined1.contains(";")) {
            return
        }
        var title = ""
        var start = 0
        var length = 0
        val split = userDefined1.split(";")
        for (s in split) {
            if (s.contains("title=")) {
                // Each part is tested for title=, then start=, then length=, and the value is
                // everything after the first "="; for "title=DO;start=1;length=4" this gives DO, 1
                // and 4, and a key given twice keeps its last value.
                title = s.substring(s.indexOf("=") + 1)
            } else if (s.contains("start=")) {
                start = NumberUtil.parseInt(s.substring(s.indexOf("=") + 1))
            } else if (s.contains("length=")) {
                length = NumberUtil.parseInt(s.substring(s.indexOf("=") + 1))
            }
        }
        // Only both being zero is rejected; start 0 with a nonzero length is accepted.
        if (start == 0 && length == 0) {
            ToastUtils.showShort(R.string.协议_协议点位配置错误)
            devices.setValue(null)
            return
        }

        val deviceList: MutableList<ByteInfo> = ArrayList<ByteInfo>()
        var value : String? = ykPointBean.value
        // The value is read as hexadecimal with or without the prefix, so "0x5" and "5" both give
        // 5, and "10" gives 16.
        if (value != null && value.startsWith("0x")) {
            value = value.substring(2)
        }
        val realBitValue =
            NumberUtil.parseLong(value?.toLong(16)?.toString())

        // Entry i is bit i counted from the least significant bit and named title plus start+i:
        // value 0x5 with title DO, start 1 and length 4 gives DO1 "1", DO2 "0", DO3 "1", DO4 "0".
        for (i in 0..length-1) {
            deviceList.add(
                ByteInfo(
                    title + (start + i).toString(),
                    ((realBitValue shr i) and 1).toString()
                )
            )
        }
        this.ykPointBean = ykPointBean
        devices.setValue(deviceList)
    }

    private fun dismissDialog() {
        action.setValue(SettingAction("dismissWaitingDialog"))
    }

    private fun showDialog(message: String?) {
        val action = SettingAction("showWaitingDialog", message)
        this.action.value = action
    }

    /**
     * Rebuilds the integer from the list, entry i as bit i, the inverse of dealPointData. For
     * "0","1","0","1" the sum is 2+8=10. The shift is done on Long, so entries from index 31 on
     * land in the value as intended.
     */
    fun saveData(data: List<ByteInfo>){
        // An empty list stops here with a toast, and no command is built.
        if (data.isEmpty()) {
            ToastUtils.showShort(R.string.内容为空)
            return
        }
        var value = 0L
        for ((i, info) in data.withIndex()) {
            value += (NumberUtil.parseInt(info.value).toLong() shl i)
        }
        // Without a point stored by dealPointData nothing is written.
        ykPointBean?.let {
            setValueData(it, value.toString())
        }

    }

    fun setValueData(ykPointBean: YKPointBean, value: String) {
        // A point flagged by isNoShowControlPoint is refused with a retry toast before any command
        // is built.
        val isNoShowControlPoint = ProtocolUtil.isNoShowControlPoint(ykPointBean.address)
        if (isNoShowControlPoint) {
            com.hjq.toast.ToastUtils.show(R.string.可设置项已改变请重试)
            return
        }
        // String points keep the text as given; numeric ones are multiplied by the inverse of
        // ratio and rounded half-up to an integer, so "3" with ratio 0.5 becomes "6".
        var data = if (ykPointBean.regType == RegType.TYPE_STRING) {
            value
        } else {
            BigDecimal(value).multiply(BigDecimal(1 / ykPointBean.ratio)).setScale(
                0,
                BigDecimal.ROUND_HALF_UP
            ).toString()
        }

        // The when yields the command string that sendSettingData posts; function codes other than
        // 5, 6 and 16 yield null, which is still posted.
        when (ykPointBean.funCode) {
            5 -> {
                // Function code 5 compares the unscaled value, so only exactly "1" gives true.
                val flag = "1".equals(value)
                Instruct.newWriteCmd(DeviceUtil.getAddress(), ykPointBean.address, flag)
            }
            6 -> {
                if (ykPointBean.regType == RegType.TYPE_STRING) {
                    // The register count is half the parameter length: 10 gives registers address
                    // to address+4, while a length below 2 gives 0 and leaves s null.
                    val length = ykPointBean.getRegParamLength() / 2
                    //2个字节1个站表
                    var s: String? = null
                    if (length > 0) {
                        s = Instruct.newWriteCmd(
                            DeviceUtil.getAddress(),
                            ykPointBean.address,
                            ykPointBean.address + length - 1,
                            data.trim())
                    }
                    s
                } else if (ykPointBean.regType == RegType.TYPE_UNSIGN_32 ||
                    ykPointBean.regType == RegType.TYPE_SIGNED_32
                ) {
                    //32位写地址+1
                    Instruct.newWriteCmd(
                        DeviceUtil.getAddress(),
                        ykPointBean.address,
                        ykPointBean.address + 1,
                        NumberUtil.parseLong(data.trim())
                    )
                } else {
                    // Other numeric register types write one register, parsed as Int.
                    Instruct.newWriteCmd(
                        DeviceUtil.getAddress(),
                        ykPointBean.address,
                        NumberUtil.parseInt(data.trim())
                    )
                }
            }

            // Function code 16 builds the same commands as function code 6 for each register type.
            16 -> {
                if (ykPointBean.regType == RegType.TYPE_STRING) {
                    val length = ykPointBean.getRegParamLength() / 2
                    //2个字节1个站表
                    var s: String? = null
                    if (length > 0) {
                        s = Instruct.newWriteCmd(
                            DeviceUtil.getAddress(),
                            ykPointBean.address,
                            ykPointBean.address + length - 1,
                            data.trim())
                    }
                    s
                } else if (ykPointBean.regType == RegType.TYPE_UNSIGN_32 ||
                    ykPointBean.regType == RegType.TYPE_SIGNED_32
                ) {
                    // 32-bit values span address and address+1. This path parses as Long, as
                    // function code 6 does.
                    Instruct.newWriteCmd(
                        DeviceUtil.getAddress(),
                        ykPointBean.address,
                        ykPointBean.address + 1,
                        NumberUtil.parseLong(data.trim())
                    )
                } else {
                    Instruct.newWriteCmd(
                        DeviceUtil.getAddress(),
                        ykPointBean.address,
                        NumberUtil.parseInt(
                            data.trim()
                        )
                    )
                }
            }
            else -> {
                null
            }
        }.let {
            sendSettingData(it)
        }
    }

    private fun sendSettingData(data: String?) {
        // The command, null or not, is posted in the same model-tagged envelope as
        // refreshPointList, and then the waiting dialog opens with no message.
        val sendbean = ServiceEventBean("control_queue")
        sendbean.data = data
        val bean = ServiceEventBean(ModelUtil.getModel(), arrayOf(sendbean))
        EventBus.getDefault().post(bean)
        showDialog(null)
    }
}
