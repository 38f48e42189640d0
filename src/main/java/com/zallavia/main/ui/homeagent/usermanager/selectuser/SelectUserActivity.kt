/*
 * Shows a searchable, paged list of users and returns the tapped user to the caller through
 * setResult. A search-text change or a pull-to-refresh calls listCompanyCustomer with true, and
 * load-more calls it with false. The ViewModel publishes each page through userInfos. The observer
 * replaces the list when the ViewModel's page is 1 and appends otherwise. An empty page turns
 * load-more off, and only a refresh or a text change turns it back on. initData starts the first
 * load through the same refresh path.
 */
package com.zallavia.main.ui.homeagent.usermanager.selectuser

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.usermanager.adapter.UserManagerAdapter
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean
import com.zallavia.main.ui.homeagent.usermanager.selectuser.module.SelectUserVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 选择用户页面
 */
class SelectUserActivity : AppVmActivity<SelectUserVm>() {


    val etSearch by lazy { findViewById<AppCompatEditText>(R.id.et_agent_manager_search) }
    val rlRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.rl_agent_manager_list)!! }
    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_agent_manager_list)!! }

    val adapter by lazy {
        UserManagerAdapter().apply {
            // showMenu is turned off because this list is only for picking a user.
            this.showMenu = false
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_agent_select_user
    }


    override fun initView() {
        adapter.setOnItemClickListener { adapter1, view, position ->
            val item = adapter.getItem(position)
            val intent = Intent()
            // A null userId is sent as the string "-1", so the caller always receives a string
            // here.
            intent.putExtra("userId", (item.userId ?: -1).toString())
            intent.putExtra("userName", item.customerName)
            intent.putExtra("companyId", item.companyId)
            setResult(RESULT_OK, intent)
            finish()
        }
        rvList?.adapter = adapter
        initListener()
        initAction()

    }


    /**
     * The right title button also returns RESULT_OK, but with no intent, so the caller gets no
     * user extras.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        setResult(RESULT_OK)
        finish()
    }


    private fun initAction() {
        mCurrentVM.action.observe(this, DataObserver {
            if (it == null) return@DataObserver
            when (it.action) {

                "showToast" -> {
                    toast(it.msg as? String)
                }

            }
        })


        mCurrentVM.userInfos.observe(this, DataObserver {
            // Both are finished because the same observer answers refresh and load-more requests.
            rlRefresh?.finishRefresh()
            rlRefresh?.finishLoadMore()
            // 设置数据是否已经是全部数据
            if (it?.isEmpty() == true) {
                rlRefresh?.setEnableLoadMore(false)
            }
            // page is read after the data arrives, so it must already reflect the request that
            // produced this list.
            if (mCurrentVM.page == 1) {
                adapter.setNewInstance(it as? MutableList<UserBean>)
                // The empty view is attached once, after the first page-1 result.
                if (!adapter.hasEmptyView()) {
                    adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                it?.let { it1 -> adapter.addData(it1) }
            }
        })

    }


    val textWatch = object :TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // A new query starts over, so load-more is re-enabled before the request goes out.
            rlRefresh?.setEnableLoadMore(true)
            // Empty or null search text is sent as "".
            val content = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
            mCurrentVM.listCompanyCustomer(
                this@SelectUserActivity.lifecycleOwner, mContext,
                content, true
            )
        }
    }


    private fun initListener() {

        etSearch?.addTextChangedListener(textWatch)

        rlRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.setEnableLoadMore(true)
                val content = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
                mCurrentVM.listCompanyCustomer(
                    lifecycleOwner, mContext,
                    content, true
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val content = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
                mCurrentVM.listCompanyCustomer(
                    lifecycleOwner, mContext,
                    content, false
                )
            }
        })

    }


    override fun initData() {
        // Triggers onRefresh with zero delay, so the first load uses the same code as
        // pull-to-refresh.
        rlRefresh?.autoRefresh(0)
    }


    override fun onDestroy() {
        // Detaches the watcher so text changes no longer call the ViewModel once the activity is
        // destroyed.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }

}
