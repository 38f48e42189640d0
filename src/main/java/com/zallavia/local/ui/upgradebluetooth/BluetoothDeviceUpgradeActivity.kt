/*
 * Runs a device firmware upgrade screen. The user picks a local package through the system
 * document picker once storage permission is granted, and the view model checks the file before it
 * is accepted. Starting an upgrade first asks the view model for the device's status. The
 * deviceBean observer then starts a fresh upgrade with the chosen path, offers to resume one
 * already running, or reports a communication error. upgradeBean events update the broadcast-frame
 * state, transfer progress, a seconds counter and the final result, and the upgrading flag blocks
 * leaving the screen until success or failure arrives.
 */
package com.zallavia.local.ui.upgradebluetooth

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.selectmode.module.BluetoothDeviceUpgradeVm
import com.zallavia.local.ui.upgrade.adapter.UpgrateAdapter
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.util.FileUtils
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.main.util.ClickUtil

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * 蓝牙设备升级页面
 */
@Route(path = RouteMrg.LOCAL_DEVICE_UPGRADE_BLUETOOTH)
class BluetoothDeviceUpgradeActivity : LocalVmActivity<BluetoothDeviceUpgradeVm>() {
    /**
     * Timber tag for logging the resolved path of each picked file.
     */
    val TAG = "File_Upgrade"

    val tvSn: TextView? by lazy { findViewById(R.id.tvSn) }
    val tvModel: TextView? by lazy { findViewById(R.id.tvModel) }
    val ivDevice:ImageView? by lazy { findViewById(R.id.ivDevice)  }
    val llSelectFile: LinearLayout? by lazy { findViewById(R.id.llSelectFile) }//选择升级文件
    val ivSelectFile:ImageView? by lazy { findViewById(R.id.ivSelectFile)  }
    val tvSelectFileName: TextView? by lazy { findViewById(R.id.tvSelectFileName) }
    val tvBroadcastFrame: TextView? by lazy { findViewById(R.id.tvBroadcastFrame) }//广播帧状态
    val tvStartUpgrade: TextView? by lazy { findViewById(R.id.tvStartUpgrade)  }
    val rvContent: RecyclerView? by lazy { findViewById(R.id.rvContent) }
    /**
     * Created in initView. It is filled only while showUpdateLog is true, and each upgrade event
     * is inserted at position 0, so the newest entry is always on top.
     */
    var adapter: UpgrateAdapter? = null
    val tvSelectFileTitle: TextView? by lazy { findViewById(R.id.tvSelectFileTitle) }//选择升级文件  升级进度
    val ivFileHead:ImageView? by lazy { findViewById(R.id.ivFileHead)  }
    val tvFileProgress:TextView? by lazy { findViewById(R.id.tvFileProgress)  }
    val pbFileProgress: ProgressBar? by lazy { findViewById(R.id.pbFileProgress) }
    val tvInverterProgress:TextView? by lazy { findViewById(R.id.tvInverterProgress)  }
    val ivUpgradeResult:ImageView? by lazy { findViewById(R.id.ivUpgradeResult)  }
    val tvUpgradeResult:TextView? by lazy { findViewById(R.id.tvUpgradeResult)  }
    val llProgress:LinearLayout? by lazy { findViewById(R.id.llProgress)  }
    /**
     * Set only after checkFile accepts a picked file. prStartUpgrade refuses to start while it is
     * null or empty, and the deviceBean observer passes it to startUpgrade.
     */
    var filePath:String? = null//本地更新包的路径

    override fun getLayoutId(): Int = R.layout.activity_local_device_upgrade_bluetooth

    override fun initView() {
        // Keeps the screen awake for as long as this window is shown, including long transfers.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Debounced clicks keep a double tap from opening two pickers or sending two status
        // requests.
        ClickUtil.applySingleDebouncing(llSelectFile) {
            selectFilePermission()
        }

        ClickUtil.applySingleDebouncing(tvStartUpgrade) {
            prStartUpgrade()
        }
        adapter = UpgrateAdapter(mContext)
        rvContent?.adapter = adapter


        // Outside debug builds the log list stays hidden, but INVISIBLE still keeps its layout
        // space.
        if (!AppConfig.isDebug){
            rvContent?.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * 升级过程中，返回需要提示
     */
    private var upgrading = false
    /**
     * While upgrading is true, back is swallowed and a warning toast is shown. Otherwise logging
     * is switched off before the screen closes.
     */
    override fun onBackPressed() {
        if (upgrading){
            toast(R.string.升级_升级退出提示)
            return
        }
        showUpdateLog = false
        super.onBackPressed()
    }


    /**
     * The toolbar back button follows the same rule as onBackPressed.
     */
    override fun onLeftClick(view: View) {
        if (upgrading){
            toast(R.string.升级_升级退出提示)
            return
        }
        showUpdateLog = false
        super.onLeftClick(view)
    }

    /**
     * 开启升级
     */
    private fun prStartUpgrade(){
        if (TextUtils.isEmpty(filePath)){
            toast(R.string.升级_请选择升级文件)
            return
        }
        // The flag must be set before the status request. When the reply says no upgrade is
        // running, the deviceBean observer only starts the transfer if this flag is true.
        upgrading = true
        mCurrentVM.requestUpgradeStatus()
    }

    /**
     * Used when resuming an upgrade that is already running, where picking a file and starting
     * again make no sense.
     */
    private fun hideStartUpgradeView(){
        tvStartUpgrade?.setVisibility(View.GONE)
        llSelectFile?.setVisibility(View.GONE)
    }

    /**
     * 选择升级文件
     */
    private fun selectFilePermission() {
        // On Android 13 and later, the granular media permissions replace the legacy external
        // storage permissions.
        val storagePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Permission.READ_MEDIA_AUDIO,
                Permission.READ_MEDIA_IMAGES,
                Permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        }

        // If the permissions are already held, the request goes straight ahead. Otherwise an
        // explanation dialog comes first, and only its confirm button requests them.
        if (XXPermissions.isGranted(
                mContext,
                storagePermission
            )
        ) {
            applyPermission()
        } else {
            showStoragePermissionTipDialog()
        }
    }

    private fun applyPermission() {
        // This list must match the one in selectFilePermission, or the granted check and the
        // request would disagree.
        val storagePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Permission.READ_MEDIA_AUDIO,
                Permission.READ_MEDIA_IMAGES,
                Permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        }

        XXPermissions.with(this)
            .permission(
                storagePermission
            )
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    // The picker opens only when every requested permission is granted; a partial
                    // grant just shows a toast.
                    if (all) {
                        toSelectFile()
                    } else {
                        toast(R.string.缺少读写外部存储权限)
                    }
                }
            })
    }

    /**
     * 请求存储权限的提示弹窗
     */
    private fun showStoragePermissionTipDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object :MessageDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }

            })
            .show()
    }

    /**
     * 去选择文件
     */
    private fun toSelectFile(){
        // OPEN_DOCUMENT with CATEGORY_OPENABLE and any MIME type lets the user choose any openable
        // file. Whether it is a valid package is decided afterwards by checkFile.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("*/*")
        startActivityForResult(
            intent,
            object : BaseActivity.OnActivityCallback{
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // A cancelled picker returns no data or no URI, and then nothing on screen
                    // changes.
                    data?.let {
                        val uri = it.data
                        uri?.let {
                            // The content URI is turned into a filesystem path, which the view
                            // model checks and later upgrades from.
                            val realPath =
                                FileUtils.getRealPath(
                                    mContext,
                                    uri
                                )
                            Timber.tag(TAG).d("文件: $realPath")
                            // If the file is accepted, its name and the folder icon are shown. If
                            // it is rejected, filePath keeps its earlier value and the view
                            // model's error tip is toasted.
                            if (mCurrentVM.checkFile(realPath)){
                                val fileName = com.blankj.utilcode.util.FileUtils.getFileName(realPath)
                                ivSelectFile?.setImageResource(R.drawable.icon_sjq_wenjianjia)
                                tvSelectFileName?.setVisibility(View.VISIBLE)
                                tvSelectFileName?.setText(fileName)
                                filePath = realPath
                            }else{
                                val errTip = mCurrentVM.getFileErrorTip(realPath)
                                if (errTip?.isNotEmpty() == true){

                                }
                                toast(errTip)
                            }
                        }
                    }
                }

            }
        )
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        tvSn?.text = ProtocolUtil.getSn()
        tvModel?.setText("" + ProtocolUtil.getModel())
        ivDevice?.setImageResource(ProtocolUtil.getDeviceIconResuource())

        if (ProtocolUtil.showDeviceImg()){
            ivDevice?.setVisibility(View.VISIBLE)
        }else{
            ivDevice?.setVisibility(View.GONE)
        }

        // Translates view-model commands into showing or hiding the waiting dialog.
        mCurrentVM.mAction.observe(this, DataObserver {
            when (it.action) {
                "showWaitingDialog" -> {
                    showDialog(it.message as? String)
                }
                "dismissWaitingDialog" -> {
                    hideDialog()
                }
                "showCheckUpgrade"->{
                    showDialog(it.message as? String, false)
                }
            }
        })

        // Handles the reply to requestUpgradeStatus in three cases: no reply data, an upgrade
        // already running on the device, or no upgrade running.
        mCurrentVM.deviceBean.observe(this, DataObserver {
            if (it == null){
                val defaultTip = getString(R.string.通信异常)
                // There is no title here, so confirming the dialog only turns logging on and calls
                // startUpgrade(null), without switching to the progress layout.
                showUpdateErrorDialog(null,defaultTip)
            }else if (it.isUpdate){
                //升级中，询问是否查看升级进度。
                val defaultTip = getString(R.string.升级_升级中)
                val updateDesc = getString(R.string.升级_是否查看升级进度)
                showUpdateErrorDialog(defaultTip,updateDesc)
            }else{
                //升级未开始。
                if (upgrading){
                    //开始升级。
                    tvSelectFileTitle?.setText(getString(R.string.升级_升级进度))
                    llSelectFile?.setVisibility(View.GONE)
                    tvStartUpgrade?.setVisibility(View.GONE)

                    llProgress?.setVisibility(View.VISIBLE)

                    showUpdateLog = true
                    // Clears the log so this run's events start from an empty list.
                    adapter?.setData(null)
                    mCurrentVM.startUpgrade(filePath!!)
                }
            }
        })

        mCurrentVM.upgradeBean.observe(this, DataObserver {
            when(it.type){
                UpgradeType.BROADCAST_FRAME->{
                    // A message that parses to 1 counts as completed; any other value shows
                    // failure.
                    val succ = NumberUtil.parseInt(it?.message)
                    if (succ == 1){
                        tvBroadcastFrame?.setText(getString(R.string.公共_完成))
                    }else{
                        tvBroadcastFrame?.setText(getString(R.string.失败))
                    }
                }
                UpgradeType.FILE_PROGRESS->{
                    //文件传输进度
                    tvFileProgress?.setText(it?.message + "%")
                    // The text shows the raw message, while the bar gets it truncated to an
                    // integer. For example, "99.6" displays as 99.6% with the bar at 99. Reaching
                    // 100 starts the seconds counter and switches the file icon to success.
                    val progress = NumberUtil.parseDouble(it?.message).toInt()
                    pbFileProgress?.setProgress(progress)
                    if (progress >= 100){
                        startTimeCounter()
                    }
                    if (progress >= 100){
                        ivFileHead?.setImageResource(R.drawable.icon_bdq_chenggong)
                    }
                }
                UpgradeType.UPGRADE_SUCCESS->{

                    upgrading = false
                    tvFileProgress?.setText("100%")
                    pbFileProgress?.setProgress(100)
                    ivFileHead?.setImageResource(R.drawable.icon_bdq_chenggong)
                    // If the counter never ticked, 1s is shown so the result never reads as zero
                    // elapsed time.
                    if (second <= 0){
                        tvInverterProgress?.setText("1s")
                    }
                    tvUpgradeResult?.setText(getString(R.string.升级_设备升级成功))
                    ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_chenggong)
                    // Stops the repeating seconds task so the elapsed time freezes at the result.
                    singleTask?.run {
                        ThreadUtils.cancel(this)
                    }
                }
                UpgradeType.UPGRADE_FAIL->{
                    upgrading = false
                    tvUpgradeResult?.setText(getString(R.string.升级_设备升级失败))
                    ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_shibai)
                    singleTask?.run {
                        ThreadUtils.cancel(this)
                    }
                }
                else -> {}
            }
            // Every event, including types not handled above, is logged at the top once logging is
            // on.
            if (showUpdateLog){
                adapter?.addItem(0,it)
            }
        })

        // This first status request runs while upgrading is still false. A "not running" reply
        // therefore does nothing until the user taps start, while a "running" reply offers to
        // resume.
        mCurrentVM.requestUpgradeStatus()
    }


    var showUpdateLog = false
    /**
     * Counts the seconds since the file transfer reached 100%. Only the background task increments
     * it.
     */
    var second = 0

    var singleTask: ThreadUtils.SimpleTask<Int>? = null
    /**
     * Once the first tick has happened, later 100% events are ignored, so the counter runs once
     * per screen. A call made before the first tick cancels the pending task and starts a new one.
     */
    private fun startTimeCounter() {
        if (second >= 1) {
            return
        }
        singleTask?.run {
            ThreadUtils.cancel(this)
        }
        // doInBackground runs on a pool thread every second and increments second. ThreadUtils
        // delivers onSuccess on the main thread, so the label reads 1s, 2s, 3s and so on.
        singleTask = object : ThreadUtils.SimpleTask<Int>() {
            override fun doInBackground(): Int {
                return ++second
            }

            override fun onSuccess(result: Int?) {
                tvInverterProgress?.setText("${result}s")
            }
        }
        singleTask?.run {
            ThreadUtils.executeByCachedAtFixRate(this, 1, TimeUnit.SECONDS)
        }
    }

    /**
     * Kept so that a new status reply dismisses the previous dialog instead of stacking a second
     * one.
     */
    var updateErrorDialog : BaseDialog? = null
    /**
     * 升级能否继续的dialog
     */
    private fun showUpdateErrorDialog(title:String?= null,defaultTip:String?){
        updateErrorDialog?.dismiss()

        updateErrorDialog = MessageDialog.Builder(this)
            .setTitle(title)
            .setMessage(defaultTip)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    if (title != null){
                        upgrading = true
                        tvSelectFileTitle?.setText(getString(R.string.升级_升级进度))
                        hideStartUpgradeView()
                        llProgress?.setVisibility(View.VISIBLE)
                    }
                    showUpdateLog = true
                    mCurrentVM.startUpgrade(null)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
            .create()
        updateErrorDialog?.show()
    }

    /**
     * A local event closes any waiting dialog and is handed to the view model's dealWifiInfo.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        hideDialog()
        mCurrentVM.dealWifiInfo(event)
    }


    /**
     * Cancels the repeating timer so it stops touching views after the screen is gone, and
     * dismisses the dialog so its window is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        singleTask?.run {
            ThreadUtils.cancel(this)
        }
        updateErrorDialog?.dismiss()
        super.onDestroy()
    }
}
