/*
 * Runs an upgrade for the devices in an UpgradeDeviceInfoBean by uploading the chosen file and
 * then posting an upgrade-task request. Control moves through a chain of async callbacks:
 * startUpgradeFile, then sendPermissionPassword (only in one case), then requestUpgradeState,
 * startUploadFile and sendStartUpdate. Each step starts the next one from its callback, so no step
 * blocks. Every result is reported through the single listener, which posts an EventBus event. The
 * class keeps no mutable state, so each call to startUpgradeFile runs the whole chain again.
 */
package com.zallavia.local.ui.upgradekc541.selectupgradefile.bean

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.http.exception.TokenException
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.DownloadCallback
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UploadFile
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.ui.upgradekc541.selectupgradefile.listener.UpgradeFileListener
import com.zallavia.local.ui.upgradekc541.startupgrade.bean.UpgradeDeviceInfoBean
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.device.ParallelBoxUtil
import com.zallavia.local.util.password.PermissionPasswordBean
import com.zallavia.local.util.password.PermissionPasswordListener
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.listener.SimpleDeviceListener
import com.zallavia.main.util.PasswordUtils
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Description: 添加升级任务是通过上传文件实现的，上传成功后再下发升级命令
 */
class UpgradeFileKC541(val upgradeTypeBean : UpgradeDeviceInfoBean) {

    val TAG = "KC541UpgradeUtil"

    /**
     * Each callback wraps an UpgradeBean in a child LocalEventBean keyed
     * "upload_file_info_collect". It posts that inside an outer event tagged with
     * ModelUtil.getModel(), so the four methods differ only in the UpgradeType and optional text
     * they send.
     */
    val listener : UpgradeFileListener = object : UpgradeFileListener{
        override fun viewUpgradeProgress() {
            // Sent when the device reports an upgrade already running; in that case no upload or
            // task request is made.
            val upgradeBean = UpgradeBean(UpgradeType.UPLOAD_FILE_INFO_UPGRADED)
            val childEvent = LocalEventBean("upload_file_info_collect", null, upgradeBean)
            //通知列表刷新
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(childEvent), null))
        }

        override fun fileUploadProgress(progress: String) {
            val upgradeBean = UpgradeBean(UpgradeType.FILE_PROGRESS, progress)
            val childEvent = LocalEventBean("upload_file_info_collect", null, upgradeBean)
            //通知列表刷新
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(childEvent), null))
        }

        // Reaches subscribers only after the task-add request returns code 0, not when the upload
        // itself finishes.
        override fun fileUploadSuccess() {
            val upgradeBean = UpgradeBean(UpgradeType.UPGRADE_SUCCESS)
            val childEvent = LocalEventBean("upload_file_info_collect", null, upgradeBean)
            //通知列表刷新
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(childEvent), null))
        }

        override fun fileUploadFail(reason: String) {
            val upgradeBean = UpgradeBean(UpgradeType.UPGRADE_FAIL, reason)
            val childEvent = LocalEventBean("upload_file_info_collect", null, upgradeBean)
            //通知列表刷新
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(childEvent), null))
        }
    }

    /**
     * The only public method; it starts the whole chain.
     */
    fun startUpgradeFile() {
        //主机连接
        val passwordPointBean = ParallelBoxUtil.passwordPoints
        val deviceBean = ParallelBoxUtil.deviceBean

        // The password step needs a European storage device and non-null ParallelBoxUtil points
        // and device. If any is missing, the flow goes straight to the state query.
        if (DeviceUtil.isEuropeanStorageDevice() && passwordPointBean != null && deviceBean != null) {
            //下发透传命令，询问
            sendPermissionPassword(passwordPointBean, deviceBean)
        } else {
            //请求升级状态
            requestUpgradeState()
        }
    }

    /**
     * Sends a permission password through the parallel box, then continues to requestUpgradeState
     * whatever the outcome.
     */
    private fun sendPermissionPassword(passwordPointBean: PointBean, deviceBean : LocalDeviceBean.LocalDeviceItem) {

        val passwordListener = object : PermissionPasswordListener {
            override fun onSuccess() {
                Timber.tag(TAG).d("透传;下发权限:成功")
                //请求升级状态
                requestUpgradeState()
            }

            // A failed password does not stop the upgrade; the flow continues exactly as on
            // success.
            override fun onFail(reason: String) {
                Timber.tag(TAG).d("透传;下发权限密码失败:$reason")
                //下发激活权限密码失败
                //请求升级状态
                requestUpgradeState()
            }

            // Progress messages are only logged and do not advance the flow.
            override fun onInfo(reason: String) {
                Timber.tag(TAG).d("透传;下发权限:$reason")
            }
        }

        val bean = PermissionPasswordBean(passwordListener)
        // The password is derived from the fixed argument 31 and the device serial; a null serial
        // is passed as an empty string.
        val password = PasswordUtils.createPassword(31, deviceBean.sn ?: "").toString()
        bean.sendDirectPassword(NumberUtil.parseInt(deviceBean.addr), passwordPointBean, password)
    }

    private fun requestUpgradeState() {
        Timber.tag(TAG).d("请求升级状态：")
        HttpThroughUtil.requestUpgradeInfo(object : SimpleDeviceListener {
            override fun getDevice(bean: DeviceBean?) {
                Timber.tag(TAG).d("请求升级状态：${bean?.status};${bean?.upgradeType};")
                // Only an explicit isUpdate == true diverts to progress viewing. A null bean or a
                // false/null flag starts the upload.
                if (bean?.isUpdate == true) {
                    //设备正在升级
                    Timber.tag(TAG).d("请求升级状态：设备正在升级，请求是否继续查看升级进度;")
                    listener.viewUpgradeProgress()
                } else {
                    //开始升级
                    startUploadFile()
                }
            }
        })
    }

    private fun startUploadFile() {
        // file_path must be set before the flow starts, since the non-null assertion throws
        // otherwise.
        UploadFile.uoloadfile(API.upload(), upgradeTypeBean.file_path!!, object: DownloadCallback {
            override fun onStart() {
                Timber.tag(TAG).d("开始上传文件：")
            }

            override fun onfinish() {
                Timber.tag(TAG).d("结束上传文件：")
            }

            // The progress text is forwarded unchanged to the listener.
            override fun onProgress(progress: String) {
                Timber.tag(TAG).d("上传文件进度：${progress}")
                listener.fileUploadProgress(progress)
            }

            override fun onSuccess(t: String?) {
                Timber.tag(TAG).d("上传文件成功：${t}")
                try {
                    // Only a body containing "code" is checked. For example, {"code":0} sends the
                    // task and {"code":3} reports an upload failure. A null body, or one without
                    // "code", is treated as success.
                    if (t != null && t.contains("code")) {
                        val jsonObject = JSON.parseObject(t)
                        val code = jsonObject.getIntValue("code")
                        if (code == 0) {
                            //上传文件成功，可以开始下发升级命令
                            sendStartUpdate()
                        } else {
                            //上传失败
                            val reason = StringUtils.getString(R.string.升级_上传失败)
                            listener.fileUploadFail(reason)
                        }
                    } else {
                        sendStartUpdate()
                    }
                } catch (e : Exception) {
                    // A body that fails to parse is also treated as a successful upload, so the
                    // task request is still sent.
                    Timber.tag(TAG).d(e, "上传文件失败：onSuccess")
                    sendStartUpdate()
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                // A token error ends the flow silently, and no failure event is posted.
                if(e is TokenException) {
                    return
                }
                Timber.tag(TAG).d(e, "上传文件失败：${error}")
                //上传失败
                val reason = StringUtils.getString(R.string.升级_上传失败)
                listener.fileUploadFail(reason)
            }

            // Broadcast-frame results play no part in this flow.
            override fun sendBroadcastFrame(result: Boolean) {
            }

        })
    }

    /**
     * Builds the task-add body from upgradeTypeBean and posts it. This runs only after
     * startUploadFile has judged the upload successful.
     */
    private fun sendStartUpdate() {

        val deviceIds = JSONArray()
        // A null device_id_list gives an empty JSON array rather than omitting the field.
        upgradeTypeBean.device_id_list?.forEach {
            deviceIds.add(it)
        }

        val json = JSONObject()
        val url = API.upgradeTaskAdd()
        json.put("upgrade_type", upgradeTypeBean.upgrade_type)
        json.put("join_time", upgradeTypeBean.join_time)
        json.put("device_id_list", deviceIds)
        json.put("upgrade_file_name", upgradeTypeBean.upgrade_file_name)
        json.put("task_name", upgradeTypeBean.task_name)
        val body = json.toJSONString()
        Timber.tag(TAG).d("准备下发升级命令：${body}")
        HttpUtil.postJson(url, null, body, 15, 15, object : SimpleCallback<String> {
            override fun onStart() {

            }

            override fun onSuccess(data: String?) {
                try{
                    Timber.tag(TAG).d("下发升级命令成功：${data}")
                    //解析成功
                    val jsonObject = JSON.parseObject(data)
                    val code = jsonObject.getIntValue("code")
                    if(code == 0) {
                        //升级指令下发成功
                        listener.fileUploadSuccess()
                    } else {
                        // The "name" field is only logged; the listener always gets the same
                        // generic reason.
                        val name = jsonObject.getString("name")
                        Timber.tag(TAG).d("下发升级命令失败：${name}")
                        val reason = StringUtils.getString(R.string.升级_设备升级失败)
                        listener.fileUploadFail(reason)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val reason = StringUtils.getString(R.string.升级_设备升级失败)
                    listener.fileUploadFail(reason)
                }
            }

            override fun onfinish() {
            }

            // Unlike the upload failure handler, this one does not filter token errors, so every
            // failure here reaches the listener.
            override fun onFail(error: String?, e: Exception?) {
                Timber.tag(TAG).d(e, "下发升级命令失败：${error}")
                //请求接口失败
                val reason = StringUtils.getString(R.string.升级_设备升级失败)
                listener.fileUploadFail(reason)
            }
        })

    }

}
