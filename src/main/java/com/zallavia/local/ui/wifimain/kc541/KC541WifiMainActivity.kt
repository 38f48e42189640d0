/*
 * Main screen for a KC541 collector reached over Wi-Fi. Each time it starts, it runs a chain that
 * asks for location permission, then checks that GPS and Wi-Fi are on, and shows a blocking dialog
 * at whichever step fails. Tapping a settings row stores the target in selectType and asks the
 * view model for fresh device data with requestIsUpdate(true). The deviceBean observer then either
 * shows an "upgrading" dialog or routes to the chosen page, and resets selectType. The mAction
 * observer drives the waiting dialog and the protocol tip, while role and system mode decide which
 * rows are visible.
 */
package com.zallavia.local.ui.wifimain.kc541

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.app.vm.vm.DataObserver

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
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
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.protocolmanager.ProtocolUpdateActivity
import com.zallavia.local.ui.systemmodekc541.bean.SystemModeType
import com.zallavia.local.ui.wifimain.kc541.module.KC541WifiMainVm
import com.zallavia.local.util.LoginUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.role.RoleUtil

@Route(path = RouteMrg.WIFI_MAIN_KC541)
class KC541WifiMainActivity : LocalVmActivity<KC541WifiMainVm>() {
    /**
     * Request codes passed to openSettingGps and openSettingWifi; onActivityResult matches them to
     * restart the permission and GPS/Wi-Fi chain when the user comes back from system settings.
     */
    val GPS_REQUEST_CODE = 16
    val WIFI_REQUEST_CODE = 17

    /**
     * Created on first show and then reused, so repeated checks re-show the same instance instead
     * of stacking new dialogs.
     */
    var gpsDialog: BaseDialog? = null
    var wifiDialog: BaseDialog? = null
    /**
     * Navigation targets stored in selectType; 0 means nothing is pending. onClick sets a value
     * and the deviceBean observer acts on it, then sets it back to 0.
     */
    val TYPE_SETTING_WIFI = 18
    val TYPE_PROJECT_SETTING = 19
    val TYPE_DEVICE_ADDRESS = 20
    val TYPE_CHANGE_USER_PASSWORD = 21
    val TYPE_CLOUD_CONFIGE = 22
    val TYPE_SYSTEM_MODE = 23
    val TYPE_MQTT_SETTING = 24
    var selectType = 0
    /**
     * Lazy nullable lookups, so each view is found on first use after the layout is set, and every
     * access goes through ?. calls.
     */
    val tvSn: TextView? by lazy { findViewById(R.id.tvSn) }
    val tvVersion: TextView? by lazy { findViewById(R.id.tvVersion) }
    val ivLoading: ImageView? by lazy { findViewById(R.id.ivLoading) }
    val llFunction2: LinearLayout? by lazy { findViewById(R.id.llFunction2) }
    val llSetAddress: LinearLayout? by lazy { findViewById(R.id.llSetAddress) }

    // 系统模式设置
    val vSystemMode: View? by lazy { findViewById(R.id.v_system_mode) }
    val llSystemMode: LinearLayout? by lazy { findViewById(R.id.ll_system_mode) }
    val tvSystemMode: TextView? by lazy { findViewById(R.id.tv_system_mode) }

    val vProjectSetting: View? by lazy { findViewById(R.id.vProjectSetting) }
    val llProjectSetting: LinearLayout? by lazy { findViewById(R.id.llProjectSetting) }
    /**
     * Built once in showUpdateDialog and reused; dismissed when the device reports it is not
     * upgrading, and again in onDestroy.
     */
    var updateDialog: BaseDialog? = null
    val vCloudConfige: View? by lazy { findViewById(R.id.vCloudConfige) }
    val llCloudConfige: LinearLayout? by lazy { findViewById(R.id.llCloudConfige) }
    val vMqttSetting: View? by lazy { findViewById(R.id.v_mqtt_setting) }
    val llMqttSetting: LinearLayout? by lazy { findViewById(R.id.ll_mqtt_setting) }
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_main_kc541
    }

    /**
     * Registers one click handler for the eight rows, all routed to onClick.
     */
    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        setOnClickListener(
            *intArrayOf(
                R.id.llSystemDetail,
                R.id.llSetAddress,
                R.id.ll_system_mode,
                R.id.llProjectSetting,
                R.id.llCloudConfige,
                R.id.ll_mqtt_setting,
                R.id.llSettingWifi,
                R.id.llChangePassword
            )
        )
        // Users with the plain user role lose the second function group, device address, project
        // setting and cloud config rows.
        if (RoleUtil.isUser()) {
            llFunction2?.visibility = View.GONE
            llSetAddress?.visibility = View.GONE
            vProjectSetting?.visibility = View.GONE
            llProjectSetting?.visibility = View.GONE
            vCloudConfige?.visibility = View.GONE
            llCloudConfige?.visibility = View.GONE
        }

    }

    /**
     * Leaving this screen, by the title bar's left button or by back, also logs the user out.
     */
    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        LoginUtil.loginExit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        LoginUtil.loginExit()
    }

    /**
     * Guard: until the view model holds a deviceBean with a non-empty sn, every row only shows a
     * toast asking to connect to the collector's Wi-Fi.
     */
    override fun onClick(view: View) {
        // 判空
        if (mCurrentVM.deviceBean.value == null || TextUtils.isEmpty(mCurrentVM.deviceBean.value!!.sn)) {
            toast(R.string.采集器信息_请连接采集器WiFi)
            return
        }
        // System detail goes straight to the view model. Every other row records its target and
        // requests data; navigation happens later in the deviceBean observer. For example, tapping
        // Wi-Fi settings sets selectType to 18, and when deviceBean arrives with isUpdate false
        // the observer opens Wi-Fi settings and resets selectType to 0.
        when (view.id) {
            R.id.llSystemDetail -> mCurrentVM.requestSystemDetail()
            R.id.llSettingWifi -> {
                selectType = TYPE_SETTING_WIFI
                mCurrentVM.requestIsUpdate(true)
            }
            R.id.llProjectSetting -> {
                selectType = TYPE_PROJECT_SETTING
                mCurrentVM.requestIsUpdate(true)
            }
            R.id.llSetAddress -> {
                selectType = TYPE_DEVICE_ADDRESS
                mCurrentVM.requestIsUpdate(true)
            }
            R.id.llChangePassword -> {
                selectType = TYPE_CHANGE_USER_PASSWORD
                mCurrentVM.requestIsUpdate(true)
            }
            R.id.llCloudConfige -> {
                selectType = TYPE_CLOUD_CONFIGE
                mCurrentVM.requestIsUpdate(true)
            }
            R.id.ll_system_mode -> {
                selectType = TYPE_SYSTEM_MODE
                mCurrentVM.requestIsUpdate(true)
            }
            R.id.ll_mqtt_setting -> {
                selectType = TYPE_MQTT_SETTING
                mCurrentVM.requestIsUpdate(true)
            }
            else -> mCurrentVM.requestIsUpdate(true)
        }
    }

    /**
     * The permission chain runs before super.onStart and again on every return to the foreground,
     * including after coming back from settings.
     */
    override fun onStart() {
        dealWifiPermission()
        super.onStart()
    }


    /**
     * A local event first hides any waiting dialog, then the view model turns it into Wi-Fi or
     * device data.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        hideDialog()
        mCurrentVM.dealWifiInfo(event)

    }

    /**
     * First step of the chain: fine and coarse location. Full grant moves on to the GPS check. A
     * partial grant, or a denial that is not permanent, shows the tip dialog. A permanent denial
     * gets only the base callback's handling.
     */
    private fun dealWifiPermission() {
        val permissionList = ArrayList<String>()
        permissionList.add("android.permission.ACCESS_FINE_LOCATION")
        permissionList.add("android.permission.ACCESS_COARSE_LOCATION")
        XXPermissions.with(this)
            .permission(permissionList)
            .request(object : PermissionCallback() {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        checkGpsEnable()
                    } else {
                        showPermissionTipDialog()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    if (!never) {
                        showPermissionTipDialog()
                    }
                }
            })
    }

    /**
     * The Wi-Fi check runs only once GPS is on. Otherwise the GPS dialog stays up until a later
     * pass finds it enabled.
     */
    private fun checkGpsEnable() {
        if (LocationUtils.isGpsEnabled(this)) {
            dismissGpsDialog()
            checkWifiAnble()
        } else {
            showGpsDialog()
        }
    }

    /**
     * Last step: with Wi-Fi on, only the dialog is dismissed and nothing else is started here.
     */
    private fun checkWifiAnble() {
        if (NetworkUtils.getWifiEnabled()) {
            dismissWifiDialog()
        } else {
            showWifiDialog()
        }
    }

    // 展示Load
    private fun showLoad() {
        // No spinner once device data is known; the visibility check below also prevents a second
        // animation from starting on top of a running one.
        if (mCurrentVM.deviceBean.value != null) {
            return
        }
        ivLoading?.apply {
            if (visibility == View.VISIBLE) {
                return
            }
            visibility = View.VISIBLE

            // repeat(-1) keeps the 2000 ms rotation looping until hideLoad hides the view.
            YoYo.with(
                RotaionAnimator(
                    ConvertUtils.dp2px(25f)
                )
            )
                .duration(2000)
                .repeat(-1)
                .playOn(this)
        }

    }


    private fun dismissWifiDialog() {
        wifiDialog?.dismiss()
    }

    /**
     * Not cancelable by back or outside touch. Confirm opens Wi-Fi settings with
     * WIFI_REQUEST_CODE, and cancel closes this screen. The width is the screen width minus the
     * dp_48 dimension, the same as the other dialogs here.
     */
    private fun showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = MessageDialog.Builder(this)
                .setMessage(R.string.采集器信息_请打开WIFI)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWidth(
                    ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(
                        R.dimen.dp_48
                    )
                )
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        //跳转到设置页面打开wifi
                        dialog?.dismiss()
                        mCurrentVM.openSettingWifi(WIFI_REQUEST_CODE)

                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        finish()
                    }
                })
                .create()
        }
        wifiDialog?.show()
    }

    private fun dismissGpsDialog() {
        gpsDialog?.dismiss()
    }

    private fun showGpsDialog() {
        if (gpsDialog == null) {
            gpsDialog = MessageDialog.Builder(this)
                .setMessage(R.string.请打开GPS开关)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setCancelable(false)
                .setWidth(
                    ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(
                        R.dimen.dp_48
                    )
                )
                .setListener(object : MessageDialog.OnListener {
                    // Unlike the Wi-Fi dialog, confirm does not dismiss it; it stays up until
                    // checkGpsEnable finds GPS on after the return from settings.
                    override fun onConfirm(dialog: BaseDialog?) {
                        //跳转到设置页面打开gps
                        mCurrentVM.openSettingGps(GPS_REQUEST_CODE)
                    }

                    // Declining GPS closes this screen, since the chain cannot continue without
                    // it.
                    override fun onCancel(dialog: BaseDialog?) {
                        finish()
                    }
                })
                .create()
        }
        gpsDialog?.show()
    }

    private fun dismissUpdateDialog() {
        updateDialog?.dismiss()
    }

    /**
     * Informational only: there is no cancel button, and both callbacks just dismiss it, so the
     * user has to tap the row again after the upgrade.
     */
    private fun showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = MessageDialog.Builder(this) // 标题可以不用填写
                .setMessage(R.string.采集器信息_设备正在升级中) // 确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定)) // 设置 null 表示不显示取消按钮
                .setCancel(null)
                .setWidth(
                    ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(
                        R.dimen.dp_48
                    )
                )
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

    /**
     * A new dialog each time, not stored in a field. Confirm re-requests the permissions,
     * restarting the whole chain, and cancel closes the screen.
     */
    private fun showPermissionTipDialog() {
        MessageDialog.Builder(this)
            .setMessage(R.string.同意Wifi权限)
            .setConfirm(getString(R.string.弹窗_确定))
            .setWidth(
                ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(
                    R.dimen.dp_48
                )
            )
            .setCancelable(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dealWifiPermission()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
            .show()
    }

    /**
     * The observers are registered first and mCurrentVM.initData() runs after them, followed by
     * setting up the system-mode rows.
     */
    override fun initData() {
        // Action strings from the view model; message is cast with as?, so a non-String message
        // reaches the dialog as null.
        mCurrentVM.mAction.observe(this, DataObserver { event ->
            when (event.action) {
                "showWaitingDialog" -> {
                    showDialog(event.message as? String)
                }
                "dismissWaitingDialog" -> {
                    hideDialog()
                }
                "showProtocolTipDialog" -> {
                    this.showProtocolTipDialog(event.message as? String)
                }
            }
        })
        // A null value is ignored. A missing sn or version shows as empty text, and any data
        // arriving hides the spinner.
        mCurrentVM.deviceBean.observe(this, DataObserver {
            it ?: return@DataObserver
            tvSn?.text = it.sn ?: ""
            tvVersion?.text = it.version ?: ""
            hideLoad()
            when(selectType) {
                TYPE_SETTING_WIFI -> {
                    // An upgrading device blocks every target; the update dialog is shown and no
                    // page is opened.
                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        // 跳转到网络设置页面
                        RouteMrg.toWifiSetting()
                    }
                }
                TYPE_PROJECT_SETTING -> {
                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        // 工程配置
                        RouteMrg.toEngineeringConfig()
                    }
                }
                TYPE_DEVICE_ADDRESS ->{
                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        RouteMrg.toDeviceAddressConfiguration()
                    }
                }
                TYPE_CLOUD_CONFIGE ->{
                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        // 跳转到平台配置
                        RouteMrg.toPlatformConfig()
                    }
                }
                TYPE_SYSTEM_MODE -> {

                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        // 跳转到系统模式设置
                        RouteMrg.toSystemModeKC541()
                    }

                }

                TYPE_MQTT_SETTING -> {
                    if (it.isUpdate) {
                        showUpdateDialog()
                    } else {
                        dismissUpdateDialog()
                        RouteMrg.toMQTTSetting()
                    }
                }

            }
            // Reset after any emission, so later deviceBean updates only refresh the texts and do
            // not navigate again.
            selectType = 0
        })
        mCurrentVM.initData()

        initSystemMode()

    }

    /**
     * The system mode and MQTT rows are made visible only in independent mode and for non-user
     * roles. The label follows the current mode, and any other mode leaves the label text as it
     * was.
     */
    private fun initSystemMode() {
        // 独立主机模式下非普通用户显示系统模式和MQTT设置
        if (DeviceUtil.getSystemMode() == SystemModeType.INDEPENDENT_MODE && !RoleUtil.isUser()) {
            vSystemMode?.visibility = View.VISIBLE
            llSystemMode?.visibility = View.VISIBLE
            vMqttSetting?.visibility = View.VISIBLE
            llMqttSetting?.visibility = View.VISIBLE
        }
        when(DeviceUtil.getSystemMode()) {
            SystemModeType.MULTI_MODE -> {
                tvSystemMode?.text = getString(R.string.多机)
            }
            SystemModeType.SINGLE_MODE -> {
                tvSystemMode?.text = getString(R.string.单机)
            }
            SystemModeType.INDEPENDENT_MODE -> {
                tvSystemMode?.text = getString(R.string.独立主机)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from GPS or Wi-Fi settings re-runs the whole chain rather than only the step
        // that sent the user there.
        if (requestCode == GPS_REQUEST_CODE || requestCode == WIFI_REQUEST_CODE) {
            dealWifiPermission()
        }
    }

    var protocolDialog: BaseDialog? = null
    /**
     * Any earlier protocol dialog is dismissed and dropped first, so at most one is held. The text
     * comes from ProtocolUtil, not from the message argument.
     */
    private fun showProtocolTipDialog(message: String?) {
        val tipStr = ProtocolUtil.getNotProtocolTip()
        if (protocolDialog != null) {
            protocolDialog?.dismiss()
            protocolDialog = null
        }
        protocolDialog = MessageDialog.Builder(this)
            .setMessage(tipStr)
            .setConfirm(getString(R.string.前往更新))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(
                ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(
                    R.dimen.dp_48
                )
            )
            .setListener(object : MessageDialog.OnListener {
                // Going to update logs out, exits login and the network, then opens
                // ProtocolUpdateActivity.
                override fun onConfirm(dialog: BaseDialog?) {
                    LoginUtil.loginExit()
                    exitLogin(true)
                    exitNetwork()
                    ActivityUtils.startActivity(ProtocolUpdateActivity::class.java)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            }).apply {
                // Applied on the builder before create(), so the built dialog shows the tip text
                // left-aligned.
                messageView?.gravity = Gravity.LEFT
            }.create()
        protocolDialog?.show()
    }

    private fun dismissProtocolTipDialog() {
        protocolDialog?.dismiss()
    }

    /**
     * Dismisses every stored dialog and stops the spinner before the activity is destroyed.
     */
    override fun onDestroy() {
        dismissGpsDialog()
        dismissWifiDialog()
        dismissUpdateDialog()
        dismissProtocolTipDialog()
        hideLoad()
        super.onDestroy()
    }

    /**
     * Cancels and resets any view animation on the spinner, then hides it; it is used both when
     * data arrives and in onDestroy.
     */
    private fun hideLoad() {
        ivLoading?.animation?.cancel()
        ivLoading?.animation?.reset()
        ivLoading?.visibility = View.GONE
    }

}
