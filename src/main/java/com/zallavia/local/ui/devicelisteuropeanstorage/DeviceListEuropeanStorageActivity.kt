/*
 * Lists the devices that EuropeanStorageDeviceListVm discovers and lets the user act on them.
 * Pulling to refresh asks the VM to reload, and the VM's devices LiveData fills the adapter and
 * ends the refresh. Tapping a device either starts a protocol check in the VM or shows the
 * device's description. The VM's action events drive the waiting dialog and the protocol tip
 * dialog. Confirming the protocol tip dialog logs out, leaves the network and opens
 * ProtocolUpdateActivity.
 */
package com.zallavia.local.ui.devicelisteuropeanstorage

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.changewifi.module.EuropeanStorageDeviceListVm
import com.zallavia.local.ui.devicelist.adapter.DeviceListAdapter
import com.zallavia.local.ui.protocolmanager.ProtocolUpdateActivity
import com.zallavia.local.util.LoginUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = RouteMrg.DEVICE_LIST_EUROPEANSTORAGE)
class DeviceListEuropeanStorageActivity : LocalVmActivity<EuropeanStorageDeviceListVm>() {
    val vEmpty: View? by lazy { findViewById(R.id.vEmpty) }
    val tvTitle: TextView? by lazy { findViewById(R.id.tvTitle) }
    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refreshLayout) }
    val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) }
    /**
     * Built in initView, so it stays null until then; the observers in initData write to it
     * through ?. calls.
     */
    var adapter: DeviceListAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_local_device_list_europeanstorage
    }

    override fun initView() {
        tvTitle?.let { BarUtils.addMarginTopEqualStatusBarHeight(it) }

        adapter = DeviceListAdapter(mContext)
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)

            // 需要做协议版本比对
            if (item?.legal == false) {
                // A device that is not legal needs a protocol version comparison first; the VM may
                // answer with a "showProtocolTipDialog" action.
                mCurrentVM.checkProtocol(item)
            } else {
                // orEmpty turns a null description into "", so both null and empty fall back to
                // the not-found text.
                val deviceTypeDesc = item?.deviceTypeDesc.orEmpty()
                showTipDialog(if (deviceTypeDesc.isEmpty()) getString(R.string.未发现设备) else deviceTypeDesc)
            }
        }
        recyclerView?.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        // The reload result comes back through the devices observer, which is what stops the
        // spinner.
        refreshLayout?.setOnRefreshListener { mCurrentVM.refreshDeviceList() }
    }

    override fun initData() {
        // Action names must match the strings the VM emits; any other name is ignored. A message
        // that is not a String becomes null through as?.
        mCurrentVM.mAction.observe(this, DataObserver { action ->
            when (action.action) {
                "showWaitingDialog" -> showDialog(action.message as? String)
                "dismissWaitingDialog" -> hideDialog()
                // 显示协议版本提醒弹窗
                "showProtocolTipDialog" -> showProtocolTipDialog(action.message as? String)
            }
        })
        mCurrentVM.devices.observe(this, DataObserver {
            refreshLayout?.finishRefresh()
            // The empty view shows for both a null list and a zero-size list.
            vEmpty?.visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter?.setData(it)
        })
        mCurrentVM.wifiResult.observe(this, DataObserver { it ->
            if (it) {
                toast(R.string.WiFi设置成功_易联)
            } else {
                toast(R.string.配置网络_连接失败)
            }
        })
        // After a 500 ms delay this fires the refresh listener, so the first load goes through
        // refreshDeviceList.
        refreshLayout?.autoRefresh(500)
    }

    var protocolDialog: BaseDialog? = null

    /**
     * 设备连接前，弹窗提示运维人员更新协议版本
     */
    private fun showProtocolTipDialog(protocolVersion: String?) {
        val notProtocolTip = ProtocolUtil.getNotProtocolTip()
        // Dismissing the previous dialog keeps repeated actions from stacking dialogs, because
        // only the last one is kept in protocolDialog.
        protocolDialog?.dismiss()
        val builder = MessageDialog.Builder(mContext)
            .setMessage(notProtocolTip)
            .setConfirm(getString(R.string.前往更新))
            .setCancel(getString(R.string.弹窗_取消))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // 退出登录,退出网络,跳转升级
                    LoginUtil.loginExit()
                    // Logout and network exit run before the update screen starts.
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
        // The dialog is dismissed before the activity goes away, so no dialog window outlives it.
        protocolDialog?.dismiss()
        super.onDestroy()
    }

}
