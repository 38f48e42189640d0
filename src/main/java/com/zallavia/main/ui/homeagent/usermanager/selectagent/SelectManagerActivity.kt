/*
 * Lets the user pick a company from a searchable, paged list and hands the choice back to the
 * caller as the activity result. A change to the search text and a pull-to-refresh both reload
 * page one through the view model. Load-more asks for the next page. The view model's LiveData
 * sends results back: agentInfos either replaces or appends the adapter data, depending on the
 * view model's page, while action carries toasts and failures. includeMine is read from the
 * launching intent in initData and is passed unchanged with every request.
 */
package com.zallavia.main.ui.homeagent.usermanager.selectagent

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.homeagent.agentmanager.module.AgentManagerVm
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.ui.homeagent.usermanager.selectagent.adapter.SelectAgentAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SelectManagerActivity : AppVmActivity<AgentManagerVm>() {

    val etSearch by lazy { findViewById<AppCompatEditText?>(R.id.et_agent_manager_search) }
    val rlRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.rl_agent_manager_list) }
    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_agent_manager_list) }

    /**
     * Stays null unless the launching intent carries "includeMine".
     */
    var includeMine:Int? = null

    // Reloads the first page whenever the search text changes
    val textWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Re-enables load-more, because an earlier empty page may have switched it off. The final
        // true asks for a fresh first page, so typing after reaching the end of the list resets
        // paging.
        override fun afterTextChanged(s: Editable?) {

            rlRefresh?.setEnableLoadMore(true)

            // An empty or null field becomes "". The same expression is repeated in onLoadMore and
            // onRefresh.
            val filterText = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
            mCurrentVM.getAgentManagerApi(lifecycleOwner, mContext, filterText, includeMine, true)

        }

    }
    
    val adapter : SelectAgentAdapter by lazy { SelectAgentAdapter() }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_select_agent
    }

    override fun initView() {
        adapter.setOnItemClickListener { adapter1, view, position ->
            val item = adapter.getItem(position)
            val intent = Intent()
            // Both extras are strings. A null companyId is sent as "-1", so the caller always
            // receives a value.
            intent.putExtra("companyId",(item.companyId?:-1).toString())
            intent.putExtra("companyName",item.companyName)
            setResult(RESULT_OK,intent)
            finish()
        }
        rvList?.adapter = adapter
        initListener()
        initAction()

    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        // Returns RESULT_OK with no data intent, so the caller sees success without any companyId
        // or companyName.
        setResult(RESULT_OK)
        finish()
    }

    private fun initAction() {

        mCurrentVM.action.observe(this, DataObserver { action ->
            if (action == null) {
                return@DataObserver
            } else if (action.action == "showToast") {
                toast(action.msg as? String)
            } else if (action.action == "ACTION_GET_INVERTER_LIST_FAIL") {
                rlRefresh?.finishRefresh()
                rlRefresh?.finishLoadMore()
                if (!adapter.hasEmptyView()) {
                    adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            }

        })

        mCurrentVM.agentInfos.observe(this, DataObserver {
            rlRefresh?.finishRefresh()
            rlRefresh?.finishLoadMore()
            // An empty page is taken to mean there is no more data, so load-more stays off until
            // the next refresh or search change.
            if (it?.isEmpty() == true) {
                rlRefresh?.setEnableLoadMore(false)
            }
            // Relies on the view model's page counter: page 1 replaces the list and later pages
            // append. For example, a refresh returning 20 items followed by a load-more returning
            // 5 shows 25 rows.
            if (mCurrentVM.page == 1) {
                adapter.setNewInstance(it as? MutableList<CompanyInfo>)
                if (!adapter.hasEmptyView()) {
                    adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                it?.let { it1 -> adapter.addData(it1 as MutableList<CompanyInfo>) }
            }
        })

        mCurrentVM.deleteResult.observe(this, DataObserver {
            if (it) {
                // After a successful deletion, reloads immediately so the removed company
                // disappears from the list.
                rlRefresh?.autoRefresh(0)
            }
        })


    }

    private fun initListener() {

        etSearch?.addTextChangedListener(textWatch)

        rlRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val filterText = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()

                mCurrentVM.getAgentManagerApi(lifecycleOwner, mContext, filterText, includeMine, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.setEnableLoadMore(true)
                val filterText = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()

                mCurrentVM.getAgentManagerApi(lifecycleOwner, mContext, filterText, includeMine, true)
            }

        })
    }
    
    override fun initData() {
        // The hasExtra guard keeps includeMine null when the extra is absent. The default of 1
        // applies only when the extra exists but is not an int.
        if (intent.hasExtra("includeMine")){
           includeMine = intent.getIntExtra("includeMine", 1)
        }

        // autoRefresh(0) starts the refresh without delay, which fires onRefresh and loads the
        // first page.
        rlRefresh?.autoRefresh(0)
    }

    private fun showDeleteDialog(item: CompanyInfo) {
        // Deletion is requested only on confirm, and its outcome comes back through the
        // deleteResult observer. The dialog width is the screen width minus 48dp.
        MessageDialog.Builder(this)
            .setMessage(R.string.代理商管理_确认删除该代理商)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setWidth(ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(48f))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.deleteNeCompany(lifecycleOwner, mContext, item.companyId)
                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            }).show()

    }


    override fun onDestroy() {
        // Detaches the watcher so that text changes during teardown start no requests.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }

}
