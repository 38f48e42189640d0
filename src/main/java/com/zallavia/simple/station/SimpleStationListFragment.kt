/*
 * Shows a paged, pull-to-refresh list of stations and opens a station's detail screen on tap.
 * Requests go through StationVm.getStationList, with isFresh true on refresh and false on
 * load-more. Results come back as action events observed in initObserver. The view model's
 * stationIndex decides whether a response replaces or extends the list, and both refresh and
 * load-more indicators are stopped on every success or failure. Returning from the detail screen
 * with RESULT_OK triggers a fresh reload.
 */
package com.zallavia.simple.station

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.main.bean.PlantListInfo
import com.zallavia.main.ui.station.StationVm
import com.zallavia.main.util.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SimpleStationListFragment : AppVmFragment<StationVm>() {

    companion object {
        fun newInstance(): SimpleStationListFragment {
            return SimpleStationListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * lazy keeps the first lookup, so this must first be read after mView is set; otherwise null
     * is cached for good.
     */
    val rvStationList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_simple_station) }

    val srlStation by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.srl_simple_station) }

    val stationAdapter by lazy { SimpleStationAdapter() }
    override fun getLayoutId() = R.layout.fragment_simple_station

    override fun initView() {
        rvStationList?.adapter = stationAdapter
        rvStationList?.layoutManager = LinearLayoutManager(mContext)
        stationAdapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()

    }

    private fun initListener() {

        srlStation?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mCurrentVM.getStationList(lifecycleOwner, mContext, isFresh = true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mCurrentVM.getStationList(lifecycleOwner, mContext, isFresh = false)
            }
        })

        // The tapped item's stationType text is parsed to a number and passed through
        // AppUtils.judgeStationType. The result travels with stationId as intent extras to the
        // detail screen.
        stationAdapter.setOnItemClickListener { adapter, view, position ->
            val type =
                AppUtils.judgeStationType(NumberUtil.parseInt(stationAdapter.data[position].stationType))
            val intent = Intent(mContext, SimpleStationDetailActivity::class.java)
            intent.putExtra("stationId", stationAdapter.data[position].stationId)
            intent.putExtra("stationType", type)
            startActivityForResult(intent) { resultCode: Int, data: Intent? ->
                if (Activity.RESULT_OK == resultCode) {
                    // A zero delay starts the refresh at once, which runs onRefresh and reloads
                    // with isFresh true.
                    srlStation?.autoRefresh(0)
                }
            }
        }
    }

    override fun initData() {
        mCurrentVM.getStationList(this, mContext, isFresh = true)
        initObserver()
    }

    /**
     * Overwrites every station's status with 2, so in the adapter every row gets the green badge;
     * null data or a null result list is skipped.
     */
    private fun dealWithExampleData(data: PlantListInfo?) {
        data?.result?.forEach {
            it.stationStatus = 2
        }
    }


    private fun initObserver() {

        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "showToast" -> {
                    ToastUtils.showShort(it.msg as? String)
                }

                "ACTION_GET_STATION_LIST_SUCCESS" -> {
                    val data = (it.msg as? PlantListInfo)
                    if (LocalUserManager.isSimpleUser())
                        dealWithExampleData(data)
                    if (data != null) {
                        // An index of 1 replaces the adapter's list with this page; any other
                        // value appends it.
                        if (mCurrentVM.stationIndex == 1)
                            stationAdapter.setNewInstance(data.result)
                        else stationAdapter.addData(data.result)
                    }
                    srlStation?.finishLoadMore()
                    srlStation?.finishRefresh()
                }

                "ACTION_GET_STATION_LIST_FAIL" -> {
                    // On failure the current list is left as it is; only the indicators are
                    // stopped.
                    srlStation?.finishLoadMore()
                    srlStation?.finishRefresh()
                }
            }
        })
    }

}
