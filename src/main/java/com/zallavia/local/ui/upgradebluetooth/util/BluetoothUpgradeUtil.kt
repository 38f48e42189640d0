/*
 * Runs one device upgrade: it can send an upgrade file first, then polls the device's upgrade
 * progress until it reads 100 or too many reads fail. startUpgrade stores the path and listener in
 * this singleton and resets the failure counter. With no path it polls at once; otherwise polling
 * starts from the file send's onSuccess. The counter, task and listener are shared, so a new
 * startUpgrade replaces the previous listener and poll task.
 */
package com.zallavia.local.ui.upgradebluetooth.util

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.zallavia.base.http.callback.DownloadCallback
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.upgrade.util.upgrade.listener.UpgradeListener
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.FaultRecordCountType
import com.zallavia.local.util.device.DeviceUtil

import java.util.concurrent.TimeUnit

import timber.log.Timber

object BluetoothUpgradeUtil {
    val TAG = "UpgradeUtil"

    /**
     * Counts failed or unusable progress reads; once it reaches 20, polling gives up and reports
     * failure.
     */
    var progressFailCount = 0
    /**
     * Kept so the repeating poll can be cancelled on success, when it gives up, or before a new
     * poll starts.
     */
    var progressTask: ThreadUtils.SimpleTask<String>? = null
    var listener: UpgradeListener? = null
    var filePath: String? = null

    /**
     * 开始升级（自动判断是否需要重新发送升级文件）
     */
    fun startUpgrade(filePath: String?, listener: UpgradeListener?) {
        this.filePath = filePath
        this.listener = listener
        // Reset before either path, so each upgrade starts with a fresh budget of 20 failed reads.
        initInfo()
        // A null or empty path skips the send and only polls progress.
        if (filePath.isNullOrEmpty()) {
            preUpdateProgress()
        } else {
            startUploadFile()
        }
    }

    /**
     * 初始化信息
     */
    private fun initInfo() {
        progressFailCount = 0
    }

    /**
     * 发送升级文件
     */
    private fun startUploadFile() {
        val callback = object : DownloadCallback {
            override fun onStart() {
                Timber.tag(TAG).d("开始上传文件：")
                listener?.upgradeInfo("开始上传文件：")
            }

            override fun onfinish() {
                Timber.tag(TAG).d("结束上传文件：")
                listener?.upgradeInfo("结束上传文件：")
            }

            override fun sendBroadcastFrame(result: Boolean) {
                Timber.tag(TAG).d("下发广播帧：$result")
                listener?.sendBroadcastFrame(result)
            }

            /**
             * 升级文件发送进度
             */
            override fun onProgress(progress: String) {
                Timber.tag(TAG).d("上传文件进度：$progress")
                listener?.fileProgress(progress)
            }

            override fun onSuccess(t: String?) {
                Timber.tag(TAG).d("上传文件成功：$t")
                listener?.upgradeInfo("上传文件成功：$t")
                //文件发送完成，持续获取升级状态
                preUpdateProgress()
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag(TAG).d(e, "上传文件失败：$error")
                // Falls back to the generic device-upgrade-failed string when the sender gives no
                // error text.
                val reason = if (error.isNullOrEmpty()) {
                    StringUtils.getString(R.string.升级_设备升级失败)
                } else {
                    error
                }
                listener?.upgradeFail(reason)
            }
        }
        // Cannot be null here, because startUpgrade only takes this path for a non-empty path.
        BluetoothSendFile(filePath!!, callback).sendFile()
    }

    /**
     * 定时读取升级进度
     */
    private fun preUpdateProgress() {
        // Cancels any earlier poll so that only one task polls and counts failures.
        progressTask?.let { ThreadUtils.cancel(it) }
        progressTask = object : ThreadUtils.SimpleTask<String>() {
            override fun doInBackground(): String? {
                // Does nothing itself; each tick's work happens in onSuccess, which runs after
                // this returns.
                return null
            }

            override fun onSuccess(result: String?) {
                // Checked at the start of each tick, so the tick after the 20th failure reports it
                // and stops. Valid readings never reset the count, so failures add up over the
                // whole poll.
                if (progressFailCount >= 20) {
                    Timber.tag(TAG).d("${StringUtils.getString(R.string.升级_设备升级失败)}:升级进度接口失败超次数")
                    listener?.upgradeInfo("${StringUtils.getString(R.string.升级_设备升级失败)}:升级进度接口失败超次数")
                    listener?.upgradeFail(StringUtils.getString(R.string.升级_设备升级失败))
                    // Stops the fixed-rate schedule; without it, the failure would be reported
                    // again every 5 seconds.
                    ThreadUtils.cancel(progressTask)
                    return
                }
                // Reads from the device at DeviceUtil.address; FaultRecordCountType parses the
                // reply string, and a transport failure or null reply adds to the counter.
                val command = Instruct.newReadCmd(DeviceUtil.address, 3, 0x3549, 1)
                HttpThroughUtil.requestData(command, callback = object : SimpleCallback<String> {
                    override fun onFail(error: String?, e: Exception?) {
                        progressFailCount++
                    }

                    override fun onSuccess(t: String?) {
                        Timber.tag(TAG).d("检查升级状态：$t")
                        if (t != null) {
                            FaultRecordCountType(null, t, object : AnalysisListener {
                                override fun getResult(result: AnalysisResultBean?) {
                                    val progress =
                                        if (result?.data is Int) result.data as Int else -1
                                    Timber.tag(TAG).d("升级进度：$progress")
                                    if (result?.data !is Int) {
                                        progressFailCount++
                                    }
                                    if (progress == 100) {
                                        Timber.tag(TAG).d("升级成功")
                                        listener?.upgradeSuccess()
                                        // Only a parsed value of exactly 100 ends the run as a
                                        // success; any other number keeps polling, and the info
                                        // line below is still sent.
                                        ThreadUtils.cancel(progressTask)
                                    }
                                    listener?.upgradeInfo("升级进度：$progress")
                                }
                            }).startAnalysis()
                        } else {
                            progressFailCount++
                        }
                    }

                    override fun onStart() {
                    }

                    override fun onfinish() {
                    }
                })
            }
        }

        // The first tick runs after 2 seconds and the next ones every 5 seconds, so 20 failed
        // reads take about 100 seconds to end the run.
        ThreadUtils.executeByCachedAtFixRate(progressTask, 2, 5, TimeUnit.SECONDS)
    }

    /**
     * 处理升级信息
     */
    private fun dealDeviceUpdateInfo(info: String) {
        // A non-numeric string throws here, and the catch counts it as a failure.
        try {
            val status = info.toInt()
            DeviceUtil.deviceBean?.status = status
            val data = "升级状态：${DeviceUtil.deviceBean?.status}"
            Timber.tag(TAG).d(data)
            listener?.upgradeInfo(data)
            when (DeviceUtil.deviceBean?.status) {
                0, 4 -> {
                    progressFailCount++
                }
                1, 2 -> {
                    // Statuses 1 and 2 clear the counter, e.g. a count of 7 drops to 0 and the
                    // 20-read budget restarts.
                    progressFailCount = 0
                }
                3 -> {
                    // Status 3 ends the run as a success and stops the poll task; statuses 0 and
                    // 4, any other status, and a null bean all count as failures.
                    Timber.tag(TAG).d("升级成功")
                    listener?.upgradeSuccess()
                    ThreadUtils.cancel(progressTask)
                }
                else -> {
                    progressFailCount++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            progressFailCount++
        }
    }
}
