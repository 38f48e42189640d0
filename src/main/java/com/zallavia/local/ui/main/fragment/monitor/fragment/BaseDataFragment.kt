/*
 * Shows a pull-to-refresh list of basic monitor data from MonitorVm. Pulling the list calls
 * requestBaseData, and each new baseKeys value refills LocalAdapter. Single rows are redrawn from
 * position lists sent on the view model's action stream, and point_info key events go to
 * dealPointInfo. initView must run before initData, because the observers use the lateinit
 * adapter.
 */
package com.zallavia.local.ui.main.fragment.monitor.fragment

import com.hjq.demo.app.vm.vm.DataObserver

import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.main.adapter.LocalAdapter
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorAction
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 基本数据
 */
class BaseDataFragment : LocalVmFragment<MonitorVm>() {

    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null

    lateinit var adapter: LocalAdapter

    companion object{
        fun newInstance() :BaseDataFragment{
            return BaseDataFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_monitor_basic_data
    }

    override fun initView() {
        refreshLayout = mView?.findViewById(R.id.refreshLayout)
        recyclerView = mView?.findViewById(R.id.recyclerView)
        adapter = LocalAdapter(mContext)
        recyclerView?.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.requestBaseData()
        }
    }

    override fun initData() {
        mCurrentVM.baseKeys.observe(this, DataObserver {
            // Ends the current refresh after 100 ms, whether a pull or autoRefresh started it,
            // then replaces all adapter data.
            refreshLayout?.finishRefresh(100)
            adapter.setData(it)
        })

        mCurrentVM.action.observe(this, DataObserver { r ->
            if (r.action == MonitorAction.NOTIFY_ADAPTER_BASE){
                // Only an ArrayList payload is read, as item positions. For example, [2, 5]
                // redraws rows 2 and 5, while an empty list or any other payload does nothing.
                if (r.msg is ArrayList<*>){
                    (r.msg as ArrayList<Int>).takeIf { it.isNotEmpty() }?.let {list ->
                        list.forEach {pos->
                            adapter.notifyItemChanged(pos)
                        }

                    }

                }
            }

        })
        // After 300 ms this runs the refresh listener, which makes the first requestBaseData call.
        refreshLayout?.autoRefresh(300)
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        // A null refreshLayout means initView has not found the views yet, so the event is
        // dropped.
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
