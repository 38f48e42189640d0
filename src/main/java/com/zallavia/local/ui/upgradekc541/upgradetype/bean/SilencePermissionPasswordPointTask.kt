/*
 * Looks up the YK_PRIVILEGE_PASSWORD point of one device and reports it through
 * PermissionPasswordPointListener. getPermissionPasswordPoint starts a chain of asynchronous
 * steps: fetch the device list over HTTP, keep the online items, resolve each item's device type
 * one after another, pick the first item with the type code "00650001", and then parse that item's
 * protocol to find the point. Each step is started from the previous step's callback, so steps
 * never overlap. The listener and the cancel flag are shared by every step, and a cancel is only
 * noticed when a later step begins.
 */
package com.zallavia.local.ui.upgradekc541.upgradetype.bean

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.http.exception.TokenException
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.devicelist.listener.DeviceTypeListener
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisDeviceType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.CheckProtocolListener
import com.zallavia.local.util.protocol.analysis.bean.DeviceType
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean
import timber.log.Timber

internal class SilencePermissionPasswordPointTask {
    /**
     * Set by getPermissionPasswordPoint. Every outcome of the chain goes here, and because the
     * calls are null-safe nothing is reported while it is unset.
     */
    var pointListener: PermissionPasswordPointListener? = null
    /**
     * Set by cancleTask(). Each stage checks it on entry and calls onCancle instead of going on,
     * but requestDeviceType does not check it, and requests already sent are not stopped.
     */
    var cancleTask = false

    /**
     * The listener is stored before the chain starts because every callback reads the field. A
     * second call replaces the listener for any chain that is still running.
     */
    fun getPermissionPasswordPoint(listener: PermissionPasswordPointListener) {
        pointListener = listener
        getDeviceLists()
    }


    private fun getDeviceLists() {
        if (cancleTask) {
            pointListener?.onCancle()
            return
        }
        Timber.tag("DATA").d("开始获取 设备类型: ")
        HttpUtil.get(
            API.getInvinfo(),
            object : SimpleCallback<LocalDeviceBean> {
                override fun onStart() {

                }

                override fun onSuccess(data: LocalDeviceBean?) {
                    if (data != null) {
                        val inv = data.inv
                        if (inv != null) {
                            // Offline items are dropped and the filtered list replaces data.inv,
                            // so type resolution starts at index 0 of the online items only.
                            data.inv = getLegalDevice(inv.toMutableList())
                            analysisDeviceList(data.inv!!, 0)
                            return
                        }
                    }
                    // Reached when the response or its inv list is null.
                    pointListener?.onFail(StringUtils.getString(R.string.暂无设备))
                }

                override fun onfinish() {
                }

                override fun onFail(error: String?, e: Exception?) {
                    pointListener?.onFail(StringUtils.getString(R.string.信息获取失败))
                }
            }
        )
    }


    /**
     * Resolves device types strictly in sequence: each item's callback calls back in here with
     * index + 1. Once index reaches the end, the whole list goes to filterParallelBox. Example:
     * with three items, indexes 0, 1 and 2 each send a request, and the call with index 3 filters
     * the list.
     */
    private fun analysisDeviceList(datas: List<LocalDeviceBean.LocalDeviceItem>, index: Int) {
        if (cancleTask) {
            pointListener?.onCancle()
            return
        }
        // An empty list here means the fetch returned no online device.
        if (datas.isEmpty()) {
            pointListener?.onFail(StringUtils.getString(R.string.暂无设备))
            return
        }
        Timber.tag("DATA").d("开始 解析设备类型: ")
        if (datas.size > index) {
            datas[index]?.apply {
                //查询设备类型
                requestDeviceType(this, object : DeviceTypeListener {
                    override fun onDeviceSuccess(deviceType: String) {
                        // The type is kept even when no name is known for it, so filtering can
                        // still match it.
                        this@apply.deviceType = deviceType
                        this@apply.deviceTypeDesc = ProtocolUtil.getDeviceTypeName(deviceType)
                        if (TextUtils.isEmpty(this@apply.deviceTypeDesc)) {
                            this@apply.deviceTypeDesc = StringUtils.getString(R.string.获取失败)
                        } else {
                            this@apply.legal = false
                        }
                        analysisDeviceList(datas, index + 1)
                    }

                    override fun onDeviceFail(failTip: String) {
                        // On failure deviceType stays unset, so this item cannot match in
                        // filterParallelBox.
                        this@apply.deviceTypeDesc = StringUtils.getString(R.string.获取失败)
                        analysisDeviceList(datas, index + 1)
                    }
                }, 0)
            } ?: run {
                // Null entries are skipped without sending a request.
                analysisDeviceList(datas, index + 1)
            }
            // This call ends here, and the chain goes on from the type callbacks.
            return
        }
        filterParallelBox(datas)
    }

    /**
     * Hands the first item whose resolved type equals the fixed code to analysisProtocol and
     * ignores any later match. If nothing matches, it reports that no device was found.
     */
    private fun filterParallelBox(datas: List<LocalDeviceBean.LocalDeviceItem>) {
        if (cancleTask) {
            pointListener?.onCancle()
            return
        }
        Timber.tag("DATA").d("开始 筛选出 并集合 的设备: ")
        datas.forEach { it ->
            if ("00650001" == it?.deviceType) {
                analysisProtocol(it)
                // forEach is inline, so this returns from filterParallelBox and the onFail below
                // is not reached.
                return
            }
        }
        pointListener?.onFail(StringUtils.getString(R.string.暂无设备))
    }

    /**
     * 解析协议
     */
    private fun analysisProtocol(localDeviceItem: LocalDeviceBean.LocalDeviceItem) {
        if (cancleTask) {
            pointListener?.onCancle()
            return
        }
        Timber.tag("DATA").d("开始 解析并机盒协议: ")
        // The protocol is chosen by the item's deviceType and prw.
        ProtocolUtil.analysisProtocol(
            localDeviceItem.deviceType,
            localDeviceItem.prw,
            object : CheckProtocolListener {
                override fun onFail(errorcode: Int, error: String?, e: Exception?) {
                    Timber.tag("Protocol")
                        .d(e, "解析协议：失败${errorcode}${error}")
                    // A parse failure goes to onAnalysisProtocolFail, not onFail, so the caller
                    // can tell the two cases apart.
                    pointListener?.onAnalysisProtocolFail(error)
                }

                override fun onSuccess(contentBean: ProtocolContentBean) {
                    //获取权限密码点位
                    ProtocolUtil.getProtocolPointsFromProperty(
                        contentBean,
                        PointUIType.YK_PRIVILEGE_PASSWORD
                    )?.run {
                        Timber.tag("DATA").d("权限密码点位: 成功")
                        pointListener?.onSuccess(this, localDeviceItem)
                        return
                    } ?: run {
                        Timber.tag("DATA").d("没有权限密码点位: ")
                        pointListener?.onAnalysisProtocolFail(StringUtils.getString(R.string.本地登录_未配置权限密码点位))
                        return
                    }
                }
            }
        )
    }


    /**
     * 请求设备类型
     */
    private fun requestDeviceType(
            localDeviceItem: LocalDeviceBean.LocalDeviceItem,
            deviceTypeListener: DeviceTypeListener,
            errorCount: Int
    ) {
        // On KC541 or European storage devices that need no pass-through, the type is built
        // locally and no request is sent.
        if ((DeviceUtil.isKC541Device() || DeviceUtil.isEuropeanStorageDevice()) && !ProtocolUtil.isNeedThroughDevice(
                localDeviceItem
            )
        ) {
            // pro_type is zero-padded to four digits and appended to dev_type. For example,
            // dev_type "12" and pro_type "7" give "120007".
            val pro_type = String.format("%04d", NumberUtil.parseInt(localDeviceItem.pro_type))
            deviceTypeListener.onDeviceSuccess("${localDeviceItem.dev_type}${pro_type}")
            return
        }
        // The comm_type value of 1 is a flag that is passed to the pass-through request and to the
        // response parser.
        val type = NumberUtil.parseInt(localDeviceItem.comm_type) == 1
        // 读命令 4，起始地址 4850，读取 3 个寄存器
        val outInstruct = Instruct.newReadCmd(
            localDeviceItem.addr?.toInt() ?: 0,
            4,
            4850,
            3,
            "1" == localDeviceItem.comm_type
        )
        Timber.tag("分析数据").d("请求设备类型:${outInstruct}")
        HttpThroughUtil.requestData(
            outInstruct,
            localDeviceItem.addr?.toInt() ?: 0, type,
            object : SimpleCallback<String> {
                override fun onStart() {
                }

                override fun onSuccess(response: String?) {
                    Timber.tag("分析数据").d("收到请求设备类型:${response}")
                    // The reply is parsed against the instruction that was sent, and a null reply
                    // is parsed as an empty string.
                    val analysis = AnalysisDeviceType(outInstruct, response.orEmpty(), object :
                        AnalysisListener {
                        override fun getResult(result: AnalysisResultBean?) {
                            val data = result?.data
                            if (data is String && !TextUtils.isEmpty(data)) {
                                deviceTypeListener.onDeviceSuccess(data)
                                return
                            }
                            // errorCount starts at 0 and a retry happens while it is at most 3, so
                            // there are up to five requests: counts 0 to 3 retry, and count 4
                            // reports failure.
                            if (errorCount <= 3) {
                                requestDeviceType(localDeviceItem, deviceTypeListener, errorCount + 1)
                                return
                            }
                            deviceTypeListener.onDeviceFail(result?.failTip.orEmpty())
                        }
                    }, type)
                    analysis.startAnalysis()
                }

                override fun onfinish() {
                }

                override fun onFail(error: String?, e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    // A transport failure retries under the same counter and limit as a parse
                    // failure, so mixed failures share the five attempts.
                    if (errorCount <= 3) {
                        requestDeviceType(localDeviceItem, deviceTypeListener, errorCount + 1)
                        return
                    }
                    deviceTypeListener.onDeviceFail(error.orEmpty())
                }

            })
    }

    /**
     * Builds a new list that holds only the items whose state equals DEVICE_STATUS_ONLINE, in
     * their original order. The input list is left unchanged.
     */
    private fun getLegalDevice(datas: MutableList<LocalDeviceBean.LocalDeviceItem>): MutableList<LocalDeviceBean.LocalDeviceItem> {
        val legalBox = mutableListOf<LocalDeviceBean.LocalDeviceItem>()
        datas.forEach {
            if (DeviceType.DEVICE_STATUS_ONLINE == it?.state) {
                legalBox.add(it)
            }
        }
        return legalBox
    }

    /**
     * This only raises the flag. The chain stops at its next stage check, and an in-flight type
     * request still completes.
     */
    fun cancleTask() {
        cancleTask = true
    }

}
