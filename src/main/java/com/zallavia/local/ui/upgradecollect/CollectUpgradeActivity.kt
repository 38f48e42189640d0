/*
 * Lets the user pick an upgrade file, validate it, and follow the device upgrade to its result. On
 * open, and again when Start is tapped, the view model is asked for the device upgrade status. The
 * deviceBean observer then does one of two things: if the device is already updating, it offers to
 * show that progress; otherwise, if the user started, it switches to the progress layout and
 * starts the transfer once. upgradeBean events drive two progress rows, a seconds counter and the
 * final result. startUpgrade, showUpdateLog, filePath and second are state shared across
 * callbacks, and they decide which branch runs.
 */
package com.zallavia.local.ui.upgradecollect

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.annotation.SuppressLint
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
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.selectmode.module.CollectUpgradeVm
import com.zallavia.local.ui.upgrade.adapter.UpgrateAdapter
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.ui.upgradecollect.util.CollectUpgradeUtil
import com.zallavia.local.util.FileUtils
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.main.util.ClickUtil
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * 升级页面
 */
@Route(path = RouteMrg.LOCAL_COLLECT_UPGRADE)
class CollectUpgradeActivity : LocalVmActivity<CollectUpgradeVm>() {

    /**
     * Views are looked up lazily and are nullable, so every access uses ?. and does nothing if the
     * layout lacks that id.
     */
    val tvSn by lazy { findViewById<TextView?>(R.id.tvSn) }
    val tvModel by lazy { findViewById<TextView?>(R.id.tvModel) }
    val llSelectFile by lazy { findViewById<LinearLayout?>(R.id.llSelectFile) }
    val ivSelectFile by lazy { findViewById<ImageView?>(R.id.ivSelectFile) }
    val tvSelectFileName by lazy { findViewById<TextView?>(R.id.tvSelectFileName) }
    val tvStartUpgrade by lazy { findViewById<TextView?>(R.id.tvStartUpgrade) }
    val rvContent by lazy { findViewById<RecyclerView?>(R.id.rvContent) }
    val tvSelectFileTitle by lazy { findViewById<TextView?>(R.id.tvSelectFileTitle) }
    val ivFileHead by lazy { findViewById<ImageView?>(R.id.ivFileHead) }
    val tvFileProgress by lazy { findViewById<TextView?>(R.id.tvFileProgress) }
    val pbFileProgress by lazy { findViewById<ProgressBar?>(R.id.pbFileProgress) }
    val ivCollectHead by lazy { findViewById<ImageView?>(R.id.ivCollectHead) }
    val tvCollectProgress by lazy { findViewById<TextView?>(R.id.tvCollectProgress) }
    val pbCollectProgress by lazy { findViewById<ProgressBar?>(R.id.pbCollectProgress) }
    val tvInverterProgress by lazy { findViewById<TextView?>(R.id.tvInverterProgress) }
    val ivUpgradeResult by lazy { findViewById<ImageView?>(R.id.ivUpgradeResult) }
    val tvUpgradeResult by lazy { findViewById<TextView?>(R.id.tvUpgradeResult) }
    val llProgress by lazy { findViewById<LinearLayout?>(R.id.llProgress) }

    /**
     * Log tag used when the resolved path of a picked file is printed.
     */
    val TAG = "File_Upgrade"

    @SuppressLint("SetTextI18n")
    override fun getLayoutId(): Int {
        return R.layout.activity_local_collect_upgrade
    }

    /**
     * Both click handlers are debounced, so repeated taps cannot start two permission requests or
     * two status requests. The log list is hidden unless AppConfig.isDebug is set, although
     * entries are still added to it.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ClickUtil.applySingleDebouncing(llSelectFile) {
            //点击选择升级文件
            selectFilePermission()
        }
        ClickUtil.applySingleDebouncing(tvStartUpgrade) {
            //选择好文件点击开始升级
            prStartUpgrade()
        }
        adapter = UpgrateAdapter(mContext)
        rvContent?.adapter = adapter
        if (!AppConfig.isDebug) {
            rvContent?.visibility = View.GONE
        }
        ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_xiazai_n)
        tvUpgradeResult?.text = ""
    }

    /**
     * Leaving is refused while startUpgrade is true. Otherwise showUpdateLog is cleared and
     * CollectUpgradeUtil.stopUpgrade runs before the page closes.
     */
    override fun onBackPressed() {
        if (startUpgrade) {
            //请勿退出！升级过程中退出可能导致升级失败
            toast(getString(R.string.升级_升级退出提示))
            return
        } else {
            showUpdateLog = false
            CollectUpgradeUtil.stopUpgrade()
            super.onBackPressed()
        }
    }

    /**
     * The title bar's left button follows the same rule as the back key.
     */
    override fun onLeftClick(view: View) {
        if (startUpgrade) {
            //请勿退出！升级过程中退出可能导致升级失败
            toast(getString(R.string.升级_升级退出提示))
            return
        } else {
            showUpdateLog = false
            CollectUpgradeUtil.stopUpgrade()
            super.onLeftClick(view)
        }
    }

    /**
     * Set only when a picked file passes checkFile, and cleared when a later pick is rejected.
     */
    var filePath: String? = null
    /**
     * True from a successful Start tap until a failed status reply, a success event or a fail
     * event. While it is true, back navigation is blocked.
     */
    var startUpgrade = false
    /**
     * Only asks for device status. The transfer itself starts in the deviceBean observer, after
     * the reply shows the device is not already updating.
     */
    private fun prStartUpgrade() {
        if (TextUtils.isEmpty(filePath)) {
            toast(getString(R.string.升级_请选择升级文件))     //T: 请选择升级文件
            return
        }
        // The file is checked again here because it was picked earlier and may no longer pass.
        if (mCurrentVM.checkFile(filePath)) {//升级文件检查通过
            //请求获取设备升级状态
            mCurrentVM.requestUpgradeStatus()
            startUpgrade = true
        } else {
            val tip = mCurrentVM.getFileErrorTip(filePath)
            toast(tip)
        }
    }

    private fun hideStartUpgradeView() {
        tvStartUpgrade?.visibility = View.GONE
        llSelectFile?.visibility = View.GONE
    }

    /**
     * Repeating task that counts seconds once collect progress reaches 100. It is cancelled on
     * success, on fail and in onDestroy.
     */
    var singleTask: ThreadUtils.SimpleTask<Int>? = null

    /**
     * The permissions requested depend on the API level. From 33 up, the three media read
     * permissions are requested; below that, external storage read and write are requested.
     */
    private fun selectFilePermission() {
        // 获取权限
        val READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE"
        val WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"

        //33以上这几个权限已被废弃
        if (Build.VERSION.SDK_INT >= 33) {
            //查看视频权限
            val READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO"
            //查看图片权限
            val READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES"
            //查看音频权限
            val READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO"
            XXPermissions.with(this)
                .permission(arrayOf(READ_MEDIA_AUDIO, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO))
                .request(object : PermissionCallback() {
                    @SuppressLint("Range")
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // The picker opens only when every requested permission is granted. A
                        // partial grant just shows a toast.
                        if (all) {
                            toSelectFile()
                        } else {
                            //缺少读写外部存储权限
                            toast(R.string.缺少读写外部存储权限)
                        }
                    }
                })
        } else {
            // 获取权限
            XXPermissions.with(this)
                .permission(arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE))
                .request(object : PermissionCallback() {
                    @SuppressLint("Range")
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            toSelectFile()
                        } else {
                            //缺少读写外部存储权限
                            toast(R.string.缺少读写外部存储权限)
                        }
                    }
                })
        }
    }

    /**
     * Opens the document picker for any MIME type and turns the returned uri into a path with
     * FileUtils.getRealPath. If the result has no data or no uri, the previous selection is left
     * unchanged.
     */
    private fun toSelectFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                data ?: return
                val uri = data.data ?: return
                val file = FileUtils.getRealPath(mContext, uri)
                Timber.tag(TAG).d("文件: $file")
                //检查文件是否可用于升级
                if (mCurrentVM.checkFile(file)) {
                    // An accepted file swaps the icon to the folder image and shows its name.
                    val fileName = com.blankj.utilcode.util.FileUtils.getFileName(file)
                    ivSelectFile?.setImageResource(R.drawable.icon_sjq_wenjianjia)
                    tvSelectFileName?.visibility = View.VISIBLE
                    tvSelectFileName?.text = "" + fileName
                    filePath = file
                } else {
                    val tip = mCurrentVM.getFileErrorTip(file)
                    toast(tip)
                    // A rejected file clears filePath, so a later Start tap gets the choose-a-file
                    // toast.
                    filePath = null
                    ivSelectFile?.setImageResource(R.drawable.icon_bdq_tianjia)
                    tvSelectFileName?.visibility = View.GONE
                    tvSelectFileName?.text = ""
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The serial number and version come from the cached device bean, and show as empty if
        // there is none.
        tvSn?.text = "" + (DeviceUtil.getDeviceBean()?.sn ?: "")
        tvModel?.text = "" + (DeviceUtil.getDeviceBean()?.version ?: "")
        // Lets the view model open and close the waiting dialog by action name. Names not listed
        // here are ignored.
        mCurrentVM.mAction.observe(this, DataObserver {
            when (it.action) {
                "showWaitingDialog" -> showDialog(it.message as? String)
                "showCheckUpgrade" -> showDialog(it.message as? String, false)
                "dismissWaitingDialog" -> hideDialog()
            }
        })
        mCurrentVM.deviceBean.observe(this, DataObserver {
            // A failed status request after start, before the transfer has begun, releases the
            // start so the page can be left or started again.
            if (it == null) {
                if (startUpgrade && !showUpdateLog) {
                    startUpgrade = false
                    toast(getString(R.string.通信异常))
                }
                return@DataObserver
            }
            //设备是否开启固件更换/更新
            if (it.isUpdate) {
                ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_xiazai_n)
                tvUpgradeResult?.text = ""
                //设备正在固件更换
                val sure = "${getString(R.string.升级_升级中)}"
                val tip = "${getString(R.string.升级_是否查看升级进度)}"
                // The device is already updating. Confirming joins that upgrade with
                // startUpgrade(null), so no file is sent; cancelling closes the page.
                showUpdateErrorDialog(sure, tip, true)
            } else {
                // The device is free and the user has tapped Start. The showUpdateLog guard makes
                // startUpgrade(filePath) run only once, even if another status reply arrives.
                // prStartUpgrade sets startUpgrade only after filePath passed its checks.
                if (startUpgrade) {
                    tvSelectFileTitle?.text = "" + getString(R.string.升级_升级进度)
                    llSelectFile?.visibility = View.GONE
                    tvStartUpgrade?.visibility = View.GONE
                    llProgress?.visibility = View.VISIBLE
                    if (!showUpdateLog) {
                        showUpdateLog = true
                        adapter?.setData(null)
                        mCurrentVM.startUpgrade(filePath!!)
                    }
                }
            }
        })

        mCurrentVM.upgradeBean.observe(this, DataObserver {
            when (it.type) {
                UpgradeType.FILE_PROGRESS -> {
                    //文件传输进度
                    val fileprogress = NumberUtil.parseDouble(it.message).toInt()
                    tvFileProgress?.text = "" + it.message + "%"
                    pbFileProgress?.progress = fileprogress
                    if (fileprogress >= 100) {
                        ivFileHead?.setImageResource(R.drawable.icon_bdq_chenggong)
                    }
                }
                // Collect progress means the transfer is done, so the file row is forced to 100%.
                UpgradeType.COLLECT_PROGRESS -> {
                    //设备升级包复制进度
                    tvFileProgress?.text = "100%"
                    pbFileProgress?.progress = 100
                    ivFileHead?.setImageResource(R.drawable.icon_bdq_chenggong)
                    val collectProgress = NumberUtil.parseDouble(it.message).toInt()
                    // Only rising values are shown. For example, a late 40 after 55 is ignored.
                    // The first value of 100 or more starts the seconds counter.
                    if (collectProgress > (pbCollectProgress?.progress ?: 0)) {
                        tvCollectProgress?.text = "" + it.message + "%"
                        pbCollectProgress?.progress = collectProgress
                        if (collectProgress >= 100) {
                            startTimeCounter()
                        }
                    }
                    // The success icon is set even when the value did not pass the rising check,
                    // for example a repeated 100.
                    if (collectProgress >= 100) {
                        ivCollectHead?.setImageResource(R.drawable.icon_bdq_chenggong)
                    }
                }
                UpgradeType.UPGRADE_SUCCESS -> {
                    //升级成功
                    startUpgrade = false
                    tvFileProgress?.text = "100%"
                    pbFileProgress?.progress = 100
                    ivFileHead?.setImageResource(R.drawable.icon_bdq_chenggong)

                    tvCollectProgress?.text = "100%"
                    pbCollectProgress?.progress = 100
                    ivCollectHead?.setImageResource(R.drawable.icon_bdq_chenggong)

                    // If the counter never ran (second is 0), the seconds text shows 1s.
                    val reboot: Long = 1
                    if (second <= 0) {
                        tvInverterProgress?.text = "${reboot}s"
                    }
                    ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_chenggong)
                    tvUpgradeResult?.text = "" + getString(R.string.升级_设备升级成功)
                    // Stops the counter so its text stays at the last value.
                    singleTask?.let { task ->
                        ThreadUtils.cancel(task)
                    }
                }
                UpgradeType.UPGRADE_FAIL -> {
                    //升级失败
                    startUpgrade = false
                    tvUpgradeResult?.text = "" + getString(R.string.升级_设备升级失败)
                    ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_shibai)
                    singleTask?.let { task ->
                        ThreadUtils.cancel(task)
                    }
                }

                else -> {

                }
            }
            // Every event, including progress events, is put at the top of the list, so the newest
            // comes first. This happens only once the progress view is live.
            if (showUpdateLog) {
                adapter?.addItem(0, it)
            }
        })
        //需要先判读设备是否开启了固件更换
        mCurrentVM.requestUpgradeStatus()
    }

    /**
     * Runs only when second is still 0. After the counter has counted once, later calls return at
     * once. Any old task that was not cancelled is cancelled before a new one runs every second.
     */
    private fun startTimeCounter() {
        try {
            if (second >= 1) {
                return
            }
            singleTask?.let { task ->
                if (!task.isCanceled) {
                    task.cancel()
                }
            }
            singleTask = object : ThreadUtils.SimpleTask<Int>() {
                override fun doInBackground(): Int {
                    //wifi断开后就不再加1了
                    if (mCurrentVM.wifiDisconnect.value != true) {
                        // While wifiDisconnect is true, the count stops and the text keeps its
                        // last value.
                        second++
                    }
                    return second
                }

                override fun onSuccess(result: Int) {
                    tvInverterProgress?.text = "${result}s"
                }
            }
            // The !! is needed because singleTask is a nullable var, even though it was just
            // assigned.
            ThreadUtils.executeByCachedAtFixRate(singleTask!!, 1, TimeUnit.SECONDS)
        } catch (ex: Exception) {

        }
    }

    /**
     * Kept so that a new dialog can dismiss the old one and onDestroy can dismiss the current one.
     */
    var updateErrorDialog: BaseDialog? = null
    /**
     * True once the progress view is live. It makes the transfer start only once, turns on log
     * entries, and stops a failed status reply from clearing startUpgrade.
     */
    var showUpdateLog = false

    /**
     * Dismisses any dialog already shown before building the new one. With showLog false,
     * confirming does nothing and only closes the dialog.
     */
    private fun showUpdateErrorDialog(
        title: String? = null, tip: String,
        showLog: Boolean = false,
    ) {
        updateErrorDialog?.dismiss()
        updateErrorDialog = MessageDialog.Builder(this)
            .setTitle(title)
            .setMessage(tip)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    if (showLog) {
                        //显示升级界面
                        tvSelectFileTitle?.text = "" + getString(R.string.升级_升级进度)
                        llSelectFile?.visibility = View.GONE
                        tvStartUpgrade?.visibility = View.GONE
                        llProgress?.visibility = View.VISIBLE
                        showUpdateLog = true
                        adapter?.setData(null)
                        mCurrentVM.startUpgrade(null)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })
            .create()
        updateErrorDialog?.show()
    }

    /**
     * Hides the waiting dialog and passes the event to the view model's wifi handling.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        hideDialog()
        mCurrentVM.dealWifiInfo(event)
    }

    /**
     * Cancels the counter and dismisses the dialog before the activity goes away.
     */
    override fun onDestroy() {
        singleTask?.let { task ->
            if (!task.isCanceled) {
                task.cancel()
            }
        }
        updateErrorDialog?.dismiss()
        super.onDestroy()

    }

    var adapter: UpgrateAdapter? = null
    /**
     * Seconds counted since collect progress reached 100. It is changed only by the counter task.
     */
    var second = 0
}
