package com.zallavia.local.ui.mqttsetting.module

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.toast.ToastUtils
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.DownloadCallback
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.mqttsetting.bean.MqttInfo
import com.zallavia.local.ui.mqttsetting.bean.MqttListInfo
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UploadFile
import com.zallavia.main.util.Base64
import timber.log.Timber

class MQTTSettingVm :BaseVM(){
    val action: BaseLiveData<SettingAction> = BaseLiveData<SettingAction>()
    val info: BaseLiveData<MqttListInfo> = BaseLiveData<MqttListInfo>()
    val deleteResult: BaseLiveData<Boolean> = BaseLiveData<Boolean>()
    private fun dismissDialog() {
        action.value = SettingAction(SettingAction.Companion.ACTION_DISMISS_WAITING)
    }
    private fun showDialog() {
        val action = SettingAction(SettingAction.Companion.ACTION_SHOW_WAITING)
        this.action.setValue(action)
    }
    fun requestData(){
        HttpUtil.post(API.getMqttServerList(),object : SimpleCallback<MqttListInfo> {
            override fun onStart() {
            }

            override fun onSuccess(t: MqttListInfo?) {
                // passwords arrive Base64-encoded; leave them as they are if decoding fails
                t?.list?.forEachIndexed{ index, mqttInfo ->
                    try {
                        // On a failed decode the catch leaves PassWord as the raw string received,
                        // so a list can mix decoded and still-encoded passwords.
                        mqttInfo.PassWord =  String(Base64.decode( mqttInfo.PassWord),charset("utf-8"))
                    }catch (e:Exception){
                    }
                }
                // Published even when t or its list is null; only onFail sets null explicitly, so
                // observers must handle null from both paths.
                info.value = t
            }
            override fun onFail(error: String?, e: Exception?) {
                info.value = null
            }
            override fun onfinish() {

            }
        })
    }

    fun uploadFile(type: Int,filePath:String){
        // Every upload result, success or failure, dismisses this dialog on the UI thread.
        showDialog()
        // The file type travels as a query parameter, e.g. "?fileType=2" appended to the upload
        // URL.
        UploadFile.uoloadfile(API.uploadMqttFile()+"?fileType="+type,filePath,object : DownloadCallback{
            override fun onStart() {
                Timber.tag("Test").d("开始上传文件：")
            }
            override fun onfinish() {
                Timber.tag("Test").d("结束上传文件：")
            }
            override fun onSuccess(t: String?) {
                 // The upload callback may run off the main thread; LiveData value and toasts are
                 // set on the UI thread.
                 ThreadUtils.runOnUiThread {
                     dismissDialog()
                     Timber.tag("Test").d("上传文件成功："+t)
                     try {
                         val jobj = JSON.parseObject(t)
                         if (jobj.containsKey("code")) {
                             val code = jobj.getIntValue("code")
                             if (code == 0) {
                                 ToastUtils.show(R.string.文件上传成功)
                                 // Each known code returns early so the generic failure toast
                                 // below is not shown as well.
                                 return@runOnUiThread
                             } else if (code == 1) {
                                 ToastUtils.show(R.string.文件已存在)
                                 return@runOnUiThread
                             } else if (code == 2) {
                                 ToastUtils.show( R.string.文件过大导入失败)
                                 return@runOnUiThread
                             }
                         }
                     }catch (e:java.lang.Exception){
                         e.printStackTrace()
                     }
                     // Reached for any code other than 0, 1 or 2, a missing "code" key, or a
                     // response that fails to parse.
                     ToastUtils.show(R.string.文件上传失败)
                 }
            }

            override fun sendBroadcastFrame(result: Boolean) {

            }

            override fun onProgress(progress: String?) {
                Timber.tag("Test").d("上传文件进度："+progress)

            }

            override fun onFail(error: String?, e: java.lang.Exception?) {
                ThreadUtils.runOnUiThread {
                    dismissDialog()
                    // A token failure closes the dialog but shows no toast here.
                    if(e is TokenException){
                        return@runOnUiThread
                    }
                    Timber.tag("Test").d(e,"上传文件失败："+error)
                    ToastUtils.show(R.string.文件上传失败)
                }
            }
        })
    }

    fun deleteMqtt(id:Int){
        val jobj = JSONObject()
        val array = JSONArray()
        array.add(id)
        // The server takes "id" as an array, so a single id is wrapped, e.g. {"id":[5]}.
        jobj.put("id",array)
        // The two 15 values are passed as timeouts to postJson; their unit is set by HttpUtil.
        HttpUtil.postJson(
            API.delMqttServerConfig(),
            null,
            jobj.toJSONString(),
            15, 15,
            object : SimpleCallback<String?> {
                override fun onStart() {
                }
                override fun onSuccess(t: String?) {
                    try {
                        val jobj = JSON.parseObject(t)
                        if (jobj.containsKey("code")) {
                            if(jobj.getIntValue("code")==0) {
                                deleteResult.value = true
                                return
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // Any non-zero code, missing code or unparsable body is reported as a failed
                    // delete.
                    deleteResult.value = false
                }

                override fun onFail(error: String?, e: Exception?) {
                    deleteResult.value = false
                }

                override fun onfinish() {
                }
            }
        )
    }

}
