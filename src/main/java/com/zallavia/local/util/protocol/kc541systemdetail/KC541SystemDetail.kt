/*
 * Fetches a KC541 device's system details over HTTP and turns the JSON reply into a
 * LocalDeviceItem. A transport failure is logged and sent to onError, while a received body goes
 * to dealDeviceInfo, which answers through getDevice.
 */
package com.zallavia.local.util.protocol.kc541systemdetail

import com.alibaba.fastjson.JSON
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.util.protocol.ProtocolUtil
import timber.log.Timber

class KC541SystemDetail {
    fun requestDeviceInfo(deviceInfoListener: KC541DeviceInfoListener?) {
        HttpUtil.get(API.getSystemDetailKC541(), object : SimpleCallback<String?> {
            override fun onSuccess(t: String?) {
                dealDeviceInfo(t, deviceInfoListener)
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("KC541SystemDetail").d(e, "设备数据异常：$error")
                deviceInfoListener?.onError(error)
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }
        })
    }

    private fun dealDeviceInfo(
        t: String?, deviceInfoListener: KC541DeviceInfoListener?
    ) {
        // Any exception from parsing the body or reading its fields is caught below, so bad data
        // reaches the listener as getDevice(null), never as onError.
        try {
            val jsonObject = JSON.parseObject(t)
            val commType = jsonObject.getString("comm_type")
            val addr = jsonObject.getString("addr")
            // getIntValue gives 0 for an absent key, so a missing number becomes "0000" in the
            // type code below.
            val devType = jsonObject.getIntValue("dev_type")
            val proType = jsonObject.getIntValue("pro_type")
            val proVer = jsonObject.getString("pro_ver")
            var devTypeStr = String.format("%04d", devType)
            var proTypeStr = String.format("%04d", proType)
            // Both numbers are zero-padded to four digits and joined. For example, dev_type 12 and
            // pro_type 3 give "00120003", which also keys the display name lookup.
            val deviceType = devTypeStr + proTypeStr
            val deviceBean = LocalDeviceBean.LocalDeviceItem()
            deviceBean.deviceType = deviceType
            deviceBean.deviceTypeDesc = ProtocolUtil.getDeviceTypeName(deviceType)
            deviceBean.comm_type = commType
            deviceBean.addr = addr
            deviceBean.prw = proVer
            deviceInfoListener?.getDevice(deviceBean)

        } catch (e: Exception) {
            Timber.tag("KC541SystemDetail").d(e, "设备数据异常：")
            deviceInfoListener?.getDevice(null)
        }
    }
}
