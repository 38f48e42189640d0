/*
 * Shows the outcome of a network configuration run and lets the user quit or retry the devices
 * that failed. initData reads the DeviceStatusBean list from the "device" extra and splits it by
 * status into the success and fail adapters, showing only the sections that have entries. Because
 * the adapters are lazy, initView and initData reach the same instances whichever runs first. Both
 * buttons first close the select-device, select-wifi and collect screens; continue then sends the
 * failed devices' strings back to Wi-Fi selection.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.configresult

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.CollectNetworkConfigurationActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.adapter.DeviceStatusAdapter
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.bean.DeviceStatusBean
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.NetworkConfigurationSelectDevcieActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.module.SelectDevcieVM
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.NetworkConfigurationSelectWifiActivity
import com.zallavia.main.util.ClickUtil

/**
 * configuration result
 *
 */
class ConfigResultActivity : AppVmActivity<SelectDevcieVM?>() {
    /**
     * Each view is looked up on first access, so these must not be read before the layout from
     * getLayoutId is set.
     */
    val tvConfigSuccess by lazy { findViewById<TextView>(R.id.tv_config_success) }
    val rvConfigSuccess by lazy { findViewById<RecyclerView>(R.id.rv_config_success) }
    val tvConfigFail by lazy { findViewById<TextView>(R.id.tv_config_fail) }
    val rvConfigFail by lazy { findViewById<RecyclerView>(R.id.rv_config_fail) }
    val tvQuit by lazy { findViewById<TextView>(R.id.tv_quit) }
    val tvContinue by lazy { findViewById<TextView>(R.id.tv_continue) }

    /**
     * Two separate instances; failAdapter's data is later the source for the retry list.
     */
    val successAdapter by lazy { DeviceStatusAdapter() }
    val failAdapter by lazy { DeviceStatusAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_network_configuration_result
    }

    override fun initView() {
        rvConfigSuccess?.adapter=successAdapter
        rvConfigFail?.adapter=failAdapter
        initListener()
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(tvQuit) {
            // The earlier flow screens are closed before this one finishes, so quitting does not
            // return into them.
            exitActivitys()
            finish()
        }
        ClickUtil.applySingleDebouncing(tvContinue) {
            exitActivitys()
            val devices = ArrayList<String>()
            // Entries whose device is null are skipped, so three failures with one null device
            // give a retry list of two.
            for (datum in failAdapter.data) {
                if (datum.device !=null) {
                    devices.add(datum.device!!)
                }
            }
            val intent = Intent(this, NetworkConfigurationSelectWifiActivity::class.java)
            // The receiving screen gets plain device strings under "device", not the
            // DeviceStatusBean list this screen reads.
            intent.putStringArrayListExtra("device", devices)
            startActivity(intent)
            finish()
        }
    }

    private fun exitActivitys() {
        // ActivityUtils closes the open instances of each listed class.
        ActivityUtils.finishActivity(NetworkConfigurationSelectDevcieActivity::class.java)
        ActivityUtils.finishActivity(NetworkConfigurationSelectWifiActivity::class.java)
        ActivityUtils.finishActivity(CollectNetworkConfigurationActivity::class.java)
    }

    override fun initData() {
        // The safe cast gives null when the extra is missing or is not a list, which leads to the
        // early exit below.
        val dataList = intent.getSerializableExtra("device") as? MutableList<DeviceStatusBean>
        if (dataList == null || dataList.isEmpty()) {
            // With nothing to show, the Wi-Fi screen is also closed before this one finishes.
            ActivityUtils.finishActivity(NetworkConfigurationSelectWifiActivity::class.java)
            finish()
            return
        }
        val successData = ArrayList<DeviceStatusBean>()
        val failData = ArrayList<DeviceStatusBean>()
        for (datum in dataList) {
            // Statuses other than 1 and 2 are dropped: statuses [1, 2, 3] give one success row,
            // one failure row and nothing for the third.
            when (datum.status) {
                1 -> successData.add(datum)
                2 -> failData.add(datum)
            }
        }
        // The success section is only made visible here, and only when it has rows.
        if (successData.isNotEmpty()) {
            tvConfigSuccess?.visibility = View.VISIBLE
            rvConfigSuccess?.visibility = View.VISIBLE
            successAdapter.setNewInstance(successData)
        }
        // With no failures there is nothing to retry, so continue is hidden.
        if (failData.isEmpty()) {
            tvContinue?.visibility = View.GONE
        } else {
            tvConfigFail?.visibility = View.VISIBLE
            rvConfigFail?.visibility = View.VISIBLE
            tvContinue?.visibility = View.VISIBLE
            failAdapter.setNewInstance(failData)
        }
    }
}
