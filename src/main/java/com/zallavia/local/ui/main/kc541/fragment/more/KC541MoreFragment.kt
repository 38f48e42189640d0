/*
 * Shows the "more" menu as a list and opens a screen for each tapped entry. initData sets up the
 * title margin, builds a MoreAdapter whose click handler maps an entry's MoreType to a RouteMrg
 * call, and attaches it to the RecyclerView. It then observes the view model's infos and calls its
 * initData, so every list the view model publishes replaces the adapter's data.
 */
package com.zallavia.local.ui.main.kc541.fragment.more

import com.hjq.demo.app.vm.vm.DataObserver

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hjq.base.BaseAdapter
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.ui.main.fragment.more.adapter.MoreAdapter
import com.zallavia.local.ui.main.fragment.more.bean.MoreType
import com.zallavia.local.ui.main.kc541.fragment.more.module.KC541MoreVm

class KC541MoreFragment: LocalVmFragment<KC541MoreVm>() {
    companion object {
        fun newInstance(): KC541MoreFragment {
            return KC541MoreFragment().apply {
            }
        }
    }

    /**
     * The lazy value is cached on first access, including a null, so it must first be read after
     * mView has been set.
     */
    val tvTitle by lazy { mView?.findViewById<TextView>(R.id.tvTitle) }
    val recyclerView by lazy { mView?.findViewById<RecyclerView>(R.id.recyclerView) }
    var adapter: MoreAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_more
    }

    override fun initView() {
    }

    override fun initData() {
        // Pushes the title down by the status bar height so it is not drawn under the status bar.
        tvTitle?.let { BarUtils.addMarginTopEqualStatusBarHeight(it) }

        adapter = MoreAdapter(mContext).apply {
            setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                    // Reads the entry through the fragment's adapter field. A missing item or a
                    // type not listed here falls through to else, so the tap does nothing.
                    when(this@KC541MoreFragment.adapter?.getItem(position)?.type) {
                        MoreType.DEVICE_GROUP_CONTROL -> {
                            //设备群控
                            RouteMrg.toGroupControlDeviceList()
                        }
                        MoreType.PLANNING_CURVE -> {
                            //计划曲线
                            RouteMrg.toPlanningCurve()
                        }
                        MoreType.POWER_CONTROL -> {
                            //功率控制
                            RouteMrg.toPowerControl()
                        }
                        MoreType.DEVICE_UPGRADE -> {
                            //设备升级
                            RouteMrg.toDeviceUpgradeTypeKC541()
                        }
                        MoreType.CHARGE_DISCHARGE_RECORD -> {
                            //充放电记录
                            RouteMrg.toChargeDischargeRecord()
                        }
                        else -> {}
                    }
                }
            })
        }

        recyclerView?.adapter = adapter

        // Bound to the fragment's lifecycle; each list delivered replaces the adapter's whole data
        // set.
        mCurrentVM.infos.observe(this, DataObserver {
            adapter?.setData(it)
        })

        // Called after the observer is registered, so the list it builds reaches the adapter
        // through that observer.
        mCurrentVM.initData()
    }
}
