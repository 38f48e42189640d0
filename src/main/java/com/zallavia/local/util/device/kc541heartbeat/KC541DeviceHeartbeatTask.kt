/*
 * Polls the KC541 status endpoint every 10 seconds while the heartbeat is on and turns the replies
 * into EventBus events. startHeartbeat cancels any earlier task and schedules a ThreadUtils task
 * whose background step only checks the isStartHeartbeat flag. Its success callback then posts a
 * request carrying the stored KC541 cookie. Replies go to dealStatusInfo, which checks language,
 * then login state, then upgrade state, and reports the first problem through heartBeatListener.
 * Most listener callbacks call stopHeartbeat, which clears the flag and cancels the task, while
 * errorCount tracks consecutive failed requests.
 */
package com.zallavia.local.util.device.kc541heartbeat

import com.blankj.utilcode.util.ThreadUtils
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.loginkc541.bean.KC541LanguageStatus
import com.zallavia.local.ui.loginkc541.bean.KC541LoginStatus
import com.zallavia.local.ui.loginkc541.bean.KC541StatusInfo
import com.zallavia.local.ui.loginkc541.bean.KC541UpgradeStatus
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.device.kc541heartbeat.listener.KC541HeartbeatListener
import com.zallavia.local.util.wifi.WifiUtil
import com.zallavia.main.ui.storesystem.StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData.StoreSystemSubDeviceListChildrenData
import com.zallavia.main.util.LanUtils
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 功能：KC541心跳请求信息任务
 */
object KC541DeviceHeartbeatTask {

    /**
     * Task scheduled by startHeartbeat, kept so that a restart or stopHeartbeat can cancel it; it
     * is null when no heartbeat is scheduled.
     */
    private var heartbeatTask: ThreadUtils.SimpleTask<Boolean>? = null

    /**
     * 是否开启心跳
     */
    private var isStartHeartbeat = false

    /**
     * 请求错误次数
     */
    private var errorCount = 0

    /**
     * Each callback posts a LocalEventBean that wraps an inner bean named kc541_heartbeat_*,
     * together with the current model and an optional payload. Every callback except
     * subDeviceUpgrade calls stopHeartbeat before posting, so polling ends once such an event goes
     * out.
     */
    private val heartBeatListener: KC541HeartbeatListener = object : KC541HeartbeatListener {
        // Does not stop the heartbeat, so this event is posted again on every later poll while
        // devices are still flagged as upgrading.
        override fun subDeviceUpgrade(upgradDevices: List<StoreSystemSubDeviceListChildrenData>) {
            Timber.tag("Test").d("心跳检测：子设备升级：$upgradDevices")
            val bean = LocalEventBean("kc541_heartbeat_subdevice_upgrade", null)
            EventBus.getDefault().post(
                LocalEventBean(
                    ModelUtil.getModel(),
                    arrayOf(bean),
                    upgradDevices
                )
            )
        }

        // languageId is the app language key the device expects, 1, 2 or 3, as mapped in
        // dealStatusInfo.
        override fun languageInConsistent(languageId: Int) {
            Timber.tag("Test").d("心跳检测：检测到语言不一致：$languageId")
            stopHeartbeat()
            val bean = LocalEventBean("kc541_heartbeat_language_inconsistent", null)
            EventBus.getDefault().post(
                LocalEventBean(
                    ModelUtil.getModel(),
                    arrayOf(bean),
                    languageId
                )
            )
        }

        override fun loginException() {
            Timber.tag("Test").d("心跳检测：登录异常")
            stopHeartbeat()
            val bean = LocalEventBean("kc541_heartbeat_login_exception", null)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(bean), null))
        }

        override fun systemUpgrade() {
            Timber.tag("Test").d("心跳检测：检测系统升级：")
            stopHeartbeat()
            val bean = LocalEventBean("kc541_heartbeat_system_upgrade", null)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(bean), null))
        }

        override fun connectException() {
            Timber.tag("Test").d("心跳检测：连接异常：")
            stopHeartbeat()
            val bean = LocalEventBean("kc541_heartbeat_connect_exception", null)
            EventBus.getDefault().post(LocalEventBean(ModelUtil.getModel(), arrayOf(bean), null))
        }
    }

    /**
     * 开启心跳任务
     */
    fun startHeartbeat() {
        try {
            isStartHeartbeat = true
            // Resets the failure count so that a restarted heartbeat gets a fresh allowance of
            // failures.
            errorCount = 0
            // Cancelling the previous task first keeps a repeated start from running two polling
            // loops.
            if (null != heartbeatTask) {
                ThreadUtils.cancel(heartbeatTask)
            }
            val task: ThreadUtils.SimpleTask<Boolean> = object : ThreadUtils.SimpleTask<Boolean>() {
                // Runs on the pool each tick and sends no request itself; its result only decides
                // whether onSuccess polls.
                override fun doInBackground(): Boolean {
                    //检测是否需要停止定时任务
                    if (!isStartHeartbeat) {
                        Timber.tag("Test").d("停止心跳，应停止定时")
                        stopHeartbeat()
                        return false
                    }
                    return true
                }

                override fun onSuccess(result: Boolean?) {
                    Timber.tag("Test").d("检查心跳检测")
                    // result is true only when the flag was still set during doInBackground, so
                    // stopped ticks send nothing.
                    if (result == true) {
                        val header: HashMap<String, String> = HashMap()
                        header["Cookie"] = DeviceUtil.getKC541Cookie()
                        HttpUtil.post(
                            API.getStatusInfoKC541(),
                            null,
                            null,
                            header,
                            object : SimpleCallback<KC541StatusInfo?> {
                                override fun onStart() {}
                                override fun onSuccess(t: KC541StatusInfo?) {
                                    // Any successful reply resets the count, so only consecutive
                                    // failures can reach the limit.
                                    errorCount = 0
                                    dealStatusInfo(t)
                                }

                                override fun onfinish() {}
                                override fun onFail(error: String?, e: Exception?) {
                                    Timber.tag("Test").d(e, "请求心跳异常：")
                                    // While WifiUtil reports the device offline, failures are only
                                    // logged and do not count toward the limit.
                                    if (WifiUtil.isDeviceOffling()) {
                                        Timber.tag("Test").d("请求心跳异常：设备离线中")
                                        return
                                    }
                                    // Example: the fourth failure in a row makes errorCount 4,
                                    // which exceeds 3, so connectException is reported and polling
                                    // stops; three failures in a row only log.
                                    errorCount++
                                    if (errorCount > 3) {
                                        heartBeatListener.connectException()
                                        stopHeartbeat()
                                    }
                                }
                            })
                    }
                }
            }
            heartbeatTask = task
            // Schedules the task to repeat every 10 seconds on ThreadUtils' cached pool until it
            // is cancelled.
            ThreadUtils.executeByCachedAtFixRate(task, 10, TimeUnit.SECONDS)
        } catch (e: Exception) {
            Timber.tag("Test").d(e, "startHeartbeat")
        }
    }

    /**
     * 处理心跳请求到的信息
     */
    private fun dealStatusInfo(statusInfo: KC541StatusInfo?) {
        // A null reply has already reset errorCount in onSuccess but raises no event.
        if (null == statusInfo) {
            return
        }
        //设备语言检测
        if (statusInfo.language == KC541LanguageStatus.LANGUAGE_ZH) {
            //当前App语言
            val languageKeyId = LanUtils.getLanguageKeyId()
            Timber.tag("Test").d("当前系统语言：" + statusInfo.language + ";当前App语言：" + languageKeyId)
            // If the app language key id is not 1 for a ZH device (2 for EN, 3 for PL below), the
            // expected id is reported and the method returns, so login and upgrade are not checked
            // on that reply. A device language outside these three skips the check.
            if (languageKeyId != 1) {
                heartBeatListener.languageInConsistent(1)
                return
            }
        } else if (statusInfo.language == KC541LanguageStatus.LANGUAGE_EN) {
            //当前App语言
            val languageKeyId = LanUtils.getLanguageKeyId()
            Timber.tag("Test").d("当前系统语言：" + statusInfo.language + ";当前App语言：" + languageKeyId)
            if (languageKeyId != 2) {
                heartBeatListener.languageInConsistent(2)
                return
            }
        } else if (statusInfo.language == KC541LanguageStatus.LANGUAGE_PL) {
            //当前App语言
            val languageKeyId = LanUtils.getLanguageKeyId()
            Timber.tag("Test").d("当前系统语言：" + statusInfo.language + ";当前App语言：" + languageKeyId)
            if (languageKeyId != 3) {
                heartBeatListener.languageInConsistent(3)
                return
            }
        }

        //登录异常检测
        if (statusInfo.islogin != KC541LoginStatus.STATUS_LOGIN_SUCCESS) {
            // Any status other than STATUS_LOGIN_SUCCESS counts as a login failure, and the
            // listener stops polling.
            heartBeatListener.loginException()
            return
        }

        //系统升级检测
        val upgrade_status = statusInfo.upgrade_status
        // A system upgrade is checked before sub-devices and ends polling.
        if (upgrade_status == KC541UpgradeStatus.UPGRADE_STATUS_SYSTEM) {
            heartBeatListener.systemUpgrade()
            return
        }

        //子设备是否升级
        if (upgrade_status == KC541UpgradeStatus.UPGRADE_STATUS_SUBDEVICE) {
            // Only children with is_upgrading equal to 1 are collected; an absent or empty list,
            // or no upgrading child, posts nothing.
            if (statusInfo.device_list?.children?.isNotEmpty() == true) {
                val children = statusInfo.device_list?.children
                var upgradDevices: MutableList<StoreSystemSubDeviceListChildrenData>? = null
                if (null != children) {
                    upgradDevices = ArrayList()
                    for (dataItem in children) {
                        if (dataItem.is_upgrading == 1) {
                            upgradDevices.add(dataItem)
                        }
                    }
                }
                // A non-empty result is reported, and polling continues.
                if (null != upgradDevices && upgradDevices.isNotEmpty()) {
                    heartBeatListener.subDeviceUpgrade(upgradDevices)
                    return
                }
            }
        } else if (upgrade_status == KC541UpgradeStatus.Upgrade_Status_free) {
            //空闲状态，无需处理
        }
    }

    /**
     * 停止心跳任务
     */
    fun stopHeartbeat() {
        Timber.tag("Test").d("停止心跳")
        // Clearing the flag lets any tick that checks it afterwards return false and skip its
        // request.
        isStartHeartbeat = false
        if (null != heartbeatTask) {
            ThreadUtils.cancel(heartbeatTask)
        }
        // With the field set to null, a later startHeartbeat has nothing to cancel, and repeated
        // stopHeartbeat calls only log and reset the flag.
        heartbeatTask = null
    }
}
