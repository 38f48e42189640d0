/*
 * Lets the user pick a Wi-Fi network from a scan list and type its password, connects to it, then
 * opens the next configuration screen with the "device" string list and the credentials. Every
 * onStart runs a chain of checks: location must be on, then Wi-Fi enabled, then permissions
 * granted; only then is the view model's receiver registered and a scan started. The view model
 * posts actions that make the activity read scan results and pass them back for filtering, and the
 * filtered list reaches the diffing adapter through LiveData. The dialogs, the WifiConnect
 * instance and the device list are kept as fields so that later checks, the connect callbacks and
 * onDestroy can reach them.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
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
import com.hjq.demo.ui.dialog.WifiPasswordInputDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.hjq.demo.widget.anim.RotaionAnimator
import com.hjq.permissions.XXPermissions
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.CollectNetworkConfigurationActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.adapter.WifiAdapter
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.module.SelectWifiVM
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.WifiConnect
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiConnectListener
import com.zallavia.main.util.ClickUtil

class NetworkConfigurationSelectWifiActivity : AppVmActivity<SelectWifiVM>() {

    /**
     * Request codes for the location, Wi-Fi and app-details settings screens. When the user comes
     * back, the checks run again through onStart.
     */
    val GPS_REQUEST_CODE = 16
    val WIFI_REQUEST_CODE = 17
    val DETAIL_REQUEST_CODE = 18
    private lateinit var wifiManager: WifiManager
    /**
     * Each show method replaces its builder here, so a later passing check can dismiss whichever
     * dialog is open.
     */
    private var openGpsDialog: MessageDialog.Builder? = null
    private var openWifiDialog: MessageDialog.Builder? = null
    private var openPermissionDialog: MessageDialog.Builder? = null
    private var wifiPassowrdDialog: WifiPasswordInputDialog.Builder? = null
    /**
     * Read from the launching intent and forwarded unchanged to the next screen.
     */
    private var selectDevices: ArrayList<String>? = null
    private var selectWifiDevice: ScanResult? = null
    /**
     * Only one connection attempt is kept; the previous one's receiver is unregistered before a
     * new instance replaces it.
     */
    private var wifiConnect: WifiConnect? = null

    /**
     * Makes the automatic refresh spin play only on the first successful registration, not on
     * every onStart.
     */
    private var firstLoad = false

    val llContent: LinearLayout? by lazy {
        findViewById(R.id.ll_content)
    }
    val rvDevice: RecyclerView? by lazy { findViewById(R.id.rv_device) }
    val ivRefresh: ImageView? by lazy { findViewById(R.id.iv_refresh) }
    val tvStartConfig: TextView? by lazy { findViewById(R.id.tv_start_config) }
    val tbTitle: MyTitleBar? by lazy { findViewById<MyTitleBar>(R.id.title_bar) }

    /**
     * The diff callback lets setDiffNewData update only changed rows. The start button reads the
     * adapter's selectName.
     */
    val adapter: WifiAdapter by lazy {
        WifiAdapter().apply {
            setDiffCallback(WifiDiffCallback())
            setOnItemClickListener(WifiItemClickListener(this@NetworkConfigurationSelectWifiActivity,
                this))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_network_configuration_select_wifi
    }

    override fun initView() {
        // The title marks this screen as step two of two.
        tbTitle?.setLeftTitle(getString(R.string.配置网络_配置网络) + "(2 / 2)")
        rvDevice?.adapter = adapter
        initListener()
    }

    private fun initListener() {
        // A manual refresh restarts the chain at the Wi-Fi check and skips the location check.
        ClickUtil.applySingleDebouncing(ivRefresh) {
            ivRefresh?.let {
                // The spin lasts 2000 ms and repeats 5 times, giving about ten seconds of feedback
                // while the scan runs.
                YoYo.with(RotaionAnimator(ivRefresh!!.resources.getDimension(R.dimen.dp_50)))
                    .duration(2000).repeat(5).playOn(it)
            }
            checkWifi()
        }

        ClickUtil.applySingleDebouncing(tvStartConfig) {
            if (TextUtils.isEmpty(adapter.selectName)) {
                toast(R.string.配置网络_未选择设备)
                return@applySingleDebouncing
            }

            var scanResult: ScanResult? = null
            // The key is the SSID, or the BSSID only when the SSID is null; an empty SSID stays
            // empty. There is no break, so with two entries both named "Home" the later one is
            // chosen.
            for (result in adapter.data) {
                var name = result.SSID
                if (name == null) {
                    name = result.BSSID
                }
                if (adapter.selectName == name) {
                    scanResult = result
                }
            }

            // The name can be selected while its entry has left the list after a refresh; that
            // case gets the same toast.
            if (scanResult == null) {
                toast(R.string.配置网络_未选择设备)
                return@applySingleDebouncing
            }

            showWifiPasswordDialog(scanResult)
        }
    }

    override fun initData() {
        selectDevices = intent.getStringArrayListExtra("device")
        // A missing or empty device list closes the screen, because the next step needs it.
        if (selectDevices.isNullOrEmpty()) {
            finish()
            return
        }

        // Taken from the application context so the manager does not hold this activity.
        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager

        mCurrentVM.initData()

        mCurrentVM.action.observe(this@NetworkConfigurationSelectWifiActivity) { actionBean ->
            when (actionBean.action) {
                "ACTION_UPDATE_WIFI_INFO" -> {
                    // A scan-update action reads the manager's latest results and hands them back
                    // to the view model for filtering.
                    val bssidList = wifiManager.scanResults
                    mCurrentVM.filterWifiResult(bssidList)
                }
                "ACTION_WIFI_OPEN", "ACTION_WIFI_CLOSE" -> {
                    // When the radio is switched on or off, the Wi-Fi check runs again, so the
                    // screen follows the radio's state.
                    checkWifi()
                }
            }
        }

        mCurrentVM.wifiResult.observe(this@NetworkConfigurationSelectWifiActivity) { results ->
            adapter.setDiffNewData(results.toMutableList())
        }
    }

    /**
     * onStart also runs when the user comes back from a settings screen, so each check is made
     * again then.
     */
    override fun onStart() {
        super.onStart()
        initWifi()
    }

    private fun initWifi() {
        checkGps()
    }

    private fun checkGps() {
        if (LocationUtils.isGpsEnabled(this)) {
            // A dialog left from an earlier failed check is closed once the condition holds.
            openGpsDialog?.dismiss()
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
        // The location permissions are listed because scan results need location access.
        val permissions = arrayOf(
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        XXPermissions.with(this)
            .permission(permissions)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Only a full grant goes on to scanning; a partial grant falls through to the
                    // checks below.
                    if (all) {
                        openPermissionDialog?.dismiss()
                        registerWifiInfo()
                    } else {
                        // A permanently denied permission ends here without asking again
                        permissions.forEach { permission ->
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext as Activity, permission) &&
                                ContextCompat.checkSelfPermission(mContext as Activity,
                                    permission) != PackageManager.PERMISSION_GRANTED
                            ) {
                                Log.d("anality", "永久禁止: ")
                                return
                            }
                        }
                        // When no permission hits the early return above, a dialog points the user
                        // to the app's settings.
                        showOpenPermissionDialog()
                    }
                }
            })
    }

    private fun registerWifiInfo() {
        // The receiver is registered before startScan, so the broadcast from this scan can reach
        // the view model.
        mCurrentVM.registerReceiver(mContext)

        wifiManager.startScan()

        // The content fades in only once, the first time it changes from gone to visible.
        if (llContent?.visibility == View.GONE) {
            YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
            llContent?.visibility = View.VISIBLE
        }

        if (!firstLoad) {
            firstLoad = true
            ivRefresh?.let {
                YoYo.with(RotaionAnimator(ivRefresh!!.resources.getDimension(R.dimen.dp_50)))
                    .duration(2000).repeat(5).playOn(it)
            }
        }
    }

    private fun showWifiPasswordDialog(selectWifi: ScanResult?) {
        // The label falls back from SSID to BSSID, then to an empty string when no result is
        // given.
        val wifiName: String = selectWifi?.SSID ?: selectWifi?.BSSID ?: ""

        selectWifiDevice = selectWifi

        wifiPassowrdDialog = WifiPasswordInputDialog.Builder(mContext)
            .setTitle(getString(R.string.配置网络_Wifi密码))
            .setName(wifiName)
            .setHint(getString(R.string.网络配置_请输入密码))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setCanceledOnTouchOutside(false)
            .setListener(object : WifiPasswordInputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog, content: String) {
                    // Passwords under 8 characters are rejected before any connection attempt; for
                    // example, "1234567" only shows a toast.
                    if (content.length < 8) {
                        toast(R.string.配置网络_wifi密码不小于8)
                        return
                    }
                    startConnectNetwork(wifiName, content, selectWifi!!)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })

        wifiPassowrdDialog?.show()
    }

    private fun startConnectNetwork(
        wifiName: String,
        password: String,
        selectWifi: ScanResult,
    ) {
        wifiConnect?.unregisterReceiver(mContext)
        wifiConnect = WifiConnect()
        wifiConnect?.wifiConnectListener = object : WifiConnectListener {
            override fun connecting() {
                showDialog(getString(R.string.配置网络_连接中), true)
            }

            override fun connectSuccess() {
                hideDialog()
                toast(R.string.连接成功)

                // The current SSID comes back with its quotes removed, so a connected "\"Home\""
                // matches the selected Home.
                val currentWifi = getWifiName()

                // On a mismatch the dialog stays open and the receiver stays registered, so no
                // jump happens.
                if (wifiName != currentWifi) {
                    Log.d("Test", "当前连接wifi不一致: $wifiName;$currentWifi")
                    return
                }

                wifiPassowrdDialog?.dismiss()
                wifiConnect?.unregisterReceiver(mContext)
                jumpCollectNetwordConfiguration(wifiName, password)
            }

            override fun connectFailed(errorTip: String?) {
                hideDialog()
                toast(errorTip ?: getString(R.string.配置网络_连接失败))
            }

            override fun cancelConnect() {
                hideDialog()
                toast(getString(R.string.配置网络_连接失败))
            }
        }

        // The listener above must be set before this call, because the attempt reports through it.
        wifiConnect?.startConnectNetwork(wifiManager, mContext, wifiName, password)
    }

    private fun jumpCollectNetwordConfiguration(
        wifiName: String,
        password: String,
    ) {
        // Passes the device list and the credentials on to the next step.
        val intent = Intent(this@NetworkConfigurationSelectWifiActivity,
            CollectNetworkConfigurationActivity::class.java)
        intent.putStringArrayListExtra("device", selectDevices)
        intent.putExtra("wifiName", wifiName)
        intent.putExtra("wifiPassword", password)
        startActivity(intent)
    }

    /**
     * Returns an empty string when there is no connection info or the SSID is empty. Every double
     * quote is removed, not just the enclosing pair.
     */
    private fun getWifiName(): String {
        var wifiName = ""
        val wifiInfo: WifiInfo? = wifiManager.connectionInfo
        if (wifiInfo != null) {
            if (!TextUtils.isEmpty(wifiInfo.ssid)) {
                wifiName = wifiInfo.ssid.replace("\"", "")
            }
        }
        Log.d("anality", "当前wifi: $wifiName")
        return wifiName
    }

    private fun showOpenPermissionDialog() {
        // The dialog cannot be dismissed: confirm opens the app-details settings and cancel closes
        // the screen.
        openPermissionDialog = MessageDialog.Builder(mContext)
            .setMessage(getString(R.string.配置网络_获取wifi信号列表需要这些权限))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    AppUtils.launchAppDetailsSettings(mContext as Activity?, DETAIL_REQUEST_CODE)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
        openPermissionDialog?.show()
    }

    private fun showOpenGpsDialog() {
        // Confirm asks the view model to open the location settings, and cancel closes the screen,
        // since scanning cannot go on without location.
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
        // Confirm asks the view model to open the Wi-Fi settings, and cancel closes the screen.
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

    override fun onDestroy() {
        // The password dialog and both receivers are released before super, so no callback reaches
        // a destroyed activity.
        wifiPassowrdDialog?.dismiss()
        mCurrentVM.unregisterReceiver(mContext)
        wifiConnect?.unregisterReceiver(mContext)
        super.onDestroy()
    }
}
