/*
 * Shows a pull-to-refresh list of PointBean items whose content comes from MoreRunDataVm
 * observables. Each refresh asks the view model for data using the type and key taken from the
 * fragment arguments. The points observable fills the adapter, fades the list in if it is hidden,
 * and scrolls to any pending selected point. Key events of type "point_info" go to the view model,
 * whose action observable names the rows to redraw. A point selected before data arrives is held
 * in selecctPoint until the next load applies it.
 */
package com.zallavia.local.ui.morerundata.fragment

import com.hjq.demo.app.vm.vm.DataObserver

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.YoYo
import com.hjq.demo.R
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorAction
import com.zallavia.local.ui.morerundata.adapter.MoreRunDataAdapter
import com.zallavia.local.ui.morerundata.listener.MoreRunPointListener
import com.zallavia.local.ui.morerundata.module.MoreRunDataVm
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import timber.log.Timber

class MoreRunDataFragment() : LocalVmFragment<MoreRunDataVm>() {

    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var adapter: MoreRunDataAdapter? = null
    var selecctPoint: PointBean? = null

    var type: String? = null
    var key: String? = null

    var moreRunPointListener: MoreRunPointListener? = null

    companion object {
        /**
         * The arguments are stored under "type" and "key" and read back in initData; key may be
         * null.
         */
        fun newInstance(type: String, key: String?): MoreRunDataFragment {
            val fragment = MoreRunDataFragment()

            val args = Bundle()
            args.putString("type", type)
            args.putString("key", key)
            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_monitor_more_run_data
    }

    override fun initView() {
        refreshLayout = mView?.findViewById(R.id.refreshLayout)
        recyclerView = mView?.findViewById(R.id.recyclerView)

        adapter = MoreRunDataAdapter(mContext)
        recyclerView?.adapter = adapter

        // Only pull-to-refresh is enabled. The autoRefresh call at the end of initData fires this
        // listener after type and key have been read.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.requestMoreRunDataFragment(type, key)
        }
    }

    override fun initData() {
        arguments?.let {
            type = it.getString("type")
            key = it.getString("key")
        }

        mCurrentVM.points.observe(this, DataObserver {
            // Stops the refresh indicator after a 100 ms delay.
            refreshLayout?.finishRefresh(100)
            adapter?.setData(it)

            recyclerView?.let { recyclerView ->
                if (recyclerView.visibility == View.GONE) {
                    YoYo.with(AlphaAnimator())
                        .duration(500)
                        .playOn(recyclerView)
                    recyclerView.visibility = View.VISIBLE
                }
                // A selection made before the data arrived is scrolled to 500 ms later, the same
                // length as the fade. startSmoothScroll clears it once a match is found.
                if (selecctPoint != null) recyclerView.postDelayed({ selecctPoint?.let { startSmoothScroll(it) } }, 500)
            }
        })

        mCurrentVM.action.observe(this, DataObserver { monitorAction ->
            if (monitorAction.action == MonitorAction.NOTIFY_ADAPTER) {
                // Only an ArrayList payload is used, and its elements are taken as adapter
                // positions through an unchecked cast.
                if (monitorAction.msg is ArrayList<*>) {
                    val msg = monitorAction.msg as ArrayList<Int>
                    if (msg.isNotEmpty()) {
                        msg.forEach { position ->
                            adapter?.notifyItemChanged(position)
                        }
                    }
                }
            }
        })

        mCurrentVM.emptyPoint.observe(this, DataObserver {
            if (it) {
                moreRunPointListener?.notifyEmptyPoint()
                // Resetting the flag makes each true value notify the listener once.
                mCurrentVM.emptyPoint.value = false
            }
        })

        refreshLayout?.autoRefresh(300)
    }

    override fun dealLocalInfo(event: LocalEventBean) {

        // Events that arrive before initView has found the views are dropped.
        if (refreshLayout == null) return

        event.keyEvent?.forEach { beanEvent ->
            when (beanEvent.type) {
                "point_info" -> {
                    // If the data is not a list, the safe cast passes null.
                    mCurrentVM.dealPointInfo(beanEvent.data as? MutableList<PointBean>?)
                }
            }
        }
    }

    override fun onActivityResume() {
        super.onActivityResume()
        Timber.tag("Test").d("准备更新列表:MoreRunDataFragment:onActivityResume")
        refreshChangeData()
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)

        // The first resume is skipped because the initial load comes from autoRefresh.
        if (!first) {
            Timber.tag("Test").d("准备更新列表:MoreRunDataFragment:onFragmentResume")
            refreshChangeData()
        }
    }

    /**
     * 刷新被修改的项
     */
    private fun refreshChangeData() {
        // There is nothing to redraw when the adapter is missing or empty.
        if (adapter == null || adapter!!.count == 0) return

        adapter?.notifyDataSetChanged()
    }

    fun setSelecctPoint1(pointBean: PointBean) {
        // The point is kept so that, if the list is still empty, the points observer retries the
        // scroll after loading.
        selecctPoint = pointBean
        startSmoothScroll(pointBean)
    }

    private fun startSmoothScroll(point: PointBean) {
        if (recyclerView == null || (adapter?.count ?: 0) <= 0) return

        adapter?.let {
            // index counts every item, so it matches the adapter position. For example, a matching
            // address in the third item gives index 2, and that row snaps to the top and is
            // redrawn.
            var index = 0
            it.data?.forEach { pointBean ->
                if (point.address == pointBean.address) {
                    adapter?.selecctPoint = selecctPoint
                    val linearSmoothScroller =
                        object : LinearSmoothScroller(recyclerView!!.context) {
                            override fun getVerticalSnapPreference(): Int {
                                // Aligns the target row with the top of the list instead of
                                // scrolling only until it is visible.
                                return SNAP_TO_START
                            }
                        }
                    linearSmoothScroller.targetPosition = index
                    recyclerView?.layoutManager?.startSmoothScroll(linearSmoothScroller)
                    adapter?.notifyItemChanged(index)
                    selecctPoint = null
                }

                index++
            }
        }
    }

}
