/*
 * Sends data through the device's HTTP pass-through endpoint and fetches upgrade status.
 * requestData wraps the payload with an address and a transport flag as JSON and posts it.
 * requestUpgradeInfo gets the upgrade endpoint, and on success dealDeviceUpdateInfo parses the
 * reply into the DeviceBean held by DeviceUtil, then hands that bean to the listener. If the fetch
 * fails, the empty onFail means the listener is never called.
 */
package com.zallavia.local.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.bean.InvBean
import com.zallavia.local.util.wifi.listener.SimpleDeviceListener
import timber.log.Timber

object HttpThroughUtil {

    /**
     * http透传调用
     */
    fun requestData(
        data: String?,
        address: Int = DeviceUtil.getAddress(),
        isTcp: Boolean = DeviceUtil.isTCP(),
        callback: SimpleCallback<in String>
    ) {
        // 使用 {addr, comm_type, data} 的数据
        val jsonObject = JSONObject()
        jsonObject["data"] = data
        jsonObject["addr"] = address
        // comm_type is 1 for TCP and 0 otherwise. The defaults for address and isTcp are read from
        // DeviceUtil on each call that omits them.
        if (isTcp) {
            jsonObject["comm_type"] = 1
        } else {
            jsonObject["comm_type"] = 0
        }

        // Posts the JSON body with 15 for each of the two timeout arguments; the result is
        // delivered to callback.
        HttpUtil.postJson(API.getFdbg(),
            null, jsonObject.toJSONString(), 15, 15, callback)
    }

    /**
     * 透明发包升级接口
     */
    fun requestUpgradeInfo(listener: SimpleDeviceListener?) {
        val callback = object : SimpleCallback<String> {
            override fun onStart() {

            }

            override fun onSuccess(t: String?) {
                Timber.tag("KC541UpgradeUtil").d("升级信息：$t")
                // A null body is ignored, so the listener is not notified.
                t?.let { updateStr ->
                    dealDeviceUpdateInfo(updateStr, listener)
                }
            }

            override fun onFail(error: String?, errorCode: Exception?) {

            }

            override fun onfinish() {

            }

        }
        HttpUtil.get(API.getUpgrade(), callback)
    }

    /**
     * KC541升级相关信息处理
     * 解析出设备状态和逆变器信息
     */
    private fun dealDeviceUpdateInfo(updateStr: String, listener: SimpleDeviceListener?) {
        // These defaults are written to the bean even when their keys are missing. For example, a
        // reply from a KC541 device without upgradeType sets upgradeType to null and status to 0,
        // replacing earlier values.
        var status = 0
        var upgradeType: String? = null
        var updateProgress = 0
        var downloadProgress = 0

        try {
            val jsonObject = JSON.parseObject(updateStr)
            updateProgress = jsonObject.getIntValue("upprogress")    // 升级进度
            downloadProgress = jsonObject.getIntValue("dnprogress")    // 下载进度
            if (DeviceUtil.isKC541Device() ||
                DeviceUtil.isEuropeanStorageDevice()
            ) {
                // upgradeType and status are read only for KC541 and European storage devices, and
                // only when upgradeType is present.
                if (jsonObject.containsKey("upgradeType")) {
                    upgradeType = jsonObject.getString("upgradeType")
                    status = jsonObject.getIntValue("status")
                }
            }
            if (jsonObject.containsKey("inv")) {
                // 逆变器信息
                val invList: List<InvBean> = JSON.parseArray(
                    jsonObject.getString("inv"),
                    InvBean::class.java
                )
                if (invList.isNotEmpty()) {
                    // For those devices the inverter list is stored on the bean and status keeps
                    // the value read above. For other devices status comes from the first
                    // inverter, so a two-item list uses only item 0.
                    if (DeviceUtil.isKC541Device() || DeviceUtil.isEuropeanStorageDevice()
                    ) {
                        // KC541、欧洲户储逆变器信息存放特殊处理
                        DeviceUtil.getDeviceBean()?.inv = invList
                    } else {
                        status = invList[0].status
                    }
                }
            }

            // If getDeviceBean returns null, these writes do nothing and the listener receives
            // null.
            DeviceUtil.getDeviceBean()?.status = status
            DeviceUtil.getDeviceBean()?.upgradeType = upgradeType
            DeviceUtil.getDeviceBean()?.updateProgress = updateProgress
            DeviceUtil.getDeviceBean()?.downloadProgress = downloadProgress

        } catch (e: Exception) {
            // A parse error stops the writes at the failing step, but the listener below is still
            // called with the bean as it stands.
            e.printStackTrace()
        }

        listener?.getDevice(DeviceUtil.getDeviceBean())
    }


}
