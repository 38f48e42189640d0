/*
 * Shows a pull-to-refresh list of run data from MonitorVm, with a "more" link. Pulling the list
 * calls requestRunData, and each new runKeys value refills LocalAdapter. Rows are redrawn from
 * position lists sent with the NOTIFY_ADAPTER action, and point_info key events are passed to
 * dealPointInfo. initView must run before initData, because the observers use the lateinit
 * adapter.
 */
package com.zallavia.local.ui.main.fragment.monitor.fragment

import com.hjq.demo.app.vm.vm.DataObserver

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.main.adapter.LocalAdapter
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorAction
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorVm
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 运行数据
 */
class RunDataFragment : LocalVmFragment<MonitorVm>() {

    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null

    lateinit var adapter: LocalAdapter

    companion object{
        fun newInstance() :RunDataFragment{
            return RunDataFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_monitor_run_data
    }

    override fun initView() {
        // Debounced so that quick repeated taps on tvMore do not open the more-run-data page
        // several times.
        ClickUtil.applySingleDebouncing(mView?.findViewById<TextView>(R.id.tvMore)) {
            RouteMrg.toLocalMoreRunData()
        }
        refreshLayout = mView?.findViewById(R.id.refreshLayout)
        recyclerView = mView?.findViewById(R.id.recyclerView)
        adapter = LocalAdapter(mContext)
        recyclerView?.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.requestRunData()
        }
    }

    override fun initData() {
        mCurrentVM.runKeys.observe(this, DataObserver {
            // Stops the refresh spinner after 100 ms, then swaps in the new run-data list.
            refreshLayout?.finishRefresh(100)
            adapter.setData(it)
        })

        // The filter is NOTIFY_ADAPTER, not the NOTIFY_ADAPTER_BASE used for basic data, so this
        // list redraws only for run-data updates.
        mCurrentVM.action.observe(this, DataObserver { r ->
            if (r.action == MonitorAction.NOTIFY_ADAPTER){
                // For example, [0, 3] calls notifyItemChanged(0) and notifyItemChanged(3). An
                // empty list or a payload that is not an ArrayList is ignored.
                if (r.msg is ArrayList<*>){
                    (r.msg as ArrayList<Int>).takeIf { it.isNotEmpty() }?.let {list ->
                        list.forEach {pos->
                            adapter.notifyItemChanged(pos)
                        }

                    }

                }
            }

        })
        // Runs the refresh listener after 300 ms, so the first data request needs no pull from the
        // user.
        refreshLayout?.autoRefresh(300)
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        // Events that arrive before initView has bound the views are skipped.
        if (refreshLayout == null)return

        event.keyEvent?.forEach {
            when(it.type){
                "point_info" ->{
                    //初始化报点数据
                    mCurrentVM.dealPointInfo(it.data as? MutableList<com.zallavia.local.util.protocol.analysis.bean.PointBean>)
                }

            }
        }

    }

}
