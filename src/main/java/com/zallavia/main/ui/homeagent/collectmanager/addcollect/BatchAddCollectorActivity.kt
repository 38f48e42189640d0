/*
 * Collects up to 20 collector serial numbers for one station, typed in or scanned, and submits
 * them together. The adapter's string list is the shared state. The add button hands a typed code
 * to the view model's deviceJudgeCollector, and only a non-empty code that comes back through
 * bindResult is inserted at the top of the list. Save joins the list with getCollectCode and calls
 * addCollectDevice. addResult then leads to WiFi network configuration or the result screen, and
 * errorCollects lets the adapter mark the codes that failed. initData must find a stationId before
 * initObserver subscribes and asks for an idle collector.
 */
package com.zallavia.main.ui.homeagent.collectmanager.addcollect

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundTextView
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.ui.homeagent.collectmanager.addcollect.adapter.CollectAdapter
import com.zallavia.main.ui.homeagent.collectmanager.addcollect.module.BatchAddCollectorVm
import com.zallavia.main.ui.homeagent.collectmanager.addcollectresult.AddCollectResultActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.NetworkConfigurationSelectDevcieActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.WifiConnectUtil
import com.zallavia.main.util.ClickUtil

/**
 *
 * 批量添加采集器
 */
class BatchAddCollectorActivity : AppVmActivity<BatchAddCollectorVm>() {


    // <editor-fold defaultstate="collapsed" desc="界面控件">
    /**
     * 控件
     */
    val ivScan: ImageView? by lazy { findViewById(R.id.ivScan) }
    /**
     * Each view is looked up on first access, and that result, including null, is kept for the
     * life of the activity. This field receives both typed and scanned serial numbers.
     */
    val etDevice: EditText? by lazy { findViewById(R.id.etDevice) }
    val ivClose: ImageView? by lazy { findViewById(R.id.ivClose) }
    val ivAdd: ImageView? by lazy { findViewById(R.id.ivAdd) }
    val tvSave: RoundTextView? by lazy { findViewById(R.id.tvSave) }
    val rvCollect: RecyclerView? by lazy { findViewById(R.id.rvCollect) }


    // </editor-fold>


    val REQUEST_ELECTRICITY_PRICE_CONFIG = 20

    /**
     * Kept as a field so that onDestroy can remove the same instance it registered.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Shows the clear icon only while the field has text. For example, deleting the last
        // character hides it again.
        override fun afterTextChanged(s: Editable?) {
            ivClose?.let {
                it.visibility = if (TextUtils.isEmpty(etDevice?.text)) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Filled in initData and passed unchanged to both view model requests and to the result
     * screen.
     */
    var stationId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_batch_add_collectors

    override fun initView() {
        etDevice?.addTextChangedListener(textWatcher)
        // The adapter is created lazily here, so the list exists from initView onward.
        rvCollect?.adapter = adapter

        initListener()
    }

    private fun initListener() {
        // The 20-item limit is checked before asking for permissions, so a full list never opens
        // the scanner.
        ClickUtil.applySingleDebouncing(ivScan) {

            if (adapter.itemCount >= 20) {
                toast(R.string.添加设备_最多添加20个采集器)
                return@applySingleDebouncing
            }

            gotoScan()
        }

        ClickUtil.applySingleDebouncing(ivClose) {
            etDevice?.setText("")
        }

        // The checks run in this order: the limit, then an empty field, then a duplicate. Only a
        // code that passes all three reaches the view model. The outcome arrives later through the
        // bindResult observer, not here.
        ClickUtil.applySingleDebouncing(ivAdd) {

            if (adapter.itemCount >= 20) {
                toast(R.string.添加设备_最多添加20个采集器)
                return@applySingleDebouncing
            }

            if (TextUtils.isEmpty(etDevice?.text)) {
                toast(R.string.添加设备_请输入采集器序列号)
                return@applySingleDebouncing
            }

            // The duplicate check compares the raw field text, which is not trimmed.
            if (!isCanAddCollect(etDevice?.text?.toString())) {
                toast(R.string.添加设备_已添加该采集器)
                return@applySingleDebouncing
            }

            mCurrentVM.deviceJudgeCollector(
                lifecycleOwner,
                mContext,
                etDevice?.text?.toString(),
                stationId
            )
        }

        // An empty list is rejected. Otherwise every listed code, in adapter order, is turned into
        // one string by getCollectCode.
        ClickUtil.applySingleDebouncing(tvSave) {

            if (adapter.itemCount == 0) {
                toast(R.string.添加设备_未添加采集器)
                return@applySingleDebouncing
            }

            val collectCode: String = mCurrentVM.getCollectCode(adapter.data)

            mCurrentVM.addCollectDevice(
                lifecycleOwner,
                mContext,
                collectCode,
                stationId
            )
        }
    }

    /**
     * Does a linear, case-sensitive equality scan over the adapter items. With ["A1","B2"], "B2"
     * returns false but "b2" returns true. A null device skips the scan and returns true.
     */
    private fun isCanAddCollect(device: String?): Boolean {
        device?.let {
            val itemCount = adapter.itemCount
            for (i in 0 until itemCount) {
                if (it == adapter.getItem(i)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 去扫描
     */
    private fun gotoScan() {
        // The scanner starts only when both storage and camera permissions are granted, meaning
        // the all flag is true. A partial grant does nothing.
        XXPermissions.with(this)
            .permission(
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.CAMERA
            )
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        startActivityForResult(
                            Intent(this@BatchAddCollectorActivity.mContext, ScannerActivity::class.java),
                            object : BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                    // The limit is checked again when the scanner returns. At 20
                                    // items the scanned value is discarded.
                                    if (adapter.itemCount >= 20) {
                                        toast(R.string.添加设备_最多添加20个采集器)
                                        return
                                    }
                                    // Only this result code fills the field. The scanned text is
                                    // put in the field but not added, so the user still has to
                                    // press add, which runs the usual checks.
                                    if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                        val result: String? = data?.getStringExtra("result")
                                        etDevice?.setText(result ?: "")
                                    }
                                }
                            })
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    override fun initData() {

        // The station id may arrive as a String or a Long. getStringExtra returns null for a Long
        // extra, so the Long is read and converted. For example, a Long 1024 becomes "1024".
        if (intent.hasExtra("stationId")) {
            stationId = intent.getStringExtra("stationId")
            if (TextUtils.isEmpty(stationId)) {
                stationId = intent.getLongExtra("stationId", 0).toString()
            }
        }

        // Without a station id the activity closes before any observer is registered or request is
        // sent.
        if (TextUtils.isEmpty(stationId)) {
            finish()
            return
        }

        initObserver()
    }

    private fun initObserver() {
        // Generic view model events drive the waiting dialog and toasts. Unknown action names are
        // ignored.
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "startWaiting" -> {
                    showDialog(it.msg as? String)
                }

                "stopWaiting" -> {
                    hideDialog()
                }

                "showToast" -> {
                    toast(it.msg as? String)
                }
            }
        })

        // A non-empty returned code clears the input and is placed at index 0, so the newest code
        // shows at the top.
        mCurrentVM.bindResult.observe(this, DataObserver { collectCode ->

            if (!TextUtils.isEmpty(collectCode)) {
                etDevice?.setText("")
                rvCollect?.smoothScrollToPosition(0)
                adapter.addData(0, collectCode!!)
            }
        })

        // RESULT_OK is set before any navigation, so the caller sees success even if the user goes
        // on to network configuration.
        mCurrentVM.addResult.observe(this, DataObserver { isSucc ->
            if (isSucc) {
                setResult(RESULT_OK)

                toast(R.string.公共_创建成功)
                // The choice depends on the list contents. If any item is a WiFi device, the user
                // is asked about network configuration first.
                if (mCurrentVM.hasWifiDevice(adapter.data)) {
                    showNetwordConfigDialog()
                } else {
                    enterCollectResult()
                }
            }
        })

        // An empty error list shows nothing.
        mCurrentVM.errorCollects.observe(this, DataObserver {
            if (it.isNotEmpty()) {
                showErrorCollectDialog(it)
            }
        })

        mCurrentVM.noBindCollect.observe(this, DataObserver { collectCode ->
            if (!TextUtils.isEmpty(collectCode)) {
                showNoBindCollectDialog(collectCode!!)
            }
        })
        // The request is sent after every observer above is subscribed, so its answer reaches the
        // noBindCollect observer.
        mCurrentVM.getNoBindCollector(this, mContext)
    }

    /**
     * 显示空闲采集器添加提示
     */
    private fun showNoBindCollectDialog(collectCode: String) {
        // Confirming inserts the code at the top directly, without deviceJudgeCollector, the
        // duplicate check or the limit check.
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.添加设备_您有一台空闲的采集器) + " " + collectCode + " ," + getString(R.string.添加设备_是否添加到电站) + "?")
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    etDevice?.setText("")
                    rvCollect?.smoothScrollToPosition(0)
                    adapter.addData(0, collectCode)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            }).show()
    }

    /**
     * 显示网络配置dialog
     */
    private fun showNetwordConfigDialog() {
        // Both buttons leave this screen. Confirm opens network configuration and cancel opens the
        // result screen, and each of them calls finish.
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.公共_创建成功) + "!")
            .setMessage(getString(R.string.添加设备_是否对WiFi采集器进行网络配置) + "?")
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    jumpNetworkConfiguration()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    enterCollectResult()
                }

            }).show()
    }

    /**
     * 进入结果界面
     */
    private fun enterCollectResult() {
        // finish follows startActivity, so pressing back on the result screen does not return to
        // this list.
        val intent = Intent(this, AddCollectResultActivity::class.java)
        intent.putExtra("stationId", stationId)
        startActivity(intent)
        finish()
    }

    /**
     * 跳转网络配置
     */
    private fun jumpNetworkConfiguration() {

        // Only codes that WifiConnectUtil recognises as WiFi devices are forwarded.
        val devices: MutableList<String> = ArrayList()
        for (device in adapter.data) {
            if (WifiConnectUtil.isWifiDevice(device)) {
                devices.add(device)
            }
        }

        val intent = Intent(this, NetworkConfigurationSelectDevcieActivity::class.java)
        // The cast holds because devices is built as an ArrayList just above.
        intent.putStringArrayListExtra("device", devices as ArrayList)

        startActivity(intent)
        finish()
    }

    /**
     * 显示无法添加的采集器dialog
     */
    private fun showErrorCollectDialog(errorResults: MutableList<String>) {
        MessageDialog.Builder(this)
            .setMessage(getString(R.string.添加设备_部分采集器无法添加))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                // Confirm passes the failing codes to the adapter. Cancel leaves the list
                // unmarked.
                override fun onConfirm(dialog: BaseDialog?) {
                    adapter.setErrorResult(errorResults)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    /**
     * The back key and the toolbar's left button both ask for confirmation before discarding the
     * list.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onLeftClick(view: View) {
        showExitDialog()
    }

    /**
     * 退出
     */
    private fun showExitDialog() {
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.添加设备_是否取消添加设备))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    finish()
                }

                override fun onCancel(dialog: BaseDialog?) {}
            }).show()
    }

    override fun onDestroy() {
        // Detaches the watcher registered in initView before the activity is torn down.
        etDevice?.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    val adapter: CollectAdapter by lazy {
        CollectAdapter().apply {
            // Only the delete icon inside each row is registered for child clicks.
            addChildClickViewIds(R.id.ivDelete)

            setOnItemChildClickListener { adapter, view, position ->

                val item: String = adapter.data[position] as String
                MessageDialog.Builder(context)
                    .setTitle(getString(R.string.公共_温馨提示))
                    .setCanceledOnTouchOutside(false)
                    .setMessage(getString(R.string.添加设备_确定删除) + ":" + item + "?")
                    .setConfirm(application.getString(R.string.弹窗_确定))
                    .setCancel(application.getString(R.string.弹窗_取消))
                    .setListener(object : MessageDialog.OnListener {

                        override fun onConfirm(dialog: BaseDialog?) {
                            // moveErrorResult is called with the position before removeAt, while
                            // that position still points at the item being deleted. The position
                            // is the one captured when the icon was tapped.
                            moveErrorResult(position)
                            removeAt(position)
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                            dialog?.dismiss()
                        }
                    }).show()
            }
        }
    }
}
