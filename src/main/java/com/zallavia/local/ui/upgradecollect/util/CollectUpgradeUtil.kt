/*
 * Runs a collector upgrade as a small state machine: an optional file upload, then polling of the
 * upgrade status endpoint every 500 ms until the device reports success or failures pile up.
 * startUpgrade picks the first step, startUploadFile hands over to preUpdateProgress when the
 * upload succeeds, and each poll response goes through dealDeviceUpdateInfo. Every step shares the
 * startUpgrade flag, upgradeStep, progressFailCount and progressTask. Each callback rechecks the
 * flag so stopUpgrade can halt the flow, and restoreUpgrade re-enters whichever step upgradeStep
 * recorded. Progress and results reach the UI only through listener, which posts them on EventBus.
 */
package com.zallavia.local.ui.upgradecollect.util

import com.alibaba.fastjson.JSON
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
import com.zallavia.local.ui.upgrade.util.upgrade.listener.UpgradeListener
import com.zallavia.local.ui.upgradecollect.bean.UpgradeStep
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.WifiUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * 采集器升级工具类
 */
object CollectUpgradeUtil {
    //文件路径
    var filePath: String? = null
    //获取升级进度失败总次数
    var progressFailCount = 0
    //升级进度查询对象
    var progressTask: ThreadUtils.SimpleTask<String?>? = null
    //是否开始升级 true开始升级 false停止升级
    var startUpgrade = false
    val TAG = "CollectUpgradeUtil"
    //升级步骤
    var upgradeStep = UpgradeStep.NONE

    /**
     * Single sink for every progress and result message; each method wraps its text in an
     * UpgradeBean of a matching UpgradeType and posts it through sendUpdateInfo.
     */
    val listener: UpgradeListener = object : UpgradeListener {
        override fun fileProgress(progress: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.FILE_PROGRESS, progress))
        }

        override fun collectProgress(progress: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.COLLECT_PROGRESS, progress))
        }

        override fun upgradeSuccess() {
            // Clearing the flag and setting UPGRADE_END means a later restoreUpgrade falls into
            // its else branch and resumes nothing.
            startUpgrade = false
            upgradeStep = UpgradeStep.UPGRADE_END
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_SUCCESS, StringUtils.getString(R.string.设备升级成功)))
        }

        override fun upgradeFail(reason: String) {
            //延迟判断，设备离线时不处理成升级失败
            ThreadUtils.runOnUiThreadDelayed({
                // The failure is reported only if, one second later on the UI thread,
                // WifiUtil.isDeviceOffling() is false; otherwise the flag and step stay as they
                // were, so the upgrade can still be restored.
                if (!WifiUtil.isDeviceOffling()) {
                    startUpgrade = false
                    upgradeStep = UpgradeStep.UPGRADE_END
                    sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_FAIL, reason))
                }
            }, 1000)
        }

        override fun upgradeInfo(info: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_INFO, info))
        }

        override fun sendBroadcastFrame(result: Boolean) {}
    }

    //同升级页的更新信息
    private fun sendUpdateInfo(bean: UpgradeBean) {
        // The bean is nested twice: an inner event keyed "update_info_collect" carries the
        // UpgradeBean, it is wrapped in an outer event keyed by ModelUtil.getModel(), and only the
        // outer one is posted.
        val upgradeBean = LocalEventBean("update_info_collect", null, bean)
        val mOfflineBean = LocalEventBean(ModelUtil.getModel(), arrayOf(upgradeBean), null)
        EventBus.getDefault().post(mOfflineBean)
    }

    /**
     * 开始升级采集器
     * @param filePath 升级文件地址，为空时不执行升级文件的上传
     */
    fun startUpgrade(filePath: String?) {
        this.filePath = filePath
        startUpgrade = true
        initInfo()
        // A null or empty path skips the upload and goes straight to polling.
        if (filePath.isNullOrEmpty()) {
            preUpdateProgress()
        } else {
            startUploadFile()
        }
    }

    /**
     * 初始化数据
     */
    private fun initInfo() {
        this.progressFailCount = 0
    }

    /**
     * 开始上传文件
     */
    private fun startUploadFile() {
        if (!startUpgrade) {
            Timber.tag(TAG).d("准备暂停升级：startUploadFile")
            return
        }
        // Recorded before the upload starts so that restoreUpgrade re-runs the upload after a
        // stop.
        upgradeStep = UpgradeStep.UPLOAD_FILES
        // filePath!! relies on callers only reaching here with a non-empty path, which
        // startUpgrade and restoreUpgrade both check.
        UploadFile.uoloadfileCollect(API.upload(), filePath!!, object : DownloadCallback{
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

            override fun onSuccess(data: String?) {
                Timber.tag(TAG).d("上传文件成功：$data")
                listener.upgradeInfo("上传文件成功：$data")
                // Upload success is the only way the upload step hands over to polling.
                preUpdateProgress()
            }

            override fun onFail(data: String?, e: Exception) {
                // Token failures return without calling upgradeFail, so the flag stays true and
                // the step stays UPLOAD_FILES.
                if (e is TokenException) {
                    return
                }
                Timber.tag(TAG).d(e, "上传文件失败：$data")
                val reason = if (data.isNullOrEmpty()) StringUtils.getString(R.string.升级_设备升级失败) else data
                listener.upgradeFail(reason)
            }

            override fun sendBroadcastFrame(result: Boolean) {}
        })
    }

    /**
     * 预升级进度
     */
    private fun preUpdateProgress() {
        try {
            // Any earlier poller is cancelled first so repeated calls leave one scheduled task;
            // this runs before the flag check, so a call after stopUpgrade still leaves none
            // running.
            if (progressTask != null && !progressTask!!.isCanceled) {
                progressTask!!.cancel()
            }
            if (!startUpgrade) {
                Timber.tag(TAG).d("准备暂停升级：preUpdateProgress 1")
                return
            }
            upgradeStep = UpgradeStep.CHECK_UPGRADE_STATUS
            progressTask = object : ThreadUtils.SimpleTask<String?>() {
                // The background part does no work; each tick's real work happens in onSuccess.
                override fun doInBackground(): String? {
                    return null
                }

                override fun onSuccess(result: String?) {
                    if (!startUpgrade) {
                        Timber.tag(TAG).d("准备暂停升级：preUpdateProgress 2")
                        return
                    }
                    // The limit is also checked at the start of each tick because
                    // dealDeviceUpdateInfo only raises the count (status 0, 4, unknown, or a parse
                    // error) without testing it; for example, 20 responses with status 0 make the
                    // next tick report failure.
                    if (progressFailCount >= 20) {
                        Timber.tag(TAG).d(StringUtils.getString(R.string.升级_设备升级失败) + ":升级进度接口失败超次数")
                        listener.upgradeInfo(StringUtils.getString(R.string.升级_设备升级失败) + ":升级进度接口失败超次数")
                        listener.upgradeFail(StringUtils.getString(R.string.升级_设备升级失败))
                        if (progressTask != null && !progressTask!!.isCanceled) {
                            progressTask!!.cancel()
                        }
                        return
                    }
                    HttpUtil.get(API.getUpgrade(), object : SimpleCallback<String?> {
                        override fun onStart() {
                        }

                        override fun onSuccess(data: String?) {
                            // A null body is ignored and leaves the fail count unchanged.
                            if (data != null) {
                                dealDeviceUpdateInfo(data)
                            }
                        }

                        override fun onfinish() {
                        }

                        override fun onFail(reason: String?, e: Exception) {
                            try {
                                if (!startUpgrade) {
                                    Timber.tag(TAG).d("准备暂停升级：preUpdateProgress 3")
                                    return
                                }
                                // Counts failed requests; together with the increments in
                                // dealDeviceUpdateInfo, 20 of them without a status 1 or 2
                                // response in between end the upgrade.
                                progressFailCount++
                                val failStr = "获取升级进度接口失败：$progressFailCount"
                                Timber.tag(TAG).d(failStr)
                                listener.upgradeInfo(failStr)
                                if (progressFailCount >= 20) {
                                    Timber.tag(TAG).d(StringUtils.getString(R.string.升级_设备升级失败) + ":升级进度接口失败超次数")
                                    listener.upgradeInfo(StringUtils.getString(R.string.升级_设备升级失败) + ":升级进度接口失败超次数")
                                    listener.upgradeFail(StringUtils.getString(R.string.升级_设备升级失败))
                                    if (progressTask != null && !progressTask!!.isCanceled) {
                                        progressTask!!.cancel()
                                    }
                                }
                            } catch (ee: Exception) {
                                ee.printStackTrace()
                            }
                        }
                    })
                }
            }
            // Schedules the task to repeat every 500 ms until cancelled by success, the failure
            // limit, stopUpgrade or the next preUpdateProgress call.
            ThreadUtils.executeByCachedAtFixRate(progressTask!!, 500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, ":preUpdateProgress")
        }
    }

    /**
     * 处理设备升级进度信息
     * @param data 设备上报的最新消息
     */
    private fun dealDeviceUpdateInfo(data: String) {
        try {
            if (!startUpgrade) {
                Timber.tag(TAG).d("准备暂停升级：dealDeviceUpdateInfo")
                return
            }
            val jsonObject = JSON.parseObject(data)
            // Top-level values are defaults; the first element of gat overrides each only when it
            // has that key, and status stays 0 when gat is missing or empty, which counts as a
            // failure below.
            var dnprogress = jsonObject.getIntValue("dnprogress")
            var upprogress = jsonObject.getIntValue("upprogress")
            var status = 0
            if (jsonObject.containsKey("gat")) {
                val array = jsonObject.getJSONArray("gat")
                if (!array.isEmpty()) {
                    val item = array.getJSONObject(0)
                    status = item.getIntValue("status")
                    if (item.containsKey("dnprogress")) {
                        dnprogress = item.getIntValue("dnprogress")
                    }
                    if (item.containsKey("upprogress")) {
                        upprogress = item.getIntValue("upprogress")
                    }
                }
            }
            // Status 2 forces the download progress to full, 1000.
            if (status == 2) {
                dnprogress = 1000
            }
            // If deviceBean is null these assignments are skipped and the when below sees null,
            // landing in the else branch as a failure, while collectProgress is still sent from
            // the local values.
            DeviceUtil.deviceBean?.status = status
            DeviceUtil.deviceBean?.updateProgress = upprogress
            DeviceUtil.deviceBean?.downloadProgress = dnprogress
            val temp = "升级状态：" + DeviceUtil.deviceBean?.status + ";升级下载进度：" + DeviceUtil.deviceBean?.downloadProgress + ";升级更新进度:" +  DeviceUtil.deviceBean?.updateProgress
            Timber.tag(TAG).d(temp)
            // Integer division turns the 0–1000 value into a percentage string: 455 gives "45",
            // 1000 gives "100".
            listener.collectProgress((dnprogress / 10).toString())
            listener.upgradeInfo(temp)
            // The counter tracks consecutive reports without progress: status 1 or 2 resets it,
            // while 0, 4 or any other value adds one.
            when (DeviceUtil.deviceBean?.status) {
                0, 4 -> progressFailCount++
                1, 2 -> progressFailCount = 0
                // Status 3 is the only success path; it stops the poller so no further requests
                // are sent.
                3 -> {
                    Timber.tag(TAG).d("升级成功")
                    listener.upgradeSuccess()
                    if (progressTask != null && !progressTask!!.isCanceled) {
                        progressTask!!.cancel()
                    }
                }
                else -> progressFailCount++
            }
        } catch (e: Exception) {
            // A body that fails to parse counts the same as a failed request.
            e.printStackTrace()
            progressFailCount++
            val failStr = "获取升级进度接口失败：$progressFailCount"
            Timber.tag(TAG).d(e, failStr)
            listener.upgradeInfo(failStr)
        }
    }

    /**
     * 暂停升级，停止所有步骤，待恢复后才可继续后续操作
     */
    fun stopUpgrade() {
        // upgradeStep and filePath are left untouched so restoreUpgrade can resume; an upload
        // already under way is not cancelled here, but if it succeeds, preUpdateProgress stops at
        // its flag check.
        startUpgrade = false
        if (progressTask != null && !progressTask!!.isCanceled) {
            progressTask!!.cancel()
        }
        Timber.tag(TAG).d("暂停升级")
    }

    /**
     * 恢复升级，恢复上次升级步骤，重新发起升级操作
     */
    fun restoreUpgrade() {
        startUpgrade = true
        Timber.tag(TAG).d("恢复升级")
        // Resetting the counter gives the resumed polling a fresh 20 failures.
        initInfo()
        // Only UPLOAD_FILES and CHECK_UPGRADE_STATUS resume work; for example, after a stop during
        // polling the step is CHECK_UPGRADE_STATUS and polling restarts, while NONE, UPGRADE_END
        // and PERMISSION_PASSWORD just set the flag.
        when (upgradeStep) {
            UpgradeStep.UPLOAD_FILES -> if (filePath.isNullOrEmpty()) {
                preUpdateProgress()
            } else {
                startUploadFile()
            }
            UpgradeStep.CHECK_UPGRADE_STATUS -> preUpdateProgress()
            else -> {}
        }
    }
}
