/*
 * Runs a local Wi-Fi device hub screen: on every start it walks a chain of checks (location
 * permission, then GPS, then Wi-Fi), re-entered from dialogs and from settings results, and closes
 * the activity if the user cancels. Menu taps first require a loaded device with a non-empty sn,
 * then record the chosen target in selectType and call requestIsUpdate(true). The deviceBean
 * observer reads selectType: if the device reports an update in progress it shows an update
 * dialog, otherwise it routes to the chosen screen. In both cases it clears selectType back to 0.
 */
package com.zallavia.local.ui.wifimain

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.base.util.LocationUtils
import com.hjq.demo.R
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.RotaionAnimator
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.wifimain.module.WifiMainVm
import com.zallavia.local.util.LoginUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.local.util.wifi.WifiDeviceUtil
import com.zallavia.main.util.ClickUtil

@Route(path = RouteMrg.WIFI_MAIN)
class WifiMainActivity : LocalVmActivity<WifiMainVm>() {
    /**
     * Passed to openSettingGps and matched again in onActivityResult, so returning from GPS
     * settings reruns the permission chain.
     */
    val GPS_REQUEST_CODE = 16
    /**
     * Same role as GPS_REQUEST_CODE, but for the Wi-Fi settings screen opened from the Wi-Fi
     * dialog.
     */
    val WIFI_REQUEST_CODE = 17
    /**
     * Built lazily on first show and reused after that, so repeated checks never stack duplicate
     * GPS dialogs.
     */
    var gpsDialog: BaseDialog? = null
    var wifiDialog: BaseDialog? = null
    var updateDialog: BaseDialog? = null
    /**
     * The TYPE_ values (18 to 22) mark which menu entry is waiting for the next deviceBean
     * emission.
     */
    val TYPE_SETTING_WIFI = 18
    val TYPE_LOOK_DEVICE = 19
    val TYPE_DEVICE_ADDRESS = 20
    val TYPE_CHANGE_USER_PASSWORD = 21
    val TYPE_CHANGE_WIFI_PASSWORD = 22
    /**
     * 0 means no pending navigation, so a deviceBean update that was not triggered by a tap only
     * refreshes the labels.
     */
    var selectType = 0

    /**
     * Resolved by lazy on first access, so it must only be read after the layout is set, because
     * findViewById would return null before that.
     */
    val tvSn: TextView? by lazy { findViewById(R.id.tvSn) }
    val tvVersion: TextView? by lazy { findViewById(R.id.tvVersion) }
    val ivLoading: ImageView? by lazy { findViewById(R.id.ivLoading) }
    val vCollectUpgrade: View? by lazy { findViewById(R.id.vCollectUpgrade) }
    val llCollectUpgrade: LinearLayout? by lazy { findViewById(R.id.llCollectUpgrade) }
    val vChangeWifiPassword: View? by lazy { findViewById(R.id.vChangeWifiPassword) }
    val llChangeWifiPassword: LinearLayout? by lazy { findViewById(R.id.llChangeWifiPassword) }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_main
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        // The collector-upgrade entry stays hidden unless encryption mode is on and the current
        // role is not a plain user.
        val encryptionMode = ModelUtil.getEncryptionMode()
        //权限验证的地方
        if (encryptionMode && !RoleUtil.isUser()) {
            vCollectUpgrade?.visibility = View.VISIBLE
            llCollectUpgrade?.visibility = View.VISIBLE//升级/管理中心
        }
        //仅在SN开头的WiFi下显示更改wifi密码入口
        val wifiName = WifiDeviceUtil.getWifiName(mContext)
        // For example, a Wi-Fi name such as "SN1234" reveals the change-Wi-Fi-password entry,
        // while any other name keeps it hidden.
        if (wifiName.startsWith("SN")) {
            vChangeWifiPassword?.visibility = View.VISIBLE
            llChangeWifiPassword?.visibility = View.VISIBLE
        }

        // This entry is debounced and opens its route directly, without the device/sn check that
        // onClick applies to the other entries.
        ClickUtil.applySingleDebouncing(llCollectUpgrade) {
            RouteMrg.toCollectUpgrade()
        }
        // These five entries all go through onClick, which sets selectType rather than navigating
        // straight away.
        setOnClickListener(
            R.id.llLookDevice,
            R.id.llSetAddress,
            R.id.llSettingWifi,
            R.id.llChangePassword,R.id.llChangeWifiPassword
        )
    }

    /**
     * The title-bar back action and the system back key both end the login session after the
     * default handling.
     */
    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        LoginUtil.loginExit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        LoginUtil.loginExit()
    }

    override fun onClick(view: View) {
        // Without device info there is nothing to check for an update, so the tap is rejected and
        // selectType is left unchanged.
        if (mCurrentVM.deviceBean.value == null || TextUtils.isEmpty(mCurrentVM.deviceBean.value!!.sn)) {
            toast(R.string.采集器信息_请连接采集器WiFi)
            return
        }
        // The navigation itself happens later in the deviceBean observer, which reads the
        // selectType set just below.
        mCurrentVM.requestIsUpdate(true)
        when (view.id) {
            R.id.llLookDevice -> selectType = TYPE_LOOK_DEVICE
            R.id.llSetAddress -> selectType = TYPE_DEVICE_ADDRESS
            R.id.llSettingWifi -> selectType = TYPE_SETTING_WIFI
            // TYPE_CHANGE_USER_PASSWORD has no branch in the deviceBean observer, so for this
            // entry the observer only resets selectType to 0.
            R.id.llChangePassword -> {
                selectType = TYPE_CHANGE_USER_PASSWORD
            }

            R.id.llChangeWifiPassword -> {
                selectType = TYPE_CHANGE_WIFI_PASSWORD
            }
        }

    }

    override fun onStart() {
        // Runs on every start, including the return from a settings screen, so permission, GPS and
        // Wi-Fi are checked again each time the screen becomes visible.
        dealWifiPermission()
        super.onStart()
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        // Clears any waiting dialog before the view model processes the incoming local event.
        hideDialog()
        mCurrentVM.dealWifiInfo(event)
    }

    //处理wifi权限
    private fun dealWifiPermission() {

        val permission = arrayListOf<String>()
        permission.add(Permission.ACCESS_FINE_LOCATION)
        permission.add(Permission.ACCESS_COARSE_LOCATION)
        // If permission is already granted, the request still goes through
        // applyLocationPermission, whose onGranted callback leads on to the GPS check. Otherwise
        // an explanation dialog is shown first.
        if (XXPermissions.isGranted(mContext, permission)) {
            applyLocationPermission()
        } else {
            showLocationPermissionTipDialog()
        }

    }

    private fun applyLocationPermission() {
        val permission = arrayListOf<String>()
        permission.add(Permission.ACCESS_FINE_LOCATION)
        permission.add(Permission.ACCESS_COARSE_LOCATION)
        XXPermissions.with(this).permission(permission)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant is treated like a refusal: the user is asked again through
                    // the tip dialog.
                    if (all) {
                        checkGpsEnable()
                    } else
                        showPermissionTipDialog()

                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    // When the denial is permanent, only the superclass handling of
                    // PermissionCallback runs and no tip dialog is shown.
                    if (never.not()) {
                        showPermissionTipDialog()
                    }
                }
            })
    }

    private fun showLocationPermissionTipDialog() {
        MessageDialog.Builder(mContext)
            // 标题必须要填写
            .setTitle(getString(R.string.定位附近设备权限使用说明))
            // 内容必须要填写
            .setMessage(getString(R.string.用于连接蓝牙连接wifi创建电站等场景))
            .setCancelable(false)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {

                override fun onConfirm(dialog: BaseDialog?) {
                    applyLocationPermission()

                }

                // Declining the explanation does not close the screen directly; it leads to the
                // tip dialog, whose cancel button finishes the activity.
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                    showPermissionTipDialog()
                }

            })
            .show()
    }

    //确保了GPS开启
    private fun checkGpsEnable() {
        // The GPS dialog stays up until GPS is on. The Wi-Fi check runs only after that, so the
        // order is always location permission, then GPS, then Wi-Fi.
        if (!LocationUtils.isGpsEnabled(this)) {
            showGpsDialog()
        } else {
            dismissGpsDialog()
            checkWifiAnble()
        }
    }

    //确保Wifi开启
    private fun checkWifiAnble() {
        // The chain ends here: once Wi-Fi is enabled, any Wi-Fi dialog left open is dismissed.
        if (!NetworkUtils.getWifiEnabled()) {
            showWifiDialog()
        } else {
            dismissWifiDialog()
        }
    }

    private fun showLoad() {
        if (mCurrentVM.deviceBean.value == null) {
            ivLoading?.run {
                if (visibility == View.VISIBLE) {
                    return
                }
                visibility = View.VISIBLE
                // Spins ivLoading with RotaionAnimator, 25 dp converted to pixels, for 2000 ms per
                // cycle, repeating without end until hideLoad cancels it.
                YoYo.with(RotaionAnimator(ConvertUtils.dp2px(25f))).duration(2000).repeat(-1)
                    .playOn(this)
            }
        }

    }

    private fun dismissWifiDialog() {
        if (wifiDialog != null) {
            wifiDialog?.dismiss()
        }
    }

    private fun showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = MessageDialog.Builder(this).setMessage(R.string.采集器信息_请打开WIFI)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        // The dialog is closed before leaving, and the settings result comes back
                        // through WIFI_REQUEST_CODE in onActivityResult.
                        mCurrentVM.openSettingWifi(WIFI_REQUEST_CODE)

                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        // Refusing to turn on Wi-Fi closes the screen.
                        finish()
                    }
                })
                .create()
        }
        wifiDialog?.show()
    }


    private fun dismissGpsDialog() {
        if (gpsDialog != null) {
            gpsDialog!!.dismiss()
        }
    }

    private fun showGpsDialog() {
        if (gpsDialog == null) {
            gpsDialog =
                MessageDialog.Builder(this).setMessage(R.string.请打开GPS开关).setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setCancelable(false)
                    .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                    .setListener(object : MessageDialog.OnListener {
                        // Unlike the Wi-Fi dialog, this one is not dismissed here; checkGpsEnable
                        // dismisses it once GPS is found enabled on return.
                        override fun onConfirm(dialog: BaseDialog?) {
                            mCurrentVM.openSettingGps(GPS_REQUEST_CODE)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            finish()
                        }

                    })
                    .create()
        }
        gpsDialog?.show()
    }

    private fun dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog!!.dismiss()
        }
    }

    private fun showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog =
                MessageDialog.Builder(this).setMessage(R.string.采集器信息_设备正在升级中).setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(null)
                    .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }

                    })
                    .create()
        }
        updateDialog?.show()
    }

    //提示需要同意Wifi权限
    private fun showPermissionTipDialog() {

        MessageDialog.Builder(this)
            .setMessage(R.string.同意Wifi权限)
            .setConfirm(getString(R.string.弹窗_确定))
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setCancelable(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Confirm restarts the whole check from the beginning, while cancel closes the
                    // activity.
                    dealWifiPermission()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }

            }).show()
    }

    override fun initData() {
        // The view model drives the waiting dialog through action strings; any other action string
        // is ignored here.
        mCurrentVM.mAction.observe(this, Observer { t ->
            when (t.action) {
                "showWaitingDialog" -> showDialog()
                "dismissWaitingDialog" -> hideDialog()
            }
        })

        mCurrentVM.deviceBean.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            // A null sn or version is shown as an empty string instead of leaving an old value on
            // screen.
            tvSn?.text = if (it.sn == null) "" else it.sn
            tvVersion?.text = if (it.version == null) "" else it.version
            hideLoad()
            when {
                selectType == TYPE_SETTING_WIFI -> {
                    // The same rule applies to every routed entry: an update in progress blocks
                    // navigation and shows the update dialog instead.
                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        RouteMrg.toWifiSetting()
                    }
                }
                selectType == TYPE_LOOK_DEVICE -> {
                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        RouteMrg.toDeviceList()
                    }
                }
                selectType == TYPE_DEVICE_ADDRESS -> {
                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        RouteMrg.toLocalDCAC()
                    }
                }
                selectType == TYPE_CHANGE_WIFI_PASSWORD -> {
                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        RouteMrg.toChangeWifiPassword()
                    }
                }
            }
            // Resetting selectType makes each tap navigate at most once, even if deviceBean emits
            // again later.
            selectType = 0

        })
        mCurrentVM.initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the two settings request codes restart the check chain; other results are left to
        // the superclass.
        if (requestCode == GPS_REQUEST_CODE || requestCode == WIFI_REQUEST_CODE) {
            dealWifiPermission()
        }
    }

    override fun onDestroy() {
        // The cached dialogs and the loading animation are closed before the activity is
        // destroyed.
        dismissGpsDialog()
        dismissWifiDialog()
        dismissUpdateDialog()
        hideLoad()
        super.onDestroy()

    }

    private fun hideLoad() {
        ivLoading?.run {
            // The current animation is cancelled and reset, then the view is hidden, so the
            // spinner can be started again by a later showLoad.
            animation?.cancel()

        }
        ivLoading?.run {
            animation?.reset()
        }
        ivLoading?.run {

            visibility = View.GONE
        }
    }
}
