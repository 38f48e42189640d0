/*
 * Shows the More screen as a list of entries whose taps open other screens through RouteMrg.
 * initData wires things in order: it pushes the title below the status bar, builds the adapter
 * with its click routing, attaches it to the list, subscribes the adapter to the view model's
 * infos, and only then asks the view model to load.
 */
package com.zallavia.local.ui.main.fragment.more

import com.hjq.demo.app.vm.vm.DataObserver

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.ui.main.fragment.more.adapter.MoreAdapter
import com.zallavia.local.ui.main.fragment.more.bean.MoreType
import com.zallavia.local.ui.main.fragment.more.module.MoreVm
import com.zallavia.local.util.ModelUtil

class MoreFragment : LocalVmFragment<MoreVm>() {

    companion object {

        fun newInstance(): MoreFragment {
            return MoreFragment()
        }
    }

    /**
     * Lazy, so the lookup happens once on first access and the result, null included, is kept; it
     * must first be read after mView is inflated.
     */
    val tvTitle by lazy {
        mView?.findViewById<TextView>(R.id.tvTitle)
    }

    val recyclerView by lazy {
        mView?.findViewById<RecyclerView>(R.id.recyclerView)
    }

    var adapter: MoreAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_local_more
    }

    override fun initView() {

    }

    override fun initData() {
        tvTitle?.let {
            // Adds a top margin equal to the status bar height so the title is not drawn under the
            // status bar.
            BarUtils.addMarginTopEqualStatusBarHeight(it)
        }

        adapter = MoreAdapter(mContext).apply {
            setOnItemClickListener { recyclerView, itemView, position ->
                when (adapter?.getItem(position)?.type) {
                    MoreType.SELF_INSPECTION -> {
                        RouteMrg.toSelfInspection()
                    }
                    MoreType.DEVICE_UPGRADE -> {
                        // Device upgrade opens the Bluetooth upgrade screen on Bluetooth models
                        // and the local upgrade screen otherwise.
                        if (ModelUtil.isBluetoothModel()) {
                            RouteMrg.toDeviceUpgradeBluetooth()
                        } else {
                            RouteMrg.toLocalUpgrade()
                        }
                    }
                    MoreType.FAULT_FILTERING -> {
                        RouteMrg.toFaultRecord()
                    }
                    MoreType.DEVIDE_DCDC -> {
                        RouteMrg.toLocalDCDC()
                    }
                    else -> {
                    }
                }
            }
        }

        recyclerView?.let {
            it.adapter = adapter
        }

        mCurrentVM.infos.observe(this, DataObserver {
            adapter?.setData(it)
        })

        // Called after the observer is registered and the adapter attached, so the list it
        // produces lands in the adapter.
        mCurrentVM.initData()
    }
}
