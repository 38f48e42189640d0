/*
 * Loads a device's protocol and reports it to a CheckProtocolListener through a chain of
 * asynchronous steps. It first asks whether the device is upgrading. Then, depending on
 * deviceType, it either parses the protocol directly or first fetches KC541 system details to get
 * the device item. Devices that are not external equipment also have their model read through a
 * pass-through request before success is reported. The deviceBean, deviceType and listener fields
 * carry state between these steps, and the two entry methods set them before the chain starts.
 */
package com.zallavia.local.util.protocol

import com.blankj.utilcode.util.StringUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisDeviceSNType
import com.zallavia.local.util.device.DeviceType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.analysis.CheckProtocolListener
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean
import com.zallavia.local.util.protocol.kc541systemdetail.KC541DeviceInfoListener
import com.zallavia.local.util.protocol.kc541systemdetail.KC541SystemDetail
import com.zallavia.local.util.wifi.WifiDeviceUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import com.zallavia.local.util.wifi.listener.DeviceListener
import timber.log.Timber

class ParseProtocolBean {

    var deviceType = DeviceType.INVERTER_DEVICE
    var deviceBean: LocalDeviceBean.LocalDeviceItem? = null
    var listener: CheckProtocolListener?=null

    /**
     * A null itemListener keeps any listener set earlier instead of clearing it.
     */
    fun parseProtocol(bean: LocalDeviceBean.LocalDeviceItem,deviceType: DeviceType = DeviceType.INVERTER_DEVICE,itemListener: CheckProtocolListener?=null) {
        this.deviceBean = bean
        this.deviceType = deviceType
        itemListener?.let {
            listener = itemListener
        }
        //判断是否升级
        requestIsUpdate()

    }

    /**
     * No device item is passed here; with the default KC541_DEVICE type, the item is fetched from
     * the system details and stored in deviceBean.
     */
    fun parseProtocolKC541(deviceType: DeviceType = DeviceType.KC541_DEVICE,itemListener: CheckProtocolListener?=null) {
        this.deviceType = deviceType
        itemListener?.let {
            listener = itemListener
        }
        //判断是否升级
        requestIsUpdate()

    }

    /**
     * 查询是否在升级
     */
    private fun requestIsUpdate() {
        WifiDeviceUtil.requestDeviceUpdate(object : DeviceListener{
            override fun getDevice(deviceBean: DeviceBean?) {
                // A null deviceBean, or isUpdate not being true, counts as not upgrading, and
                // parsing goes on; the upgrading case fails with code 0.
                if (deviceBean?.isUpdate == true) {
                    listener?.onFail(0,StringUtils.getString(R.string.本地登录_设备正在升级中),null)
                } else {
                    dealParseProtocol()
                }
            }

            override fun changeWifi() {
            }

            override fun sendDeviceOffline(offlineBean: DeviceOfflineBean) {

            }

        })
    }

    private fun dealParseProtocol(){
        // Any other device type ends here without calling the listener.
        when (deviceType) {
            DeviceType.INVERTER_DEVICE,DeviceType.KC541_SUB_DEVICE, DeviceType.GROUP_CONTROL_DEVICE -> {
                preParseProtocol()
            }
            DeviceType.KC541_DEVICE -> {
                requestKC541DeviceInfo()
            }
            else ->{}
        }
    }

    private fun requestKC541DeviceInfo() {
        KC541SystemDetail().requestDeviceInfo(object : KC541DeviceInfoListener{
            override fun getDevice(deviceItem: LocalDeviceBean.LocalDeviceItem?) {
                // A null item is reported the same way as onError: a network failure with code 0.
                if (deviceItem == null) {
                    Timber.tag("Protocol").d("系统详情异常：解析异常")
                    listener?.onFail(0,StringUtils.getString(R.string.网络异常),null)
                    return
                }
                // Stored on the outer instance so that preParseProtocol and requestDeviceModel
                // read the fetched item's deviceType, prw, addr and isTCP.
                this@ParseProtocolBean.deviceBean = deviceItem
                preParseProtocol()

            }

            override fun onError(tip: String?) {
                Timber.tag("Protocol").d("系统详情异常：$tip")
                listener?.onFail(0,StringUtils.getString(R.string.网络异常),null)
            }

        })
    }

    private fun preParseProtocol() {
        Timber.tag("Protocol").d("开始解析协议：${deviceBean?.deviceType};${deviceBean?.prw}")

        //1、获取协议
        ProtocolUtil.analysisProtocol(deviceBean?.deviceType,
            deviceBean?.prw,
            object : CheckProtocolListener {

                override fun onSuccess(contentBean: ProtocolContentBean) {
                    // External equipment receives the parsed content immediately, with no model
                    // query.
                    if (DeviceUtil.isExternalEquipment(deviceBean?.deviceType)) {//子设备不参与解析
                        listener?.onSuccess(contentBean)
                        Timber.tag("Protocol").d("子设备不参与解析")
                        Timber.tag("Protocol").d("解析协议：成功")
                    } else {
                        requestDeviceModel(contentBean)//查询设备型号
                    }


                }

                override fun onFail(errorcode: Int, error: String?, exception: Exception?) {
                    Timber.tag("Protocol").d(exception, "解析协议：失败$errorcode$error")
                    listener?.onFail(errorcode, error, exception)
                }

            })

    }

    /**
     * 发送查询设备型号指令
     */
    private fun requestDeviceModel(contentBean: ProtocolContentBean) {
        var modelPoint: PointBean? = null
        modelPoint =
            ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.YC_DEVICE_MODEL)
        if (modelPoint == null) {
            Timber.tag("Protocol").d("没有 deviceModel  点位,准备新建")
            modelPoint = ProtocolUtil.createDeviceModelPoint()
        }
        // The same address and TCP flag are used both to build the read command and to send it.
        val addr = NumberUtil.parseInt(deviceBean?.addr)
        val s = Instruct.newReadCmd(addr,
            modelPoint.funCode,
            modelPoint.address,
            10, deviceBean?.isTCP == true)
        HttpThroughUtil.requestData(s,
            addr,
            deviceBean?.isTCP == true,
            object : SimpleCallback<String> {
                override fun onStart() {
                }

                override fun onSuccess(data: String?) {
                    Timber.tag("Protocol").d("设备型号：$s;$data")
                    // The raw reply is decoded against the command s that was sent; the decoded
                    // data is used as the model only when it is a String, and otherwise null is
                    // stored.
                    AnalysisDeviceSNType(s,
                        data,
                        object : AnalysisListener {
                            override fun getResult(resultBean: AnalysisResultBean?) {
                                val deviceModel = resultBean?.data as? String
                                Timber.tag("Protocol").d("设备型号：$deviceModel")
                                modelPoint.value = deviceModel
                                // The model is written to the point and also to DeviceUtil's
                                // current device bean, when that bean exists.
                                DeviceUtil.getDeviceBean()?.deviceModel = deviceModel
                                listener?.onSuccess(contentBean)
                            }
                        }).startAnalysis()
                }

                override fun onFail(error: String?, exception: Exception?) {
                    Timber.tag("Protocol").d("设备型号：获取失败：$error")
                    // A failed model read does not fail the chain: the protocol content is still
                    // reported as a success, only without a model value.
                    listener?.onSuccess(contentBean)
                }

                override fun onfinish() {
                }
            })


    }


}
