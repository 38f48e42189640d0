/*
 * Drives a screen for choosing a Wi-Fi network, connecting to it and then moving on to a login
 * screen once device info has been collected. Each onStart re-runs a chain of checks: GPS on, then
 * Wi-Fi on, then location permission, then a permission request. After that, the view model
 * registers its receiver and the scan list starts filling. Connections start from a scan-list tap,
 * a history tap or a scanned code. The view model reports back through the streams observed in
 * initData: progress actions, scan results, connect success or failure, current network name and
 * collected device. Dialog builders are kept in fields so later checks and observers can dismiss
 * or update the same dialog.
 */
package com.zallavia.local.ui.selectwifi

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.app.vm.vm.DataObserver

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseActivity
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.base.util.LocationUtils
import com.hjq.demo.R
import com.hjq.demo.manager.ActivityManager
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.WifiPasswordInputOnlyPasswordDialog
import com.hjq.demo.widget.anim.RotaionAnimator
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.selectwifi.adapter.HistoryWifiAdapter
import com.zallavia.local.ui.selectwifi.adapter.WifiAdapter
import com.zallavia.local.ui.selectwifi.bean.HistoryWifiConnectBean
import com.zallavia.local.ui.selectwifi.dialog.ConnectWifiInfoDialog
import com.zallavia.local.ui.selectwifi.module.SelectWifiVm
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.WifiDeviceUtil
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.util.ClickUtil

import timber.log.Timber

@Route(path = RouteMrg.LOCAL_SELECTWIFI)
class SelectWifiActivity : LocalVmActivity<SelectWifiVm>() {
    /**
     * Request codes passed with the GPS-settings, Wi-Fi-settings and app-details launches, in that
     * order.
     */
    val GPS_REQUEST_CODE: Int = 16
    val WIFI_REQUEST_CODE: Int = 17
    val DETAIL_REQUEST_CODE: Int = 18
    /**
     * Each view is looked up on first use and then cached, so the first access must come after the
     * content layout has been set.
     */
    private val llCurrentConnectHead by lazy { findViewById<LinearLayout>(R.id.ll_current_connect_head) }
    private val llScan by lazy { findViewById<LinearLayout>(R.id.ll_scan) }
    private val llCurrentWifiName by lazy { findViewById<LinearLayout>(R.id.ll_current_wifi_name) }
    private val tvCurrentWifiName by lazy { findViewById<TextView>(R.id.tv_current_wifi_name) }
    private val tvCurrentWifiNameEnter by lazy { findViewById<TextView>(R.id.tv_current_wifi_name_enter) }
    private val llHistoryHead by lazy { findViewById<LinearLayout>(R.id.ll_history_head) }
    private val rvHistoryConnect by lazy { findViewById<RecyclerView>(R.id.rv_history_connect) }
    private val rvDeviceConnect by lazy { findViewById<RecyclerView>(R.id.rv_device_connect) }
    private val ivDeleteHistory by lazy { findViewById<ImageView>(R.id.iv_delete_history) }
    private val ivDeviceRefresh by lazy { findViewById<ImageView>(R.id.iv_device_refresh) }
    private val tvTip by lazy { findViewById<TextView>(R.id.tv_tip) }
    /**
     * Both adapters are created in initView and stay null until then; their click listeners read
     * them back with !! at click time.
     */
    var historyAdapter: HistoryWifiAdapter? = null
    var wifiAdapter: WifiAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_select_wifi
    }

    override fun initView() {
        ClickUtil.applySingleDebouncing(llScan) {
            toScan()
        }
        ClickUtil.applySingleDebouncing(ivDeleteHistory) {
            showAllDeleteHistoryDialog()
        }
        // Only asks the system for a fresh scan; the list changes only when the view model emits
        // on wifiResult.
        ClickUtil.applySingleDebouncing(ivDeviceRefresh) {
            wifiManager?.startScan()
            playRefreshAnim()
        }
        // The result of collecting info arrives through the collectDevice observer. This row is
        // enabled only when the current network name passes checkWIfiName.
        ClickUtil.applySingleDebouncing(llCurrentWifiName) {
            showDialog()
            mCurrentVM.requestCollectInfo()
        }
        wifiAdapter = WifiAdapter(this@SelectWifiActivity).apply {
            setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                    // A scan entry with an empty SSID is connected by its BSSID string instead,
                    // and the password is looked up by that same string.
                    val data = wifiAdapter!!.getItem(position)
                    var wifiName: String
                    if (!TextUtils.isEmpty(data.SSID)) {
                        wifiName = data.SSID
                    } else {
                        wifiName = data.BSSID
                    }
                    var wifiPassword = mCurrentVM.getWifiPassword(wifiName)
                    // The outcome comes back asynchronously through wifiConnectSuccess or
                    // wifiConnectFail, not from this call.
                    mCurrentVM.connectWifi(mContext, wifiName, wifiPassword)
                }
            })
        }
        rvDeviceConnect?.adapter = wifiAdapter
        historyAdapter = HistoryWifiAdapter(mContext).apply {
            // Only the delete icon inside a history row triggers this, and it asks for
            // confirmation before anything is removed.
            setOnChildClickListener(R.id.iv_delete, object : BaseAdapter.OnChildClickListener {
                override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
                    var data = historyAdapter!!.getItem(position)
                    showDeleteHistoryDialog(data)
                }
            })
        }
        historyAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                var data = historyAdapter!!.getItem(position)
                var wifiName = data.wifiName
                var wifiPassword = data.wifiPassword
                // A history entry reconnects only when both name and password are non-empty;
                // otherwise the tap does nothing.
                if (!TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiPassword)) {
                    mCurrentVM.connectWifi(mContext, wifiName!!, wifiPassword!!)
                }
            }
        })
        rvHistoryConnect?.adapter = historyAdapter
        initConnectErrorTip()
    }

    /**
     * Builds the hint text so that only the quoted trailing part is a link to the system Wi-Fi
     * settings.
     */
    private fun initConnectErrorTip() {
        var builder = SpannableStringBuilder()
        val textTip0 = context.resources.getString(R.string.若连接Wifi失败请尝试使用)
        // The added quotes are part of textTip1, so the span covers them too. For example, a
        // 10-character lead and an 8-character label give a span from 10 to 20.
        val textTip1 = "\"" + context.resources.getString(R.string.系统Wifi连接) + "\""
        builder.append(textTip0 + textTip1)
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Opens settings from whatever activity is on top at tap time, not necessarily
                // this one.
                val activity = ActivityUtils.getTopActivity()
                LocationUtils.openWifiSettings(activity, WIFI_REQUEST_CODE)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                // The paint's own underline is turned off; the visible underline comes from the
                // separate UnderlineSpan set below.
                ds.isUnderlineText = false
            }
        }
        builder.setSpan(clickableSpan1, textTip0.length, textTip0.length + textTip1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(UnderlineSpan(), textTip0.length, textTip0.length + textTip1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTip?.text = builder
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tvTip?.movementMethod = LinkMovementMethod.getInstance()
    }

    var currentRefreshAnim: YoYo.YoYoString? = null
    private fun playRefreshAnim() {
        // Rotates the refresh icon at 1000 ms per cycle with a repeat count of 5; it is started on
        // every refresh tap and after the receiver is registered.
        YoYo.with(RotaionAnimator(resources.getDimension(R.dimen.dp_45)))
            .duration(1000)
            .repeat(5)
            .playOn(ivDeviceRefresh)
    }

    override fun initData() {
        // checkWifi and the refresh button read this field. While it is null, checkWifi treats
        // Wi-Fi as off and shows the turn-on dialog.
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Progress and messages arrive as string-keyed actions; any other key is ignored.
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "startWaiting" -> {
                    // A waiting request is dropped unless this activity is the resumed one, so no
                    // dialog is raised while another screen is in front.
                    if (mContext != ActivityManager.getInstance().getResumedActivity()) return@DataObserver
                    showDialog(it.msg as? String)
                }

                "stopWaiting" -> {
                    hideDialog()
                }

                "showToast" -> {
                    toast(it.msg as String)
                }
            }
        })
        mCurrentVM.wifiResult.observe(this, DataObserver {
            // Replaces the whole list with a mutable copy of the emitted results.
            wifiAdapter?.setData(it?.toMutableList())
        })
        // After a connect succeeds, the history is re-read and the password dialog is closed.
        // Then, 400 ms later, the waiting dialog shows and device info is requested; the answer
        // comes through collectDevice.
        mCurrentVM.wifiConnectSuccess.observe(this, DataObserver {
            refreshHistoryData()
            wifiPasswordInputDialog?.dismiss()
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                showDialog()
                mCurrentVM.requestCollectInfo()
            }, 400)
        })
        // A null device only closes the connecting dialog, after 200 ms. Any device opens one of
        // two login screens, chosen by DeviceUtil.isKC541Device, and this screen finishes.
        mCurrentVM.collectDevice.observe(this, DataObserver {
            if (it == null) {
                ThreadUtils.runOnUiThreadDelayed(Runnable {
                    connectWifiInfoDialog?.dismiss()
                }, 200)
                return@DataObserver
            }
            if (DeviceUtil.isKC541Device(it)) {
                RouteMrg.toLocalLoginKC541()
            } else {
                RouteMrg.toLocalLogin()
            }
            finish()
        })
        // When the connecting dialog is up, it is reused to show the failure tip with its
        // animation paused. Otherwise the manual-connect password dialog opens with the failed
        // name and password.
        mCurrentVM.wifiConnectFail.observe(this, DataObserver {
            if (it == null) return@DataObserver
            if (connectWifiInfoDialog?.isShowing == true) {
                connectWifiInfoDialog?.apply {
                    setTitle(it.tip)
                    pauseAnimation()
                }
            } else {
                showWifiPasswordDialog(it)
            }
        })
        // Controls whether the current-network header shows and whether its row can be tapped to
        // collect info.
        mCurrentVM.currentWifiName.observe(this, DataObserver {
            try {
                // An empty or null name hides the header and disables the row with the assist text
                // color.
                if (TextUtils.isEmpty(it)) {
                    llCurrentConnectHead?.visibility = View.GONE
                    llCurrentWifiName?.isEnabled = false
                    tvCurrentWifiNameEnter?.setTextColor(ContextCompat.getColor(mContext, R.color.text_assist))
                } else {
                    // Same name already shown in a visible header: nothing to update
                    if (tvCurrentWifiName?.text == it && llCurrentConnectHead?.visibility != View.GONE) return@DataObserver
                    llCurrentConnectHead?.visibility = View.VISIBLE
                    tvCurrentWifiName?.text = it
                    // A null name is checked as the empty string; only names that pass enable the
                    // row and switch to the clickable color.
                    if (WifiDeviceUtil.checkWIfiName(it.orEmpty())) {
                        llCurrentWifiName?.isEnabled = true
                        tvCurrentWifiNameEnter?.setTextColor(ContextCompat.getColor(mContext, R.color.text_clickable))
                    } else {
                        llCurrentWifiName?.isEnabled = false
                        tvCurrentWifiNameEnter?.setTextColor(ContextCompat.getColor(mContext, R.color.text_assist))
                    }
                }
            } catch (_: Exception) {

            }


        })
        // Called only after every observer above is attached.
        mCurrentVM.initData()
    }

    /**
     * The guard keeps a second password dialog from opening over one already showing.
     */
    private fun showWifiPasswordDialog(wifiConnectBean: HistoryWifiConnectBean) {
        if (wifiPasswordInputDialog?.isShowing == true) return
        // Shows the failed network's name and password so the user can join it by hand.
        // Auto-dismiss is off and outside taps are ignored, so the confirm listener dismisses the
        // dialog itself before opening Wi-Fi settings.
        wifiPasswordInputDialog = WifiPasswordInputOnlyPasswordDialog.Builder(mContext).setName(wifiConnectBean.wifiName)
            .setContent(wifiConnectBean.wifiPassword)
            .setExtra(getString(R.string.设备连接失败请根据以下连接信息使用手机的WIFI功能进行连接))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(null)
            .setAutoDismiss(false)
            .setCanceledOnTouchOutside(false)
            .setListener(object : WifiPasswordInputOnlyPasswordDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    wifiPasswordInputDialog?.dismiss()
                    val activity = ActivityUtils.getTopActivity()
                    LocationUtils.openWifiSettings(activity, WIFI_REQUEST_CODE)
                }

            })
        wifiPasswordInputDialog?.show()
    }

    /**
     * Confirmation for clearing all history. The cancel branch does nothing, and the dialog cannot
     * be dismissed any other way.
     */
    private fun showAllDeleteHistoryDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.是否清空历史连接记录) + "?")
            // 确定按钮文本
            .setConfirm(R.string.弹窗_确定)
            .setCancel(R.string.弹窗_取消)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.deleteHistoryRecordAll()
                    toast(R.string.创建电站_删除成功)
                    // Re-reading after deletion hides the history header and list once nothing is
                    // left.
                    refreshHistoryData()
                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }

    /**
     * Same confirmation flow as clearing all history, but it removes only the given entry, whose
     * name is embedded in the message.
     */
    private fun showDeleteHistoryDialog(historyWifiConnectBean: HistoryWifiConnectBean) {
        MessageDialog.Builder(mContext)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.是否删除) + historyWifiConnectBean.wifiName + getString(R.string.连接记录) + "?")
            // 确定按钮文本
            .setConfirm(R.string.弹窗_确定)
            .setCancel(R.string.弹窗_取消)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.deleteHistoryRecord(historyWifiConnectBean)
                    toast(R.string.创建电站_删除成功)
                    refreshHistoryData()
                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }

    /**
     * onStart runs again when returning from the GPS, Wi-Fi or app-details settings opened below.
     * That return re-runs the whole check chain and picks up the user's change.
     */
    override fun onStart() {
        super.onStart()
        refreshHistoryData()
        initWifi()
    }

    private fun initWifi() {
        checkGps()
    }

    override fun onStop() {
        super.onStop()
    }

    private var openGpsDialog: MessageDialog.Builder? = null
    /**
     * First step of the chain. For example, after the user enables GPS in settings and comes back,
     * the old GPS dialog is dismissed and the Wi-Fi check follows.
     */
    private fun checkGps() {
        if (LocationUtils.isGpsEnabled(this)) {
            openGpsDialog?.dismiss()
            checkWifi()
        } else {
            showOpenGpsDialog()
        }
    }

    private var openWifiDialog: MessageDialog.Builder? = null
    /**
     * Second step; it only runs once GPS is on, and reaches the permission step only when Wi-Fi is
     * enabled.
     */
    private fun checkWifi() {
        if (wifiManager?.isWifiEnabled == true) {
            openWifiDialog?.dismiss()
            dealWifiPermission()
        } else {
            showOpenWifiDialog()
        }
    }

    /**
     * Goes straight to the request only when both location permissions are already granted;
     * otherwise an explanation dialog comes first.
     */
    private fun dealWifiPermission() {
        var islocationGet = XXPermissions.isGranted(
            mContext, arrayListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
        if (islocationGet) {
            requestWifiPermission()
        } else {
            showLocationPermissionTipDialog()
        }
    }

    /**
     * Confirming continues to the request. Cancelling stops the chain until the next onStart.
     */
    private fun showLocationPermissionTipDialog() {
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.定位附近设备权限使用说明))
            .setMessage(getString(R.string.用于连接蓝牙连接wifi创建电站等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    requestWifiPermission()
                }
            })
            .show()
    }

    /**
     * Requests the network, Wi-Fi and both location permissions together; a partial grant is
     * handled as a failure.
     */
    private fun requestWifiPermission() {
        val dangerousPermissions = arrayOf(
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
        XXPermissions.with(this).permission(dangerousPermissions)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // On a full grant, any app-settings dialog left from an earlier pass is
                    // dismissed before scanning is started.
                    if (all) {
                        openPermissionDialog?.dismiss()
                        registerWifiInfo()
                    } else {
                        permissions.forEach {
                            var shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(mContext as Activity, it)
                            if (shouldShow == false && ContextCompat.checkSelfPermission(mContext as Activity, it) != PackageManager.PERMISSION_GRANTED) {
                                Timber.tag("Test").d("永久禁止: ")
                            }
                        }
                        // A partial grant leads to the dialog that sends the user to the
                        // app-details screen, or finishes the activity on cancel.
                        showOpenPermissionDialog()
                    }
                }
            })
    }

    /**
     * Registration is paired with the unregisterReceiver call in onDestroy.
     */
    private fun registerWifiInfo() {
        mCurrentVM.registerReceiver()
        playRefreshAnim()
    }

    /**
     * History visibility follows hasHistoryConnect; when there is none, the adapter keeps its old
     * data but stays hidden.
     */
    private fun refreshHistoryData() {
        if (mCurrentVM.hasHistoryConnect()) {
            llHistoryHead?.visibility = View.VISIBLE
            rvHistoryConnect?.visibility = View.VISIBLE
            historyAdapter?.setData(mCurrentVM.getHistoryConnect()?.toMutableList())
        } else {
            llHistoryHead?.visibility = View.GONE
            rvHistoryConnect?.visibility = View.GONE
        }
    }

    /**
     * Kept so the wifiConnectFail observer can retitle it and the collectDevice observer can
     * dismiss it.
     */
    private var connectWifiInfoDialog: ConnectWifiInfoDialog.Builder? = null
    private fun showWifiConnectingDialog(wifiName: String, wifiPassword: String) {
        connectWifiInfoDialog = ConnectWifiInfoDialog.Builder(mContext).setWifiName(wifiName)
            .setWifiPassword(wifiPassword)
            .setCancelable(false)
            .setCancel(null)
            .setConfirm(R.string.我知道了)
            .setTitle(R.string.配置网络_连接中)
        connectWifiInfoDialog?.show()
    }

    private var openPermissionDialog: MessageDialog.Builder? = null
    /**
     * Confirm opens this app's details settings, and cancel closes the screen. The builder is kept
     * so a later full grant can dismiss it.
     */
    private fun showOpenPermissionDialog() {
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

    /**
     * Confirm opens the GPS settings, and cancel closes the screen. checkGps dismisses this dialog
     * once GPS is found on.
     */
    private fun showOpenGpsDialog() {
        openGpsDialog = MessageDialog.Builder(mContext)
            .setMessage(getString(R.string.配置网络_获取wifi信号列表需要打开定位权限))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    LocationUtils.openGpsSettings((mContext as Activity), GPS_REQUEST_CODE)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
        openGpsDialog?.show()
    }

    /**
     * Confirm opens the Wi-Fi settings, and cancel closes the screen. checkWifi dismisses this
     * dialog once Wi-Fi is found enabled.
     */
    private fun showOpenWifiDialog() {
        openWifiDialog = MessageDialog.Builder(mContext)
            .setMessage(getString(R.string.配置网络_是否打开wifi))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    LocationUtils.openWifiSettings(mContext as Activity, WIFI_REQUEST_CODE)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
        openWifiDialog?.show()
    }

    /**
     * Scanning needs both storage and camera permission; when they are not both granted, an
     * explanation dialog comes first.
     */
    private fun toScan() {
        if (!XXPermissions.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            showCameraPermissionTipDialog()
        } else {
            applyScanPermission()
        }
    }

    private fun showCameraPermissionTipDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    applyScanPermission()
                }
            })
            .show()
    }

    /**
     * Nothing happens on a partial grant. The scanner's result is used only when its result code
     * equals CommonConfig.RESULT_CODE_FOR_SCAN and the "result" extra is non-empty.
     */
    private fun applyScanPermission() {
        XXPermissions.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request(object : PermissionCallback() {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all) {
                    startActivityForResult(Intent(mContext, ScannerActivity::class.java), object : BaseActivity.OnActivityCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                val result = data?.getStringExtra("result")
                                if (TextUtils.isEmpty(result)) return
                                dealCreateWifiInfo(result!!)
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * A non-empty error tip from the view model stops processing with a toast, and an empty name
     * list does nothing. A single name connects at once. With several names, the first one for
     * which checkExistWifiName is true is used; for example, with names A and B where only B
     * exists, B is connected.
     */
    internal fun dealCreateWifiInfo(code: String) {
        var wifiErrorTip = mCurrentVM.getWifiNameErrorTip(code)
        if (!TextUtils.isEmpty(wifiErrorTip)) {
            toast(wifiErrorTip)
            return
        }
        var wifiNameList = mCurrentVM.getWifiName(code)
        if (wifiNameList.isNotEmpty()) {
            if (wifiNameList.size == 1) {
                var wifiName = wifiNameList[0]
                var wifiPassword = mCurrentVM.getWifiPassword(wifiName)
                showWifiConnectingDialog(wifiName, wifiPassword)
                mCurrentVM.connectWifi(mContext, wifiName, wifiPassword)
            } else {
                for (wifiName in wifiNameList) {
                    var wifiPassword = mCurrentVM.getWifiPassword(wifiName)
                    if (mCurrentVM.checkExistWifiName(wifiName)) {
                        showWifiConnectingDialog(wifiName, wifiPassword)
                        mCurrentVM.connectWifi(mContext, wifiName, wifiPassword)
                        return
                    }
                }
                // Reached only when none of several names was found by checkExistWifiName.
                toast(R.string.采集器Wifi信号不存在)
            }
        }
    }

    private var wifiPasswordInputDialog: WifiPasswordInputOnlyPasswordDialog.Builder? = null
    /**
     * Assigned in initData from the application context's Wi-Fi service.
     */
    private var wifiManager: WifiManager? = null
    override fun onDestroy() {
        currentRefreshAnim?.stop()
        // Unregistered before super.onDestroy so the view model stops delivering scan events to
        // this screen.
        mCurrentVM.unregisterReceiver(mContext)
        super.onDestroy()
    }

    override fun isIgnoreNetworkChange(): Boolean {
        return true
    }
}
