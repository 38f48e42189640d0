/*
 * Shows a searchable, paged list of users from OrganizationManagerVm in a pull-to-refresh
 * RecyclerView, and lets each row's reset icon start a password reset after the user confirms. A
 * pull to refresh, a load-more and every edit of the search box all call getUserList with the
 * current search text. They pass true for a fresh query and false to append the next batch.
 * Results come back through the observers that initAction registers: userInfos fills or extends
 * the adapter, and successful delete, activate or deactivate results start a new refresh. initView
 * wires the adapter, listeners and observers, and initData then starts the first refresh.
 */
package com.zallavia.main.ui.homeagent.organizationmanager

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.homeagent.organizationmanager.adapter.OrganizationManagerAdapter
import com.zallavia.main.ui.homeagent.organizationmanager.module.OrganizationManagerVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OrganizationManagerActivity : AppVmActivity<OrganizationManagerVm>() {
    val etSearch by lazy { findViewById<AppCompatEditText>(R.id.et_user_manager_search) }
    val rlRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.rl_user_manager_list) }
    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_user_manager_list) }
    /**
     * After each edit, load-more is switched back on and the list is queried again from the start
     * with the new text, so a new search can page again even if the last one reached its end.
     * Empty text is sent as "".
     */
    val textWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable) {
            rlRefresh?.setEnableLoadMore(true)
            val text = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
            mCurrentVM.getUserList(lifecycleOwner, mContext, text, true)
        }
    }
    val adapter: OrganizationManagerAdapter by lazy { OrganizationManagerAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_organization_manager
    }

    override fun initView() {
        adapter.addChildClickViewIds(R.id.ivReset)
        // The item is read for any child click, but only the reset icon acts on it, and its
        // employeeId reaches resetCustomerPassword only when the dialog is confirmed.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            if (view.id == R.id.ivReset) {
                val message = getString(R.string.用户详情_确认重置该用户) + "？"
                showResetDialog(message, object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        mCurrentVM.resetCustomerPassword(
                            lifecycleOwner,
                            mContext,
                            item.employeeId
                        )
                    }

                    override fun onCancel(dialog: BaseDialog?) {}
                })
            }
        }
        rvList?.adapter = adapter
        initListener()
        initAction()
    }

    private fun initAction() {
        // Only these two action names are handled, and any other is ignored. On the failure
        // action, both the refresh and the load-more animations are stopped so that neither
        // spinner is left running, and the empty or error layout is set once.
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "showToast" -> {
                    toast(action.msg as? String)
                }
                "ACTION_GET_INVERTER_LIST_FAIL" -> {
                    rlRefresh?.finishRefresh()
                    rlRefresh?.finishLoadMore()
                    if (!adapter.hasEmptyView()) {
                        adapter.setEmptyView(R.layout.view_empty_or_error)
                    }
                }
            }
        })
        // Any result ends both animations. An empty batch turns load-more off, so paging stops at
        // the end of the list. When the view model's page is 1, the batch replaces the adapter
        // data and the empty view is set once; on later pages it is appended, and a null batch is
        // ignored.
        mCurrentVM.userInfos.observe(this, DataObserver { value ->
            rlRefresh?.finishRefresh()
            rlRefresh?.finishLoadMore()
            if (value?.isEmpty() == true) {
                rlRefresh?.setEnableLoadMore(false)
            }
            if (mCurrentVM.page == 1) {
                adapter.setNewInstance(value?.toMutableList())
                if (!adapter.hasEmptyView()) {
                    adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                value?.let {
                    adapter.addData(it.toMutableList())
                }
            }
        })
        // A true result reloads the list at once through autoRefresh(0), which runs onRefresh
        // below; false or null leaves the list as it is.
        mCurrentVM.deleteResult.observe(this, DataObserver { value ->
            if (value == true) {
                rlRefresh?.autoRefresh(0)
            }
        })
        mCurrentVM.inActivateResult.observe(this, DataObserver { value ->
            if (value == true) {
                rlRefresh?.autoRefresh(0)
            }
        })
        mCurrentVM.activateResult.observe(this, DataObserver { value ->
            if (value == true) {
                rlRefresh?.autoRefresh(0)
            }
        })
        // A successful reset only shows a dialog and does not reload the list.
        mCurrentVM.resetCustomerResult.observe(this, DataObserver { value ->
            if (value == true) {
                showResetSuccessDiSalog()
            }
        })
    }

    private fun initListener() {
        etSearch?.addTextChangedListener(textWatch)
        // A refresh turns load-more back on, since an empty batch may have turned it off. Both
        // callbacks read the same search text and differ only in the true or false flag.
        rlRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.setEnableLoadMore(true)
                val text =
                    if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
                mCurrentVM.getUserList(lifecycleOwner, mContext, text, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val text =
                    if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
                mCurrentVM.getUserList(lifecycleOwner, mContext, text, false)
            }
        })
    }

    override fun initData() {
        // Starts a refresh with no delay, which fires onRefresh, so the first load follows the
        // same path as a manual pull.
        rlRefresh?.autoRefresh(0)
    }

    private fun showResetDialog(message: String, listener: MessageDialog.OnListener) {
        MessageDialog.Builder(this)
            .setMessage(message)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(listener)
            .show()
    }

    /**
     * With the cancel text set to null the dialog offers only a confirm button, and its listener
     * does nothing.
     */
    private fun showResetSuccessDiSalog() {
        MessageDialog.Builder(this)
            .setMessage(R.string.用户详情_密码重置成功新密码为00000000)
            .setConfirm(getString(R.string.我知道了))
            .setCancel(null)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {}
                override fun onCancel(dialog: BaseDialog?) {}
            })
            .show()
    }

    override fun onDestroy() {
        // Detaches the watcher added in initListener so text changes stop starting queries.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }

}
