/*
 * Lets the user pick an upgrade file for the devices and upgrade type passed in the starting
 * intent, then asks the view model to start uploading it. initData reads the intent extras and
 * registers observers on the view model's LiveData: action events show or hide a wait dialog,
 * upgrade events drive the upload progress text, the jump to the start-upgrade page or a failure
 * toast, and a Wi-Fi loss hides the progress dialog. Picking a file runs a permission request,
 * then the system document picker, then the view model's checkFile. filePath is the only state the
 * Next button reads, and it is set only when a picked file passes that check.
 */
package com.zallavia.local.ui.upgradekc541.selectupgradefile

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.app.vm.vm.DataObserver

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.WaitDialog
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean.UpgradeDeviceBean
import com.zallavia.local.ui.upgradekc541.selectupgradefile.module.SelectUpgradeFileVm
import com.zallavia.local.ui.upgradekc541.startupgrade.bean.UpgradeDeviceInfoBean
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.main.util.ClickUtil
import timber.log.Timber

@Route(path = RouteMrg.LOCAL_SELECT_UPGRADE_FILE_KC541)
class SelectUpgradeFileActivity : LocalVmActivity<SelectUpgradeFileVm>() {

    /**
     * Tag used with Timber when logging the resolved path of a picked file.
     */
    val TAG = "File_Upgrade_KC541"

    val tvLast by lazy { findViewById<TextView>(R.id.tvLast) }
    val tvNext by lazy { findViewById<TextView>(R.id.tvNext) }

    val llSelectFile by lazy { findViewById<LinearLayout>(R.id.llSelectFile) }

    val ivSelectFile by lazy { findViewById<ImageView>(R.id.ivSelectFile) }
    val tvSelectFileName by lazy { findViewById<TextView>(R.id.tvSelectFileName) }

    /**
     * Created on the first showProgressDialog call and reused afterwards, so each progress update
     * only changes its message text.
     */
    var progressDialog: BaseDialog? = null//升级时显示的进度Dialog
    /**
     * Replaced on each showUpdateErrorDialog call, after the previous one is dismissed.
     */
    var updateErrorDialog: BaseDialog? = null

    /**
     * Read from the intent; the activity finishes in initData when this is null or empty.
     */
    var upgradeDevices: ArrayList<UpgradeDeviceBean>? = null//选择升级的设备
    var upgradeType: UpgradeTypeBean? = null//选择的升级方式
    /**
     * Stays null until a picked file passes checkFile, and is reset to null when a later pick is
     * rejected.
     */
    var filePath: String? = null//文件路径

    override fun getLayoutId(): Int {
        return R.layout.activity_upgrade_kc541_select_upgrade_file
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()

        ClickUtil.applySingleDebouncing(tvLast) {
            finish()
        }
        ClickUtil.applySingleDebouncing(tvNext) {
            // The empty check comes first, then the existence check, because the file may have
            // been removed after it was picked.
            if (TextUtils.isEmpty(filePath)) {
                toast(R.string.升级_请选择升级文件)
                return@applySingleDebouncing
            }
            //判断文件是否存在
            if (!FileUtils.isFileExists(filePath)) {
                toast(R.string.文件不存在)
                return@applySingleDebouncing
            }
            // Collects the dev_index of each selected device and skips null indices, so three
            // devices with one null index give a list of two ids.
            val deviceIds = mutableListOf<String>()
            upgradeDevices?.forEach {
                it.dev_index?.let { dev_index ->
                    deviceIds.add(dev_index)
                }
            }
            val bean = UpgradeDeviceInfoBean().apply {
                file_path = filePath
                upgrade_file_name = FileUtils.getFileName(filePath)
                // Uses the current time string from TimeUtils.getNowString as the task name.
                task_name = TimeUtils.getNowString()
                upgrade_type = upgradeType?.upgrade_type
                device_id_list = deviceIds
            }
            //开始请求
            mCurrentVM.requestStartUploadFile(bean)
        }
        ClickUtil.applySingleDebouncing(llSelectFile) {
            selectFilePermission()
        }
    }

    override fun initData() {
        // The keys "UpgradeDevices" and "UpgradeType" must match the ones used by the screen that
        // starts this activity.
        upgradeDevices = intent.getParcelableArrayListExtra("UpgradeDevices")
        upgradeType = intent.getSerializableExtra("UpgradeType") as? UpgradeTypeBean
        // With no devices there is nothing to upgrade, so the activity returns before any observer
        // is registered.
        if (upgradeDevices.isNullOrEmpty()) {
            finish()
            return
        }
        //等待弹窗的显示与隐藏
        mCurrentVM.mAction.observe(this, DataObserver {
            // Only these two action strings are handled and any other is ignored. A message that
            // is not a String casts to null, which leaves the dialog text unchanged.
            when (it!!.action) {
                "showWaitingDialog" -> {
                    showProgressDialog(it.message as? String?)
                }
                "dismissWaitingDialog" -> {
                    hideProgressDialog()
                }
            }
        })
        mCurrentVM.upgradeBean.observe(this, DataObserver {
            when (it!!.type) {
                // The device is already upgrading, so the dialog offers to show progress, and
                // confirming opens the start-upgrade page.
                UpgradeType.UPLOAD_FILE_INFO_UPGRADED -> {
                    //设备正在升级中
                    val title = getString(R.string.升级_升级中)
                    val message = getString(R.string.升级_是否查看升级进度)
                    showUpdateErrorDialog(title, message)
                }
                UpgradeType.FILE_PROGRESS -> {
                    dismissNetworkChangeDialog()
                    // The message is shown as a percentage, so a message of 42 reads as the upload
                    // text followed by "42%".
                    showProgressDialog("${getString(R.string.正在上传文件)} ${it.message}%")
                }
                UpgradeType.UPGRADE_SUCCESS -> {
                    hideProgressDialog()
                    //跳转到开始升级页面
                    jumpStartUpgrade()
                }
                UpgradeType.UPGRADE_FAIL -> {
                    hideProgressDialog()
                    // A failure with an empty message only hides the progress dialog and shows
                    // nothing else.
                    if (!TextUtils.isEmpty(it.message)) {
                        showTipDialog(it.message)
                    }
                }
                else -> {
                }
            }
        })
        mCurrentVM.wifiDisconnect.observe(this, DataObserver {
            // True means the connected Wi-Fi was lost; the only reaction is hiding the progress
            // dialog.
            if (it) {
                //连接的wifi已断开
                hideProgressDialog()
            }
        })
    }

    private fun jumpStartUpgrade() {
        RouteMrg.toStartUpgradeKC541(upgradeDevices!!, upgradeType!!, filePath!!)
    }

    private fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * The back key can cancel the dialog but a touch outside cannot. The text changes only for a
     * non-empty tip, so an empty tip keeps the previous message.
     */
    private fun showProgressDialog(tip: String?) {
        if (progressDialog == null) {
            //显示升级进度Dialog
            progressDialog = WaitDialog.Builder(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create()
        }
        if (!TextUtils.isEmpty(tip)) {
            val view = progressDialog?.getContentView()?.findViewById<TextView>(R.id.tv_wait_message)
            view?.text = tip
        }
        progressDialog?.show()
    }

    private fun showUpdateErrorDialog(
        title: String? = null,
        tip: String,
        showLog: Boolean = false
    ) {
        updateErrorDialog?.dismiss()
        updateErrorDialog = MessageDialog.Builder(this)
            // 标题可以不用填写
            .setTitle(title)
            // 内容必须要填写
            .setMessage(tip)
            // 确定按钮文本
            .setConfirm(getString(R.string.弹窗_确定))
            // 取消按钮文本
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                // Confirm opens the start-upgrade page with the current devices, type and file
                // path; cancel only closes the dialog.
                override fun onConfirm(dialog: BaseDialog?) {
                    jumpStartUpgrade()
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .create()
        updateErrorDialog?.show()
    }

    /**
     * Hides the base dialog, then passes the local event to the view model's dealWifiInfo.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        hideDialog()
        mCurrentVM.dealWifiInfo(event)
    }

    /**
     * 选择文件权限申请
     */
    private fun selectFilePermission() {
        // Before Android 13 (TIRAMISU) the storage read and write permissions are requested; from
        // 13 on, the three media read permissions replace them.
        var permissions =
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
            )
        }
        //申请权限
        XXPermissions.with(this)
            .permission(permissions)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    // all is true only when every requested permission was granted; a partial
                    // grant shows the missing-permission toast instead of the picker.
                    if (all) {
                        toSelectFile()
                    } else {
                        toast(R.string.缺少读写外部存储权限)
                    }
                }
            })
    }

    private fun toSelectFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        //文件选择页面回调
        startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                // Cancelling or returning no URI exits quietly and keeps the previous selection.
                if (data == null) return
                val uri = data.data ?: return
                // Turns the content URI into a file-system path so that checkFile, FileUtils and
                // the Next button can work with a plain path.
                val path = com.zallavia.local.util.FileUtils.getRealPath(mContext, uri)
                Timber.tag(TAG).d("文件: $path")
                //校验文件是否符合升级
                if (mCurrentVM.checkFile(path)) {
                    //文件符合
                    //拼接展示名
                    val fileName = FileUtils.getFileName(path)
                    ivSelectFile?.setImageResource(R.drawable.icon_sjq_wenjianjia)
                    tvSelectFileName?.visibility = View.VISIBLE
                    tvSelectFileName?.text = "${fileName}"
                    //保存文件路径
                    filePath = path
                } else {
                    // A rejected pick clears the earlier selection and restores the add icon, so
                    // Next cannot submit a stale path.
                    val message = mCurrentVM.getFileErrorTip(path)
                    toast(message)
                    filePath = null
                    ivSelectFile?.setImageResource(R.drawable.icon_bdq_tianjia)
                    tvSelectFileName?.visibility = View.GONE
                    tvSelectFileName?.text = ""
                }
            }
        })
    }

    /**
     * Failure messages are shown as a toast rather than a dialog.
     */
    private fun showTipDialog(message: String?) {
        toast(message)
    }
}
