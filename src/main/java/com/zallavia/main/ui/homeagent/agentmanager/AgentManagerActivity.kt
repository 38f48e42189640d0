/*
 * Shows a searchable, paged list of agent companies with pull-to-refresh and load-more. Typing in
 * the search box, pull-to-refresh and load-more all call getAgentManagerApi with the current
 * search key: true requests the first page again, and false requests the next one. Results come
 * back through the view model's LiveData. Page one replaces the adapter's data, and any later page
 * is appended. Opening an item's detail screen, or a successful delete, triggers a fresh refresh.
 */
package com.zallavia.main.ui.homeagent.agentmanager

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.homeagent.agentmanager.adapter.AgentManagerAdapter
import com.zallavia.main.ui.homeagent.agentmanager.detail.AgentDetailActivity
import com.zallavia.main.ui.homeagent.agentmanager.module.AgentManagerVm
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.io.Serializable

/**
 * 代理商管理列表界面
 */
class AgentManagerActivity : AppVmActivity<AgentManagerVm>() {

    val etSearch: AppCompatEditText? by lazy { findViewById(R.id.et_agent_manager_search) }
    val rlRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_agent_manager_list)!! }
    val rvList: RecyclerView by lazy { findViewById(R.id.rv_agent_manager_list)!! }
    /**
     * Fires on every edit, so each keystroke re-enables load-more and requests the first page for
     * the new key.
     */
    val textWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            rlRefresh?.setEnableLoadMore(true)
            // Blank or cleared text becomes an empty key, so clearing the box reloads the list
            // without a filter.
            val key = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
            mCurrentVM.getAgentManagerApi(lifecycleOwner, mContext, key, true)
        }
    }

    val adapter: AgentManagerAdapter by lazy { AgentManagerAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_manager
    }

    override fun initView() {
        // The keyboard's action key only hides the soft keyboard and consumes the event by
        // returning true; the search itself already ran through textWatch.
        etSearch?.setOnEditorActionListener { _, _, _ ->
            KeyboardUtils.hideSoftInput(mContext as? Activity)
            true
        }

        adapter.addChildClickViewIds(R.id.llContent)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.llContent -> {
                    val intent = Intent(mContext, AgentDetailActivity::class.java)
                    // The detail screen receives the id under the "companyId" extra.
                    intent.putExtra("companyId", item.companyId as Serializable?)
                    startActivityForResult(intent) { resultCode, _ ->
                        //有修改则刷新页面
                        if (resultCode == RESULT_OK) {
                            // autoRefresh(0) starts the refresh at once, which calls onRefresh and
                            // reloads page one with the current key.
                            rlRefresh?.autoRefresh(0)
                        }
                    }
                }
            }
        }
        rvList?.adapter = adapter

        initListener()
        initAction()
    }

    private fun initAction() {
        mCurrentVM.action.observe(this, DataObserver {
            if (null == it) return@DataObserver
            // Only the two action names below are handled; any other action is ignored.
            when (it.action) {
                "showToast" -> {
                    toast(it.msg as? String)
                }
                "ACTION_GET_INVERTER_LIST_FAIL" -> {
                    // On a failed load, both spinners are stopped whether the request was a
                    // refresh or a load-more, and an empty/error view is set if missing.
                    rlRefresh?.finishRefresh()
                    rlRefresh?.finishLoadMore()
                    if (!adapter.hasEmptyView())
                        adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            }
        })

        mCurrentVM.agentInfos.observe(this, DataObserver {
            rlRefresh?.finishRefresh()
            rlRefresh?.finishLoadMore()
            // An empty page ends paging. For example, if page 3 returns an empty list, load-more
            // stays off until a refresh or text change re-enables it.
            if (it?.isEmpty() == true) {
                rlRefresh?.setEnableLoadMore(false)
            }
            // Reads the view model's page after the response to decide between replace and append,
            // so the view model must update page before publishing agentInfos.
            if (mCurrentVM.page == 1) {
                // The safe cast can pass null to the adapter, for example when the result itself
                // is null.
                adapter.setNewInstance(it as? MutableList<CompanyInfo>)
                if (!adapter.hasEmptyView())
                    adapter.setEmptyView(R.layout.view_empty_or_error)
            } else {
                if (it != null) {
                    adapter.addData(it as MutableList<CompanyInfo>)
                }
            }
        })

        mCurrentVM.deleteResult.observe(this, DataObserver {
            // A true result reloads the list from page one so the deleted company disappears.
            if (it) rlRefresh?.autoRefresh(0)
        })
    }

    private fun initListener() {
        etSearch?.addTextChangedListener(textWatch)
        rlRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.setEnableLoadMore(true)
                val key = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
                mCurrentVM.getAgentManagerApi(lifecycleOwner, mContext, key, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val key = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
                mCurrentVM.getAgentManagerApi(lifecycleOwner, mContext, key, false)
            }
        })
    }

    override fun initData() {
        // Initial load goes through the same refresh path as a manual pull.
        rlRefresh?.autoRefresh(0)
    }

    /**
     * Asks for confirmation in a dialog sized to the app screen width minus 48dp.
     */
    private fun showDeleteDialog(item: CompanyInfo) {
        MessageDialog.Builder(this)
            .setMessage(R.string.代理商管理_确认删除该代理商)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setWidth(ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(48f))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // The outcome arrives later through the deleteResult observer, not here.
                    mCurrentVM.deleteNeCompany(lifecycleOwner, mContext, item.companyId)
                }

                override fun onCancel(dialog: BaseDialog?) {}
            }).show()
    }

    override fun onDestroy() {
        // Detaches the watcher before teardown so it no longer triggers requests.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }
}
