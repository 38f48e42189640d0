/*
 * Shows a pull-to-refresh list of devices backed by KC541MultiDeviceListVm and reacts to that view
 * model's observable streams. initView sets up the adapter, the item click and the refresh
 * listener. initData subscribes to actions, the device list and Wi-Fi results, then starts an
 * automatic refresh that loads the list through refreshDeviceList. Tapping an item either shows a
 * tip or asks the view model to check its protocol, which can later come back as a
 * "showProtocolTipDialog" action.
 */
package com.zallavia.local.ui.main.kc541multi.fragment

import com.hjq.demo.app.vm.vm.DataObserver

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.ui.changewifi.module.KC541MultiDeviceListVm
import com.zallavia.local.ui.devicelist.adapter.DeviceListAdapter
import com.zallavia.local.util.protocol.ProtocolUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * KC541 设备列表
 */
class KC541MultiDeviceListFragment : LocalVmFragment<KC541MultiDeviceListVm>() {

    companion object {
        fun newInstance(): KC541MultiDeviceListFragment {
            return KC541MultiDeviceListFragment()
        }
    }

    /**
     * Views are looked up from mView on first access, and lazy keeps the result, so a null from an
     * early access stays null.
     */
    val vEmpty: View? by lazy { mView?.findViewById(R.id.vEmpty) }
    val tvTitle: TextView? by lazy { mView?.findViewById(R.id.tvTitle) }
    val refreshLayout: SmartRefreshLayout? by lazy { mView?.findViewById(R.id.refreshLayout) }
    val recyclerView: RecyclerView? by lazy { mView?.findViewById(R.id.recyclerView) }

    var adapter: DeviceListAdapter? = null
    var protocolDialog: BaseDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_list
    }

    override fun initView() {
        tvTitle?.let { BarUtils.addMarginTopEqualStatusBarHeight(it) }

        adapter = DeviceListAdapter(mContext)
            .apply {
                setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                    override fun onItemClick(
                        recyclerView: RecyclerView?,
                        itemView: View?,
                        position: Int
                    ) {
                        val item = adapter?.getItem(position)
                        // A legal value of true or null, including a null item, takes the tip
                        // branch. Only an item whose legal is exactly false reaches checkProtocol,
                        // so the !! below never sees a null item.
                        if (item?.legal != false) {
                            // A null or empty deviceTypeDesc falls back to the 未发现设备 string
                            // resource.
                            showTipDialog(item?.deviceTypeDesc.takeIf { !it.isNullOrEmpty() }
                                ?: this@KC541MultiDeviceListFragment.getString(R.string.未发现设备))
                            return
                        }
                        mCurrentVM.checkProtocol(item!!)
                    }
                })
            }
        recyclerView?.adapter = adapter

        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.refreshDeviceList()
        }
    }

    override fun initData() {
        mCurrentVM.mAction.observe(this, DataObserver {
            // Unknown action names are ignored, and a message that is not a String is passed on as
            // null.
            when (it.action) {
                "showWaitingDialog" ->
                    showDialog(it.message as? String)

                "dismissWaitingDialog" ->
                    hideDialog()

                "showProtocolTipDialog" ->
                    showProtocolTipDialog(it.message as? String)
            }
        })
        mCurrentVM.devices.observe(this, DataObserver {
            refreshLayout?.finishRefresh()
            // A null or empty list shows vEmpty, and the data still goes to the adapter.
            vEmpty?.visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter?.setData(it)
        })
        mCurrentVM.wifiResult.observe(this, DataObserver {
            if (it) {
                toast(R.string.WiFi设置成功_易联)
            } else {
                toast(R.string.配置网络_连接失败)
            }
        })
        // autoRefresh shows the refresh header after 100 ms and fires the refresh listener, so the
        // first load goes through refreshDeviceList.
        refreshLayout?.autoRefresh(100)
    }

    private fun showProtocolTipDialog(message: String?) {
        // The message argument is not used; the text always comes from ProtocolUtil.
        val msg = ProtocolUtil.getNotProtocolTip()
        // The previous dialog is dismissed before it is replaced, so repeated actions don't stack
        // tips.
        protocolDialog?.dismiss()
        protocolDialog = MessageDialog.Builder(mContext)
            .setMessage(msg)
            .setConfirm(getString(R.string.我知道了))
            .setCancel(null)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - (resources.getDimensionPixelOffset(R.dimen.dp_48)))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {

                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .apply {
                // Left-aligns the message text.
                messageView?.gravity = Gravity.LEFT
            }
            .create()
            .apply { show() }
    }

    override fun onDestroy() {
        // A protocol tip that is still open is closed so it does not outlive the fragment.
        protocolDialog?.dismiss()
        super.onDestroy()
    }
}
