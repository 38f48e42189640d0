/*
 * Gates a Bluetooth device screen behind a chain of checks that runs on every start: location and
 * Bluetooth permissions, then the GPS switch, then the Bluetooth switch, and only then a request
 * to the view model for info on the currently connected BLE devices. A failed check shows a dialog
 * whose confirm button leads to a permission request or a settings screen. Coming back from the
 * GPS or Bluetooth settings screens restarts the chain through onActivityResult. View model
 * LiveData drive the device list, the empty view, the waiting dialog and the end of the refresh
 * animation.
 */
package com.zallavia.local.ui.bluetoothmain

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.app.vm.vm.DataObserver

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.clj.fastble.BleManager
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
import com.zallavia.local.ui.bluetoothmain.adapter.BluetoothMainAdapter
import com.zallavia.local.ui.bluetoothmain.module.BluetoothMainVm
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.main.util.ClickUtil

import timber.log.Timber

@Route(path = RouteMrg.LOCAL_BLUETOOTH_MAIN)
class BlueToothMainActivity : LocalVmActivity<BluetoothMainVm>() {
    /**
     * The GPS and Bluetooth codes are matched in onActivityResult; DEVICE_REQUEST_CODE is only
     * passed to the device list route on a right click.
     */
    val GPS_REQUEST_CODE = 16
    val BLUETOOTH_REQUEST_CODE = 17
    val DEVICE_REQUEST_CODE = 18
    lateinit var adapter: BluetoothMainAdapter
    val vEmpty by lazy { findViewById<View?>(R.id.vEmpty) }
    val rvConnected by lazy { findViewById<RecyclerView?>(R.id.rvConnected) }
    val ivCurrentRefresh by lazy { findViewById<ImageView?>(R.id.ivCurrentRefresh) }
    var gpsDialog: BaseDialog? = null
    var blueToothDialog: BaseDialog? = null
    var permissionDialog: BaseDialog? = null
    /**
     * Handle of the running rotation; it is stopped before a new one starts, so only one rotation
     * is ever kept here.
     */
    var currentRefreshAnim: YoYo.YoYoString? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_local_bluetooth_main
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        adapter = BluetoothMainAdapter()
        // Tapping a row asks the view model to connect to the device at that position.
        adapter.setOnItemClickListener { adapter1, view, position ->
            val bleConnectDevice = adapter.getItem(position)

            mCurrentVM.connectDevice(adapter.getItem(position))
        }
        rvConnected?.adapter = adapter
        // The refresh icon reruns the connected-device query, which also restarts its rotation.
        ClickUtil.applySingleDebouncing(ivCurrentRefresh) {
            dealDevices()
        }


    }

    override fun initData() {
        // A waiting message that is not a String reaches showDialog as null; NOTIFY_ADAPTER
        // currently triggers nothing.
        mCurrentVM.mAction.observe(this, DataObserver { action ->
            val t = action.action
            if (t == SettingAction.ACTION_SHOW_WAITING) {
                showDialog(action?.message as? String)
            } else if (t == SettingAction.ACTION_DISMISS_WAITING) {
                hideDialog()
            } else if (t == SettingAction.NOTIFY_ADAPTER) {

            }
        })
        mCurrentVM.bluetoothDevices.observe(this, DataObserver {
            Timber.tag("BluetoothAnalysisDevice").d("准备更新列表：${it?.size}")
            // A null or empty result shows the empty view, but it is still passed to setList so
            // the old rows are replaced.
            if (it == null || it.isEmpty()) {
                vEmpty?.visibility = View.VISIBLE

            } else {
                vEmpty?.visibility = View.GONE

            }
            adapter.setList(it)
        })
        mCurrentVM.completeAnalysis.observe(this, DataObserver {
            if (it) {
                // Only a true value matters; the rotation keeps spinning for 500 ms after analysis
                // completes before it is stopped.
                postDelayed({
                    currentRefreshAnim?.stop()
                }, 500)
            }

        })

    }

    override fun isIgnoreNetworkChange(): Boolean {
        return true
    }

    override fun onStart() {
        // Runs before super.onStart on every start, so returning from any screen, including app
        // settings, checks everything again.
        dealBlueToothPermission()
        super.onStart()
    }

    /**
     * GPS is checked only after permissions are granted, and Bluetooth only once GPS is on.
     */
    private fun checkGpsEnable() {
        if (LocationUtils.isGpsEnabled(this)) {
            dismissGpsDialog()
            checkBlueToothAnble()

        } else {
            showGpsDialog()
        }
    }

    /**
     * Reaching the enabled branch is the only path from the start-up chain to dealDevices.
     */
    private fun checkBlueToothAnble() {
        if (BleManager.getInstance().isBlueEnable()) {
            dismissBlueToothDialog()
            dealDevices()

        } else {
            showBlueToothDialog()
        }
    }

    private fun dismissBlueToothDialog() {
        if (blueToothDialog != null) {

            blueToothDialog?.dismiss()
        }
    }

    private fun showBlueToothDialog() {

        // Built once and reused, so repeated onStart calls show the same dialog instead of
        // stacking new ones; cancel closes the screen.
        if (blueToothDialog == null) {
            blueToothDialog = MessageDialog.Builder(this)
                .setMessage(R.string.权限_无蓝牙权限提示)
                // 确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - (resources.getDimensionPixelOffset(R.dimen.dp_48)))
                .setListener(object : MessageDialog.OnListener {

                    override fun onConfirm(dialog: BaseDialog?) {
                        // Result code 17 comes back through onActivityResult, which reruns the
                        // permission check.
                        mCurrentVM.openSettingBluetooth(BLUETOOTH_REQUEST_CODE)

                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        finish()
                    }
                }).create()
        }
        blueToothDialog?.show()

    }

    private fun dismissGpsDialog() {
        if (gpsDialog != null) {

            gpsDialog?.dismiss()
        }
    }

    private fun showGpsDialog() {

        // Same lazy build-and-reuse pattern as the Bluetooth dialog; cancel finishes the activity.
        if (gpsDialog == null) {
            gpsDialog = MessageDialog.Builder(this)
                .setMessage(R.string.请打开GPS开关)
                // 确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消)).setCancelable(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - (resources.getDimensionPixelOffset(R.dimen.dp_48)))
                .setListener(object : MessageDialog.OnListener {

                    override fun onConfirm(dialog: BaseDialog?) {
                        mCurrentVM.openSettingGps(GPS_REQUEST_CODE)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        finish()
                    }
                }).create()
        }
        gpsDialog?.show()

    }

    /**
     * If everything is already granted, it goes straight to the request, whose onGranted continues
     * the chain; otherwise an explanation dialog comes first.
     */
    private fun dealBlueToothPermission() {
        val permissions = ArrayList<String>()
        permissions.add(Permission.BLUETOOTH_SCAN)
        permissions.add(Permission.BLUETOOTH_CONNECT)
        permissions.add(Permission.ACCESS_FINE_LOCATION)
        permissions.add(Permission.ACCESS_COARSE_LOCATION)


        if (XXPermissions.isGranted(mContext, permissions)) {
            applyLocationPermission()

        } else {
            showLocationPermissionTipDialog()

        }
    }

    private fun applyLocationPermission() {
        val permissions = ArrayList<String>()
        permissions.add(Permission.BLUETOOTH_SCAN)
        permissions.add(Permission.BLUETOOTH_CONNECT)
        permissions.add(Permission.ACCESS_FINE_LOCATION)
        permissions.add(Permission.ACCESS_COARSE_LOCATION)
        // 申请定位权限

        XXPermissions.with(this)
            .permission(permissions)
            .request(object : PermissionCallback() {


                // Continues to the GPS check without looking at the `all` flag.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    checkGpsEnable()

                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    // The settings dialog is shown only when the denial is not permanent; a
                    // permanent denial is left to the base callback.
                    if (!never) {
                        showPermissionTipDialog()

                    }

                }

            })


    }

    private fun showLocationPermissionTipDialog() {
        // Unlike the other dialogs, this one is created anew on each call and is not kept in a
        // field.
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.定位附近设备权限使用说明))
            .setMessage(getString(R.string.用于连接蓝牙连接wifi创建电站等场景))
            .setCancelable(false)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {

                override fun onConfirm(dialog: BaseDialog?) {
                    applyLocationPermission()

                }

                // Declining the explanation does not finish the activity; it moves on to the
                // dialog that points to app settings.
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                    showPermissionTipDialog()
                }


            })
            .show()

    }

    private fun showPermissionTipDialog() {

        if (permissionDialog == null) {
            permissionDialog = MessageDialog.Builder(this)
                .setMessage(R.string.同意蓝牙权限)
                // 确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setCancelable(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - (resources.getDimensionPixelOffset(R.dimen.dp_48)))
                .setListener(object : MessageDialog.OnListener {

                    override fun onConfirm(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        // Opens this app's system details page; on return, onStart runs the whole
                        // chain again.
                        AppUtils.launchAppDetailsSettings()

                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        // Cancel here closes the screen, as in the GPS and Bluetooth dialogs.
                        finish()

                    }
                }).create()
        }
        permissionDialog?.show()

    }

    private fun dismissPermissionTipDialog() {
        if (permissionDialog != null) {

            permissionDialog?.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both settings screens lead back to the start of the chain rather than just rechecking
        // their own switch.
        if (requestCode == GPS_REQUEST_CODE) {
            dealBlueToothPermission()

        } else if (requestCode == BLUETOOTH_REQUEST_CODE) {
            dealBlueToothPermission()

        }
    }

    private fun dealDevices() {
        // With no connected device, nothing happens: no animation and no request.
        if (BleManager.getInstance().allConnectedDevice != null && BleManager.getInstance().allConnectedDevice.isNotEmpty()) {

            currentRefreshAnim?.stop()
            // A repeat of -1 keeps it rotating until the completeAnalysis observer stops it.
            currentRefreshAnim = YoYo.with(RotaionAnimator(resources.getDimension(R.dimen.dp_45)))
                .duration(1000)
                .repeat(-1)
                .playOn(ivCurrentRefresh)
            // Hands over the current connected list; results arrive through the bluetoothDevices
            // and completeAnalysis observers.
            mCurrentVM.requestDeviceInfo(BleManager.getInstance().allConnectedDevice)
        }

    }

    override fun onRightClick(view: View) {
        RouteMrg.toLocalBluetoothList(DEVICE_REQUEST_CODE)


    }

    /**
     * Only the three cached dialogs can be dismissed here; the permission explanation dialog is
     * not kept in a field.
     */
    override fun onDestroy() {
        dismissBlueToothDialog()
        dismissGpsDialog()
        dismissPermissionTipDialog()
        super.onDestroy()
    }
}
