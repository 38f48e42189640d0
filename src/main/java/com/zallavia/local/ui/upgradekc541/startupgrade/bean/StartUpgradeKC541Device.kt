/*
 * Runs a device firmware upgrade and reports each step as an event on EventBus. startUpgrade picks
 * one of two paths. With upgrade data, it first asks the device whether an upgrade is already
 * running: if so it sends a resume prompt, otherwise it uploads the file, posts the upgrade task
 * and then polls. Without upgrade data it goes straight to polling. Every outcome goes through the
 * single listener, and the polling task and its failure counter are shared across ticks and
 * replaced on each new poll.
 */
package com.zallavia.local.ui.upgradekc541.startupgrade.bean

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.hjq.demo.http.exception.TokenException
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.DownloadCallback
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UploadFile
import com.zallavia.local.ui.upgradekc541.startupgrade.listener.DeviceUpgradeListener
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.WifiUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.listener.SimpleDeviceListener
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * upgradeTypeBean is null when only progress monitoring is wanted; the upload path reads file_path
 * with !!, and it is reached only through requestUpgradeState, which runs only when the bean is
 * set.
 */
class StartUpgradeKC541Device(val upgradeTypeBean: UpgradeDeviceInfoBean? = null) {


    val TAG = "KC541UpgradeUtil"

    /**
     * Counts failed or unknown progress polls; a status of 1 or 2 resets it, and reaching 20 ends
     * the upgrade as failed.
     */
    var progressFailCount = 0

    /**
     * The repeating poll task, kept so that a new poll cancels the previous one and terminal
     * states can cancel it.
     */
    var progressTask: ThreadUtils.SimpleTask<String>? = null


    /**
     * Turns each upgrade callback into an UpgradeBean of the matching UpgradeType, sent through
     * sendUpdateInfo. The resume prompt instead uses the continue_check_upgrade_info key and
     * carries the UpgradeTypeBean, or null when the type is unknown.
     */
    val listener: DeviceUpgradeListener = object : DeviceUpgradeListener {
        override fun continueCheckUpgradeInfo(bean: UpgradeTypeBean?) {
            val eventBean = LocalEventBean("continue_check_upgrade_info", null, bean)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(eventBean), null))
        }

        override fun upgradeInfo(info: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_INFO, info))
        }

        override fun upgradeSuccess() {
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_SUCCESS, StringUtils.getString(R.string.设备升级成功)))
        }

        override fun upgradeFail(reason: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_FAIL, reason))

        }

        override fun fileProgress(progress: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.FILE_PROGRESS, progress))
        }

        override fun collectProgress() {
            sendUpdateInfo(UpgradeBean(UpgradeType.COLLECT_PROGRESS))
        }
    }

    /**
     * Nests the bean as a single inner event under the upgrade_info_device key, inside an outer
     * event tagged with ModelUtil.model.
     */
    private fun sendUpdateInfo(bean: UpgradeBean) {
        val eventBean = LocalEventBean("upgrade_info_device", null, bean)
        EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(eventBean), null))
    }

    fun startUpgrade() {
        // With no upgrade data there is nothing to upload, so only progress polling starts.
        if (upgradeTypeBean != null) {
            requestUpgradeState()
        } else {
            preUpdateProgress()
        }
    }

    /**
     * A running upgrade leads to the resume prompt instead of a second upload; anything else,
     * including a null reply, starts the upload.
     */
    private fun requestUpgradeState() {
        Timber.tag(TAG).d("请求升级状态：")
        HttpThroughUtil.requestUpgradeInfo(object : SimpleDeviceListener {
            override fun getDevice(bean: DeviceBean?) {
                Timber.tag(TAG).d("请求升级状态：${bean?.status};${bean?.upgradeType};")
                if (bean != null && bean.isUpdate) {
                    // 设备正在升级，请求是否继续查看升级进度
                    Timber.tag(TAG).d("请求升级状态：设备正在升级，请求是否继续查看升级进度;")
                    // An empty type can't be matched against the server list, so the prompt gets
                    // null directly.
                    if (TextUtils.isEmpty(bean.upgradeType)) {
                        listener.continueCheckUpgradeInfo(null)
                    } else {
                        requestDeviceUpgradeType(bean.upgradeType!!)
                    }
                } else {
                    startUploadFile()
                }
            }

        })
    }

    /**
     * Uploads the file at file_path and then posts the upgrade task; start, finish and progress
     * are forwarded as info and file-progress events.
     */
    private fun startUploadFile() {
        val url = API.upload()
        UploadFile.uoloadfile(url, upgradeTypeBean!!.file_path!!, object : DownloadCallback {
            override fun onStart() {
                Timber.tag(TAG).d("开始上传文件：")
                listener.upgradeInfo("开始上传文件：")
            }

            override fun onfinish() {
                Timber.tag(TAG).d("结束上传文件：")
                listener.upgradeInfo("结束上传文件：")
            }

            override fun onProgress(progress: String) {
                Timber.tag(TAG).d("上传文件进度：$progress")
                listener.fileProgress(progress)
            }

            override fun onSuccess(t: String?) {
                Timber.tag(TAG).d("上传文件成功：$t")
                listener.upgradeInfo("上传文件成功：$t")
                try {
                    if (t != null) {
                        // A reply without the text code, or one that fails to parse, counts as
                        // success: the exception is only logged and sendStartUpdate still runs.
                        // Only a parsed nonzero code stops here.
                        if (t.contains("code")) {
                            if (JSON.parseObject(t).getIntValue("code") != 0) {
                                listener.upgradeFail(StringUtils.getString(R.string.升级_上传失败))
                                return
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "上传文件：")
                }
                sendStartUpdate()
            }

            override fun sendBroadcastFrame(result: Boolean) {

            }

            override fun onFail(error: String?, e: Exception?) {
                // A TokenException ends silently, with no fail event sent.
                if (e is TokenException) {
                    return
                }
                Timber.tag(TAG).d(e, "上传文件失败：$error")
                var reason = error
                // A null or empty error falls back to the generic upgrade-failed string, so the
                // fail event always carries text.
                if (reason.isNullOrEmpty()) {
                    reason = StringUtils.getString(R.string.升级_设备升级失败)
                }
                listener.upgradeFail(reason)
            }

        })
    }

    private fun sendStartUpdate() {
        // The device ids are copied into a JSONArray; a null device_id_list gives an empty array.
        val ids = JSONArray()

        upgradeTypeBean?.device_id_list?.forEach {
            ids.add(it)
        }
        val jsonObject = JSONObject()
        val url = API.upgradeTaskAdd()
        jsonObject["upgrade_type"] = upgradeTypeBean?.upgrade_type
        jsonObject["join_time"] = upgradeTypeBean?.join_time
        jsonObject["device_id_list"] = ids
        jsonObject["upgrade_file_name"] = upgradeTypeBean?.upgrade_file_name
        jsonObject["task_name"] = upgradeTypeBean?.task_name
        val json = jsonObject.toJSONString()
        Timber.tag(TAG).d("准备下发升级命令：$json")
        listener.upgradeInfo("准备下发升级命令：$json")
        // Uses 15 for both timeout arguments; code 0 starts progress polling, and any other code
        // is reported as a failure.
        HttpUtil.postJson(url, null, json, 15, 15, object : SimpleCallback<String> {
            override fun onStart() {

            }

            override fun onSuccess(t: String?) {
                try {
                    Timber.tag(TAG).d("下发升级命令成功：$t")
                    listener.upgradeInfo("下发升级命令成功：$t")
                    val parseObject = JSON.parseObject(t)
                    val code = parseObject.getIntValue("code")
                    if (code == 0) {
                        preUpdateProgress()
                    } else {
                        val name = parseObject.getString("name")
                        Timber.tag(TAG).d("下发升级命令失败：$name")
                        val reason: String = StringUtils.getString(R.string.升级_设备升级失败)
                        listener.upgradeFail(reason)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onfinish() {

            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag(TAG).d(e, "下发升级命令失败：$error")
                var reason = error
                if (reason.isNullOrEmpty()) {
                    reason = StringUtils.getString(R.string.升级_设备升级失败)
                }
                listener.upgradeFail(reason)
            }

        })
    }

    /**
     * Replaces any running poll with a new one scheduled at a one-second rate. The background step
     * returns null, so each tick's real work happens in onSuccess.
     */
    private fun preUpdateProgress() {
        if (progressTask != null) {
            ThreadUtils.cancel(progressTask)
        }
        progressTask = object : ThreadUtils.SimpleTask<String>() {
            override fun doInBackground(): String? {
                return null
            }

            override fun onSuccess(result: String?) {
                // Checked before each request because status 0 and unknown statuses raise the
                // counter without testing it. For example, after 20 such replies the next tick
                // fails the upgrade instead of polling again.
                if (progressFailCount >= 20) {
                    Timber.tag(TAG).d(StringUtils.getString(R.string.升级_设备升级失败) + ":升级进度接口失败超次数")
                    listener.upgradeInfo(StringUtils.getString(R.string.升级_设备升级失败) + ":升级进度接口失败超次数")
                    listener.upgradeFail(StringUtils.getString(R.string.升级_设备升级失败))
                    ThreadUtils.cancel(progressTask)
                } else {
                    HttpThroughUtil.requestUpgradeInfo(object : SimpleDeviceListener {
                        override fun getDevice(bean: DeviceBean?) {
                            try {
                                // A null reply counts as a failed poll and is tested at once, so
                                // the 20th null ends the upgrade in that same tick.
                                if (bean == null) {
                                    progressFailCount++
                                    val info = "获取升级进度接口失败：$progressFailCount"
                                    Timber.tag(TAG).d(info)
                                    listener.upgradeInfo(info)
                                    if (progressFailCount >= 20) {
                                        Timber.tag(TAG).d(StringUtils.getString(R.string.升级_设备升级失败) + ":升级进度接口失败超次数")
                                        listener.upgradeInfo(StringUtils.getString(R.string.升级_设备升级失败) + ":升级进度接口失败超次数")
                                        listener.upgradeFail(StringUtils.getString(R.string.升级_设备升级失败))
                                        ThreadUtils.cancel(progressTask)
                                    }
                                    return
                                }
                                // The logged status and progress come from
                                // DeviceUtil.getDeviceBean(), while the decision below uses
                                // bean.status.
                                val status = DeviceUtil.getDeviceBean()?.status
                                val downloadProgress = DeviceUtil.getDeviceBean()?.downloadProgress
                                val updateProgress = DeviceUtil.getDeviceBean()?.updateProgress
                                val info = "升级状态：$status;升级下载进度：$downloadProgress;升级更新进度:$updateProgress"
                                Timber.tag(TAG).d(info)
                                listener.collectProgress()
                                listener.upgradeInfo(info)
                                // Status 1 or 2 resets the counter, 3 succeeds and 4 fails, and
                                // each terminal status cancels the poll; 0 and any other value
                                // count toward the 20-failure limit.
                                when (bean.status) {
                                    0 -> progressFailCount++
                                    1, 2 -> progressFailCount = 0
                                    3 -> {
                                        Timber.tag(TAG).d("升级成功")
                                        listener.upgradeSuccess()
                                        ThreadUtils.cancel(progressTask)
                                    }

                                    4 -> {
                                        listener.upgradeInfo(StringUtils.getString(R.string.升级_设备升级失败))
                                        listener.upgradeFail(StringUtils.getString(R.string.升级_设备升级失败))
                                        ThreadUtils.cancel(progressTask)
                                    }

                                    else -> progressFailCount++
                                }
                            } catch (e: Exception) {
                                // An exception counts as a failed poll but is not tested against
                                // the limit here; the check at the start of the next tick handles
                                // it.
                                Timber.tag(TAG).e(e, "请求进度")
                                progressFailCount++
                                val info = "获取升级进度接口失败：$progressFailCount"
                                Timber.tag(TAG).d(e, info)
                                listener.upgradeInfo(info)
                            }
                        }

                    })

                }

            }

        }
        ThreadUtils.executeByCachedAtFixRate(progressTask, 1, TimeUnit.SECONDS)
    }

    /**
     * Resolves the type reported by the device to an UpgradeTypeBean from the server's full list
     * before sending the resume prompt.
     */
    private fun requestDeviceUpgradeType(upgradeType: String) {
        // On a network error the screen is still told to continue, with a null type.
        HttpUtil.post(API.getAllUpgradeType(), null, null, 15, 15, object : SimpleCallback<String> {
            override fun onStart() {
            }

            override fun onSuccess(t: String?) {
                // A null body sends no prompt at all.
                t?.let {
                    dealUpgradeType(it, upgradeType)
                }
            }

            override fun onfinish() {


            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag(WifiUtil.TAG).d(e, "wifi: $error")
                listener.continueCheckUpgradeInfo(null)
            }
        })
    }

    /**
     * Compares the given type with each entry's upgrade_type as text, so 3 matches "3". The first
     * match is sent; no match, an empty list or a parse error all send null.
     */
    private fun dealUpgradeType(result: String, upgradeType: String) {
        try {
            val parseArray = JSON.parseArray(result, UpgradeTypeBean::class.java)
            if (parseArray != null) {
                for (upgradeTypeBean in parseArray) {
                    if (upgradeType == upgradeTypeBean?.upgrade_type.toString()) {
                        listener.continueCheckUpgradeInfo(upgradeTypeBean)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        listener.continueCheckUpgradeInfo(null)
    }
}
