/*
 * Builds the list of devices offered in a 541 multi-device screen and opens the one the user
 * picks. refreshDeviceList fetches inverter info over HTTP, drops the current inverter's own entry
 * and keeps only online devices, or, in slave-machine mode, the online sub-devices of the selected
 * slave. dealDevice then resolves each device's type one at a time before publishing the sorted
 * list through devices. Dialog show/hide and error tips reach the view as SelectModeAction values
 * on mAction. checkProtocol parses the chosen device's protocol, stores the old and new protocol
 * in SubDeviceUtil and routes onward; the flags it sets change how later refreshes filter and type
 * devices.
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
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean.LocalDeviceItem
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

/**
 * <p>描述：541多台设备vm</p>
 */
class KC541MultiDeviceListVm : BaseVM() {

    /* 事件 */
    val mAction = BaseLiveData<SelectModeAction>()

    /*多台设备列表*/
    val devices = BaseLiveData<MutableList<LocalDeviceItem?>?>()

    /*wifi结果*/
    val wifiResult = BaseLiveData<Boolean>()

    /**
     * The loading dialog is only shown when asked, but it is dismissed on every success and
     * failure path except a TokenException.
     */
    fun refreshDeviceList(showDialog: Boolean = false) {
        if(showDialog) {
            showDialog(StringUtils.getString(R.string.加载中))
        }
        HttpUtil.get(API.getInvinfo(), object : SimpleCallback<LocalDeviceBean>{
            override fun onSuccess(t: LocalDeviceBean?) {
                // A null inv publishes null to devices, so observers must treat null as "nothing
                // loaded" rather than an empty list.
                if (t?.inv != null) {
                    // Works on a mutable copy because deleteKC541MainDevice removes from the list
                    // in place.
                    val inv: MutableList<LocalDeviceItem?> = t.inv!!.toMutableList()
                    deleteKC541MainDevice(inv)
                    t.inv = getLegalDevice(inv).filterNotNull()
                    // dealDevice gets a fresh copy of the filtered list and publishes it itself
                    // once every item has been typed.
                    dealDevice(t.inv!!.toMutableList(),0)
                } else {
                    devices.value = null
                    dismissDialog()
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                // On a TokenException nothing is published and the dialog is left as it is.
                if(e is TokenException) return
                devices.value = null
                dismissDialog()
            }

            override fun onStart() {}
            override fun onfinish() {}

        })
    }

    /**
     * Keeps only items whose state equals DEVICE_STATUS_ONLINE and returns a new list, leaving the
     * input untouched.
     */
    private fun getLegalDevice(datas : MutableList<LocalDeviceItem?>) : MutableList<LocalDeviceItem?>{
        val mutableListOf = mutableListOf<LocalDeviceItem?>()
        datas.forEach {localDeviceItem->
            if (DeviceType.DEVICE_STATUS_ONLINE == localDeviceItem?.state) {
                // In slave-machine mode only the entry whose addr matches the stored slave is
                // expanded into its online sub_dev items, and every other top-level device is
                // dropped.
                if (SubDeviceUtil.enterSlaveMachine && SubDeviceUtil.slaveInverterDevice != null) {
                    val slaveInverterDevice = SubDeviceUtil.slaveInverterDevice
                    if (slaveInverterDevice?.addr == localDeviceItem?.addr) {
                        localDeviceItem?.sub_dev?.forEach{
                            if (DeviceType.DEVICE_STATUS_ONLINE == it.state) {
                                mutableListOf.add(it)
                            }
                        }
                    }
                } else {
                    mutableListOf.add(localDeviceItem)
                }
            }
        }
        return mutableListOf
    }


    /**
     * 移除列表中第一台与当前逆变器类型相同的设备
     */
    private fun deleteKC541MainDevice(datas : MutableList<LocalDeviceItem?>) {
        // Removing inside forEachIndexed is only done once and is followed by an immediate return,
        // so iteration never continues over the changed list.
        datas.forEachIndexed { index, localDeviceItem ->
            if (localDeviceItem != null) {
                // The type key is dev_type followed by pro_type padded to four digits, e.g.
                // dev_type "X" with pro_type "5" gives "X0005", compared against the current
                // inverter's deviceType.
                val proType = String.format("%04d", NumberUtil.parseInt(localDeviceItem.pro_type))
                val devType = localDeviceItem.dev_type + proType
                if(devType == DeviceUtil.getInverterDevice()?.deviceType) {
                    datas.removeAt(index)
                    return
                }
            }
        }
    }

    /**
     * Walks the list recursively: each item's type request calls back into dealDevice with index +
     * 1, so requests run strictly one after another and the list is published only after the last
     * callback.
     */
    fun dealDevice(datas : MutableList<LocalDeviceItem?>, index : Int) {
        if (datas.size > index) {
            val item = datas[index]
            // Null entries are skipped but stay in the list.
            if (item != null) {
                requestDeviceType(item,object : DeviceTypeListener{
                    override fun onDeviceSuccess(deviceType: String) {
                        item.deviceType = deviceType
                        item.deviceTypeDesc = ProtocolUtil.getDeviceTypeName(deviceType)
                        if (android.text.TextUtils.isEmpty(item.deviceTypeDesc)) {
                            // An empty type name counts as a lookup failure and gets the same
                            // label as onDeviceFail.
                            item.deviceTypeDesc = StringUtils.getString(R.string.获取失败)
                        } else {
                            item.legal = false
                        }
                        dealDevice(datas,index + 1)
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
            // Sorted by ESC_index before publishing; sortBy places items with a null ESC_index
            // first.
            datas.sortBy{it?.ESC_index}
            devices.value = datas
            dismissDialog()
        }
    }

    /**
     * 获取设备类型，需要透传时向设备读取，失败会重试
     */
    fun requestDeviceType(localDeviceItem: LocalDeviceItem, deviceTypeListener: DeviceTypeListener, errorCount : Int) {
        // When no pass-through read is needed in KC541, European storage or slave-machine mode,
        // the type is built locally from dev_type and pro_type and returned synchronously without
        // any request.
        if ((DeviceUtil.isKC541Device() || DeviceUtil.isEuropeanStorageDevice() || SubDeviceUtil.enterSlaveMachine) && !ProtocolUtil.isNeedThroughDevice(localDeviceItem)) {
            val proType = String.format("%04d", NumberUtil.parseInt(localDeviceItem.pro_type))
            val devType = localDeviceItem.dev_type + proType
            deviceTypeListener.onDeviceSuccess(devType);
            return
        }
        // Reads three registers from 0x12f2 with function 0x04 at the device's addr, defaulting
        // the address to 0 when it is missing.
        val cmd: String = Instruct.newReadCmd(localDeviceItem.addr?.toInt() ?: 0, 0x04, 0x12f2, 3, "1" == localDeviceItem.comm_type
        );
        Timber.tag("分析数据").d("请求设备类型:$cmd")
        // comm_type is treated as TCP when it parses to 1, matching the string check used when
        // building the command.
        val isTcp = NumberUtil.parseInt(localDeviceItem.comm_type) == 1
        HttpThroughUtil.requestData(cmd, localDeviceItem.addr?.toInt() ?: 0, isTcp,
            object : SimpleCallback<String>{
                override fun onSuccess(t: String?) {
                    Timber.tag("分析数据").d("收到请求设备类型:$t")
                    AnalysisDeviceType(
                        cmd, t.orEmpty(),
                        object : AnalysisListener {
                            override fun getResult(result: AnalysisResultBean?) {
                                val data : Any? = result?.data
                            // Only a non-empty String in result.data counts as a device type; any
                            // other data type is handled as a failure.
                            val deviceType = if (data is String) data else null;
                                if (!TextUtils.isEmpty(deviceType)) {
                                    deviceTypeListener.onDeviceSuccess(deviceType.orEmpty())
                                } else {
                                    // errorCount starts at 0 and retries while it is at most 3, so
                                    // a device gets up to five attempts before onDeviceFail is
                                    // called.
                                    if(errorCount <= 3) {
                                        requestDeviceType(localDeviceItem,deviceTypeListener, errorCount + 1)
                                    } else {
                                        deviceTypeListener.onDeviceFail(result?.failTip.orEmpty());
                                    }
                                }
                            }
                        }, isTcp)
                        .startAnalysis();
                }

                override fun onFail(error: String?, e: Exception?) {
                    // A TokenException ends the request without calling either listener method.
                    if(e is TokenException) return
                    if(errorCount <= 3) {
                        requestDeviceType(localDeviceItem,deviceTypeListener, errorCount + 1)
                    } else {
                        deviceTypeListener.onDeviceFail(error.orEmpty());
                    }
                }

                override fun onStart() {}
                override fun onfinish() {}

            })
    }

    /*关闭dialog*/
    private fun dismissDialog(){
        // Both dialog helpers only post an action string; the observer of mAction does the actual
        // showing and hiding.
        mAction.value =  SelectModeAction("dismissWaitingDialog")
    }

    /*弹出dialog*/
    private fun showDialog(text : String){
        mAction.value =  SelectModeAction("showWaitingDialog", text)
    }


    /**
     * The lock is held only while the parse is started; the listener callbacks run after this
     * method has returned.
     */
    @Synchronized
    fun checkProtocol(item: LocalDeviceItem) {
        showDialog(StringUtils.getString(R.string.本地登录_协议解析中))
        ParseProtocolBean().parseProtocol(item, com.zallavia.local.util.device.DeviceType.KC541_SUB_DEVICE, object : CheckProtocolListener {
            override fun onSuccess(protocolContentBean: ProtocolContentBean) {
                dismissDialog()
                // The previous protocol info is read before saveProtocolInfo overwrites it, so it
                // can be kept as the main-frame or main protocol.
                val oldProtocolInfo = ProtocolUtil.getProtocolInfo()
                ProtocolUtil.saveProtocolInfo(protocolContentBean)
                val lastProtocolInfo = ProtocolUtil.getProtocolBlockPointAll()
                // Polling and the permission password only start when the newly saved protocol
                // yields at least one block point.
                if (lastProtocolInfo.isNotEmpty()) {
                    CollectDataUtil.addPollQueueData(lastProtocolInfo)
                    SendPermissionPassword.startSendPermissionPassword()
                }
                // A null ESC_index counts as 0, so it takes the slave branch, the same rule
                // jumpLocalMain uses.
                if (item.ESC_index ?: 0 >= 0) {
                    SubDeviceUtil.slaveInverterDevice = item
                    Timber.tag("分析数据").d("子机设备 保存:${oldProtocolInfo?.blockPoints?.size}")
                    SubDeviceUtil.mainFrameProtocolContent = oldProtocolInfo
                    SubDeviceUtil.slaveProtocolContent = protocolContentBean
                } else {
                    SubDeviceUtil.inverterDevice = item
                    Timber.tag("分析数据").d("子设备 保存:${oldProtocolInfo?.blockPoints?.size}")
                    SubDeviceUtil.mainProtocolContent = oldProtocolInfo
                    SubDeviceUtil.protocolContent = protocolContentBean
                }
                // Routing happens after SubDeviceUtil is updated, so the next screen sees the new
                // device and protocol.
                jumpLocalMain(item)

            }
            override fun onFail(errorcode: Int, error: String?, exception: Exception?) {
                dismissDialog()
                showProtocolTipDialog(error)
            }
        })
    }

    /*弹出dialog*/
    private fun showProtocolTipDialog(error : String?){
        mAction.value =  SelectModeAction("showProtocolTipDialog", error)
    }
    private fun jumpLocalMain(item: LocalDeviceItem) {
        // enterSlaveMachine set here makes later refreshes show only the slave's sub-devices and
        // lets requestDeviceType skip pass-through reads.
        if ((item.ESC_index ?: 0) >= 0) {
            SubDeviceUtil.enterSlaveMachine = true
            RouteMrg.toLocalMainKC541()
        } else {
            SubDeviceUtil.enterSubDevice = true
            RouteMrg.toLocalMain()
        }
    }
}
