/*
 * Lists network entries and lets the user edit one, checking the edited addresses before the whole
 * list is saved. Pull-to-refresh and the first autoRefresh ask NetworkSettingVm for data. Its info
 * LiveData replaces the adapter's list, and its action LiveData shows or hides a waiting dialog.
 * Tapping an editable row opens NetworkInfoDialog. On confirm, dealNetworkInfo checks the octet
 * fields, rejects a subnet that matches another entry, writes dotted strings back into the row's
 * bean and redraws that row; the adapter's full data list then goes to saveInfo.
 */
package com.zallavia.local.ui.networksetting

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil.parseInt
import com.hjq.demo.R
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.networksetting.adapter.NetworkAdapter
import com.zallavia.local.ui.networksetting.bean.EditNetwokSettingBean
import com.zallavia.local.ui.networksetting.bean.NetwokSettingBean
import com.zallavia.local.ui.networksetting.dialog.NetworkInfoDialog
import com.zallavia.local.ui.networksetting.module.NetworkSettingVm
import com.zallavia.local.util.ByteUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Registered with ARouter under RouteMrg.LOCAL_NETWORK_SETTING; the layout comes from getLayoutId
 * and the view model type is NetworkSettingVm.
 */
@Route(path = RouteMrg.LOCAL_NETWORK_SETTING)
class NetworkSettingActivity : LocalVmActivity<NetworkSettingVm>() {
    //subViews
    val refreshLayout by lazy { findViewById<SmartRefreshLayout?>(R.id.refresh_layout) }
    /**
     * Both views are looked up lazily with nullable types, so every use goes through ?. and a
     * missing view id turns the call into a no-op.
     */
    val recycleView by lazy { findViewById<RecyclerView?>(R.id.recycleView) }

    /**
     * Created in initView. The click handler, dealNetworkInfo and the info observer all read it,
     * and its data list is what saveInfo receives.
     */
    var adapter: NetworkAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_network_setting
    }

    override fun initView() {
        adapter = NetworkAdapter()
        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Reads the adapter field rather than adapter1; both refer to the same adapter,
                // since the listener is set on it.
                val item = adapter?.getItem(position)
                // Only rows whose is_show equals 3 open the editor; taps on any other row, or on a
                // position with no item, do nothing.
                if (item != null && item.is_show == 3) {
                    showInfoDialog(position, item)
                }
            }
        })
        recycleView?.setAdapter(adapter)
        // Every refresh re-requests data, whether the user pulled or autoRefresh in initData
        // started it; the info observer stops the spinner.
        refreshLayout?.setOnRefreshListener { mCurrentVM.requestData() }
    }

    private fun showInfoDialog(position: Int, network: NetwokSettingBean) {
        NetworkInfoDialog.Builder(mContext)
            .setTitle(R.string.公共_编辑)
            .setNetwordInfo(network)
            .setListener(object : NetworkInfoDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, editNetwork: EditNetwokSettingBean) {
                    // The dialog is dismissed only after the checks pass. On failure
                    // dealNetworkInfo has already shown a toast, and the dialog stays open with
                    // the user's input.
                    if (dealNetworkInfo(position, network, editNetwork)) {
                        dialog?.dismiss()
                        // An empty adapter skips the save. Otherwise the whole list is passed to
                        // saveInfo, including the bean just modified in place, not only the edited
                        // row.
                        if ((adapter?.itemCount ?: 0) == 0) {
                            return
                        }
                        mCurrentVM.saveInfo(adapter!!.data)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    private fun dealNetworkInfo(position: Int, network: NetwokSettingBean?,editNetwork: EditNetwokSettingBean): Boolean {
        // Only an autoIp of exactly false runs these checks; null skips them, as true does.
        if (editNetwork.autoIp == false) {
            if (TextUtils.isEmpty(editNetwork.ip1)
                || TextUtils.isEmpty(editNetwork.ip2)
                || TextUtils.isEmpty(editNetwork.ip3)
                || TextUtils.isEmpty(editNetwork.ip4)) {
                toast(R.string.IPV4IP不合法)
                return false
            }
            if (0 == parseInt(editNetwork.ip1)
                && 0 == parseInt(editNetwork.ip2)
                && 0 == parseInt(editNetwork.ip3)
                && 0 == parseInt(editNetwork.ip4)) {
                toast(R.string.IPV4IP不合法)
                return false
            }
            if (255 == parseInt(editNetwork.ip1)
                && 255 == parseInt(editNetwork.ip2)
                && 255 == parseInt(editNetwork.ip3)
                && 255 == parseInt(editNetwork.ip4)) {
                toast(R.string.IPV4IP不合法)
                return false
            }
            if (TextUtils.isEmpty(editNetwork.netmask1)
                || TextUtils.isEmpty(editNetwork.netmask2)
                || TextUtils.isEmpty(editNetwork.netmask3)
                || TextUtils.isEmpty(editNetwork.netmask4)) {
                toast(R.string.子网掩码不合法)
                return false
            }
            if (0 == parseInt(editNetwork.netmask1)
                && 0 == parseInt(editNetwork.netmask2)
                && 0 == parseInt(editNetwork.netmask3)
                && 0 == parseInt(editNetwork.netmask4)) {
                toast(R.string.子网掩码不合法)
                return false
            }
            if (255 == parseInt(editNetwork.netmask1)
                && 255 == parseInt(editNetwork.netmask2)
                && 255 == parseInt(editNetwork.netmask3)
                && 255 == parseInt(editNetwork.netmask4)) {
                toast(R.string.子网掩码不合法)
                return false
            }
            // checkNetmaskLegal returns true for a non-contiguous mask, so true here means reject.
            if (checkNetmaskLegal(editNetwork.netmask1, editNetwork.netmask2, editNetwork.netmask3, editNetwork.netmask4)) {
                toast(R.string.子网掩码不合法)
                return false
            }
            if (TextUtils.isEmpty(editNetwork.gateway1)
                || TextUtils.isEmpty(editNetwork.gateway2)
                || TextUtils.isEmpty(editNetwork.gateway3)
                || TextUtils.isEmpty(editNetwork.gateway4)) {
                toast(R.string.网关不合法)
                return false
            }
            if (0 == parseInt(editNetwork.gateway1)
                && 0 == parseInt(editNetwork.gateway2)
                && 0 == parseInt(editNetwork.gateway3)
                && 0 == parseInt(editNetwork.gateway4)) {
                toast(R.string.网关不合法)
                return false
            }
            if (255 == parseInt(editNetwork.gateway1)
                && 255 == parseInt(editNetwork.gateway2)
                && 255 == parseInt(editNetwork.gateway3)
                && 255 == parseInt(editNetwork.gateway4)) {
                toast(R.string.网关不合法)
                return false
            }
        }
        // Same null rule as autoIp: the DNS checks run only when autoDns is exactly false.
        if (editNetwork.autoDns == false) {
            if (TextUtils.isEmpty(editNetwork.dns1)
                || TextUtils.isEmpty(editNetwork.dns2)
                || TextUtils.isEmpty(editNetwork.dns3)
                || TextUtils.isEmpty(editNetwork.dns4)) {
                toast(R.string.首选DNS不合法)
                return false
            }
            if (0 == parseInt(editNetwork.dns1)
                && 0 == parseInt(editNetwork.dns2)
                && 0 == parseInt(editNetwork.dns3)
                && 0 == parseInt(editNetwork.dns4)) {
                toast(R.string.首选DNS不合法)
                return false
            }
            if (255 == parseInt(editNetwork.dns1)
                && 255 == parseInt(editNetwork.dns2)
                && 255 == parseInt(editNetwork.dns3)
                && 255 == parseInt(editNetwork.dns4)) {
                toast(R.string.首选DNS不合法)
                return false
            }
            if (TextUtils.isEmpty(editNetwork.subDns1)
                || TextUtils.isEmpty(editNetwork.subDns2)
                || TextUtils.isEmpty(editNetwork.subDns3)
                || TextUtils.isEmpty(editNetwork.subDns4)) {
                toast(R.string.备选DNS不合法)
                return false
            }
            if (0 == parseInt(editNetwork.subDns1)
                && 0 == parseInt(editNetwork.subDns2)
                && 0 == parseInt(editNetwork.subDns3)
                && 0 == parseInt(editNetwork.subDns4)) {
                toast(R.string.备选DNS不合法)
                return false
            }
            if (255 == parseInt(editNetwork.subDns1)
                && 255 == parseInt(editNetwork.subDns2)
                && 255 == parseInt(editNetwork.subDns3)
                && 255 == parseInt(editNetwork.subDns4)) {
                toast(R.string.备选DNS不合法)
                return false
            }
        }
        if (editNetwork.autoIp == false) {
            val ipAndNetmask = getIpAndNetmask(editNetwork)
            if(adapter!=null) {
                val data = adapter!!.data
                if (data != null) {
                    for (bean in data) {
                        // The row being edited is skipped by id, so saving it again with its own
                        // subnet does not clash; network must be non-null here.
                        if (bean.id == network!!.id) {
                            continue
                        }
                        // Other rows store dotted strings, so they are split back into octet
                        // fields first. Only ip and netmask are needed for this comparison.
                        if (ipAndNetmask.equals(getIpAndNetmask(getEditNetworkBean(bean)))) {
                            toast(R.string.IP不能处于同一网段)
                            return false
                        }
                    }
                }
            }
        }
        // Flags are stored as 1 for automatic and 0 for manual; a null switch counts as manual.
        network!!.type_f = if (editNetwork.autoIp ?: false) 1 else 0
        network.dns_type_f = if (editNetwork.autoDns ?: false) 1 else 0
        // Each address is stored as "" when all four octets are empty. Otherwise it is the four
        // fields joined with dots, e.g. 192, 168, 1, 10 becomes 192.168.1.10.
        if (TextUtils.isEmpty(editNetwork.ip1) && TextUtils.isEmpty(editNetwork.ip2) && TextUtils.isEmpty(editNetwork.ip3) && TextUtils.isEmpty(
                editNetwork.ip4)) {
            network.ip_f = ""
        } else {
            network.ip_f =
                editNetwork.ip1.toString() + "." + editNetwork.ip2 + "." + editNetwork.ip3 + "." + editNetwork.ip4
        }

        if (TextUtils.isEmpty(editNetwork.netmask1) && TextUtils.isEmpty(editNetwork.netmask2) && TextUtils.isEmpty(
                editNetwork.netmask3) && TextUtils.isEmpty(editNetwork.netmask4)) {
            network.netmask_f = ""
        } else {
            network.netmask_f =
                editNetwork.netmask1.toString() + '.' + editNetwork.netmask2 + '.' + editNetwork.netmask3 + '.' + editNetwork.netmask4
        }

        if (TextUtils.isEmpty(editNetwork.gateway1) && TextUtils.isEmpty(editNetwork.gateway2) && TextUtils.isEmpty(
                editNetwork.gateway3) && TextUtils.isEmpty(editNetwork.gateway4)) {
            network.gateway_f = ""
        } else {
            network.gateway_f =
                editNetwork.gateway1.toString() + "." + editNetwork.gateway2 + "." + editNetwork.gateway3 + "." + editNetwork.gateway4
        }
        if (TextUtils.isEmpty(editNetwork.dns1) && TextUtils.isEmpty(editNetwork.dns2) && TextUtils.isEmpty(
                editNetwork.dns3) && TextUtils.isEmpty(editNetwork.dns4)) {
            network.dns = ""
        } else {
            network.dns =
                editNetwork.dns1.toString() + "." + editNetwork.dns2 + "." + editNetwork.dns3 + "." + editNetwork.dns4
        }
        if (TextUtils.isEmpty(editNetwork.subDns1) && TextUtils.isEmpty(editNetwork.subDns2) && TextUtils.isEmpty(
                editNetwork.subDns3) && TextUtils.isEmpty(editNetwork.subDns4)) {
            network.sub_dns = ""
        } else {
            network.sub_dns =
                editNetwork.subDns1.toString() + "." + editNetwork.subDns2 + "." + editNetwork.subDns3 + "." + editNetwork.subDns4
        }
        // Only the edited row is redrawn. network is the adapter's own item, so the change is
        // already in adapter.data for saveInfo.
        if(adapter!=null) {
            adapter!!.notifyItemChanged(position)
        }
        return true
    }

    // Returns true when the mask bits are not contiguous ones followed by zeros
    private fun checkNetmaskLegal(
        netmask1: String?,
        netmask2: String?,
        netmask3: String?,
        netmask4: String?
    ): Boolean {
        val int2Inv =
            ByteUtils.int2Inv(parseInt(netmask1), 8) + ByteUtils.int2Inv(
                parseInt(netmask2),
                8
            ) + ByteUtils.int2Inv(
                parseInt(netmask3), 8
            ) + ByteUtils.int2Inv(parseInt(netmask4), 8)
        if (int2Inv.contains("01")) {
            return true
        }
        return false
    }

    private fun getEditNetworkBean(netwokSettingBean: NetwokSettingBean): EditNetwokSettingBean {
        val bean = EditNetwokSettingBean()
        // Fields are filled only when the stored string contains a dot; null or dotless values
        // leave the bean's defaults. Parts after the fourth are ignored, and fewer than four parts
        // leave the later fields untouched.
        if (netwokSettingBean.ip_f != null && netwokSettingBean.ip_f!!.contains(".")) {
            for (i in netwokSettingBean.ip_f!!.split(".")
                .toTypedArray().indices) {
                when (i) {
                    0 -> bean.ip1 = netwokSettingBean.ip_f!!.split(".")
                        .toTypedArray()[0]
                    1 -> bean.ip2 = netwokSettingBean.ip_f!!.split(".")
                        .toTypedArray()[1]
                    2 -> bean.ip3 = netwokSettingBean.ip_f!!.split(".")
                        .toTypedArray()[2]
                    3 -> bean.ip4 = netwokSettingBean.ip_f!!.split(".")
                        .toTypedArray()[3]
                }
            }
        }

        // Netmask parsing follows the same rules. Gateway and DNS are not copied, because only IP
        // and mask take part in the subnet comparison.
        if (netwokSettingBean.netmask_f != null && netwokSettingBean.netmask_f!!.contains(".")) {
            for (i in netwokSettingBean.netmask_f!!.split(".")
                .toTypedArray().indices) {
                when (i) {
                    0 -> bean.netmask1 = netwokSettingBean.netmask_f!!.split(".")
                        .toTypedArray()[0]
                    1 -> bean.netmask2 = netwokSettingBean.netmask_f!!.split(".")
                        .toTypedArray()[1]
                    2 -> bean.netmask3 = netwokSettingBean.netmask_f!!.split(".")
                        .toTypedArray()[2]
                    3 -> bean.netmask4 = netwokSettingBean.netmask_f!!.split(".")
                        .toTypedArray()[3]
                }
            }
        }
        return bean
    }

    // Bitwise AND of IP and netmask as a binary string, i.e. the network part
    private fun getIpAndNetmask(editNetwork: EditNetwokSettingBean): String {
        // The IP goes through the same int2Inv concatenation as the mask, so the two strings line
        // up digit by digit.
        val ip = ByteUtils.int2Inv(parseInt(editNetwork.ip1), 8) + ByteUtils.int2Inv(
            parseInt(editNetwork.ip2), 8
        ) + ByteUtils.int2Inv(
            parseInt(editNetwork.ip3), 8
        ) + ByteUtils.int2Inv(parseInt(editNetwork.ip4), 8)
        val netMask = ByteUtils.int2Inv(
            parseInt(editNetwork.netmask1),
            8
        ) + ByteUtils.int2Inv(
            parseInt(editNetwork.netmask2),
            8
        ) + ByteUtils.int2Inv(
            parseInt(editNetwork.netmask3),
            8
        ) + ByteUtils.int2Inv(
            parseInt(editNetwork.netmask4),
            8
        )
        var and = ""
        val maxLen = if ((ip.length > netMask.length)) netMask.length else ip.length
        for (i in 0 until maxLen) {
            and += (parseInt(ip[i].toString())) and (parseInt(netMask[i].toString()))
        }
        return and;
    }

    override fun initData() {
        val vm = mCurrentVM as NetworkSettingVm
        // ACTION_SHOW_WAITING shows the waiting dialog with msg when it is a String, otherwise
        // with null. The "dismissWaitingDialog" action hides it, and other actions are ignored.
        vm.action.observe(this, DataObserver { action ->
            when (action.action) {
                SettingAction.ACTION_SHOW_WAITING -> showDialog(action.msg as? String)
                "dismissWaitingDialog" -> hideDialog()
            }
        })
        mCurrentVM.info.observe(this, DataObserver {
            // The spinner is stopped before the null check, so a null result still ends the
            // refresh.
            refreshLayout?.finishRefresh()
            if(it==null){
                return@DataObserver
            }
            if(adapter!=null){
                // The list is replaced by a mutable copy of info.network. The empty-or-error
                // layout is attached only once, so it appears whenever the list is empty.
                adapter!!.setNewInstance(it.network?.toMutableList())
                if(!adapter!!.hasEmptyView()){
                    adapter!!.setEmptyView(R.layout.view_empty_or_error)
                }
            }
        })
        // stopHeartbeat is called before the first load. autoRefresh then fires the refresh
        // listener set in initView, which calls requestData.
        mCurrentVM.stopHeartbeat()
        refreshLayout?.autoRefresh()

    }

    // Instance state is deliberately not saved
    override fun onSaveInstanceState(outState: Bundle) {

    }

}
