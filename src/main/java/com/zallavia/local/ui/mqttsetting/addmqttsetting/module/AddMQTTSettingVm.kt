/*
 * Holds the state behind the add or edit MQTT server screen: it validates field input, fetches the
 * protocol, certificate and key file choices, and saves the configuration. Each list request can
 * raise a waiting dialog through action and passes a callback object that later closes it and
 * publishes the list, or null, into the matching LiveData. saveInfo picks the add or modify
 * endpoint from whether the entry has an id, posts it as JSON and reports through saveResult.
 */
package com.zallavia.local.ui.mqttsetting.addmqttsetting.module

import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.mqttsetting.addmqttsetting.bean.MqttType
import com.zallavia.local.ui.mqttsetting.bean.MqttInfo
import java.util.regex.Pattern
import kotlin.text.Charsets

/**
 * @description: mqtt 添加viewModel
 */
class AddMQTTSettingVm : BaseVM() {

    /**
     * Carries show and dismiss waiting commands; each showDialog here is paired with a
     * dismissDialog in the matching callback's or saveInfo's onfinish.
     */
    val action = BaseLiveData<SettingAction>()

    /**
     * Filled by the Request*Callback classes with file names from the server; set to null when the
     * request fails, the body cannot be read or the list is empty.
     */
    val protocols = BaseLiveData<List<String>>()
    val serverCertificates = BaseLiveData<List<String>>()
    val clientCertificates = BaseLiveData<List<String>>()
    val clientKeyFiles = BaseLiveData<List<String>>()
    /**
     * True when the save response has a code of 0 or more, false otherwise.
     */
    val saveResult = BaseLiveData<Boolean>()

    /**
     * Internal rather than private so the separate callback classes can close the waiting dialog.
     */
    internal fun dismissDialog() {
        action.setValue(SettingAction(SettingAction.ACTION_DISMISS_WAITING))
    }

    private fun showDialog() {
        action.setValue(SettingAction(SettingAction.ACTION_SHOW_WAITING))
    }

    /**
     * Returns null when content is acceptable for the given field, otherwise the error text; empty
     * input fails for every type, and types other than user name and port pass any non-empty
     * value.
     */
    fun checkInput(content: String, type: MqttType): String? {
        var errorTips: String? = null
        if (TextUtils.isEmpty(content)) {
            errorTips = StringUtils.getString(R.string.设置_值不能为空)
            return errorTips
        }
        when (type) {
            MqttType.TYPE_USER_NAME -> {
                if (content.isEmpty()) {
                    errorTips = StringUtils.getString(R.string.设置_值不能为空)
                } else if (!Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9-_$\\\\./]*\$")
                        .matcher(content).matches()
                ) {
                    errorTips = StringUtils.getString(R.string.公共_格式错误)
                } else {
                    // Each CJK ideograph counts twice toward the limit of 64: 30 ideographs plus 5
                    // ASCII characters give length 35 plus count 30, which is 65 and rejected,
                    // while 32 ideographs give exactly 64 and pass.
                    var count = 0
                    val p = Pattern.compile("[\\u4e00-\\u9fa5]")
                    val m = p.matcher(content)
                    while (m.find()) {
                        count++
                    }
                    if (content.length + count > 64) {
                        errorTips = StringUtils.getString(R.string.最多输入32个中文字符或64个英文字符)
                    }
                }
            }
            MqttType.TYPE_PORT -> {
                // Out-of-range values such as 0 or 70000 fail; 1 and 65535 are accepted.
                if(NumberUtil.parseInt(content) !in 1..65535){
                    errorTips = StringUtils.getString(R.string.设置_值范围) + ":1-65535"
                }
            }
            else -> {

            }
        }
        return errorTips
    }

    /**
     * 请求协议文件列表
     */
    fun requestProtocol(isShowDialog: Boolean = true) {
        // The same flag goes to the callback, so it only dismisses a dialog this call opened.
        if (isShowDialog) {
            showDialog()
        }
        // The response is handled asynchronously by RequestProtocolCallback, which writes
        // protocols.
        HttpUtil.post(API.getMqttProtocolFileList(), RequestProtocolCallback(isShowDialog, this))
    }

    /**
     * 请求服务器证书列表
     */
    fun requestServerCertificate(isShowDialog: Boolean = true) {
        if (isShowDialog) {
            showDialog()
        }
        HttpUtil.post(
            API.getMqttServerCertificateList(), RequestServerCertificateCallback
                (isShowDialog, this)
        )
    }


    /**
     * 请求客户端证书列表
     */
    fun requestClientCertificate(isShowDialog: Boolean = true) {
        if (isShowDialog) {
            showDialog()
        }
        HttpUtil.post(
            API.getMqttClientCertificateList(), RequestClientCertificateCallback
                (isShowDialog, this)
        )
    }

    /**
     * 请求客户端秘钥文件列表
     */
    fun requestClientKeyFileList(isShowDialog: Boolean = true) {
        if (isShowDialog) {
            showDialog()
        }
        HttpUtil.post(
            API.getMqttClientKeyFileList(),
            RequestClientKeyFileListCallback(isShowDialog, this)
        )
    }

    /**
     * 保存信息
     */
    fun saveInfo(mqttInfo: MqttInfo) {
        // Unlike the list requests, the dialog is always shown here and always closed in onfinish
        // below.
        showDialog()
        val url: String
        // A non-null id means edit: the modify endpoint is used and the id is sent in the body; a
        // null id adds a new entry.
        url = if (mqttInfo.id != null) {
            API.modifyMqttServerConfig()
        } else {
            API.addMqttServerConfig()
        }
        // Overwrites passWord on the caller's object with its UTF-8 Base64 form without line
        // breaks, e.g. abc becomes YWJj; a null password stays null.
        mqttInfo.passWord = mqttInfo.passWord?.let { Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.NO_WRAP) }
        val json = JSONObject()
        // The body keys use this exact casing, lowercase id but capitalised field names such as
        // Enable.
        if (mqttInfo.id != null) {
            json["id"] = mqttInfo.id
        }
        json["Enable"] = mqttInfo.enable
        json["ClientId"] = mqttInfo.clientId
        json["UserName"] = mqttInfo.userName
        json["PassWord"] = mqttInfo.passWord
        json["AddressMethod"] = mqttInfo.addressMethod
        json["Address"] = mqttInfo.address
        json["Port"] = mqttInfo.port
        json["ProtocolFile"] = mqttInfo.protocolFile
        json["Encryption"] = mqttInfo.encryption
        json["ServerCertificate"] = mqttInfo.serverCertificate
        json["ClientCertificate"] = mqttInfo.clientCertificate
        json["ClientKeyFile"] = mqttInfo.clientKeyFile
        val body = json.toJSONString()
        HttpUtil.postJson(
            url,
            null,
            body,
            15,
            15,
            object : SimpleCallback<String> {
                override fun onfinish() {
                    dismissDialog()
                }

                override fun onStart() {

                }

                override fun onSuccess(result: String?) {
                    try {
                        // Any non-negative code counts as success, e.g. 0 sets true and -1 sets
                        // false; a body that cannot be parsed falls through to false.
                        val code = JSON.parseObject(result).getIntValue("code")
                        if (code >= 0) {
                            saveResult.value = true
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    saveResult.value = false
                }

                override fun onFail(errMsg: String?, e: Exception?) {
                    // Transport failures report false as well, so the screen hears back whether
                    // the request fails or succeeds.
                    saveResult.value = false
                }

            }
        )
    }


}
