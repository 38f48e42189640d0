/*
 * Lists the device strings from the "device" extra so the user can choose which ones to configure.
 * Tapping a row calls setSelect, and the select-all label is recomputed after each change by
 * comparing selectDevice's size with the item count. Next step sends the selection to Wi-Fi
 * selection under the same key. This screen stays open after that step, and the result screen
 * later closes it.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.adapter.DeviceAdapter
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.module.SelectDevcieVM
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.NetworkConfigurationSelectWifiActivity
import com.zallavia.main.util.ClickUtil

/**
 * select device activity
 *
 */
class NetworkConfigurationSelectDevcieActivity : AppVmActivity<SelectDevcieVM>() {
    val rvDevice by lazy { findViewById<RecyclerView>(R.id.rv_device) }
    val tvSelectAll by lazy { findViewById<TextView>(R.id.tv_select_all) }
    val tvNextStep by lazy { findViewById<TextView>(R.id.tv_next_step) }
    val tbTitle by lazy { findViewById<MyTitleBar>(R.id.title_bar) }
    /**
     * The listener is set inside apply, so setSelect, itemCount and selectDevice refer to this
     * adapter.
     */
    val adapter: DeviceAdapter by lazy {
        DeviceAdapter().apply {
            setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
                setSelect(position)
                // With three rows and all three selected, the label becomes cancel-all; otherwise
                // it reads select-all.
                tvSelectAll?.text = getString(if (itemCount == selectDevice.size) R.string.取消全选 else R.string.全选)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_network_configuration_select_device
    }

    override fun initView() {
        rvDevice?.adapter = adapter
        // The step counter "(1 / 2)" is added to the title.
        tbTitle?.setLeftTitle("${getString(R.string.配置网络_配置网络)}(1 / 2)")
        initListener()
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(tvSelectAll) {
            if (adapter.itemCount == adapter.selectDevice.size) {
                // When all are selected, the current operation is to cancel the selection
                adapter.cleadSelect()
            } else {
                // Not all selected, currently choose all
                adapter.selectAll()
            }
            tvSelectAll?.text = getString(if (adapter.itemCount == adapter.selectDevice.size) R.string.取消全选 else R.string.全选)
        }
        ClickUtil.applySingleDebouncing(tvNextStep) {
            // Next step does nothing but show a toast until at least one device is selected.
            if (adapter.selectDevice.isEmpty()) {
                toast(R.string.配置网络_未选择设备)
                return@applySingleDebouncing
            }
            val intent = Intent(this, NetworkConfigurationSelectWifiActivity::class.java)
            intent.putStringArrayListExtra("device", adapter.selectDevice)
            // This screen is not finished here, so going back returns to it with the selection
            // kept.
            startActivity(intent)
        }
    }

    override fun initData() {
        val deviceList = intent.getStringArrayListExtra("device")
        // A missing or empty list leaves nothing to choose, so the screen closes at once.
        if (deviceList.isNullOrEmpty()) {
            finish()
            return
        }
        adapter.setNewInstance(deviceList)
    }
}
