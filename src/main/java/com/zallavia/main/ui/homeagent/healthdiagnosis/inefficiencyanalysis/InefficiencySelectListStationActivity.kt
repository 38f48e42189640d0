/*
 * Lets the user pick one station for inefficiency analysis and returns it to the caller as JSON.
 * Station pages come from the view model's getListStation, filtered by the search text and the
 * isDispersion flag read from the launching intent. Results and loading state come back as
 * HomeAgentAction events on the view model's action stream, and initObserver routes them by their
 * action string. A pull-to-refresh, the search button, a clear or any text edit asks for the list
 * again and re-enables load-more. A page that comes back empty turns load-more off.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.view.ClearEditText
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.model.InefficiencyAnalysisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListStationBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 低效分析选择电站列表
 */
class InefficiencySelectListStationActivity : AppVmActivity<InefficiencyAnalysisVm>() {

    /**
     * 分散式电站
     */
    var isDispersion = false
    /**
     * The views are nullable lazies, so every use goes through safe calls and does nothing if the
     * layout lacks the id.
     */
    val etSearch: ClearEditText? by lazy { findViewById(R.id.et_search) }
    val ivSearch: ImageView? by lazy { findViewById(R.id.iv_search) }
    val rvList: RecyclerView? by lazy { findViewById(R.id.rv_station_list) }
    val mRefresh: RefreshLayout? by lazy { findViewById<View>(R.id.srl_station_list) as RefreshLayout? }
    val mAdapter: InefficiencyAnalysisStationAdapter by lazy { InefficiencyAnalysisStationAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_inefficiency_select_station

    override fun initView() {
        // Defaults to false when the caller sends no extra; every list request passes this value
        // on.
        isDispersion = intent.getBooleanExtra("isDispersion", false)

        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(this)
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()
    }

    private fun initListener() {
        etSearch?.addTextChangedListener(textWatch)

        mRefresh?.setOnRefreshListener {
            // Load-more may have been switched off by an earlier empty page, so a refresh turns it
            // back on before asking again.
            with(mRefresh){
                this?.setEnableLoadMore(true)
            }
            mCurrentVM?.getListStation(
                context,
                this,
                etSearch?.text.toString(),
                isDispersion,
                isLoading = true
            )
        }

        // Sends isLoading = false, unlike the refresh, search and initial requests, which send
        // true.
        mRefresh?.setOnLoadMoreListener {
            mCurrentVM?.getListStation(
                context,
                this,
                etSearch?.text.toString(),
                isDispersion,
                isLoading = false
            )
        }

        // The launching intent is reused as the result, so its own extras, such as isDispersion,
        // go back together with stationInfo.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position]?.let {
                setResult(Activity.RESULT_OK, intent.putExtra("stationInfo", GsonUtils.toJson(it)))
                finish()
            }
        }

        // Debounced so that quick repeated taps do not send several identical requests.
        ClickUtils.applySingleDebouncing(ivSearch) {
            mRefresh?.setEnableLoadMore(true)
            mCurrentVM?.getListStation(
                context,
                this,
                etSearch?.text.toString(),
                isDispersion,
                isLoading = true
            )
        }

        etSearch?.setOnClearListener(object : ClearEditText.OnClearListener {
            override fun onClear() {
                mRefresh?.setEnableLoadMore(true)
                // Sends no keyword, so the view model's default applies, and marks the request as
                // a refresh.
                mCurrentVM?.getListStation(
                    context,
                    this@InefficiencySelectListStationActivity,
                    isDispersion = isDispersion,
                    isRefresh = true,
                    isLoading = true
                )
            }

        })

    }

    override fun initData() {
        // First load with no keyword and the flag read in initView.
        mCurrentVM?.getListStation(
            context,
            this,
            isDispersion = isDispersion,
            isLoading = true
        )
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM?.action?.observe(
            this,
            DataObserver<HomeAgentAction>{
                // Events are told apart only by these action strings, so a misspelt string falls
                // through to the empty else branch.
                when (it.action) {
                    "stopWaiting" -> {
                        // One stop event ends whichever of refresh or load-more is running, so
                        // both are finished.
                        mRefresh?.finishRefresh()
                        mRefresh?.finishLoadMore()
                        hideDialog()
                    }

                    "startWaiting" -> {
                        showDialog()
                    }

                    "showToast" -> {
                        ToastUtils.showShort(it.msg as? String)
                    }

                    "ACTION_GET_LIST_STATION_SUCCESS"->{
                        // The payload type is not checked at compile time; a payload of another
                        // type becomes null here.
                        val listStation  = it.msg as? ArrayList<ListStationBean>
                        mAdapter.setNewInstance(listStation)

                        // For example, a search with no matches returns 0 items, so load-more is
                        // turned off until the next refresh, search or edit turns it back on.
                        if (listStation != null && listStation.size == 0){
                            mRefresh?.setEnableLoadMore(false)
                        }

                    }

                    "ACTION_GET_LIST_STATION_MORE"->{
                        val listStation  = it.msg as? ArrayList<ListStationBean>
                        // A missing payload is swapped for an empty list, so nothing is appended.
                        mAdapter.addData(listStation ?: arrayListOf())
                        if (listStation != null && listStation.size == 0){
                            mRefresh?.setEnableLoadMore(false)
                        }
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Every change to the text sends a new request at once, with no debouncing.
     */
    val textWatch = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            mRefresh?.setEnableLoadMore(true)
            mCurrentVM?.getListStation(
                context,
                lifecycleOwner,
                etSearch?.text?.toString(),
                isDispersion,
                isRefresh = true
            )
        }

    }

    override fun onDestroy() {
        // Detaches the watcher before the view is torn down.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }
}
