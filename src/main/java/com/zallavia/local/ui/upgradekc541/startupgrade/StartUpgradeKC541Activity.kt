/*
 * Shows the progress of a file upgrade for the devices picked on earlier pages. It reads the
 * devices, upgrade type and file path from the launching intent and closes at once if any is
 * missing or the file is absent. It then observes three view model streams before asking the view
 * model for upgrade info. The action stream toggles a waiting dialog, upgradeTypeBean refreshes
 * the header and prompts the user, and upgradeBean drives the upload and delivery progress and the
 * device list. The startUpgrade flag is shared by these observers and the navigation handlers, and
 * it blocks leaving while an upgrade runs.
 */
package com.zallavia.local.ui.upgradekc541.startupgrade

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.SelectUpgradeDeviceActivity
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean.UpgradeDeviceBean
import com.zallavia.local.ui.upgradekc541.selectupgradefile.SelectUpgradeFileActivity
import com.zallavia.local.ui.upgradekc541.startupgrade.adapter.DeviceInfoAdapter
import com.zallavia.local.ui.upgradekc541.startupgrade.module.StartUpgradeVm
import com.zallavia.local.ui.upgradekc541.upgradetype.UpgradeTypeKC541Activity
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.DeviceUpgradeType
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.local.util.device.DeviceUtil

/**
 *  @des:File upgrade page
 *  Upgrade progress, upload upgrade file progress, issue file progress
 **/
@Route(path = RouteMrg.LOCAL_START_UPGRADE_KC541)
class StartUpgradeKC541Activity : LocalVmActivity<StartUpgradeVm>() {
    val TAG = "File_Upgrade_KC541"
    val tvUpgardeType by lazy { findViewById<TextView>(R.id.tvUpgardeType) }
    val tvDeviceNumber by lazy { findViewById<TextView>(R.id.tvDeviceNumber) }
    val tvUploadProgress by lazy { findViewById<TextView?>(R.id.tvUploadProgress) }
    val tvDeliveryProgress by lazy { findViewById<TextView>(R.id.tvDeliveryProgress) }
    val ivDevice by lazy { findViewById<ImageView>(R.id.ivDevice) }
    val recycleView by lazy { findViewById<RecyclerView>(R.id.recycleView) }
    /**
     * Created in initView. Until then it is null, and the safe calls in the observers skip the
     * device list update.
     */
    var adapter: DeviceInfoAdapter? = null
    val tvTip by lazy { findViewById<TextView>(R.id.tvTip) }

    override fun getLayoutId(): Int = R.layout.activity_upgrade_kc541_start_upgrade

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        adapter = DeviceInfoAdapter(mContext)
        recycleView?.setAdapter(adapter)
        // Both progress labels show 0% until the first progress event arrives.
        tvUploadProgress?.text = "${getString(R.string.上传进度)}: 0%"
        tvDeliveryProgress?.text = "${getString(R.string.升级_文件下发进度)}: 0%"
    }

    var upgradeDevices: ArrayList<UpgradeDeviceBean>? = null
    var upgradeType: UpgradeTypeBean? = null
    var filePath: String? = null

    override fun initData() {
        upgradeDevices = intent.getParcelableArrayListExtra("UpgradeDevices")
        upgradeType = intent.getSerializableExtra("UpgradeType") as? UpgradeTypeBean
        filePath = intent.getStringExtra("FilePath")
        // Any missing extra closes the page, for example an empty device list or a blank FilePath.
        // The return stops the observers from being registered.
        if (upgradeDevices.isNullOrEmpty() || upgradeType == null || TextUtils.isEmpty(filePath)) {
            finish()
            return
        }

        //File does not exist
        if (!FileUtils.isFileExists(filePath)) {
            toast(R.string.文件不存在)
            finish()
            return
        }

        // The extra tip is shown only for system upgrades. The header starts from the intent value
        // and is overwritten later by view model emissions.
        upgradeType?.let {
            if (it.upgrade_type == DeviceUpgradeType.UPGRADE_TYPE_SYSTEM) {
                tvTip?.visibility = View.VISIBLE
            }
            refreshHeadInfo(it)
        }

        //dialog
        mCurrentVM.mAction.observe(this, DataObserver {
            when (it.action) {
                "showWaitingDialog" -> showDialog(it.message as? String)
                "dismissWaitingDialog" -> hideDialog()
            }

        })
        // Each emission re-renders the header and replaces any open prompt with the in-progress
        // question.
        mCurrentVM.upgradeTypeBean.observe(this, DataObserver {
            it?.let {
                refreshHeadInfo(it)
            }

            //The device is upgrading. Do you want to view the upgrade progress?
            val title = getString(R.string.升级_升级中)
            val tip = getString(R.string.升级_是否查看升级进度)
            showUpdateErrorDialog(title, tip)

        })
        mCurrentVM.upgradeBean.observe(this, DataObserver { it ->
            when (it.type) {
                UpgradeType.FILE_PROGRESS -> {//正在上传文件
                    // The message is parsed as a double and truncated, so "42.7" shows as 42%.
                    val progress = NumberUtil.parseDouble(it.message).toInt().toString()
                    tvUploadProgress?.text = "${getString(R.string.正在上传文件)} $progress%"
                }

                UpgradeType.COLLECT_PROGRESS -> {//文件下发中
                    // The stored value is divided by 10 before it is shown, so 537 becomes 53%. A
                    // null deviceBean gives 0%.
                    val downloadProgress = DeviceUtil.deviceBean?.downloadProgress ?: 0
                    val progress = NumberUtil.parseDouble((downloadProgress / 10).toString())
                        .toInt().toString()
                    tvDeliveryProgress?.text =
                        "${getString(R.string.升级_文件下发进度)}:$progress%"
                }

                UpgradeType.UPGRADE_SUCCESS -> {//升级成功
                    // Clearing the flag lets back navigation exit and stops further device list
                    // refreshes.
                    startUpgrade = false
                }

                UpgradeType.UPGRADE_FAIL -> {//升级失败
                    startUpgrade = false
                }

                else -> {
                }
            }
            //Update device information in real time
            if (!DeviceUtil.deviceBean?.inv.isNullOrEmpty() && startUpgrade) {
                adapter?.setData(DeviceUtil.deviceBean?.inv?.toMutableList())
            }
        })

        // The flag is set before the request so back navigation is blocked from the start.
        // Clearing inv keeps rows from an earlier run off the list until new data arrives.
        startUpgrade = true
        //clear inv information.
        DeviceUtil.deviceBean?.inv = null
        val dev_indexs: MutableList<String> = ArrayList()
        upgradeDevices?.forEach { dev ->
            dev.dev_index?.let { dev_indexs.add(it) }
        }
        // Sends the first request. Its results come back through the observers registered above.
        mCurrentVM.requestShowUpgradeInfo()

    }

    /**
     *@des:update upgrade type and device number
     **/
    fun refreshHeadInfo(upgradeType: UpgradeTypeBean) {
        // A null description shows as empty. The device count comes from the intent list, not from
        // the view model.
        tvUpgardeType?.text = "${getString(R.string.升级类型)}:${upgradeType.description ?: ""}"
        tvDeviceNumber?.text =
            "${getString(R.string.设备数量)}:${upgradeDevices?.size ?: 0}"
    }

    var updateErrorDialog: BaseDialog? = null

    /**
     *@des:Upgrade in progress; confirm requests the upgrade info again, cancel leaves the upgrade pages.
     **/
    private fun showUpdateErrorDialog(title: String?, tip: String, showLog: Boolean = false) {
        // Dismissing the previous dialog keeps at most one prompt on screen when upgradeTypeBean
        // emits repeatedly.
        updateErrorDialog?.dismiss()
        updateErrorDialog = MessageDialog.Builder(this).setTitle(title)
            .setMessage(tip).setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消)).setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Confirming asks again, which can lead to another upgradeTypeBean emission
                    // and a new prompt.
                    mCurrentVM.requestShowUpgradeInfo()
                }

                // Cancel exits even while startUpgrade is true, bypassing the back-navigation
                // block.
                override fun onCancel(dialog: BaseDialog?) {
                    exit()
                }
            }).create()
        updateErrorDialog?.show()
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        // The waiting dialog is hidden before the event is handed to the view model's
        // dealWifiInfo.
        hideDialog()
        mCurrentVM.dealWifiInfo(event)
    }

    override fun isIgnoreKC541Heartbeat(): Boolean = true
    var startUpgrade = false
    /**
     * While startUpgrade is true, only a toast is shown and the page stays open. onBackPressed
     * follows the same rule.
     */
    override fun onLeftClick(view: View) {
        if (startUpgrade) {
            toast(R.string.升级_升级退出提示)
        } else {
            startUpgrade = false
            exit()
        }
    }

    override fun onBackPressed() {
        if (startUpgrade) {
            toast(R.string.升级_升级退出提示)
        } else {
            startUpgrade = false
            exit()
        }
    }

    /**
     * Finishes the device, file and type selection pages by class, then this page, so leaving does
     * not return into the upgrade flow.
     */
    fun exit() {
        ActivityUtils.finishActivity(SelectUpgradeDeviceActivity::class.java)
        ActivityUtils.finishActivity(SelectUpgradeFileActivity::class.java)
        ActivityUtils.finishActivity(UpgradeTypeKC541Activity::class.java)
        finish()
    }
}
