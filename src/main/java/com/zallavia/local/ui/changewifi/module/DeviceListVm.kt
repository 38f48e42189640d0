/*
 * Loads the device inventory over HTTP, asks each device for its type one at a time before
 * publishing the list, and later parses a chosen device's protocol and opens the local main
 * screen. refreshDeviceList fetches the inventory and starts dealDevice at index 0. dealDevice
 * calls requestDeviceType and moves to the next index only from its listener, so at most one type
 * request is in flight. requestDeviceType retries itself on an empty result or a failed request.
 * Dialog changes are signalled through mAction and the finished list through devices.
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
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean

class DeviceListVm : BaseVM() {
    val mAction = BaseLiveData<SelectModeAction>()
    val devices = BaseLiveData<List<LocalDeviceItem>>()
    val wifiResult = BaseLiveData<Boolean>()

    /**
     * With showDialog the loading dialog opens here; the matching dismiss comes from the failure
     * callbacks or from the end of dealDevice.
     */
    fun refreshDeviceList(showDialog: Boolean = false){
        if (showDialog) {
            showDialog(StringUtils.getString(R.string.加载中))
        }
        val callback = object : SimpleCallback<LocalDeviceBean>{
            override fun onSuccess(data: LocalDeviceBean?) {
                // A missing body or inventory clears devices; otherwise the dialog stays open
                // until dealDevice reaches the end of the list.
                if (data == null || data.inv == null) {
                    devices.value = null
                    dismissDialog()
                } else {
                    dealDevice(data.inv!!, 0)
                }
            }

            override fun onFail(error: String?, throwable: Exception?) {
                dismissDialog()
                // On a TokenException the dialog is closed but devices is left unchanged.
                if (throwable is TokenException) {
                    return
                }
                devices.value = null
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }

        }
        HttpUtil.get(API.getInvinfo(), callback)

    }

    /**
     * Walks the list by recursion from each listener callback, so item index+1 is requested only
     * after item index has finished; an index at or past the size publishes the whole list, so an
     * empty list is published at once.
     */
    internal fun dealDevice(datas: List<LocalDeviceItem>, index: Int){
        if (datas.size > index) {
            val data = datas[index]
            if (data != null){
                requestDeviceType(data, object : DeviceTypeListener {

                    override fun onDeviceSuccess(deviceType: String) {
                        data.deviceType = deviceType
                        data.deviceTypeDesc = ProtocolUtil.getDeviceTypeName(deviceType)

                        // A resolved type name sets legal to false; an empty name is replaced by
                        // the failure text and legal is left as it was.
                        if (TextUtils.isEmpty(data.deviceTypeDesc)) {
                            data.deviceTypeDesc = StringUtils.getString(R.string.获取失败)
                        } else {
                            data.legal = false
                        }
                        dealDevice(datas, index + 1)
                    }

                    override fun onDeviceFail(failTip: String) {
                        data.deviceTypeDesc = StringUtils.getString(R.string.获取失败)
                        dealDevice(datas, index + 1)
                    }
                }, 0)
            } else {
                // A null entry is skipped and gets no type.
                dealDevice(datas, index + 1)
            }
        } else {
            devices.value = datas
            dismissDialog()
        }
    }

    /**
     * errorCount starts at 0 and a retry is made while it is at most 3, so one device gets up to
     * five attempts before onDeviceFail.
     */
    internal fun requestDeviceType(
        localDeviceItem: LocalDeviceItem, deviceTypeListener: DeviceTypeListener,
        errorCount: Int
    ) {
        val address = localDeviceItem.addr
        // A missing addr becomes 0, and comm_type 1 sets the last flag both here and in the
        // analysis; the other arguments are fixed.
        val readmsg = Instruct.newReadCmd(address?.toInt()?:0, 4,
            4850, 3, NumberUtil.parseInt(localDeviceItem.comm_type)==1)
        val callback = object : SimpleCallback<String> {

            override fun onSuccess(data: String?) {
                val analysisDeviceType = AnalysisDeviceType(
                    readmsg, data.orEmpty(), object:
                        AnalysisListener {
                        override fun getResult(mResultBean: AnalysisResultBean?) {
                            val type = mResultBean?.data
                            // Only a non-empty String result counts as a type; anything else,
                            // including a null result, is retried like a failed request.
                            var deviceType = if(type is String) type else null
                            if (!TextUtils.isEmpty(deviceType)) {
                                deviceTypeListener.onDeviceSuccess(deviceType.orEmpty())
                            } else {
                                if (errorCount > 3) {
                                    deviceTypeListener.onDeviceFail(mResultBean?.failTip.orEmpty())
                                } else {
                                    requestDeviceType(
                                        localDeviceItem, deviceTypeListener,
                                        errorCount + 1
                                    )
                                }
                            }
                        }

                    }, NumberUtil.parseInt(localDeviceItem.comm_type)==1
                )
                analysisDeviceType.startAnalysis()
            }

            override fun onFail(error: String?, e: Exception?) {
                // On a TokenException the listener is not called, so the dealDevice walk stops at
                // this device and devices is not published.
                if (e is TokenException) {
                    return
                }
                if (errorCount > 3) {
                    deviceTypeListener.onDeviceFail(error.orEmpty())
                } else {
                    requestDeviceType(localDeviceItem, deviceTypeListener, errorCount+1)
                }
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }

        }
        HttpThroughUtil.requestData(readmsg, callback = callback)
    }

    /**
     * 关闭等待对话框
     */
    private fun dismissDialog() {
        mAction.setValue(SelectModeAction("dismissWaitingDialog"))
    }

    /**
     * 显示等待对话框
     */
    private fun showDialog(message: String?) {
        val action = SelectModeAction("showWaitingDialog", message)
        mAction.setValue(action)
    }

    /**
     * 显示协议流程控制tip
     */
    private fun showProtocolTipDialog(message: String?) {
        val action = SelectModeAction("showProtocolTipDialog", message)
        mAction.setValue(action)
    }

    fun checkProtocol(item: LocalDeviceItem) {
        // The waiting dialog opens before parsing and closes on either outcome; a failure shows
        // the error in the protocol tip dialog and does not navigate.
        showDialog(StringUtils.getString(R.string.本地登录_协议解析中))
        var parseProtocolBean = ParseProtocolBean()
        parseProtocolBean.parseProtocol(
            item,
            itemListener = object : CheckProtocolListener {


                override fun onSuccess(contentBean: ProtocolContentBean) {
                    dismissDialog()
                    // On success the device and protocol are stored before the block points are
                    // read, and navigation comes last, after mainProtocolContent is set.
                    DeviceUtil.setInverterDevice(item)
                    ProtocolUtil.saveProtocolInfo(contentBean)
                    val pointVisibility = ProtocolUtil.getProtocolBlockPointAll()
                    // Polling and the permission-password sending start only when the protocol has
                    // block points.
                    if (pointVisibility.isNotEmpty()) {
                        CollectDataUtil.addPollQueueData(pointVisibility)
                        SendPermissionPassword.startSendPermissionPassword()
                    }
                    SubDeviceUtil.mainProtocolContent = contentBean
                    jumpLocalMain()
                }

                override fun onFail(errorCode: Int, error: String?, throwable: Exception?) {
                    dismissDialog()

                    showProtocolTipDialog(error)

                }

            })
    }

    private fun jumpLocalMain() {
        // The target screen depends only on isKC541Device.
        if (DeviceUtil.isKC541Device()) {
            RouteMrg.toLocalMainKC541()
        } else {
            RouteMrg.toLocalMain()
        }
    }
}
