/*
 * Loads the device list over HTTP, keeps the online entries and works out each one's device type
 * before publishing the list, and parses the protocol of a device the user picks.
 * refreshDeviceList drops the first entry whose type key matches the current inverter device and
 * filters to online items. dealDevice then walks the list one item at a time, starting the next
 * type lookup only from the previous one's callback. requestDeviceType builds the type either
 * directly from the item's fields or from a pass-through read whose reply is analysed, with
 * retries. All dialog changes go to the view through mAction as named commands.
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

class EuropeanStorageDeviceListVm : BaseVM() {
    /**
     * Each value is a command name, sometimes with a text, for observers: show or dismiss the
     * waiting dialog, or show the protocol tip dialog.
     */
    val mAction = BaseLiveData<SelectModeAction>()

    /**
     * Set to null when the request fails or returns no inv; otherwise set once, after every item's
     * type lookup has finished.
     */
    val devices = BaseLiveData<List<LocalDeviceItem>>()

    /**
     * The waiting dialog appears only when asked for, but dismissDialog runs on every outcome
     * except a TokenException in a type lookup.
     */
    fun refreshDeviceList(showDialog: Boolean = false) {
        if (showDialog) {
            showDialog(StringUtils.getString(R.string.加载中))
        }
        HttpUtil.get(API.getInvinfo(), object : SimpleCallback<LocalDeviceBean> {
            override fun onSuccess(t: LocalDeviceBean?) {
                if (null != t && null != t.inv) {
                    // Copied to a mutable list so the inverter entry can be removed before
                    // filtering.
                    val invList: MutableList<LocalDeviceItem?> = t.inv!!.toMutableList()
                    deleteKC541MainDevice(invList)
                    // t.inv is replaced by the online-only list, and dealDevice works on that same
                    // list.
                    t.inv = getLegalDevice(invList.filterNotNull())
                    dealDevice(t.inv!!, 0)
                } else {
                    devices.value = null
                    dismissDialog()
                }

            }

            override fun onFail(error: String?, e: Exception?) {
                dismissDialog()
                // The dialog is already dismissed, but devices keeps its previous value instead of
                // being cleared.
                if (e is TokenException) return
                devices.value = null
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }

        })
    }

    /**
     * Keeps items whose state equals the online status; an empty input gives an empty list.
     */
    private fun getLegalDevice(datas: List<LocalDeviceItem>): List<LocalDeviceItem> {
        val legalDatas = ArrayList<LocalDeviceItem>()
        for (item in datas) {
            if (DeviceType.DEVICE_STATUS_ONLINE == item?.state) {
                legalDatas.add(item)
            }
        }
        return legalDatas
    }

    /**
     * The key is dev_type followed by pro_type zero-padded to four digits, e.g. dev_type "12" and
     * pro_type "3" give "120003". Only the first match is removed, and the immediate return also
     * stops the loop from going on over a list that has just changed.
     */
    private fun deleteKC541MainDevice(datas: MutableList<LocalDeviceItem?>) {
        for ((i, item) in datas.withIndex()) {
            item?.let {
                val devType = item.dev_type
                val proType = String.format("%04d", NumberUtil.parseInt(item.pro_type))
                val type = devType + proType
                if (type == DeviceUtil.getInverterDevice()?.deviceType) {
                    datas.removeAt(i)
                    return
                }
            }
        }
    }


    /**
     * Recursion stands in for a loop because lookups finish asynchronously; an empty list
     * publishes at once and dismisses the dialog.
     */
    private fun dealDevice(datas: List<LocalDeviceItem>, index: Int) {
        if (datas.size > index) {
            val item = datas[index]
            item?.let {
                requestDeviceType(item, object : DeviceTypeListener {
                    override fun onDeviceSuccess(deviceType: String) {
                        item.deviceType = deviceType
                        item.deviceTypeDesc = ProtocolUtil.getDeviceTypeName(deviceType)
                        // A type with no known name gets the failure text; a named type has legal
                        // set to false.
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
            } ?: dealDevice(datas, index + 1)
        } else {
            devices.value = datas
            dismissDialog()
        }
    }


    /**
     * errorCount counts the attempts already made for this item, starting at 0 from dealDevice.
     */
    private fun requestDeviceType(
        localDeviceItem: LocalDeviceItem,
        deviceTypeListener: DeviceTypeListener,
        errorCount: Int
    ) {
        // In this branch the type comes straight from the item's fields in the same key format as
        // deleteKC541MainDevice, and no request is sent.
        if ((DeviceUtil.isKC541Device() || DeviceUtil.isEuropeanStorageDevice())
            && !ProtocolUtil.isNeedThroughDevice(localDeviceItem)
        ) {
            val proType = String.format("%04d", NumberUtil.parseInt(localDeviceItem.pro_type))
            deviceTypeListener.onDeviceSuccess(localDeviceItem.dev_type + proType)
        } else {
            val modbusAddr = localDeviceItem.addr?.toInt() ?: 0
            // The last argument is true only when comm_type is exactly the string "1".
            val content = Instruct.newReadCmd(
                modbusAddr,
                4,
                4850,
                3,
                "1" == localDeviceItem.comm_type
            )
            Timber.tag("分析数据").d("请求设备类型:" + content)
            // Compared numerically after parsing, so this flag is passed to both the pass-through
            // request and the analysis.
            val result = NumberUtil.parseInt(localDeviceItem.comm_type) == 1
            HttpThroughUtil.requestData(
                content, localDeviceItem.addr?.toInt() ?: 0, result,
                object : SimpleCallback<String?> {
                    override fun onSuccess(s: String?) {
                        Timber.tag("分析数据").d("收到请求设备类型:$s")
                        AnalysisDeviceType(
                            content,
                            s.orEmpty(),
                            object : AnalysisListener {
                                override fun getResult(result: AnalysisResultBean?) {
                                    val data = result?.data
                                    val deviceType = data as? String?
                                    if (!TextUtils.isEmpty(deviceType)) {
                                        deviceTypeListener.onDeviceSuccess(deviceType!!)
                                    } else {
                                        // Retries run while errorCount is 0 through 3, so an item
                                        // gets at most five attempts before onDeviceFail.
                                        if (errorCount <= 3) {
                                            requestDeviceType(localDeviceItem, deviceTypeListener, errorCount + 1)
                                        } else {
                                            // An empty or non-String result counts as a failure,
                                            // and the analysis fail tip is passed on.
                                            deviceTypeListener.onDeviceFail(result?.failTip.orEmpty())
                                        }
                                    }
                                }

                            },
                            result
                        )
                            .startAnalysis()
                    }

                    override fun onFail(errorMessage: String?, e: java.lang.Exception?) {
                        // Neither listener method is called, so dealDevice does not move past this
                        // item.
                        if (e is TokenException) return

                        if (errorCount <= 3) {
                            requestDeviceType(localDeviceItem, deviceTypeListener, errorCount + 1)
                        } else {
                            // Failures here use the same attempt limit as a failed analysis.
                            deviceTypeListener.onDeviceFail(errorMessage.orEmpty())
                        }
                    }

                    override fun onStart() {
                    }

                    override fun onfinish() {
                    }
                }
            )
        }
    }

    private fun dismissDialog() {
        // Also sent when no dialog was shown, as on the early list filtering paths.
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    private fun showDialog(desc: String?) {
        mAction.value = SelectModeAction("showWaitingDialog", desc)
    }

    val wifiResult = BaseLiveData<Boolean>()

    /**
     * 检测协议
     */
    @Synchronized
    fun checkProtocol(item: LocalDeviceItem) {
        showDialog(StringUtils.getString(R.string.本地登录_协议解析中))
        val parseProtocolBean = ParseProtocolBean()
        parseProtocolBean.parseProtocol(
            item,
            com.zallavia.local.util.device.DeviceType.KC541_SUB_DEVICE,
            object : CheckProtocolListener {
                override fun onSuccess(contentBean: ProtocolContentBean) {
                    dismissDialog()
                    // Saved before any block points are read from ProtocolUtil.
                    ProtocolUtil.saveProtocolInfo(contentBean)

                    val list = ProtocolUtil.getProtocolBlockPointAll()
                    // Polling and the permission password start only when the protocol gives at
                    // least one block point.
                    if (!list.isEmpty()) {
                        CollectDataUtil.addPollQueueData(list)
                        SendPermissionPassword.startSendPermissionPassword()
                    }
                    // The selected item and its protocol are stored, and the sub-device flag is
                    // set, before navigating to the local main screen.
                    SubDeviceUtil.inverterDevice = item
                    SubDeviceUtil.protocolContent = contentBean
                    SubDeviceUtil.enterSubDevice = true
                    jumpLocalMain()

                }

                override fun onFail(errorcode: Int, error: String?, exception: Exception?) {
                    dismissDialog()
                    // The parse error text, which may be null, is shown in the tip dialog.
                    showProtocolTipDialog(error)
                }

            })
    }

    private fun jumpLocalMain() {
        RouteMrg.toLocalMain()
    }


    private fun showProtocolTipDialog(text: String?) {
        mAction.value = SelectModeAction("showProtocolTipDialog", text)
    }

}
