/*
 * Shows the store-system settings screen as a two-column grid of tiles supplied by the view model,
 * and opens a settings screen for each tile by its id. initView attaches the adapter and grid
 * layout, loads the items from mCurrentVM, then registers the click handler. The left button asks
 * for confirmation first. On confirm, the fragment posts a "login_exit" service event on the
 * EventBus and then calls finish().
 */
package com.zallavia.main.ui.storesystem

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.util.ModelUtil
import org.greenrobot.eventbus.EventBus

class StoreSystemSettingFragment  : AppVmFragment<StoreSystemVm>() {
    companion object {
        fun newInstance(): StoreSystemSettingFragment {
            return StoreSystemSettingFragment()
        }
    }

    /**
     * lazy keeps its first result, so if this is read before the fragment has a view, it stays
     * null for good. initView is the first place that reads it.
     */
    val rvList: RecyclerView? by lazy {
        view?.findViewById(R.id.rv_applications)
    }

    val mAdapter = StoreSystemSettingAdapter()

    override fun getLayoutId(): Int  = R.layout.fragment_store_system_setting

    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        MessageDialog.Builder(mContext).setTitle(getString(R.string.公共_温馨提示)).setMessage("${getString(R.string.确认退出)}?")
            .setListener(object : MessageDialog.OnListener{
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    // The exit event is posted before finish(), so it goes out while the fragment
                    // is still running.
                    exitLoginKC541()
                    finish()
                }
            }).show()
    }

    /** 互斥登录：退出互斥登录接口*/
    private fun exitLoginKC541(){
        // The outer event carries the current model from ModelUtil.getModel() and holds one nested
        // event named "login_exit", which any EventBus subscriber for ServiceEventBean receives.
        EventBus.getDefault().post(
            ServiceEventBean(ModelUtil.getModel(),
                arrayOf(
                    ServiceEventBean("login_exit")
                )
            )
        )
    }

    override fun initView() {
        rvList?.adapter = mAdapter
        rvList?.layoutManager = GridLayoutManager(context, 2)
        mAdapter.setNewInstance(mCurrentVM.getApplicationItems())
        // The listener looks up items at click time through mAdapter.getItem, so it works with
        // whatever list setNewInstance supplied.
        initListener()
    }

    private fun initListener() {
        // Routing uses the tile's id, not its position, so reordering the tiles does not change
        // where they lead. Any id not listed here, such as 1 or 3, does nothing when tapped.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            when(mAdapter.getItem(i).id) {
                2 -> { RouteMrg.toDeviceUpgradeTypeKC541() }
                5 -> { RouteMrg.toPlanningCurve() }
                7 -> { RouteMrg.toPowerControl() }
                8 -> { RouteMrg.toChargeDischargeRecord() }
                9 -> {
                    val intent = Intent(context, StoreSystemAlarmActivity::class.java)
                    // A tile with id 9 opens the alarm activity with the boolean extra "History"
                    // set to true. The key must match what that activity reads.
                    intent.putExtra("History", true)
                    startActivity(intent)
                }
                // Only ids 9 and 10 start activities directly; every other route goes through
                // RouteMrg.
                10 -> startActivity(Intent(context, StoreSystemSystemSettingActivity::class.java))
                11 -> { RouteMrg.toEngineeringConfig() }
                12 -> { RouteMrg.toSystemModeKC541() }
                13 -> { RouteMrg.toDeviceAddressConfiguration() }
                14 -> { RouteMrg.toMQTTSetting() }
                15 -> { RouteMrg.toPlatformConfig() }
                16 -> { RouteMrg.toWifiSetting() }
                17 -> { RouteMrg.toNetworkSetting() }
                18 -> { RouteMrg.toChangeWifiPassword() }
                else -> {}
            }
        }
    }

    override fun initData() {
    }
}
