/*
 * Asks the server for upgrade information, copies the status of the first "inv" entry into
 * DeviceUtil.deviceBean and then hands that bean to the listener. The request goes through
 * HttpUtil with a SimpleCallback whose onStart and onfinish do nothing.
 */
package com.zallavia.local.util.bluetooth

import com.alibaba.fastjson.JSON
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.listener.DeviceListener

import timber.log.Timber

object BluetoothDeviceUtil {

    /**
     * 请求设备升级信息
     */
    fun requestDeviceUpdate(deviceListener: DeviceListener?) {
        // Both success and failure end by handing back DeviceUtil.deviceBean, so the
        // listener always gets the current bean, which may be null.
        HttpUtil.get(API.getUpgrade(), object : SimpleCallback<String> {
            override fun onStart() {

            }

            override fun onSuccess(receiveData: String?) {
                // A null body skips both the parsing and the listener call.
                receiveData?.let { data ->
                    Timber.tag("BluetoothAnalysisDevice").d("解析升级状态数据：$data")
                    val json = JSON.parseObject(data)
                    // Only the first element of "inv" is read. A missing key, a null or empty
                    // array, or a null first element leaves the stored status unchanged, but the
                    // listener is still called.
                    if (json.containsKey("inv")) {
                        val jsonArray = json.getJSONArray("inv")
                        if (jsonArray != null && !jsonArray.isEmpty()) {
                            val jsonObject = jsonArray.getJSONObject(0)
                            if(jsonObject!=null){
                                val status = jsonObject.getIntValue("status")
                                // If no bean is stored, the parsed status is dropped and the
                                // listener receives null.
                                DeviceUtil.deviceBean?.status = status
                                Timber.tag("BluetoothAnalysisDevice").d("解析升级状态：${status}")
                            }
                        }
                    }
                    deviceListener?.getDevice(DeviceUtil.deviceBean)
                }

            }

            override fun onfinish() {

            }

            override fun onFail(error: String?, e: Exception?) {
                deviceListener?.getDevice(DeviceUtil.deviceBean)
            }

        })
    }

}
