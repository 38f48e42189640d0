/*
 * The upgrade type arrives as a serializable extra and goes to the adapter and, if it has an
 * upgrade_type, to the view model's device request, whose result returns through upgradeDevices.
 * Check state lives on each UpgradeDeviceBean and is flipped by row taps; Next collects the
 * checked beans in list order, or only shows a toast when none is checked or the type is missing.
 */
package com.zallavia.local.ui.upgradekc541.selectupgradedevice

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.RouteMrg
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.adapter.UpgradeDeviceAdapter
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean.UpgradeDeviceBean
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.module.SelectUpgradeDeviceVm
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.main.util.ClickUtil

/**
 * KC541 upgrade, step 2: lists the devices of the chosen upgrade type; the checked ones go on to
 * the file selection page.
 */
@Route(path = RouteMrg.LOCAL_SELECT_UPGRADE_DEVICE_KC541)
class SelectUpgradeDeviceActivity : LocalVmActivity<SelectUpgradeDeviceVm>() {

    private val tvLast by lazy { findViewById<TextView>(R.id.tvLast) }
    private val tvNext by lazy { findViewById<TextView>(R.id.tvNext) }
    private val rvDevice by lazy { findViewById<RecyclerView>(R.id.rvDevice) }

    private var adapter: UpgradeDeviceAdapter? = null
    private var upgradeType: UpgradeTypeBean? = null

    override fun getLayoutId(): Int = R.layout.activity_upgrade_kc541_select_upgrade_device

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        adapter = UpgradeDeviceAdapter(this)
        // A tap on a row toggles its check box.
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let { it.isCheck = !it.isCheck }
            // Only the tapped row is redrawn; the bean already holds the new state.
            adapter?.notifyItemChanged(position)
        }
        rvDevice?.adapter = adapter
        ClickUtil.applySingleDebouncing(tvLast) { finish() }
        ClickUtil.applySingleDebouncing(tvNext) {
            val devices = ArrayList<UpgradeDeviceBean>()
            // Null entries are skipped and the checked ones keep their on-screen order.
            adapter?.data?.forEach { if (it != null && it.isCheck) devices.add(it) }
            val type = upgradeType
            if (devices.isEmpty() || type == null) {
                toast(R.string.配置网络_请选择设备)
            } else {
                RouteMrg.toSelectUpgradeFileKC541(devices, type)
            }
        }
    }

    override fun initData() {
        // A missing or wrongly typed extra leaves upgradeType null, which blocks Next and skips
        // the device request.
        upgradeType = intent.getSerializableExtra("UpgradeType") as? UpgradeTypeBean
        adapter?.upgradeType = upgradeType
        mCurrentVM.upgradeDevices.observe(this, DataObserver { adapter?.setData(it) })
        // Without an upgrade_type nothing is requested and the list stays empty.
        upgradeType?.upgrade_type?.let { mCurrentVM.requestUpgradeDeviceList(it) }
    }
}
