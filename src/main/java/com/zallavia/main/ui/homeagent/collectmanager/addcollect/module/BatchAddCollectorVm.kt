/*
 * Runs the network calls for adding collectors to a station and reports results through live data
 * fields that a screen observes. The check and batch-add calls post startWaiting on action before
 * sending and stopWaiting in their callbacks, then publish success to bindResult, or to addResult
 * and errorCollects. The unbound-collector lookup publishes to noBindCollect and shows no waiting
 * state. Server rejections toast the response message, or a localized retry text when there is
 * none, while a TokenException failure shows nothing. Two pure helpers join SNs with commas and
 * check for Wi-Fi devices.
 */
package com.zallavia.main.ui.homeagent.collectmanager.addcollect.module

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.device.bean.ListLogger
import com.zallavia.main.ui.homeagent.collectmanager.addcollect.api.BatchAddCollector
import com.zallavia.main.ui.homeagent.collectmanager.addcollect.api.DeviceJudgeCollector
import com.zallavia.main.ui.homeagent.collectmanager.addcollect.api.GetNoBindCollector
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.WifiConnectUtil

class BatchAddCollectorVm : BaseVM() {

    /**
     * Carries UI commands by name: startWaiting, stopWaiting, or showToast with the toast text as
     * its second argument.
     */
    val action = BaseLiveData<DeviceAction>()
    /**
     * Receives the SN that was sent, and only when the check call returns code 0.
     */
    val bindResult = BaseLiveData<String>() //需要二次校验
    /**
     * Set to true only when a batch add reports no non-blank failed SN.
     */
    val addResult = BaseLiveData<Boolean>()
    /**
     * Holds the SNs the server reported as not added. When it is posted, addResult is not posted
     * for that response.
     */
    val errorCollects = BaseLiveData<MutableList<String>>()

    /**
     * Holds the first non-empty SN from the unbound-collector list. It is never set for agent-role
     * users.
     */
    val noBindCollect = BaseLiveData<String>()
    /**
     * 二次校验  结果
     */
    fun deviceJudgeCollector(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        sn: String?,
        stationId: String?
    ) {
        // Paired with the stopWaiting posts in both callbacks below.
        action.value = DeviceAction("startWaiting", "")
        EasyHttp.post(lifecycleOwner)
            .api(DeviceJudgeCollector().apply {
                this.sn = sn
                this.stationId = stationId
            }).request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    result?.apply {
                        action.value = DeviceAction("stopWaiting", "")
                        // Any non-zero code counts as a rejection. The toast uses the server
                        // message when present and the localized retry text otherwise.
                        if (this.code != 0) {
                            if (this.message != null) {
                                action.value = this.message?.let {
                                    DeviceAction("showToast", it)
                                }
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        } else {
                            // The SN published here is the method argument, not anything taken
                            // from the response.
                            bindResult.value = sn
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceAction("stopWaiting", "")
                    // A TokenException is swallowed with no toast; every other failure shows the
                    // retry text.
                    when (e) {
                        is TokenException -> {}
                        else -> {
                            action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

            })

    }

    /**
     * 未绑定电站
     */
    fun getNoBindCollector(lifecycleOwner: LifecycleOwner?, context: Context) {
        // Agent-role users skip the request entirely, so noBindCollect stays unset for them.
        if (LocalUserManager.isAgentRole()) {
        } else {
            // Unlike the other two calls, this one posts no startWaiting or stopWaiting.
            EasyHttp.post(lifecycleOwner)
                .api(GetNoBindCollector())
                .request(object : OnHttpListener<ListResponse<ListLogger>> {
                    override fun onSucceed(result: ListResponse<ListLogger>?) {
                        result?.let {
                            if (it.code == 0) {
                                result.data?.let { list ->
                                    for (item in list) {
                                        // Scans in list order and stops at the first non-empty SN,
                                        // so ["", "A1", "B2"] publishes "A1"; an empty or
                                        // all-blank list publishes nothing.
                                        if (!TextUtils.isEmpty(item.sn)) {
                                            noBindCollect.value = item.sn
                                            break
                                        }
                                    }
                                }
                            } else {
                                if (result.message != null) {
                                    action.value = result.message?.let {
                                        DeviceAction("showToast", it)
                                    }
                                } else {
                                    action.value = DeviceAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                                }
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                        when (e) {
                            is TokenException -> {}
                            else -> {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }

                })
        }
    }

    /**
     * 添加配置码
     */
    fun addCollectDevice(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        snList: String,
        stationId: String?
    ) {
        action.value = DeviceAction("startWaiting", "")
        EasyHttp.post(lifecycleOwner)
            .api(BatchAddCollector().apply {
                this.snList = snList
                this.stationId = stationId
            }).request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    result?.apply {
                        action.value = DeviceAction("stopWaiting", "")
                        // A non-zero code shows a toast but does not return, so the data array
                        // below is still parsed.
                        if (this.code != 0) {
                            if (this.message != null) {
                                action.value = this.message?.let {
                                    DeviceAction("showToast", it)
                                }
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                        // data 为添加失败的SN数组
                        try {
                            // A null, empty or non-array data string throws here and is caught,
                            // which falls through to addResult = true only when the code is 0.
                            val jsonArray: JSONArray = JSON.parseArray(result.data)
                            // Blank entries are dropped, so data ["SN1", ""] yields just SN1.
                            val errorResult = mutableListOf<String>()
                            for (i in 0 until jsonArray.size) {
                                val str = jsonArray.getString(i)
                                if (!TextUtils.isEmpty(str)) {
                                    errorResult.add(str)
                                }
                            }
                            // Any remaining SN means some devices were not added: errorCollects is
                            // posted instead of addResult, even when code is 0.
                            if (errorResult.isNotEmpty()) {
                                errorCollects.value = errorResult
                                // Because apply is inline, this return leaves onSucceed itself and
                                // skips the addResult post.
                                return
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            if (this.code != 0) return
                        }
                        // Reached, for example, when code is 0 and data is [] or [""].
                        addResult.value = true
                    }
                }


                override fun onFail(e: Exception?) {
                    action.value = DeviceAction("stopWaiting", "")
                    when (e) {
                        is TokenException -> {}
                        else -> {
                            action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

            })

    }

    /**
     * 获取采集器SN码
     */
    fun getCollectCode(data: List<String>): String {
        // Appends a comma after every item, then trims the last one, so ["A", "B"] gives "A,B". An
        // empty list gives an empty string, and blank items are kept, so ["A", "", "B"] gives
        // "A,,B".
        var collectCode = ""
        for (item in data) {
            collectCode += item + ","
        }
        if (collectCode.endsWith(",")) {
            collectCode = collectCode.substring(0, collectCode.length - 1)
        }
        return collectCode
    }

    /**
     * 是否含有Wifi设备
     */
    fun hasWifiDevice(data: List<String>): Boolean {
        // Returns true at the first SN that WifiConnectUtil reports as a Wi-Fi device; an empty
        // list returns false.
        for (item in data) {
            if (WifiConnectUtil.isWifiDevice(item)) return true
        }
        return false
    }
}
