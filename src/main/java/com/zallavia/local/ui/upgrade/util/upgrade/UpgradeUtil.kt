/*
 * Runs one device upgrade at a time as a shared state machine: it may send a permission password,
 * uploads the file, and then polls the upgrade endpoint every 3 seconds until the reported status
 * is 3 or 20 failures pile up. Every progress and result message goes through listener, which
 * wraps it in an UpgradeBean and posts it on the EventBus. The steps share startUpgrade,
 * upgradeStep, filePath and progressFailCount. Each step checks startUpgrade first, so stopUpgrade
 * halts the chain at the next step, and restoreUpgrade resumes from the recorded upgradeStep. With
 * no file path the upload is skipped and polling starts at once.
 */
package com.zallavia.local.ui.upgrade.util.upgrade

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
import com.zallavia.local.util.password.PermissionPasswordBean
import com.zallavia.local.util.password.PermissionPasswordListener
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object UpgradeUtil {
    val TAG = "UpgradeUtil"

    /**
     * The fixed-rate polling task; startUpgrade and preUpdateProgress cancel the old one before
     * going on, so a new run does not leave an earlier loop posting progress.
     */
    var progressTask: ThreadUtils.SimpleTask<String>? = null

    /**
     * Both success and failure clear startUpgrade and set UPGRADE_END, so a later restoreUpgrade
     * falls into its empty else branch and does nothing; sendBroadcastFrame is ignored.
     */
    val listener: UpgradeListener = object : UpgradeListener {
        override fun upgradeSuccess() {
            startUpgrade = false
            upgradeStep = UpgradeStep.UPGRADE_END
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_SUCCESS, StringUtils.getString(R.string.设备升级成功)))
        }

        override fun upgradeFail(reason: String) {
            startUpgrade = false
            upgradeStep = UpgradeStep.UPGRADE_END
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_FAIL,reason))
        }

        override fun fileProgress(progress: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.FILE_PROGRESS,progress))
        }

        override fun collectProgress(progress: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.COLLECT_PROGRESS,progress))
        }

        override fun upgradeInfo(info: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_INFO,info))
        }

        override fun sendBroadcastFrame(result: Boolean) {

        }

    }
    /**
     * The bean sits two levels deep: in an inner event keyed "update_info", which is inside an
     * outer event named after ModelUtil.getModel(). Subscribers must unwrap both levels.
     */
    private fun sendUpdateInfo(bean:UpgradeBean){
        val localEvent = LocalEventBean("update_info", null, bean)
        val eventBean = LocalEventBean(ModelUtil.getModel(), arrayOf(localEvent), null)
        EventBus.getDefault().post(eventBean)
    }
    /**
     * Kept so restoreUpgrade can resume the upload; null or empty means the run has no upload
     * step.
     */
    var filePath: String? = null
    var startUpgrade = false
    /**
     * The last step entered, which restoreUpgrade switches on; sendPassowrd, startUploadFile, the
     * upload success callback, preUpdateProgress and listener's end callbacks update it.
     */
    var upgradeStep = UpgradeStep.NONE

    /**
     * 进度接口异常次数
     */
    var progressFailCount = 0


    /**
     * 开始升级
     */
    fun startUpgrade(filePath: String?) {
        this.filePath = filePath
        progressTask?.let {
            ThreadUtils.cancel(it)
        }
        startUpgrade = true
        initInfo()
        // With no file there is nothing to upload, so the password and upload steps are skipped.
        if (filePath.isNullOrEmpty()) {
            preUpdateProgress()
        } else {
            sendPassowrd()
        }
    }

    private fun initInfo(){
        // Gives a new or resumed run the full budget of 20 polling failures.
        progressFailCount = 0
    }

    /**
     * 发送升级密码
     */
    private fun sendPassowrd() {
        if (!startUpgrade){
            Timber.tag(TAG).d( "准备暂停升级：sendPassowrd")
            return
        }
        upgradeStep = UpgradeStep.PERMISSION_PASSWORD
        // The password result is not checked: both success and failure go on to the upload.
        PermissionPasswordBean(object : PermissionPasswordListener{
            override fun onSuccess() {
                startUploadFile()
            }

            override fun onFail(reason: String) {
                startUploadFile()
            }

            override fun onInfo(reason: String) {
                listener.upgradeInfo(reason)
                Timber.tag(TAG).d("升级信息：$reason")
            }

        }).sendPassword()
    }

    /**
     * 上传文件
     */
    private fun startUploadFile() {
        if (!startUpgrade){
            Timber.tag(TAG).d( "准备暂停升级：startUploadFile")
            return
        }
        upgradeStep = UpgradeStep.UPLOAD_FILES
        // filePath is forced non-null here; this method is reached from sendPassowrd only when the
        // path is non-empty, or from restoreUpgrade when the step is UPLOAD_FILES.
        UploadFile.uoloadfile(API.upload(),filePath!!,object : DownloadCallback {
            override fun onStart() {
                Timber.tag(TAG).d( "开始上传文件：")
                listener.upgradeInfo("开始上传文件：")
            }

            override fun onfinish() {
                Timber.tag(TAG).d( "结束上传文件：")
                listener.upgradeInfo("结束上传文件：")
            }

            override fun onProgress(progress: String) {
                Timber.tag(TAG).d( "上传文件进度：$progress")
                listener.fileProgress( progress)
            }

            override fun onSuccess(t: String?) {
                Timber.tag(TAG).d( "上传文件成功：$t")
                listener.upgradeInfo("上传文件成功：$t")
                // The step is set before the 30 second wait, so a restore during the wait polls at
                // once; the later preUpdateProgress call then cancels the earlier task.
                upgradeStep = UpgradeStep.CHECK_UPGRADE_STATUS
                ThreadUtils.runOnUiThreadDelayed({
                    preUpdateProgress()
                },30000)
            }

            override fun onFail(error: String?, e: Exception) {
                // A TokenException ends the upload without any failure event, so startUpgrade
                // stays true and upgradeStep stays UPLOAD_FILES.
                if (e is TokenException){
                    return
                }
                Timber.tag(TAG).d(e, "上传文件失败：$error")
                listener.upgradeFail(if (error.isNullOrEmpty()) StringUtils.getString(R.string.升级_设备升级失败) else error)
            }

            override fun sendBroadcastFrame(result: Boolean) {

            }
        })
    }

    /**
     * 检查更新进度
     */
    private fun preUpdateProgress(){
        progressTask?.let {
            ThreadUtils.cancel(it)
        }
        if (!startUpgrade){
            Timber.tag(TAG).d( "准备暂停升级：preUpdateProgress 1")
            return
        }
        upgradeStep = UpgradeStep.CHECK_UPGRADE_STATUS
        progressTask = object : ThreadUtils.SimpleTask<String>(){
            // No background work; each fixed-rate run just returns null, and the polling logic
            // lives in onSuccess.
            override fun doInBackground(): String? {
                return null
            }

            override fun onSuccess(result: String?) {
                if (!startUpgrade){
                    Timber.tag(TAG).d( "准备暂停升级：preUpdateProgress 2")
                    return
                }
                // Checked on each tick because dealDeviceUpdateInfo adds failures for statuses 0,
                // 4 and unknown values and for parse errors, but never stops the run itself.
                if (progressFailCount>=20){
                    Timber.tag(TAG).d( "${StringUtils.getString(R.string.升级_设备升级失败)}:升级进度接口失败超次数")
                    listener.upgradeInfo("${StringUtils.getString(R.string.升级_设备升级失败)}:升级进度接口失败超次数")
                    listener.upgradeFail(StringUtils.getString(R.string.升级_设备升级失败))
                    ThreadUtils.cancel(progressTask)
                    return
                }

                // Requests are not awaited, so a slow response can overlap the next tick's
                // request.
                HttpUtil.get(API.getUpgrade(),object : SimpleCallback<String>{
                    override fun onSuccess(t: String?) {
                        t?.let {
                            dealDeviceUpdateInfo(it)
                        }
                    }

                    override fun onFail(error: String?, e: Exception) {
                        try {
                            if (!startUpgrade){
                                Timber.tag(TAG).d( "准备暂停升级：preUpdateProgress 3")
                                return
                            }
                            progressFailCount++
                            val info = "获取升级进度接口失败：$progressFailCount"
                            Timber.tag(TAG).d(info)
                            listener.upgradeInfo(info)
                            // Repeats the limit check so the failure is reported on the 20th
                            // error. upgradeFail clears startUpgrade, so the next tick returns
                            // early at the startUpgrade check.
                            if (progressFailCount>=20){
                                Timber.tag(TAG).d( "${StringUtils.getString(R.string.升级_设备升级失败)}:升级进度接口失败超次数")
                                listener.upgradeInfo("${StringUtils.getString(R.string.升级_设备升级失败)}:升级进度接口失败超次数")
                                listener.upgradeFail(StringUtils.getString(R.string.升级_设备升级失败))
                                ThreadUtils.cancel(progressTask)
                                return
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                    }

                    override fun onStart() {
                    }

                    override fun onfinish() {
                    }

                })
            }

        }

        // Runs every 3 seconds until cancelled.
        ThreadUtils.executeByCachedAtFixRate(progressTask,3,TimeUnit.SECONDS)
    }


    fun dealDeviceUpdateInfo(info:String) {
        try {
            if (!startUpgrade){
                Timber.tag(TAG).d( "准备暂停升级：dealDeviceUpdateInfo")
                return
            }
            val jsonObject = JSON.parseObject(info)
            val upprogress = jsonObject.getIntValue("upprogress")
            var dnprogress = jsonObject.getIntValue("dnprogress")
            // The status is taken from the first element of "inv"; it is 0 when the key is missing
            // or the array is empty.
            val status = if (jsonObject.containsKey("inv")){
                val invArray = jsonObject.getJSONArray("inv")
                if (invArray.isEmpty()){
                    0
                }else invArray.getJSONObject(0).getIntValue("status")
            }else 0
            // Status 2 counts as fully downloaded: dnprogress becomes 1000, so collectProgress
            // reports "100". Otherwise, for example, 456 / 10 gives "45".
            if (status == 2){
                dnprogress = 1000
            }
            // If there is no device bean, nothing is stored and the when below sees null, so the
            // else branch counts a failure.
            DeviceUtil.getDeviceBean()?.run {
                this.status = status
                this.updateProgress = upprogress
                this.downloadProgress = dnprogress
            }
            val info = "升级状态：${DeviceUtil.getDeviceBean()?.status};升级下载进度：${DeviceUtil.getDeviceBean()?.downloadProgress};升级更新进度:${DeviceUtil.getDeviceBean()?.updateProgress}"
            Timber.tag(TAG).d( info)
            listener.collectProgress( (dnprogress / 10).toString())
            listener.upgradeInfo(info)
            when(DeviceUtil.getDeviceBean()?.status){
                // Ticks with status 0, 4 or an unknown value count as failures, while 1 and 2
                // reset the count. So 20 ticks in a row without status 1 or 2 end the upgrade at
                // the next tick's limit check.
                0, 4 -> {
                    progressFailCount++
                }
                1, 2 -> {
                    progressFailCount = 0
                }
                // Status 3 reports success and stops polling; success also clears startUpgrade.
                3 -> {
                    Timber.tag(TAG).d("升级成功")
                    // 升级成功
                    listener.upgradeSuccess()
                    ThreadUtils.cancel(progressTask)
                }
                else ->{
                    progressFailCount++
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            // Bad JSON counts toward the same limit as failed requests.
            progressFailCount++
            val info = "获取升级进度接口失败：$progressFailCount"
            Timber.tag(TAG).d(e, info)
            listener.upgradeInfo(info)
        }

    }

    /**
     * 暂停升级
     */
    fun stopUpgrade(){
        // Only the flag is cleared: the polling task keeps ticking but returns early, and a
        // pending upload or request still completes. upgradeStep is kept for restoreUpgrade.
        startUpgrade = false
        Timber.tag(TAG).d( "暂停升级")
    }

    /**
     * 恢复升级
     */
    fun restoreUpgrade(){
        Timber.tag(TAG).d( "恢复升级")
        startUpgrade = true
        initInfo()
        // For NONE or UPGRADE_END nothing is resumed, although startUpgrade is left true.
        when(upgradeStep){
            UpgradeStep.PERMISSION_PASSWORD ->{
                if (filePath.isNullOrEmpty()) {
                    preUpdateProgress()
                } else {
                    sendPassowrd()
                }
            }
            UpgradeStep.UPLOAD_FILES ->{
                startUploadFile()
            }
            UpgradeStep.CHECK_UPGRADE_STATUS ->{
                preUpdateProgress()
            }
            else -> {}
        }
    }

}
