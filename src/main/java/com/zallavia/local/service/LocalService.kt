/*
 * Runs as a foreground service that owns the Wi-Fi, Bluetooth and media helpers for its lifetime
 * and connects them to the rest of the app over EventBus. On the way out, each device or upgrade
 * callback is wrapped as an inner LocalEventBean keyed by a LocalKeyEvent constant, nested in an
 * outer bean whose type is ModelUtil.model. On the way in, ServiceEventBean posts arrive on the
 * main thread and go to WifiUtil or BluetoothUtil by type. onCreate sets up the helpers and
 * onDestroy releases them.
 */
package com.zallavia.local.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.StringUtils
import com.clj.fastble.BleManager
import com.hjq.demo.R
import com.zallavia.local.base.keyevent.LocalKeyEvent
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.ui.upgrade.util.upgrade.listener.UpgradeListener
import com.zallavia.local.util.MediaUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.bluetooth.BluetoothUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.wifi.WifiUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import com.zallavia.local.util.wifi.listener.DeviceListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class LocalService : Service() {
    val TAG = "LocalService"

    /**
     * The listeners passed here are property initializers, which run during construction, so they
     * are already set when onCreate hands them to WifiUtil and BluetoothUtil.
     */
    override fun onCreate() {
        super.onCreate()

        //国际化词条：Assets 中的词条载入数据库与内存
        TranslationUtil.dealAssetsTranslationInfo()

        //初始化wifi
        WifiUtil.intiWifi(this, deviceListener)

        //初始化蓝牙
        BluetoothUtil.initBluetooth(this, deviceListener, upgrateListener)

        // Registering enables onMessageEvent; onDestroy unregisters, so the bus stops holding the
        // service once it is destroyed.
        EventBus.getDefault().register(this)

        //初始化前台通知
        silentForegroundNotification()

        MediaUtil.init();
    }

    /**
     * Each callback posts an outer bean with exactly one child; for example, an offline report
     * becomes type = ModelUtil.model, keyEvent[0].type = "device_offline", keyEvent[0].data = the
     * DeviceOfflineBean.
     */
    val deviceListener = object : DeviceListener {
        override fun getDevice(bean: DeviceBean?) {
            val eventBean = LocalEventBean(LocalKeyEvent.DEVICE_INFO, null, bean)
            EventBus.getDefault()
                .post(LocalEventBean(ModelUtil.model, keyEvent = arrayOf(eventBean)))
        }

        override fun sendDeviceOffline(offlineBean: DeviceOfflineBean) {
            val eventBean = LocalEventBean(LocalKeyEvent.DEVICE_OFFLINE, null, offlineBean)
            EventBus.getDefault()
                .post(LocalEventBean(ModelUtil.model, keyEvent = arrayOf(eventBean)))
            Timber.tag("Test").d("getDevice：${offlineBean.type}")
        }

        // The child carries no data, so subscribers get null data and rely on the type alone.
        override fun changeWifi() {
            val eventBean = LocalEventBean(LocalKeyEvent.WIFI_CHANGE)
            EventBus.getDefault()
                .post(LocalEventBean(ModelUtil.model, keyEvent = arrayOf(eventBean)))
            Timber.tag("Test").d("changeWifi：")
        }
    }


    /**
     * Every callback goes through sendUpdateInfo, turning the upgrade step into an UpgradeBean
     * with a matching UpgradeType and a text payload.
     */
    val upgrateListener = object : UpgradeListener {
        override fun upgradeSuccess() {
            sendUpdateInfo(
                UpgradeBean(
                    UpgradeType.UPGRADE_SUCCESS,
                    getString(R.string.设备升级成功)
                )
            )
        }

        override fun upgradeFail(reason: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_FAIL, reason))
        }

        // The boolean travels as text: true becomes "1" and false becomes "0".
        override fun sendBroadcastFrame(result: Boolean) {
            if (result) {
                sendUpdateInfo(UpgradeBean(UpgradeType.BROADCAST_FRAME, "1"))
            }else{
                sendUpdateInfo(UpgradeBean(UpgradeType.BROADCAST_FRAME, "0"))
            }
        }

        override fun fileProgress(progress: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.FILE_PROGRESS, progress))
        }

        override fun collectProgress(progress: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.COLLECT_PROGRESS, progress))
        }

        override fun upgradeInfo(info: String) {
            sendUpdateInfo(UpgradeBean(UpgradeType.UPGRADE_INFO, info))
        }
    }

    /**
     * Uses the same envelope as deviceListener, so subscribers unwrap keyEvent[0] with type
     * UPDATE_INFO to get the UpgradeBean.
     */
    private fun sendUpdateInfo(bean: UpgradeBean) {
        val eventBean = LocalEventBean(LocalKeyEvent.UPDATE_INFO, null, bean)
        EventBus.getDefault()
            .post(LocalEventBean(ModelUtil.model, keyEvent = arrayOf(eventBean)))
    }


    /**
     * Returning null means clients cannot bind; the service works only when started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Runs on the main thread whatever thread posted the event; types other than WIFI_MODEL and
     * BLUETOOTH_MODEL match no branch and are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ServiceEventBean) {
        Timber.tag(TAG).d("收到key：$event")
        when (event.type) {
            //wifi相关
            LocalKeyEvent.WIFI_MODEL -> {
                WifiUtil.dealEventData(event)
            }
            //蓝牙相关
            LocalKeyEvent.BLUETOOTH_MODEL -> {
                BluetoothUtil.dealEventData(event)
            }
        }
    }

    /**
     * Any exception is caught and logged, so onCreate continues even if the service cannot go
     * foreground.
     */
    private fun silentForegroundNotification() {
        try {
            //定义通知栏标题和通知栏内容,默认为appName
            val title = StringUtils.getString(R.string.app_name)
            val content = StringUtils.getString(R.string.获取中)

            // The app name is both the channel ID and its visible name; from API 26 the channel
            // must exist before the notification is shown, so it is created first.
            val channelID = title
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel(
                        channelID,
                        channelID,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                val notificationManager: NotificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(notificationChannel)
            }
            val notification: Notification = NotificationCompat.Builder(this, channelID)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()
            // From API 34 the connected-device foreground service type is passed explicitly;
            // notification ID 1 is the same on both paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(
                    1,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                )
            } else {
                startForeground(1, notification)
            }

        } catch (e: Exception) {
            Timber.tag("Test").e(e,"silentForegroundNotification：")
        }
    }

    /**
     * Releases the helpers, unregisters from EventBus and destroys BleManager before calling
     * super, then removes the foreground notification.
     */
    override fun onDestroy() {
        WifiUtil.clearInfo(this)
        BluetoothUtil.onDestroy()
        EventBus.getDefault().unregister(this)
        BleManager.getInstance().destroy()
        MediaUtil.onDestroy()

        super.onDestroy()
        // Below API 24 this branch is skipped, so no stopForeground call is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
    }

}
