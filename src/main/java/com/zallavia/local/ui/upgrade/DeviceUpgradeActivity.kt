/*
 * The activity runs a device firmware upgrade from a local file the user picks. It gets storage
 * permission, opens the system document picker, and keeps the path only when the view model's
 * checkFile accepts it. Pressing start asks the device for its upgrade status. The deviceBean
 * observer then either offers to follow an upgrade already running or switches to the progress
 * layout and calls startUpgrade with the file. upgradeBean events then drive the file stage, the
 * collect stage, a seconds counter and the final result. The flags startUpgrade, upgrading and
 * showUpdateLog are shared by these observers and decide which dialogs and layout changes happen.
 */
package com.zallavia.local.ui.upgrade

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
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

import androidx.lifecycle.Observer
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
import com.zallavia.local.ui.selectmode.module.DeviceUpgradeVm
import com.zallavia.local.ui.upgrade.adapter.UpgrateAdapter
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType
import com.zallavia.local.util.FileUtils
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.main.util.ClickUtil

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * The lint check is suppressed because progress labels are built from templates such as
 * "$progress%" and "${result}s".
 */
@SuppressLint("SetTextI18n")
@Route(path = RouteMrg.LOCAL_DEVICE_UPGRADE)
class DeviceUpgradeActivity : LocalVmActivity<DeviceUpgradeVm>() {
    /**
     * Each view is looked up on first access, after the layout from getLayoutId is in place; the
     * types are nullable, so every use goes through ?.
     */
    val tvSn:TextView? by lazy { findViewById(R.id.tvSn) }
    val tvModel:TextView? by lazy { findViewById(R.id.tvModel) }
    val ivDevice:ImageView? by lazy { findViewById(R.id.ivDevice) }
    val llSelectFile:LinearLayout? by lazy { findViewById(R.id.llSelectFile) }
    val ivSelectFile:ImageView? by lazy { findViewById(R.id.ivSelectFile) }
    val tvSelectFileName:TextView? by lazy { findViewById(R.id.tvSelectFileName) }
    val tvStartUpgrade:TextView? by lazy { findViewById(R.id.tvStartUpgrade) }
    val rvContent: RecyclerView? by lazy { findViewById(R.id.rvContent) }
    val tvSelectFileTitle:TextView? by lazy { findViewById(R.id.tvSelectFileTitle) }
    val ivFileHead:ImageView? by lazy { findViewById(R.id.ivFileHead) }
    val tvFileProgress:TextView? by lazy { findViewById(R.id.tvFileProgress) }
    val pbFileProgress:ProgressBar? by lazy { findViewById(R.id.pbFileProgress) }
    val ivCollectHead:ImageView? by lazy { findViewById(R.id.ivCollectHead) }
    val tvCollectProgress:TextView? by lazy { findViewById( R.id.tvCollectProgress) }
    val pbCollectProgress:ProgressBar? by lazy { findViewById(R.id.pbCollectProgress) }
    val tvInverterProgress:TextView? by lazy { findViewById(R.id.tvInverterProgress) }
    val ivUpgradeResult:ImageView? by lazy { findViewById(R.id.ivUpgradeResult) }
    val tvUpgradeResult:TextView? by lazy { findViewById(R.id.tvUpgradeResult) }
    val llProgress:LinearLayout? by lazy { findViewById(R.id.llProgress) }


    val TAG = "File_Upgrade"
    var adapter:UpgrateAdapter? = null
    var filePath:String? = null
    /**
     * True from an accepted start press until success, failure, or a failed status reply that
     * comes before the transfer is launched; while true, back and the left button only show a
     * toast.
     */
    var startUpgrade = false
    /**
     * Reset to false on each start press and set true by the first upgradeBean event; while false,
     * a status reply with isUpdate opens the ask-to-view-progress dialog.
     */
    var upgrading = false
    /**
     * Counts seconds after the collect stage reaches 100; it is never reset, so startTimeCounter
     * will not start a second counter once it is 1 or more.
     */
    var second = 0
    /**
     * Set true once the upgrade is launched, here or from the dialog; it stops a second
     * startUpgrade call and lets events enter the log list.
     */
    var showUpdateLog = false


    override fun getLayoutId(): Int {
        return R.layout.activity_local_device_upgrade
    }

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)//保持亮屏
        // Picking a file always starts with the storage-permission check, never with the picker
        // directly.
        ClickUtil.applySingleDebouncing(llSelectFile) {
            selectFilePermission()
        }
        ClickUtil.applySingleDebouncing(tvStartUpgrade) {
            prStartUpgrade()
        }
        adapter = UpgrateAdapter(mContext)
        rvContent?.adapter = adapter
        // In non-debug builds the log list is only invisible: it still takes space and still
        // receives events.
        if(!AppConfig.isDebug){
            rvContent?.visibility = View.INVISIBLE
        }
    }

    override fun onBackPressed() {
        if(startUpgrade){
            toast(R.string.升级_升级退出提示)
            return
        }
        // Leaving clears showUpdateLog; the activity is finishing anyway, so nothing else reads it
        // afterwards.
        showUpdateLog = false
        super.onBackPressed()
    }


    override fun onLeftClick(v: View) {
        if(startUpgrade){
            toast(R.string.升级_升级退出提示)
            return
        }
        showUpdateLog = false
        super.onLeftClick(v)
    }

    /**
     * 点击升级
     */
    private fun prStartUpgrade(){
        // The path is null or empty when nothing was picked yet or when the last pick was rejected
        // and cleared.
        if(TextUtils.isEmpty(filePath)){
            toast(R.string.升级_请选择升级文件)
            return
        }
        val valid = mCurrentVM.checkFile(filePath)
        if(valid){
            // The upgrade is not started here: the status reply reaches the deviceBean observer,
            // which launches the transfer when startUpgrade is true and the device reports
            // isUpdate false.
            mCurrentVM.requestUpgradeStatus()
            startUpgrade = true
            upgrading = false //只有获取到绿网进度再修改该值
        }
        else{
            val errorTip = mCurrentVM.getFileErrorTip(filePath)
            if(!errorTip.isNullOrEmpty()){

            }
            toast(errorTip)
        }
    }

    private fun hideStartUpgradeView(){
        tvStartUpgrade?.visibility = View.GONE
        llSelectFile?.visibility = View.GONE
    }

    private fun selectFilePermission(){
        var permissionsArray = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        // On Android 13 and newer the three media read permissions replace the legacy storage
        // pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsArray = arrayOf(
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO"
            )
        }
        // Already granted goes straight to applyPermission, which then opens the picker; otherwise
        // the explanation dialog comes first.
        if(XXPermissions.isGranted(mContext, permissionsArray)) {
            applyPermission()
        }else{
            showStoragePermissionTipDialog()
        }
    }

    /**
     * 处理存储权限
     */
    private fun applyPermission() {
        // This list must match the one in selectFilePermission so that the granted check and the
        // request cover the same permissions.
        var permissionsArray = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsArray = arrayOf(
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO"
            )
        }
        XXPermissions.with(this)
            .permission(permissionsArray)
            .request(object : PermissionCallback(){
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // The picker opens only when every requested permission is granted; a partial
                    // grant just shows a toast.
                    if(allGranted){
                        toSelectFile()
                    }else{
                        toast(R.string.缺少读写外部存储权限)
                    }
                }
            })
    }


    /**
     * 弹出权限对话框
     */
    private fun showStoragePermissionTipDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                // Cancelling only closes the dialog; no request is made and no picker opens.
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }

            })
            .show()
    }

    private fun toSelectFile(){
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                // A cancelled picker gives no data or no uri; the earlier selection is kept
                // unchanged.
                if (data == null) {
                    return
                }
                val uri = data.data ?: return
                // The uri is turned into a filesystem path because checkFile, getFileErrorTip and
                // startUpgrade all take a path.
                val realPath = FileUtils.getRealPath(mContext, uri)
                Timber.tag(TAG).d("文件: $realPath")
                val valid = mCurrentVM.checkFile(realPath)
                if (valid) {
                    val fileName = com.blankj.utilcode.util.FileUtils.getFileName(realPath)
                    ivSelectFile?.setImageResource(R.drawable.icon_sjq_wenjianjia)
                    tvSelectFileName?.visibility = View.VISIBLE
                    tvSelectFileName?.text = "$fileName"
                    filePath = realPath
                } else {
                    val errorTip = mCurrentVM.getFileErrorTip(realPath)
                    if (!errorTip.isNullOrEmpty()) {

                    }
                    // A rejected pick also drops any earlier accepted file, so a later start press
                    // hits the empty-path toast.
                    toast(errorTip)
                    filePath = null
                    ivSelectFile?.setImageResource(R.drawable.icon_bdq_tianjia)
                    tvSelectFileName?.visibility = View.GONE
                    tvSelectFileName?.text = ""
                }
            }

        })
    }

    override fun initData() {
        tvSn?.text = ProtocolUtil.getSn()
        tvModel?.text = "${ProtocolUtil.getModel()}"
        ivDevice?.setImageResource(ProtocolUtil.getDeviceIconResuource())
        if(ProtocolUtil.showDeviceImg()){
            ivDevice?.visibility = View.VISIBLE
        }else{
            ivDevice?.visibility = View.GONE
        }

        val mAction = mCurrentVM.mAction
        // Action names other than the three handled are ignored.
        mAction.observe(this, Observer {
            when(it.action){
                "dismissWaitingDialog" ->{
                    hideDialog()
                }
                "showWaitingDialog" ->{
                    showDialog(it.message as? String)
                }
                "showCheckUpgrade" ->{
                    showDialog(it.message as? String, false)
                }
            }
        })


        // Each reply to requestUpgradeStatus arrives here, both from the check at the end of
        // initData and from a start press.
        mCurrentVM.deviceBean.observe(this, Observer{
            // A null device means the status request failed. The error dialog appears only before
            // the transfer has begun; once it has, a dropped link is left to the upgrade events.
            if(it == null){
                // If start was pressed but the transfer was not launched yet, the attempt is
                // cancelled so the error dialog below shows; during a launched transfer no dialog
                // appears.
                if(startUpgrade && !showUpdateLog){
                    startUpgrade = false
                }
                if(!startUpgrade){
                    val tip = getString(R.string.通信异常)
                    showUpdateErrorDialog(tip = tip)
                }
                return@Observer
            }
            // The device already reports an upgrade in progress; once any progress event has
            // arrived this case shows nothing.
            if(it.isUpdate){
                //正在升级，询问用户是否查看升级进度
                if(!upgrading){
                    val title = getString(R.string.升级_升级中)
                    val content = getString(R.string.升级_是否查看升级进度)
                    showUpdateErrorDialog(title, content, true)
                }
            } else{
                //开始升级
                if(startUpgrade){
                    tvSelectFileTitle?.text = getString(R.string.升级_升级进度)
                    llSelectFile?.visibility = View.GONE
                    tvStartUpgrade?.visibility = View.GONE
                    llProgress?.visibility = View.VISIBLE
                    // Guards against a second launch if another status reply arrives; filePath is
                    // non-null here because startUpgrade is only set after prStartUpgrade saw a
                    // non-empty, accepted path.
                    if(!showUpdateLog){
                        showUpdateLog = true
                        adapter?.setData(null)//开始执行升级需要清空之前的数据
                        mCurrentVM.startUpgrade(filePath!!)
                    }
                }
            }
        })

        // Every event marks upgrading true, so later isUpdate replies stop prompting.
        mCurrentVM.upgradeBean.observe(this, Observer {
            upgrading = true
            when(it.type){
                UpgradeType.FILE_PROGRESS ->{
                    //绿网升级
                    val progress = NumberUtil.parseDouble(it.message).toInt()
                    tvFileProgress?.text = "$progress%"
                    pbFileProgress?.progress = progress
                    if(progress >= 100){
                        ivFileHead?.setImageResource(R.drawable.icon_bdq_chenggong)
                    }
                }
                UpgradeType.COLLECT_PROGRESS ->{
                    //采集模块升级
                    val progress = NumberUtil.parseDouble(it.message).toInt()
                    // Only increases move the collect bar, e.g. with the bar at 60 an event of 55
                    // is skipped; a missing bar compares as 0.
                    if(progress > pbCollectProgress?.progress ?: 0){
                        tvCollectProgress?.text = "$progress%"
                        pbCollectProgress?.progress = progress
                        if(progress >= 100){
                            //采集模块进度完成后开始计时
                            startTimeCounter()
                        }
                    }
                    // Any positive collect progress means the file stage has ended, so it is shown
                    // as complete even if its own 100 event never came.
                    if(progress > 0){
                        //绿网升级长度100
                        tvFileProgress?.text = "100%"
                        pbFileProgress?.progress = 100
                        ivFileHead?.setImageResource(R.drawable.icon_bdq_chenggong)
                    }
                    if(progress >= 100){
                        ivCollectHead?.setImageResource(R.drawable.icon_bdq_chenggong)
                    }
                }
                UpgradeType.UPGRADE_SUCCESS ->{
                    //升级成功
                    startUpgrade = false
                    tvFileProgress?.text = "100%"
                    pbFileProgress?.progress = 100
                    ivFileHead?.setImageResource(R.drawable.icon_bdq_chenggong)

                    tvCollectProgress?.text = "100%"
                    pbCollectProgress?.progress = 100
                    ivCollectHead?.setImageResource(R.drawable.icon_bdq_chenggong)

                    // If the counter never ran, the label reads 1s rather than staying empty.
                    if(second <= 0){
                        tvInverterProgress?.text = "1s"
                    }
                    ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_chenggong)
                    tvUpgradeResult?.text = getString(R.string.升级_设备升级成功)
                    // Stopping the counter leaves its last value on screen.
                    singleTask?.run {
                        ThreadUtils.cancel(this)
                    }
                }
                UpgradeType.UPGRADE_FAIL ->{
                    //升级失败
                    startUpgrade = false
                    tvUpgradeResult?.text = getString(R.string.升级_设备升级失败)
                    ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_shibai)
                    singleTask?.run {
                        ThreadUtils.cancel(this)
                    }
                }
                else ->{

                }
            }
            // Log entries are inserted at index 0, newest first, and only after launch; earlier
            // events only update the views.
            if(showUpdateLog){
                adapter?.addItem(0, it)
            }
        })
        //进来先判断下当前是否处在升级状态
        mCurrentVM.requestUpgradeStatus()
    }


    /**
     * Kept so success, failure and onDestroy can cancel the repeating task.
     */
    var singleTask:ThreadUtils.SimpleTask<Int>? = null
    private fun startTimeCounter(){
        // Once a second has been counted, later calls do nothing, so repeated 100 events cannot
        // restart the timer.
        if(second >= 1){
            return
        }
        singleTask?.let { ThreadUtils.cancel(it) }
        singleTask = object :ThreadUtils.SimpleTask<Int>(){
            // Runs on a background thread once per period; second only grows while wifiDisconnect
            // is not true, and a null value counts as connected, so disconnected time is not
            // added.
            override fun doInBackground(): Int {
                val wifiDisconnect = mCurrentVM.wifiDisconnect.value ?: false
                if(!wifiDisconnect){
                    second++
                }
                return second
            }

            override fun onSuccess(result: Int?) {
                // Each run's result is shown as the elapsed seconds, e.g. 7 becomes "7s".
                tvInverterProgress?.text = "${result}s"
            }

        }

        // Scheduled at a fixed rate with a one-second period until cancelled.
        ThreadUtils.executeByCachedAtFixRate(singleTask,1, TimeUnit.SECONDS)
    }

    /**
     * Holds the open dialog so a new one replaces it and onDestroy can dismiss it.
     */
    var updateErrorDialog:BaseDialog? = null
    //我这边只有两种，自己点击去查看，或者升级半途断开
    private fun showUpdateErrorDialog(title:String? = null, tip: String, showLog:Boolean = false) {
        // At most one dialog is shown; the old one is dismissed before building the new one.
        updateErrorDialog?.run {
            dismiss()
        }
        updateErrorDialog = MessageDialog.Builder(this)
            .setTitle(title)
            .setMessage(tip)
            // 确定按钮文本
            .setConfirm(getString(R.string.弹窗_确定))
            // 取消按钮文本
            .setCancel(getString(R.string.弹窗_取消))
            .setCanceledOnTouchOutside(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Only the in-progress prompt acts on confirm: it switches to the progress
                    // layout and calls startUpgrade(null) to follow the device's running upgrade
                    // without a file.
                    if(showLog){

                        tvSelectFileTitle?.text = getString(R.string.升级_升级进度)
                        llSelectFile?.visibility = View.GONE
                        tvStartUpgrade?.visibility = View.GONE
                        llProgress?.visibility = View.VISIBLE
                        showUpdateLog = true
                        adapter?.setData(null)//开始执行升级需要清空之前的数据
                        mCurrentVM.startUpgrade(null)
                    }
                }
                // Cancel finishes the activity for both the communication-error case and the
                // in-progress prompt.
                override fun onCancel(dialog: BaseDialog?) {
                    finish()
                }
            })?.create()?.apply {
                show()
            }
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        // Any local event hides the waiting dialog before the view model handles it.
        hideDialog()
        mCurrentVM.dealWifiInfo(event)
    }

    override fun onDestroy() {
        // The fixed-rate task must be cancelled here, or it keeps running after the activity is
        // gone.
        singleTask?.run {
            ThreadUtils.cancel(this)
        }
        updateErrorDialog?.dismiss()
        super.onDestroy()
    }

}
