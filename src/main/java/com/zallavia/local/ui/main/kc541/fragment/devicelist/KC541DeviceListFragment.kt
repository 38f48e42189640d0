/*
 * Shows a pull-to-refresh list of devices backed by KC541DeviceListVm. initView wires the adapter,
 * item taps and the refresh gesture to the view model. initData subscribes to the view model's
 * action, device list and WiFi result LiveData, then starts a refresh whose result comes back
 * through the devices observer. Action messages open or close the waiting dialog or open a modal
 * protocol tip dialog, which is kept in protocolDialog so it can be replaced and dismissed with
 * the fragment.
 */
package com.zallavia.local.ui.main.kc541.fragment.devicelist

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.ui.changewifi.module.KC541DeviceListVm
import com.zallavia.local.ui.devicelist.adapter.DeviceListAdapter
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * @ClassName: KC541DeviceListFragment
 * @Description:设备列表fragment
 */
class KC541DeviceListFragment : LocalVmFragment<KC541DeviceListVm>() {

    /**
     * These lazy lookups resolve against mView on first access and cache the result, so reading
     * one before the view exists caches null.
     */
    val vEmpty : View? by lazy {
        mView?.findViewById<View>(R.id.vEmpty)
    }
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
        adapter?.apply {
            setOnItemClickListener { _, _, position ->
                val item = adapter?.getItem(position)
                // A null item, or one whose legal is true or null, takes the tip branch; only an
                // explicit false reaches the protocol check, so item!! there cannot fail.
                if (item?.legal != false) {
                    var deviceType = item?.deviceTypeDesc
                    if(deviceType.isNullOrEmpty()){
                        deviceType = getString(R.string.未发现设备)
                    }
                    showTipDialog(deviceType)

                }else{
                    mCurrentVM.checkProtocol(item!!)
                }
            }
        }
        recyclerView?.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        // Pulling down asks the view model to reload; the spinner is stopped in the devices
        // observer.
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.refreshDeviceList()
        }
    }

    override fun initData() {
        if(SubDeviceUtil.slaveInverterDevice != null)
            // The title falls back to an empty string when the device has no name.
            tvTitle?.text  =SubDeviceUtil.slaveInverterDevice?.dev_name?: ""
        mCurrentVM.mAction.observe(this, Observer<SelectModeAction> {
            when(it.action){
                "showWaitingDialog" -> {
                    showDialog(it.message as? String)
                }
                "dismissWaitingDialog" ->{
                    hideDialog()
                }
                "showProtocolTipDialog"->{
                    showProtocolTipDialog(it.message as? String)
                }
            }
        })
        mCurrentVM.devices.observe(this, Observer {
            refreshLayout?.finishRefresh()
            // A null or empty list shows the empty-state view, and the adapter still receives the
            // value unchanged.
            val visibility = it.isNullOrEmpty()
            vEmpty?.visibility  = if(visibility) View.VISIBLE else View.GONE
            adapter?.setData(it)
        })
        mCurrentVM.wifiResult.observe(this, Observer {
            if(it) toast(R.string.WiFi设置成功_易联)
            else toast(R.string.配置网络_连接失败)
        })
        // This fires the refresh listener after 100 ms, so the first load takes the same path as a
        // pull.
        refreshLayout?.autoRefresh(100)
    }



    companion object {
        fun newInstance(): KC541DeviceListFragment {
            return KC541DeviceListFragment()
        }
    }
    private fun showProtocolTipDialog(message : String?){

        val protocolTip = ProtocolUtil.getNotProtocolTip()
        // Any earlier protocol dialog is closed first, so at most one is open.
        protocolDialog?.dismiss()
        val builder = MessageDialog.Builder(mContext)
            .setMessage(protocolTip)
            .setConfirm(getString(R.string.我知道了)) // 确定按钮文本
            .setCancel(null)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?) {
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
        builder.messageView?.gravity = Gravity.LEFT
        protocolDialog = builder.create()
        protocolDialog?.show()
    }

    /**
     * The dialog is closed before the fragment is torn down, so its window does not outlive it.
     */
    override fun onDestroy() {
        protocolDialog?.dismiss()
        super.onDestroy()
    }


}
