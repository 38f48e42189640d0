/*
 * Walks through the selected devices one at a time. For each device it derives a device-specific
 * Wi-Fi name and password, joins that network, and asks the view model to send the user's home
 * Wi-Fi name and password to the device. Each row is marked connecting, success or failed as it
 * goes. Before any of this, onStart runs a gate chain of GPS, then Wi-Fi enabled, then
 * permissions; each gate's dialog finishes the activity on cancel, and only when all pass does the
 * content fade in. The field currentIndex is shared between startConnectNetwork and the
 * sendPasswordResult observer, so each result advances to the next device. After the last device,
 * the rows go to ConfigResultActivity and this activity finishes.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.base.util.LocationUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.hjq.permissions.XXPermissions
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.adapter.DeviceStatusAdapter
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.bean.DeviceStatusBean
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.module.CollectNetworkConfigurationVM
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.configresult.ConfigResultActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.WifiConnect
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.WifiConnectUtil
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiConnectListener
import com.zallavia.main.util.ClickUtil
import java.io.Serializable

class CollectNetworkConfigurationActivity : AppVmActivity<CollectNetworkConfigurationVM>() {


    /**
     * Request codes for the location settings, Wi-Fi settings and app details screens; coming back
     * from any of them triggers onStart, which reruns the whole GPS, Wi-Fi and permission chain.
     */
    val GPS_REQUEST_CODE = 16
    val WIFI_REQUEST_CODE = 17
    val DETAIL_REQUEST_CODE = 18
    /**
     * registerWifiInfo fades this container in only while it is GONE, so later onStart passes do
     * not replay the animation.
     */
    val llContent by lazy { findViewById<LinearLayout>(R.id.ll_content) }


    val rvDevice by lazy { findViewById<RecyclerView>(R.id.rv_device) }
    val tvProgress by lazy { findViewById<TextView>(R.id.tv_progress) }
    val tvStartConfig by lazy { findViewById<TextView>(R.id.tv_start_config) }
    val adapter by lazy { DeviceStatusAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.activity_network_configuration_collect
    }

    override fun initView() {
        rvDevice?.adapter = adapter
        initListener()
    }

    private fun initListener() {
        // Each tap restarts the pass from the first device, overwriting row statuses as it goes.
        ClickUtil.applySingleDebouncing(tvStartConfig) {
            startConnectNetwork(0)
        }
    }

    private var selectDevices: ArrayList<String>? = null
    private var wifiName: String? = null
    private var wifiPassword: String? = null
    override fun initData() {
        selectDevices = intent.getStringArrayListExtra("device")
        wifiName = intent.getStringExtra("wifiName")
        wifiPassword = intent.getStringExtra("wifiPassword")
        // A missing or empty device list, or an empty home Wi-Fi name, ends the screen at once; a
        // null password is not checked and is passed on as is.
        if (selectDevices.isNullOrEmpty() || TextUtils.isEmpty(wifiName)) {
            finish();return
        }
        // lateinit field read by checkWifi and getWifiName, so it has to be assigned before either
        // runs.
        wifiManager =
            applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        // One row per selected device, in the same order as selectDevices, so a row index is also
        // the device index used by startConnectNetwork.
        val devices = arrayListOf<DeviceStatusBean>()
        selectDevices?.forEach {
            val deviceStatusBean = DeviceStatusBean()
            deviceStatusBean.device = it
            devices.add(deviceStatusBean)
        }
        adapter.setNewInstance(devices)
        // Wi-Fi on/off events from the view model's receiver re-run checkWifi, so turning Wi-Fi
        // off shows the enable-Wi-Fi dialog again.
        mCurrentVM.action.observe(
            this,
        ) { wifiAction ->
            when (wifiAction.action) {
                "ACTION_WIFI_CLOSE", "ACTION_WIFI_OPEN" -> {
                    checkWifi()
                }
            }
        }
        // The result of sending credentials to the device at currentIndex: true marks the row
        // success (1), false marks it failed (2), and either way the next device starts; with 3
        // devices and currentIndex 2, the next call with 3 ends the pass.
        mCurrentVM.sendPasswordResult.observe(this) {
            if (it) {
                updateDeviceStatusUi(currentIndex, 1)
                startConnectNetwork(currentIndex + 1)
            } else {
                updateDeviceStatusUi(currentIndex, 2)
                startConnectNetwork(currentIndex + 1)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, including after the settings screens opened by
        // the dialogs.
        initWifi()
    }

    private var openGpsDialog: MessageDialog.Builder? = null
    private var openWifiDialog: MessageDialog.Builder? = null
    private var openPermissionDialog: MessageDialog.Builder? = null
    private fun initWifi() {
        checkGps()
    }

    private fun checkGps() {
        // Each satisfied gate dismisses its own earlier prompt before moving on to the next gate.
        if (LocationUtils.isGpsEnabled(this)) {
            openGpsDialog?.dismiss()
            //GPS开启
            checkWifi()
        } else {
            showOpenGpsDialog()
        }
    }

    private fun checkWifi() {
        if (wifiManager.isWifiEnabled) {
            openWifiDialog?.dismiss()
            requestWifiPermission()
        } else {
            showOpenWifiDialog()
        }
    }

    private fun requestWifiPermission() {
        // 申请定位权限，必须要有定位权限，否则搜索不了乡亲啊
        XXPermissions.with(this)
            .permission(
                arrayOf(
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_NETWORK_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
            // 申请多个权限
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Only a full grant proceeds; any partial grant ends in the settings dialog at
                    // the end of this branch.
                    if (all) {
                        openPermissionDialog?.dismiss()
                        registerWifiInfo()
                    } else {
                        permissions.forEach { permission ->
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext as Activity, permission)) {
                                //通常是拒绝并且永不再询问
                                if (ContextCompat.checkSelfPermission(
                                        mContext as Activity,
                                        permission
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    //未授权
                                    Log.d("anality", "永久禁止: ")
                                }
                            }
                        }
                        showOpenPermissionDialog()
                    }
                }
            })
    }

    private fun registerWifiInfo() {
        // The view model's receiver is the source of the Wi-Fi on/off actions observed in
        // initData.
        mCurrentVM.registerReceiver(mContext)
        if (llContent?.visibility == View.GONE) {
            YoYo.with(AlphaAnimator()).duration(500).playOn(
                llContent
            )
            llContent?.visibility = View.VISIBLE
        }

    }

    private var wifiConnect: WifiConnect? = null
    private var currentWifiName: String? = null
    private var currentWifiPassword: String? = null
    private var currentIndex: Int = 0
    private lateinit var wifiManager: WifiManager
    /**
     * Stores index in currentIndex so the asynchronous send result knows which row to update. A
     * device whose derived name or password is empty is marked failed and skipped by recursing
     * with index + 1. For example, with devices [A, B] where B has no credentials, index 1 marks B
     * failed and calls index 2, which ends the pass.
     */
    private fun startConnectNetwork(index: Int) {
        currentIndex = index
        // A null device list counts as size 0, so the pass ends immediately.
        if (index >= (selectDevices?.size ?: 0)) {
            toast(R.string.配置结束)
            jumpConfigResult(adapter.data)
            return
        }
        updateDeviceStatusUi(index, 0)
        val item = adapter.getItem(index)
        currentWifiName = WifiConnectUtil.getCollectWifiName(item.device)
        currentWifiPassword = WifiConnectUtil.getCollectWifiPassword(item.device)
        if (currentWifiName.isNullOrEmpty() || currentWifiPassword.isNullOrEmpty()) {
            updateDeviceStatusUi(index, 2)
            startConnectNetwork(index + 1)
        } else {
            // The empty checks above guarantee that both values are non-null here.
            startConnectNetwork(index, currentWifiName!!, currentWifiPassword!!)
        }
    }

    private fun jumpConfigResult(data: MutableList<DeviceStatusBean>) {
        val intent = Intent(this, ConfigResultActivity::class.java)
        // The adapter's list is sent under the same "device" key; if it is not Serializable, the
        // safe cast yields null and no rows reach the result screen.
        intent.putExtra("device", data as? Serializable)
        startActivity(intent)
        // Finishing here means that going back from the result screen does not return to this
        // pass.
        this.finish()


    }

    // status: 0 connecting, 1 success, 2 failed
    private fun updateDeviceStatusUi(index: Int, status: Int) {
        // Out-of-range indices are ignored rather than throwing.
        if (adapter.itemCount > index) {
            adapter.getItem(index).status = status
            adapter.notifyItemChanged(index)
        }
    }

    private fun startConnectNetwork(index: Int, collectWifiName: String, password: String) {
        // The previous connector's receiver is dropped before a new connector is created, so only
        // one listener drives the pass at a time.
        wifiConnect?.unregisterReceiver(mContext)
        wifiConnect = WifiConnect()
        wifiConnect?.wifiConnectListener = object : WifiConnectListener {
            override fun connecting() {
                showDialog(getString(R.string.配置网络_连接中), true)
            }

            override fun connectSuccess() {
                hideDialog()
                val currentWifiName2 = getWifiName()
                // Compares the current SSID, with quotes stripped, to the device network name. On
                // a mismatch it returns without changing the row or advancing, so the pass stays
                // on this device until WifiConnect reports again.
                if (collectWifiName!=getWifiName()){
                    Log.d("Test","当前连接wifi不一致: $collectWifiName;$currentWifiName2")
                    return
                }
                // Unregistering before the send stops further callbacks from this connector from
                // triggering a second send. The outcome arrives through the sendPasswordResult
                // observer, not through this listener.
                wifiConnect?.unregisterReceiver(mContext)
                Log.d("Test","wifi连接成功: $collectWifiName;$currentWifiName2")
                // Sends the home network name and password taken from the intent, not the device
                // network credentials used to connect.
                mCurrentVM.sendWifiPassword(
                    lifecycleOwner,
                    mContext,
                    wifiName,
                    wifiPassword
                )
            }

            override fun connectFailed(errorTip: String?) {
                hideDialog()
                toast(errorTip ?: getString(R.string.配置网络_连接失败))
                // Failure and cancellation both mark the row failed (2) and continue with the next
                // device, so one bad device never stops the pass.
                updateDeviceStatusUi(index, 2)
                startConnectNetwork(index + 1)
            }

            override fun cancelConnect() {
                hideDialog()
                toast(getString(R.string.配置网络_连接失败))
                updateDeviceStatusUi(index, 2)
                startConnectNetwork(index + 1)
            }
        }
        wifiConnect?.startConnectNetwork(wifiManager, mContext, collectWifiName, password)
    }


    private fun showOpenPermissionDialog() {
        // Confirm opens this app's details settings page so the user can grant the permissions
        // there; cancel closes the screen.
        openPermissionDialog = MessageDialog.Builder(mContext)
            .setMessage(getString(R.string.配置网络_获取wifi信号列表需要这些权限))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    AppUtils.launchAppDetailsSettings(mContext as Activity, DETAIL_REQUEST_CODE)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
        openPermissionDialog?.show()
    }

    private fun showOpenGpsDialog() {
        // Confirm hands off to the view model to open location settings; cancel closes the screen.
        openGpsDialog = MessageDialog.Builder(mContext)
            .setMessage(getString(R.string.配置网络_获取wifi信号列表需要打开定位权限))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.openSettingGps(GPS_REQUEST_CODE)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
        openGpsDialog?.show()
    }

    private fun showOpenWifiDialog() {
        // Confirm hands off to the view model to open Wi-Fi settings; cancel closes the screen.
        openWifiDialog = MessageDialog.Builder(mContext)
            .setMessage(getString(R.string.配置网络_是否打开wifi))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.openSettingWifi(WIFI_REQUEST_CODE)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
        openWifiDialog?.show()
    }

    /**
     * 获取当前wifi名称
     */
    private fun getWifiName(): String = run {
        // A null connection info or an empty SSID yields an empty string, which never matches a
        // non-empty device network name.
        val wifiInfo: WifiInfo? = wifiManager.connectionInfo
        var wifiName = ""
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.ssid)) {
            val ssid = wifiInfo.ssid
            // Android reports UTF-8 SSIDs wrapped in double quotes, so "\"Home\"" becomes Home
            // before it is compared with the derived name.
            wifiName = ssid.replace("\"", "")
        }
        Log.d("anality", "当前wifi: $wifiName")
        wifiName
    }

    override fun onDestroy() {
        // Both receivers are released before the base class tears down the activity.
        mCurrentVM.unregisterReceiver(mContext)
        wifiConnect?.unregisterReceiver(mContext)
        super.onDestroy()
    }
}
