/*
 * Shows a searchable, paged list of scan tasks that the view model loads. Typing in the search
 * box, tapping the search icon, pulling to refresh and loading more each read the search text
 * (empty when blank) and call requestListScanTaskData. Load more passes false and every other
 * trigger passes true. The analysisResult observer ends the refresh and load animations, then
 * replaces the adapter's list when the view model's page is 1 or appends to it otherwise. Tapping
 * an item with status 6 or 7 opens its detail screen, and a RESULT_OK return from device selection
 * reloads the list.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.adapter.IVDiagnosisAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean.TaskDeviceBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.model.IVDiagnosisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisselectdevice.IVDiagnosisSelectDeviceActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail.IVDiagnosisDetailActivity
import com.zallavia.main.util.ClickUtil.applySingleDebouncing
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class IVDiagnosisActivity : AppVmActivity<IVDiagnosisVm>() {
    val tvStart: TextView? by lazy {
        findViewById(R.id.tvStart)
    }
    val etSearch: AppCompatEditText? by lazy {
        findViewById(R.id.et_agent_manager_search)
    }
    val ivSearch: ImageView? by lazy {
        findViewById(R.id.ivSearch)
    }
    val rlRefresh: SmartRefreshLayout? by lazy {
        findViewById<SmartRefreshLayout>(R.id.rl_agent_manager_list)!!
    }
    val rvList: RecyclerView?
            by lazy { findViewById<RecyclerView>(R.id.rv_agent_manager_list)!! }

    /**
     * Kept as a field so that onDestroy can remove the same watcher instance that initListener
     * added.
     */
    val textWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // An earlier empty page may have turned load more off, so it is turned back on before
            // the changed keyword is requested.
            rlRefresh?.setEnableLoadMore(true)
            var keyword = ""
            if (!TextUtils.isEmpty(etSearch?.text)) {
                keyword = etSearch?.text.toString()
            }
            mCurrentVM.requestListScanTaskData(mContext, lifecycleOwner, keyword,true)
        }
    }

    val adapter: IVDiagnosisAdapter by lazy {
        IVDiagnosisAdapter().apply {
            this.setOnItemClickListener { _, view, position ->
                this.getItem(position).let {
                    // Only items with status 6 or 7 react to taps. The item's taskId is passed
                    // under the "taskId" extra, and taps on items with any other status do
                    // nothing.
                    if (it.status == 6 || it.status == 7) {
                        val intent = Intent(mContext, IVDiagnosisDetailActivity::class.java)
                        intent.putExtra("taskId", it.taskId)
                        startActivity(intent)
                    }
                }

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_iv_diagnosis
    }

    override fun initView() {
        ivSearch.applySingleDebouncing {
            val keyword = if (TextUtils.isEmpty(etSearch?.text)) {
                ""
            } else {
                etSearch?.text.toString()
            }
            mCurrentVM.requestListScanTaskData(mContext, lifecycleOwner, keyword,  true)
            // Hides the keyboard only after the search request has been sent.
            KeyboardUtils.hideSoftInput(this)
        }
        rvList?.adapter = adapter
        initListener()
        initAction()
    }

    private fun initAction() {
        mCurrentVM.action.observe(this, DataObserver { action ->
            if (action == null) return@DataObserver
            when (action.action) {
                "showToast" -> toast(action.msg as? String)
            }
        })
        mCurrentVM.analysisResult.observe(this, DataObserver { taskDeviceList ->
            rlRefresh?.finishRefresh()
            rlRefresh?.finishLoadMore()
            // Only a non-null empty list turns load more off. A null result leaves the setting as
            // it was.
            if (taskDeviceList != null && taskDeviceList.isEmpty()) {
                rlRefresh?.setEnableLoadMore(false)
            }
            // The replace-or-append choice depends on the view model's page, not on the flag the
            // caller passed.
            if (mCurrentVM.page == 1) {
                adapter.setNewInstance(taskDeviceList as? MutableList<TaskDeviceBean>)
                // The empty view is set on the first page-1 result and then reused by later
                // refreshes.
                if (!adapter.hasEmptyView()) {
                    this.adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                // A null page adds nothing to the list.
                taskDeviceList?.let { adapter.addData(it as MutableList<TaskDeviceBean>) }
            }
        })
    }

    private fun initListener() {
        etSearch?.addTextChangedListener(textWatch)
        rlRefresh?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Each pull to refresh turns load more back on, undoing an earlier empty page.
                refreshLayout.setEnableLoadMore(true)
                var keyword = ""
                if (!TextUtils.isEmpty(etSearch?.text)) {
                    keyword = etSearch?.text.toString()
                }
                mCurrentVM.requestListScanTaskData(mContext, lifecycleOwner, keyword,true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                var keyword = ""
                if (!TextUtils.isEmpty(etSearch?.text)) {
                    keyword = etSearch?.text.toString()
                }
                // This is the only request that passes false, so it is the only path that can
                // produce results for a page other than 1.
                mCurrentVM.requestListScanTaskData(mContext, lifecycleOwner, keyword, false)

            }
        })
        tvStart.applySingleDebouncing {
            startActivityForResult(IVDiagnosisSelectDeviceActivity::class.java) { resultCode, data ->
                if (resultCode == RESULT_OK) {
                    // autoRefresh(0) starts the refresh with no delay. It goes through onRefresh,
                    // so the list reloads with the current search text.
                    rlRefresh?.autoRefresh(0)
                }
            }
        }
    }

    override fun initData() {
        // Starting the first load through autoRefresh shows the refresh animation and uses the
        // same onRefresh path as a manual pull.
        rlRefresh?.autoRefresh(0)
    }

    override fun onDestroy() {
        // Removes the watcher before super.onDestroy, so later text changes no longer send
        // requests.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }

}
