/*
 * Shows locally discovered devices in a pull-to-refresh list and reacts to the view model's
 * LiveData streams. initView wires the adapter, item clicks and the refresh listener. initData
 * subscribes to actions, the device list and Wi-Fi results, then starts the first refresh, whose
 * result comes back through the devices observer. Tapping an item may hand it to the view model's
 * checkProtocol, which can answer with actions that show or hide a waiting dialog or a protocol
 * prompt. That prompt is kept in protocolDialog so a new one replaces the old, and it is dismissed
 * on destroy.
 */
package com.zallavia.local.ui.devicelist

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.TipsDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.changewifi.module.DeviceListVm
import com.zallavia.local.ui.devicelist.adapter.DeviceListAdapter
import com.zallavia.local.ui.protocolmanager.ProtocolUpdateActivity
import com.zallavia.local.util.LoginUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = RouteMrg.DEVICE_LIST)
class DeviceListActivity : LocalVmActivity<DeviceListVm>() {

    /**
     * Each view is looked up lazily on first access and may be null if the layout lacks that id,
     * so every use goes through a safe call.
     */
    val vEmpty: View? by lazy {
        findViewById<View>(R.id.vEmpty)
    }

    val recycleView: RecyclerView? by lazy {
        findViewById<RecyclerView>(R.id.recycleView)
    }

    val refreshLayout: SmartRefreshLayout? by lazy {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * Created in initView; the devices observer calls setData on it, so it must exist before that
     * observer fires.
     */
    lateinit var adapter: DeviceListAdapter

    var protocolDialog: BaseDialog? = null

    override fun getLayoutId() = R.layout.activity_local_device_list

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        adapter = DeviceListAdapter(this)
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                val deviceInfo = adapter.getItem(position)
                // Only an item whose legal is exactly false goes on to the protocol check. True,
                // null or a missing item shows a warning naming the device type, or a fallback
                // string when the description is null or empty.
                if (deviceInfo?.legal != false) {
                    val typeStr =
                        if (deviceInfo?.deviceTypeDesc.isNullOrEmpty()) getString(R.string.未发现设备)
                        else deviceInfo?.deviceTypeDesc
                    showTipDialog(typeStr.orEmpty())
                    return
                }
                mCurrentVM.checkProtocol(deviceInfo!!)
            }
        })
        recycleView?.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.refreshDeviceList()
        }
    }

    private fun showTipDialog(tip: String) {
        TipsDialog.Builder(this)
            .setIcon(TipsDialog.ICON_WARNING)
            .setMessage(tip)
            .show()
    }

    override fun initData() {
        mCurrentVM.mAction.observe(this, DataObserver {
            when (it.action) {
                "showProtocolTipDialog" -> {
                    showProtocolTipDialog(it.message as? String)
                }

                "dismissWaitingDialog" -> {
                    hideDialog()
                }

                "showWaitingDialog" -> {
                    showDialog(it.message as? String)
                }
            }
        })
        // Ends the refresh animation started by autoRefresh or a pull, and shows the empty view
        // when the list is null or empty.
        mCurrentVM.devices.observe(this, DataObserver {
            refreshLayout?.finishRefresh()
            val visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
            vEmpty?.visibility = visibility
            adapter.setData(it)
        })
        mCurrentVM.wifiResult.observe(this, DataObserver {
            if (it) {
                toast(R.string.WiFi设置成功_易联)
            } else {
                toast(R.string.配置网络_连接失败)
            }
        })
        // After 500 ms this starts the refresh animation and calls the listener set in initView,
        // which asks the view model to reload.
        refreshLayout?.autoRefresh(500)
    }

    private fun showProtocolTipDialog(message: String?) {
        val notProtocolTip = ProtocolUtil.getNotProtocolTip()
        // Dismissing any earlier prompt keeps at most one on screen.
        protocolDialog?.dismiss()
        val builder = MessageDialog.Builder(this)
            .setMessage(notProtocolTip)
            .setConfirm(getString(R.string.前往更新))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                // Logs out and leaves the network before opening the update screen.
                override fun onConfirm(dialog: BaseDialog?) {
                    LoginUtil.loginExit()
                    exitLogin(true)
                    exitNetwork()
                    ActivityUtils.startActivity(ProtocolUpdateActivity::class.java)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
        builder.messageView?.gravity = Gravity.LEFT
        protocolDialog = builder.create()
        protocolDialog?.show()
    }

    override fun onDestroy() {
        protocolDialog?.dismiss()
        super.onDestroy()
    }
}
