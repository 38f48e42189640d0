/*
 * Lists the devices under the current main device, works out each one's type, and on selection
 * parses that device's protocol and switches the app into sub-device mode. refreshDeviceList
 * fetches the list over HTTP, removes the main device and keeps online entries. dealDevice then
 * walks the list one item at a time, and each item waits for requestDeviceType to answer before
 * the next one starts. The UI receives results and dialog commands only through the mAction and
 * devices LiveData fields. checkProtocol writes the parsed protocols into the shared ProtocolUtil
 * and SubDeviceUtil state before routing to the local main screen.
 */
package com.zallavia.local.ui.changewifi.module

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.demo.other.RouteMrg
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.devicelist.listener.DeviceTypeListener
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.CollectDataUtil
import com.zallavia.local.util.analysis.bean.AnalysisDeviceType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.password.SendPermissionPassword
import com.zallavia.local.util.protocol.ParseProtocolBean
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.CheckProtocolListener
import com.zallavia.local.util.protocol.analysis.bean.DeviceType
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean
import timber.log.Timber

class KC541DeviceListVm : BaseVM() {

    /**
     * Carries UI commands keyed by the string given to SelectModeAction, such as showing or
     * dismissing the waiting dialog, so the observer must recognise those exact keys.
     */
    val mAction = BaseLiveData<SelectModeAction>()
    /**
     * Holds the final sorted list, or null when the fetch fails or the response has no inv list,
     * so observers must handle null.
     */
    val devices = BaseLiveData<MutableList<LocalDeviceBean.LocalDeviceItem?>>()
    val wifiResult = BaseLiveData<Boolean>()

    fun refreshDeviceList(showDialog: Boolean = false) {
        // Completion paths dismiss the dialog, but a TokenException in this request or in a
        // per-device request returns early, so the dialog stays open and devices is not updated.
        if (showDialog) {
            showDialog(StringUtils.getString(R.string.加载中))
        }
        HttpUtil.get(API.getInvinfo(), object : SimpleCallback<LocalDeviceBean> {
            override fun onSuccess(t: LocalDeviceBean?) {
                val inv = t?.inv
                if (inv == null) {
                    devices.value = null
                    dismissDialog()
                    return
                }
                //删除大机本身
                val invList: MutableList<LocalDeviceBean.LocalDeviceItem?> = inv.toMutableList()
                // The main device is removed before filtering, so in normal mode it never reaches
                // the list or gets its own type request.
                deleteKC541MainDevice(invList)
                t.inv = getLegalDevice(invList).filterNotNull()
                // The filtered list has no null entries here, so the `!!` holds and every element
                // passed to dealDevice is non-null.
                dealDevice(t.inv!!.toMutableList(), 0)
            }

            override fun onFail(error: String?, exception: Exception?) {
                if (exception is TokenException) return
                devices.value = null
                dismissDialog()
            }

            override fun onStart() {}

            override fun onfinish() {}
        })
    }

    /**
     * 获取合法的子设备
     */
    private fun getLegalDevice(datas: MutableList<LocalDeviceBean.LocalDeviceItem?>): MutableList<LocalDeviceBean.LocalDeviceItem?> {
        // Only online entries pass. In slave mode with a known slave device, the matching entry is
        // replaced by its online sub-devices and all other entries are dropped; otherwise online
        // entries are kept as they are.
        val result = mutableListOf<LocalDeviceBean.LocalDeviceItem?>()
        datas.forEach {
            it?.let { item ->
                if (DeviceType.DEVICE_STATUS_ONLINE == item.state) {
                    if (SubDeviceUtil.enterSlaveMachine && SubDeviceUtil.slaveInverterDevice != null) {
                        if (SubDeviceUtil.slaveInverterDevice?.addr == item.addr) {
                            //分机
                            item.sub_dev?.let { subList ->
                                subList.forEach { subItem ->
                                    if (DeviceType.DEVICE_STATUS_ONLINE == subItem?.state) {
                                        result.add(subItem)
                                    }
                                }
                            }
                        }
                    } else {
                        result.add(item)
                    }
                }
            }
        }
        return result
    }

    /**
     * 删除大机主设备
     */
    private fun deleteKC541MainDevice(datas: MutableList<LocalDeviceBean.LocalDeviceItem?>) {
        datas.forEachIndexed { index, it ->
            it?.let { item ->
                val proType = String.format("%04d", NumberUtil.parseInt(item.pro_type))
                // If no inverter device is set, the right side is null and nothing is removed.
                if (item.dev_type + proType == DeviceUtil.getInverterDevice()?.deviceType) {
                    // Returning straight after removeAt removes at most the first match and stops
                    // the loop over the list it just changed.
                    datas.removeAt(index)
                    return
                }
            }
        }
    }

    /**
     * 匹配设备类型
     */
    private fun dealDevice(datas: MutableList<LocalDeviceBean.LocalDeviceItem?>, index: Int) {
        // Recursion through callbacks keeps the items strictly sequential: the next index starts
        // only after the current item's listener fires, so one slow device delays every later one.
        if (datas.size > index) {
            val item = datas[index]
            if (item != null) {
                requestDeviceType(item, object : DeviceTypeListener {
                    override fun onDeviceSuccess(deviceType: String) {
                        item.deviceType = deviceType
                        item.deviceTypeDesc = ProtocolUtil.getDeviceTypeName(deviceType)
                        // An unknown type code leaves the description as the fetch-failed text,
                        // while deviceType still holds the raw code.
                        if (TextUtils.isEmpty(item.deviceTypeDesc)) {
                            item.deviceTypeDesc = StringUtils.getString(R.string.获取失败)
                        } else {
                            item.legal = false
                        }
                        dealDevice(datas, index + 1)
                    }

                    override fun onDeviceFail(failTip: String) {
                        item.deviceTypeDesc = StringUtils.getString(R.string.获取失败)
                        dealDevice(datas, index + 1)
                    }
                }, 0)
            } else {
                dealDevice(datas, index + 1)
            }
        } else {
            // This branch runs after the last index; sorting by ESC_index means the published
            // order does not follow the response order.
            datas.sortBy { it?.ESC_index }
            devices.value = datas
            dismissDialog()
        }
    }

    /**
     * 请求设备类型
     * 需要透传给子设备的需要透传
     */
    private fun requestDeviceType(
        localDeviceItem: LocalDeviceBean.LocalDeviceItem,
        deviceTypeListener: DeviceTypeListener,
        errorCount: Int
    ) {
        // Because && binds tighter than ||, the device is queried over the wire when none of the
        // KC541, European storage or slave modes is active, or when the item needs pass-through;
        // otherwise the type is derived locally.
        if (!DeviceUtil.isKC541Device() && !DeviceUtil.isEuropeanStorageDevice()
            && !SubDeviceUtil.enterSlaveMachine || ProtocolUtil.isNeedThroughDevice(
                localDeviceItem
            )
        ) {
            // Builds the read command from the device address (0 when addr is missing) and the
            // pass-through flag; the remaining arguments are passed as given.
            val requestDeviceType = Instruct.newReadCmd(
                localDeviceItem.addr?.toInt() ?: 0,
                4,
                4850,
                3,
                "1" == localDeviceItem.comm_type
            )
            Timber.tag("分析数据").d("请求设备类型:$requestDeviceType")
            // Parses comm_type as a number, while the command above compares the raw string to
            // "1", so the two agree only when the text is exactly "1".
            val isThrough = NumberUtil.parseInt(localDeviceItem.comm_type) == 1
            HttpThroughUtil.requestData(
                requestDeviceType,
                localDeviceItem.addr?.toInt() ?: 0,
                isThrough,
                object : SimpleCallback<String?> {
                    override fun onSuccess(t: String?) {
                        Timber.tag("分析数据").d("收到请求设备类型:$t")
                        AnalysisDeviceType(
                            requestDeviceType, t.orEmpty(), object : AnalysisListener {
                                override fun getResult(result: AnalysisResultBean?) {
                                    val deviceType = result?.data as? String
                                    if (!TextUtils.isEmpty(deviceType)) {
                                        deviceTypeListener.onDeviceSuccess(deviceType.orEmpty())
                                    } else {
                                        // errorCount starts at 0 and a retry happens while it is
                                        // at most 3, so each device gets up to five attempts
                                        // before onDeviceFail.
                                        if (errorCount <= 3) {
                                            requestDeviceType(
                                                localDeviceItem,
                                                deviceTypeListener,
                                                errorCount + 1
                                            )
                                        } else {
                                            deviceTypeListener.onDeviceFail(result?.failTip.orEmpty())
                                        }
                                    }
                                }
                            }, isThrough
                        ).startAnalysis()
                    }

                    override fun onFail(error: String?, exception: Exception?) {
                        // Returning without calling the listener halts the dealDevice chain, so no
                        // list is published for this refresh.
                        if (exception is TokenException) return
                        if (errorCount <= 3) {
                            requestDeviceType(localDeviceItem, deviceTypeListener, errorCount + 1)
                        } else {
                            deviceTypeListener.onDeviceFail(error.orEmpty())
                        }
                    }

                    override fun onStart() {}

                    override fun onfinish() {}
                })
        } else {
            // Uses the same dev_type plus four-digit pro_type key as deleteKC541MainDevice, so
            // local and matched types share one format.
            val proType = String.format("%04d", NumberUtil.parseInt(localDeviceItem.pro_type))
            deviceTypeListener.onDeviceSuccess(localDeviceItem.dev_type + proType)
        }
    }

    private fun dismissDialog() {
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    private fun showDialog(message: String?) {
        val action = SelectModeAction("showWaitingDialog", message)
        mAction.value = action
    }

    private fun showProtocolTipDialog(message: String?) {
        val action = SelectModeAction("showProtocolTipDialog", message)
        mAction.value = action
    }

    @Synchronized
    fun checkProtocol(item: LocalDeviceBean.LocalDeviceItem) {
        showDialog(StringUtils.getString(R.string.本地登录_协议解析中))
        ParseProtocolBean().parseProtocol(
            item,
            com.zallavia.local.util.device.DeviceType.KC541_SUB_DEVICE,
            object : CheckProtocolListener {
                override fun onSuccess(contentBean: ProtocolContentBean) {
                    dismissDialog()
                    //保存大机协议
                    val protocolInfo = ProtocolUtil.getProtocolInfo()
                    ProtocolUtil.saveProtocolInfo(contentBean)

                    //子设备协议
                    val protocolBlockPointAll = ProtocolUtil.getProtocolBlockPointAll()
                    // Polling and the permission-password sequence start only when block points
                    // exist.
                    if (protocolBlockPointAll.isNotEmpty()) {
                        CollectDataUtil.addPollQueueData(protocolBlockPointAll)
                        SendPermissionPassword.startSendPermissionPassword()
                    }
                    // The shared sub-device state is filled in before jumpLocalMain, so it is
                    // already set when the route is taken.
                    SubDeviceUtil.inverterDevice = item
                    Timber.tag("分析数据").d("子设备 保存:${protocolInfo?.blockPoints?.size}")
                    SubDeviceUtil.mainProtocolContent = protocolInfo
                    SubDeviceUtil.protocolContent = contentBean
                    jumpLocalMain()
                }

                override fun onFail(errocode: Int, error: String?, exception: Exception?) {
                    dismissDialog()
                    // On failure the waiting dialog is replaced by a tip showing the parser's
                    // error text, and the app stays on this screen.
                    showProtocolTipDialog(error)
                }
            })
    }

    private fun jumpLocalMain() {
        // The flag is set before routing so that the sub-device mode is already active when the
        // route is taken.
        SubDeviceUtil.enterSubDevice = true
        RouteMrg.toLocalMain()
    }
}
