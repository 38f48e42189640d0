/*
 * Runs one update of translation entries and protocol packages: it asks the server what changed,
 * fetches translations through TranslationUtil, then downloads, unzips and caches each protocol
 * package in list order. updateAllProtocol resets per-run state, checks the network, asks
 * CheckProtocolTask for changes and fills localProtocols. It then hands off to updateTranslation,
 * which continues into dealLocalProtocol to walk the remaining entries one download at a time.
 * Every result passes through updateProtocolListener, which records statuses and progress in this
 * object's fields and forwards the event to registered listeners. startUpdate marks a running task
 * and is cleared by the task-level callbacks; flags and times live in the default MMKV store,
 * while the auto-update switch lives in SPUtils.
 */
package com.zallavia.local.util.protocol

import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ZipUtils
import com.hjq.demo.R
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.DownloadCallback
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.ui.selectmode.bean.LocalProtocolStatus
import com.zallavia.local.ui.selectmode.bean.LocalProtocolType
import com.zallavia.local.util.internation.TranslationListener
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.protocol.listener.CheckHasNewVersionProtocolListener
import com.zallavia.local.util.protocol.listener.UpdateProtocolListener
import com.zallavia.main.util.AESUtils
import com.tencent.mmkv.MMKV
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

/**
 * 说明：协议与国际化词条下载管理--本地下载
 */
object ProtocolDownloadUtil {

    // 更新进度
    private var updateProgress: Int = 0

    // 是否有新版本
    private val KEY_HAS_NEW_VERSION = "has_new_version"

    // 上次下载时间
    private val KEY_LAST_DOWNLOAD_TIME = "last_download_time"

    // 更新时间
    private val KEY_UPDATE_TIME = "update_time"

    //自动更新
    private val KEY_AUTO_UPDATE = "auto_update"

    //协议信息列表
    internal var localProtocols = ArrayList<LocalProtocol>()

    //更新中
    var startUpdate: Boolean = false

    //需要更新
    var checkNeedUpdate: Boolean = false
        /**
         * Only updateAllProtocol sets this, always to true, and nothing in this object resets it,
         * so a pending update is recorded at most once per process.
         */
        private set

    //显示Toast
    var showToast: Boolean = false

    //已检测状态
    var checkState: LocalProtocolStatus = LocalProtocolStatus.NONE

    //是否有新词条(必要更新)
    private var hasNewInternationa: LocalProtocolStatus = LocalProtocolStatus.NONE

    //是否有新协议(必要更新)
    private var hasNewProtocol: LocalProtocolStatus = LocalProtocolStatus.NONE

    /**
     * Read-only view of the translation status; it is assigned only by initLocalInfo, the check
     * result in updateAllProtocol and the updateProtocolListener callbacks.
     */
    fun getHasNewInternationa() = hasNewInternationa

    /**
     * Read-only view of the protocol status, assigned by the same three places as the translation
     * status.
     */
    fun getHasNewProtocol() = hasNewProtocol

    //更新协议监听
    internal var otherListener = ArrayList<UpdateProtocolListener>()

    /**
     * Internal sink for every stage of a run. Each callback records the new status in this
     * object's fields, then relays the event to every listener in otherListener in registration
     * order. All callbacks except updateLocotolInfoFail recompute progress. The three task-level
     * callbacks at the end clear startUpdate, which lets the next updateAllProtocol call start a
     * new run.
     */
    internal val updateProtocolListener = object : UpdateProtocolListener {
        override fun updatingTranslation() {
            Timber.tag("Test").d("国际化词条：更新中，")
            // A translation download in progress marks both the overall state and the translation
            // status as UPDATING.
            checkState = LocalProtocolStatus.UPDATING
            hasNewInternationa = LocalProtocolStatus.UPDATING
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updatingTranslation()
                }
            }
        }

        override fun updateTranslationSuccess() {
            Timber.tag("Test").d("国际化词条：更新成功，")
            hasNewInternationa = LocalProtocolStatus.UPDATE_SUCCESS
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateTranslationSuccess()
                }
            }
        }

        override fun noNeedupdateTranslation() {
            Timber.tag("Test").d("国际化词条：已是最新版本，")
            hasNewInternationa = LocalProtocolStatus.NO_NEED_UPDATE
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.noNeedupdateTranslation()
                }
            }
        }

        override fun updateTranslationFail() {
            Timber.tag("Test").d("国际化词条：更新失败，")
            hasNewInternationa = LocalProtocolStatus.UPDATE_SUCCESS
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateTranslationFail()
                }
            }
        }

        override fun updateItemLocotolInfoSuccess(localProtocol: LocalProtocol) {
            Timber.tag("Test")
                .d("其中协议：更新成功，" + localProtocol.deviceType + ":" + localProtocol.appVersion)
            // A finished item, whether it succeeded or failed, only keeps the protocol status at
            // UPDATING. Whether the protocol stage succeeded is decided once, by
            // checkProtocolSuccess, after the last item.
            checkState = LocalProtocolStatus.UPDATING
            hasNewProtocol = LocalProtocolStatus.UPDATING
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateItemLocotolInfoSuccess(localProtocol)
                }
            }
        }

        override fun updateItemLocotolInfoFail(localProtocol: LocalProtocol) {
            Timber.tag("Test")
                .d("其中协议：更新失败，" + localProtocol.deviceType + ":" + localProtocol.appVersion)
            checkState = LocalProtocolStatus.UPDATING
            hasNewProtocol = LocalProtocolStatus.UPDATING
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateItemLocotolInfoFail(localProtocol)
                }
            }
        }

        // Other listeners receive updateLocotolInfoSuccess for this event; only hasNewProtocol
        // keeps the NO_NEED_UPDATE distinction.
        override fun noNeedUpdateLocotolInfo() {
            Timber.tag("Test").d("协议：无需更新，")
            hasNewProtocol = LocalProtocolStatus.NO_NEED_UPDATE
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateLocotolInfoSuccess()
                }
            }
        }

        override fun updateLocotolInfoSuccess() {
            Timber.tag("Test").d("协议：更新成功，")
            hasNewProtocol = LocalProtocolStatus.UPDATE_SUCCESS
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateLocotolInfoSuccess()
                }
            }
        }

        // Progress is left as it is here. In every call made in this object, updateLocotolTaskFail
        // follows directly and recomputes it.
        override fun updateLocotolInfoFail() {
            Timber.tag("Test").d("协议：更新失败，")
            hasNewProtocol = LocalProtocolStatus.UPDATE_FAIL
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateLocotolInfoFail()
                }
            }
        }

        override fun updateLocotolTaskFail(noNetwork: Boolean) {
            Timber.tag("Test").d("协议更新任务：更新失败，" + noNetwork)
            // Clearing startUpdate ends the run, so the next updateAllProtocol call resets state
            // and starts over.
            startUpdate = false
            checkState = LocalProtocolStatus.UPDATE_FAIL
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateLocotolTaskFail(noNetwork)
                }
            }
        }

        override fun updateLocotolTaskSuccess() {
            Timber.tag("Test").d("协议更新任务：更新成功，")
            startUpdate = false
            checkState = LocalProtocolStatus.UPDATE_SUCCESS
            // The update time is saved only when the task succeeds or needs nothing; a failed task
            // keeps the previous value.
            saveUpdateTime(System.currentTimeMillis())
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateLocotolTaskSuccess()
                }
            }
        }

        // Other listeners receive updateLocotolTaskSuccess for this event, while checkState
        // records NO_NEED_UPDATE.
        override fun noNeedUpdateLocotolTask() {
            Timber.tag("Test").d("协议更新任务：无需更新，")
            startUpdate = false
            checkState = LocalProtocolStatus.NO_NEED_UPDATE
            saveUpdateTime(System.currentTimeMillis())
            updateProtocolProgress()
            if (otherListener.isNotEmpty()) {
                otherListener.forEach {
                    it.updateLocotolTaskSuccess()
                }
            }
        }
    }

    /**
     * 协议是否有新版本
     */
    fun hasNewVersion(): Boolean {
        // With auto-update on (the default), a pending version needs no user action, so this
        // returns false whatever is stored. Otherwise it returns what saveHasNewVersion wrote, or
        // false if nothing was written.
        if (isAutoUpdate()) {
            return false
        }
        return MMKV.defaultMMKV().getBoolean(KEY_HAS_NEW_VERSION, false)
    }

    /**
     * 保存协议是否有新版本
     */
    fun saveHasNewVersion(newVersion: Boolean) {
        // Written in updateAllProtocol the first time a new version is detected while auto-update
        // is off.
        MMKV.defaultMMKV().putBoolean(KEY_HAS_NEW_VERSION, newVersion)
            .commit()
    }

    /**
     * 获取更新时间
     */
    fun getUpdateTime(): Long {
        // Returns -1 when no update time was saved or it was removed by saveUpdateTime(null).
        return MMKV.defaultMMKV().getLong(KEY_UPDATE_TIME, -1)
    }

    /**
     * 保存更新时间
     */
    fun saveUpdateTime(time: Long?) {
        // Passing null deletes the key, so getUpdateTime falls back to -1.
        if (time != null) {
            MMKV.defaultMMKV().putLong(KEY_UPDATE_TIME, time).commit()
        } else {
            MMKV.defaultMMKV().remove(KEY_UPDATE_TIME).commit()
        }
    }

    /**
     * 获取上次下载时间
     */
    fun getLastDownloadTime(): Long {
        // Returns -1 when nothing was saved or the value was removed; only saveLastDownloadTime
        // writes this key.
        return MMKV.defaultMMKV().getLong(KEY_LAST_DOWNLOAD_TIME, -1)
    }

    /**
     * 保存上次下载时间
     */
    fun saveLastDownloadTime(time: Long?) {
        if (time != null) {
            MMKV.defaultMMKV().putLong(KEY_LAST_DOWNLOAD_TIME, time).commit()
        } else {
            MMKV.defaultMMKV().remove(KEY_LAST_DOWNLOAD_TIME).commit()
        }
    }

    /**
     * 获取自动更新
     * 默认自动更新
     */
    fun isAutoUpdate(): Boolean {
        // Stored through SPUtils rather than MMKV, unlike the other flags here. An unset key
        // counts as enabled.
        val autoUpdate = SPUtils.getInstance().getBoolean(KEY_AUTO_UPDATE, true)
        Timber.tag("Test")
            .d("获取：自动更新，" + autoUpdate)
        return autoUpdate
    }

    /**
     * 保存自动更新
     */
    fun saveAutoUpdate(isOpen: Boolean) {
        Timber.tag("Test").d("设置：自动更新，" + isOpen)
        SPUtils.getInstance().put(KEY_AUTO_UPDATE, isOpen)
    }


    /**
     * 更新解析词条、协议、检测是否需要进行更新
     */
    @Synchronized
    fun updateAllProtocol(
        focusUpdate: Boolean = false,
        listener: UpdateProtocolListener? = null
    ) {
        // The listener is registered before the run starts, so it receives every event of this
        // run, including the no-network failure. It stays registered until removeProtocolListener,
        // and addProtocolListener never adds the same listener twice.
        if (null != listener) {
            addProtocolListener(listener)
        }
        //初始化本地信息
        if (!startUpdate) {
            // Only an idle object resets per-run state. Resetting during a run would wipe the list
            // and statuses that run is still filling.
            initLocalInfo(focusUpdate)
        } else if (focusUpdate) {
            // A user-started update joins the running one and still gets its toast.
            this.showToast = true
        }
        //是否有网络
        NetworkUtils.isAvailableAsync {
            Timber.tag("Test").d("是否有网络：" + it)
            if (it) {
                //是否已进行更新
                if (startUpdate) {
                    Timber.tag("Test").d("已有更新任务正在进行中：")
                    return@isAvailableAsync
                }
                startUpdate = true
                //下载任务最多4分钟（超时）
                ThreadUtils.runOnUiThreadDelayed({
                    // The timeout is 4 * 60 * 1000 = 240000 ms. If no check result or translation
                    // callback has moved hasNewInternationa off NONE by then, startUpdate is
                    // cleared so a later call can start a new run. The pending check itself is not
                    // cancelled.
                    if (hasNewInternationa == LocalProtocolStatus.NONE) {
                        startUpdate = false
                    }
                }, 4 * 60 * 1000)
                //获取是否有新协议
                CheckProtocolTask().checkProtocolUpdate(object :
                    CheckHasNewVersionProtocolListener {
                    // A failed check is reported as three failures in order: translation, protocol
                    // info, then the whole task with noNetwork = false, which clears startUpdate.
                    override fun onError(error: String?) {
                        updateProtocolListener.updateTranslationFail()
                        //解析结果，协议更新失败
                        updateProtocolListener.updateLocotolInfoFail()
                        //协议更新任务失败
                        updateProtocolListener.updateLocotolTaskFail(false)
                    }

                    override fun getHasNewVersion(
                        hasNewVersion: Boolean,
                        needUpdateProtocols: List<LocalProtocol>?,
                        hasNewInternationaItem: LocalProtocolStatus,
                        hasNewProtocolItem: LocalProtocolStatus
                    ) {
                        Timber.tag("Test")
                            .d("协议更新任务：是否有需要更新，" + hasNewVersion + ";;" + needUpdateProtocols)
                        // The check's own findings replace both statuses before any branch, so the
                        // getters show them even when nothing is downloaded.
                        this@ProtocolDownloadUtil.hasNewInternationa = hasNewInternationaItem
                        this@ProtocolDownloadUtil.hasNewProtocol = hasNewProtocolItem
                        //是否有新版本
                        if (!hasNewVersion) {
                            // With nothing new, the three no-need callbacks close the run; the
                            // last one clears startUpdate and saves the update time.
                            updateProtocolListener.noNeedupdateTranslation()
                            //解析结果，没有协议需要更新
                            updateProtocolListener.noNeedUpdateLocotolInfo()
                            //没有需要更新的内容
                            updateProtocolListener.noNeedUpdateLocotolTask()
                            return
                        }
                        //是否自动更新
                        if (isAutoUpdate() || focusUpdate) {
                            // A forced call downloads even with auto-update off. initLocalInfo
                            // emptied the list when this run started, so it now holds only this
                            // check's entries, and their order sets the download order. A null
                            // list leaves it empty; if the translation step then succeeds or needs
                            // nothing, the empty walk ends in task success.
                            if (needUpdateProtocols != null) {
                                localProtocols.addAll(needUpdateProtocols)
                            }
                            updateTranslation()
                        } else {
                            //检测到有协议更新
                            startUpdate = false
                            // With auto-update off, the run ends here without downloading, and no
                            // task-level callback fires. The first detection persists the flag and
                            // sets WAIT_UPDATE. Because checkNeedUpdate stays true, later
                            // detections in the same process return without touching state.
                            if (checkNeedUpdate) {
                                return
                            } else {
                                checkNeedUpdate = true
                                saveHasNewVersion(true)
                                checkState = LocalProtocolStatus.WAIT_UPDATE
                            }
                        }
                    }

                    override fun onFinish() {
                    }

                    override fun onStart() {
                    }
                })
            } else {
                // Offline, a non-forced call ends silently. A forced call reports task failure
                // with noNetwork = true so its listeners can say why.
                startUpdate = false
                if (!focusUpdate) {
                    return@isAvailableAsync
                }
                //协议更新任务失败--无网络
                updateProtocolListener.updateLocotolTaskFail(true)
            }
        }
    }

    /**
     * 添加协议更新监听
     */
    fun addProtocolListener(listener: UpdateProtocolListener) {
        // Duplicate registrations are ignored, so each listener gets each event once.
        if (!otherListener.contains(listener)) {
            otherListener.add(listener)
        }
    }

    /**
     * 移除协议更新监听
     */
    fun removeProtocolListener(listener: UpdateProtocolListener) {
        // Removing a listener that was never added does nothing.
        if (otherListener.contains(listener)) {
            otherListener.remove(listener)
        }
    }

    /**
     * 初始化本地信息
     */
    private fun initLocalInfo(focusUpdate: Boolean) {
        // All per-run state is reset before the network check. It is not called while a run is
        // already in progress, so that run's statuses stay intact.
        updateProgress = 0
        //已检测状态
        checkState = LocalProtocolStatus.NONE
        //是否有新词条(必要更新)
        hasNewInternationa = LocalProtocolStatus.NONE
        //是否有新协议(必要更新)
        hasNewProtocol = LocalProtocolStatus.NONE
        // Clearing the list keeps entries from a previous run out of this run's downloads,
        // progress and success check.
        localProtocols.clear()

        // For a new run, showToast follows focusUpdate. A forced call that joins a running update
        // sets it to true in updateAllProtocol instead.
        this.showToast = focusUpdate
    }

    /**
     * Linear scan that returns the first INTERNATIONAL entry, or null when the check returned
     * none. Every translation callback runs it again instead of caching the result.
     */
    private fun getTranslationProtocol(): LocalProtocol? {
        localProtocols.forEach {
            if (it.type == LocalProtocolType.INTERNATIONAL) {
                return it
            }
        }
        return null
    }

    /**
     * 更新国际化词条
     */
    internal fun updateTranslation() {
        //更新词条信息
        TranslationUtil.updateTranslationInfo(object : TranslationListener {
            override fun updating() {
                // When the list holds no INTERNATIONAL entry, the status and message updates are
                // skipped, but the listener event still fires.
                val applyId =
                    getTranslationProtocol()
                applyId?.apply {
                    status = LocalProtocolStatus.UPDATING
                }
                getTranslationProtocol()?.message = StringUtils.getString(R.string.协议更新_下载中)
                updateProtocolListener.updatingTranslation()
            }

            override fun updateSuccess() {
                getTranslationProtocol()?.apply {
                    status = LocalProtocolStatus.UPDATE_SUCCESS
                }
                getTranslationProtocol()?.message = StringUtils.getString(R.string.协议更新_更新成功)
                updateProtocolListener.updateTranslationSuccess()
                // Example: the list [INTERNATIONAL] finishes the task here with no file downloads.
                // The list [INTERNATIONAL, A1] goes on to updateProtocolFile, and so does an empty
                // list, where the walk ends at once in success.
                if (localProtocols.size == 1 && null != getTranslationProtocol()) {
                    //解析结果，所有协议更新成功
                    updateProtocolListener.updateLocotolInfoSuccess()
                    //协议更新任务完成
                    updateProtocolListener.updateLocotolTaskSuccess()
                } else {
                    updateProtocolFile()
                }
            }

            // The task ends here with a failure. Protocol files are not attempted, and protocol
            // entries keep the statuses they already had.
            override fun updateFail() {
                getTranslationProtocol()?.apply {
                    status = LocalProtocolStatus.UPDATE_FAIL
                }
                getTranslationProtocol()?.message = StringUtils.getString(R.string.协议更新_下载失败)
                updateProtocolListener.updateTranslationFail()
                //协议更新任务失败
                updateProtocolListener.updateLocotolTaskFail(false)
            }

            // Treated like success for the flow: the run either finishes or goes on to the
            // protocol files.
            override fun noNeedUpdate() {
                getTranslationProtocol()?.apply {
                    status = LocalProtocolStatus.NO_NEED_UPDATE
                }
                getTranslationProtocol()?.message = StringUtils.getString(R.string.已是最新版本)
                updateProtocolListener.noNeedupdateTranslation()
                if (localProtocols.size == 1 && null != getTranslationProtocol()) {
                    //解析结果，所有协议更新成功
                    updateProtocolListener.updateLocotolInfoSuccess()
                    //协议更新任务完成
                    updateProtocolListener.updateLocotolTaskSuccess()
                } else {
                    updateProtocolFile()
                }
            }
        })
    }

    /**
     * 更新词条协议文件
     */
    private fun updateProtocolFile() {
        // The walk always starts at index 0; the translation entry is skipped inside it wherever
        // it sits in the list.
        dealLocalProtocol(0)
    }

    /**
     * 开始解析
     */
    internal fun dealLocalProtocol(indexProtocol: Int) {
        // This terminal step runs once, after the last index. Each download's onfinish calls back
        // in with the next index. Skipped entries keep their status, so they do not count as
        // failures here.
        if (indexProtocol >= localProtocols.size) {
            Timber.tag("Test")
                .d("------------------------------------")
            //是否有全部解析成功
            if (checkProtocolSuccess()) {
                //解析结果，所有协议更新成功
                updateProtocolListener.updateLocotolInfoSuccess()
                //协议更新任务完成
                updateProtocolListener.updateLocotolTaskSuccess()
            } else {
                //解析结果，协议更新失败
                updateProtocolListener.updateLocotolInfoFail()
                //协议更新任务失败
                updateProtocolListener.updateLocotolTaskFail(false)
            }
            return
        }
        // An exception in this block is only logged. No next index is requested, so the walk stops
        // at this entry without any task-level callback.
        try {
            val localProtocol = localProtocols[indexProtocol]
            // The translation entry was already handled by TranslationUtil. Skipping it recurses
            // synchronously to the next index.
            if (localProtocol.type == LocalProtocolType.INTERNATIONAL) {
                dealLocalProtocol(indexProtocol + 1)
                return
            }
            Timber.tag("Test")
                .d("------------------------------------")
            Timber.tag("Test")
                .d("处理第" + indexProtocol + ",总" + localProtocols.size)
            //下载文件
            downloadLocalProtocol(localProtocol, indexProtocol)
        } catch (e: Exception) {
            Timber.tag("Test").e(e, "协议下载")
        }
    }

    /**
     * 协议包下载
     */
    private fun downloadLocalProtocol(
        localProtocol: LocalProtocol,
        indexProtocol: Int
    ) {
        // An entry without appProtocolId is skipped with its status unchanged, so it counts
        // neither toward progress nor as a failure.
        if (TextUtils.isEmpty(localProtocol.appProtocolId)) {
            Timber.tag("Test")
                .d("appProtocolId为null: 协议内容存在风险;" + getVersion(localProtocol))
            dealLocalProtocol(indexProtocol + 1)
            return
        }
        //获取文件保存路径
        val downloadFilePath = getDownloadFilePath(localProtocol)
        //刷新状态
        localProtocol.apply {
            // getDownloadFilePath has already deleted this protocol's old unpacked files and its
            // cached MMKV entry. From this point, a failed download leaves the protocol with
            // neither.
            message = StringUtils.getString(R.string.协议更新_下载中)
            status = LocalProtocolStatus.UPDATING
        }
        // Used only in log lines, e.g. deviceType "A1" and appVersion "3" give "A1_3".
        val localVersion = localProtocol.deviceType + "_" + localProtocol.appVersion
        //下载
        downloadLocalProtocol(
            localProtocol.appProtocolId!!,
            getDownloadFileName(localProtocol),
            downloadFilePath, object : DownloadCallback {
                override fun onStart() {
                    Timber.tag("Kalle")
                        .d("文件下载：onStart: " + localVersion)
                }

                // Only a non-null path is handled. A null path leaves the entry at UPDATING, which
                // counts as neither finished nor failed.
                override fun onSuccess(path: String?) {
                    Timber.tag("Kalle")
                        .d("文件下载：onSuccess: " + path)
                    if (null != path) {
                        try {
                            //下载成功，解压文件
                            localProtocol.apply {
                                // Example: downloadFilePath ".../protocol/A1_2/" plus "A1_2.xml"
                                // gives the savePath ".../protocol/A1_2/A1_2.xml".
                                saveTime = System.currentTimeMillis()
                                savePath =
                                    downloadFilePath + getDownloadFilePathXml(localProtocol)
                            }
                            // Unpacking comes before caching, so the entry is written to MMKV only
                            // after extraction completes without an exception. An extraction error
                            // skips the cache write and marks the entry as failed.
                            unzipProtocolFile(path, downloadFilePath)
                            //缓存协议信息
                            MMKV.defaultMMKV().encode(
                                getDownloadFilePathKey(localProtocol),
                                localProtocol
                            )
                            //刷新状态
                            localProtocol.apply {
                                message = StringUtils.getString(R.string.协议更新_更新成功)
                                status = LocalProtocolStatus.UPDATE_SUCCESS
                            }
                            // The success status is set just before this call, so the progress it
                            // recomputes already counts this entry.
                            updateProtocolListener.updateItemLocotolInfoSuccess(localProtocol)
                        } catch (e: Exception) {
                            Timber.tag("Kalle")
                                .e(e,"文件解压失败: ")
                            //文件解压失败
                            //刷新状态
                            localProtocol.apply {
                                message = StringUtils.getString(R.string.协议更新_下载失败)
                                status = LocalProtocolStatus.UPDATE_FAIL
                            }
                            updateProtocolListener.updateItemLocotolInfoFail(
                                localProtocol
                            )
                        }
                    }
                }

                override fun onProgress(progress: String) {
                    Timber.tag("Kalle")
                        .d("文件下载：onProgress:  " + progress)
                }

                // The walk moves to the next entry only here, not in onSuccess or onFail, so it
                // depends on onfinish arriving after each download.
                override fun onfinish() {
                    Timber.tag("Kalle")
                        .d("文件下载：onfinish:  " + localVersion)
                    dealLocalProtocol(indexProtocol + 1)
                }

                // UPDATE_FAIL makes checkProtocolSuccess return false at the end of the walk. The
                // next entry is still started from onfinish.
                override fun onFail(error: String?, e: Exception?) {
                    Timber.tag("Test")
                        .d(e, "文件下载：onFail:  " + error)
                    //刷新状态
                    localProtocol.apply {
                        message = StringUtils.getString(R.string.协议更新_下载失败)
                        status = LocalProtocolStatus.UPDATE_FAIL
                    }
                    updateProtocolListener.updateItemLocotolInfoFail(localProtocol)
                }

                override fun sendBroadcastFrame(result: Boolean) {
                }
            })
    }

    /**
     * 下载
     */
    private fun downloadLocalProtocol(
        appProtocolId: String,
        downloadFileName: String,
        downloadFilePath: String,
        callback: DownloadCallback
    ) {
        // The request carries appProtocolTemplateId signed with AESUtils.encryptSign, and the
        // signature goes in a separate map under "sign". HttpUtil.downFile saves the file as
        // downloadFileName inside downloadFilePath and reports through callback.
        FileUtils.createOrExistsDir(downloadFilePath)
        val paramsMap = HashMap<String, Any?>()
        paramsMap["appProtocolTemplateId"] = appProtocolId
        val sign = AESUtils.encryptSign(paramsMap)
        val signMap = HashMap<String, String>()
        signMap["sign"] = sign

        HttpUtil.downFile(
            API.listAppProtocolFile(),
            paramsMap,
            signMap,
            downloadFilePath, downloadFileName, callback
        )
    }

    /**
     * 解压协议包，仅写入目标目录内的条目
     */
    private fun unzipProtocolFile(zipFilePath: String, destDirPath: String) {
        // Canonical paths resolve "..", "." and symlinks, so the containment check below compares
        // real locations.
        val destDir = File(destDirPath).canonicalFile
        ZipFile(zipFilePath).use { zip ->
            val entries = zip.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                // Example: with destDir "/f/protocol/A1_2", the entry "../B/x.xml" resolves to
                // "/f/protocol/B/x.xml".
                val target = File(destDir, entry.name).canonicalFile
                // An entry is written only if it is the destination itself or lies under it.
                // Appending the separator stops a sibling such as "/f/protocol/A1_20/x" from
                // passing as inside "/f/protocol/A1_2". Rejected entries are logged and skipped,
                // and extraction continues.
                if (target != destDir && !target.path.startsWith(destDir.path + File.separator)) {
                    Timber.tag("Kalle").e("文件解压跳过条目: " + entry.name)
                    continue
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    // Parent folders are created for every file entry, since an archive may list a
                    // file before its folder or omit the folder entry.
                    target.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input ->
                        FileOutputStream(target).use { output ->
                            input.copyTo(output)
                        }
                    }
                }
            }
        }
    }

    /**
     * Cache key in the default MMKV, e.g. deviceType "A1" and version "2" give "Protocol_A1_2"; a
     * null part appears as the text "null".
     */
    fun getDownloadFilePathKey(localProtocol: LocalProtocol): String {
        return getDownloadFilePathKey(localProtocol.deviceType, localProtocol.version)
    }

    fun getDownloadFilePathKey(deviceType: String?, version: String?): String {
        return getDownloadFilePathHead() + deviceType + "_" + version
    }

    /**
     * Returns "" for a null protocol or a null or empty appVersion; otherwise returns the
     * appVersion.
     */
    private fun getVersion(localProtocol: LocalProtocol?): String {
        return if (TextUtils.isEmpty(localProtocol?.appVersion)) {
            ""
        } else {
            localProtocol?.appVersion ?: ""
        }
    }

    /**
     * File name within the unpack folder that savePath points to, e.g. "A1_2.xml".
     */
    internal fun getDownloadFilePathXml(localProtocol: LocalProtocol): String {
        return localProtocol.deviceType + "_" + localProtocol.version + ".xml"
    }

    /**
     * 获取保存文件名字
     */
    private fun getDownloadFileName(localProtocol: LocalProtocol): String {
        // Archive name, e.g. "A1_2.zip". It is saved in the same folder it is unpacked into.
        return localProtocol.deviceType + "_" + localProtocol.version + ".zip"
    }

    fun getProtocolSize(): Int {
        return localProtocols.size
    }

    /**
     * Shared prefix of every protocol cache key built by getDownloadFilePathKey.
     */
    fun getDownloadFilePathHead(): String {
        return "Protocol_"
    }

    /**
     * 获取文件保存路径
     */
    private fun getDownloadFilePath(localProtocol: LocalProtocol): String {
        // The folder that includes appVersion is cleared first. Example: "A1", "2", "3" clear
        // ".../protocol/A1_2_3/". With an empty appVersion this path has no trailing slash and
        // names the same folder as the one below.
        var unzipPath =
            PathUtils.getInternalAppFilesPath() + "/protocol/" + localProtocol.deviceType + "_" + localProtocol.version
        if (!localProtocol.appVersion.isNullOrEmpty()) {
            unzipPath += "_" + localProtocol.appVersion + "/"
        }
        if (FileUtils.isFileExists(unzipPath)) {
            FileUtils.deleteFilesInDir(unzipPath)
        }
        // Files always go to the folder without appVersion, e.g. ".../protocol/A1_2/". Its old
        // contents are deleted before each download.
        unzipPath =
            PathUtils.getInternalAppFilesPath() + "/protocol/" + localProtocol.deviceType + "_" + localProtocol.version + "/"
        if (FileUtils.isFileExists(unzipPath)) {
            //协议文件更新--移除旧文件
            FileUtils.deleteFilesInDir(unzipPath)
        }
        FileUtils.createOrExistsDir(unzipPath)
        val downloadFilePathKey = getDownloadFilePathKey(localProtocol)
        // The cached entry for this protocol is dropped before the download. It is written again
        // only after a successful unpack.
        if (MMKV.defaultMMKV().containsKey(downloadFilePathKey)) {
            //移除配置文件缓存
            MMKV.defaultMMKV().remove(downloadFilePathKey)
        }
        return unzipPath
    }

    /**
     * 获取当前下载的下标
     */
    fun getCurrentDownloadIndex(): Int {
        // Counts finished entries (UPDATE_SUCCESS or NO_NEED_UPDATE). This is the same count the
        // progress uses; failed, skipped and running entries are left out.
        val localProtocols1 = ArrayList<LocalProtocol>()
        localProtocols.forEach {
            if (it.status == LocalProtocolStatus.UPDATE_SUCCESS
                || it.status == LocalProtocolStatus.NO_NEED_UPDATE
            ) {
                localProtocols1.add(it)
            }
        }
        return localProtocols1.size
    }

    /**
     * 协议更新进度更新
     */
    internal fun updateProtocolProgress() {
        // An empty list reports 0%, which also avoids dividing by zero.
        if (localProtocols.isEmpty()) {
            updateProgress = 0
            return
        }
        var progress = 0
        localProtocols.forEach {
            if (it.status == LocalProtocolStatus.UPDATE_SUCCESS
                || it.status == LocalProtocolStatus.NO_NEED_UPDATE
            ) {
                progress++
            }
        }
        // Integer percent, rounded down, e.g. 1 finished of 3 gives 33, and 3 of 4 gives 75.
        updateProgress = ((progress * 100.0) / localProtocols.size).toInt()
        Timber.tag("Test")
            .d("协议更新：更新进度，" + updateProgress + "%")
    }

    /**
     * 获取更新进度
     */
    fun getProgress(): Int {
        return updateProgress
    }

    /**
     * 判断当前解析结果是否成功
     */
    private fun checkProtocolSuccess(): Boolean {
        // Only UPDATE_FAIL counts as failure, so entries still at NONE or UPDATING, such as
        // skipped ones, let the result pass.
        for (localProtocol in localProtocols) {
            if (localProtocol.status == LocalProtocolStatus.UPDATE_FAIL) {
                return false
            }
        }
        return true
    }

    /**
     * 判断是否有新协议
     */
    fun hasNewVersion(
        localProtocol: LocalProtocol,
        oldLocalProtocol: LocalProtocol?
    ): Boolean {
        // No cached entry means the protocol was never stored, so it always counts as new.
        if (oldLocalProtocol == null) {
            return true
        }
        val version = getVersion(localProtocol)
        // appVersion is compared after getVersion, so null and "" are equal. Both appVersion and
        // cdaVersion must match for no update to be needed.
        if ((getVersion(oldLocalProtocol) == version)
            && localProtocol.cdaVersion == oldLocalProtocol.cdaVersion
        ) {
            //不需要更新
            return false
        }
        return true
    }
}
