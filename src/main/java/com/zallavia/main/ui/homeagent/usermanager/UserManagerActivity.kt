/*
 * Shows a searchable, paged list of users, opens a user's details or the add-user screen, and can
 * reset a user's password after a confirmation dialog. initView wires the adapter, then
 * initListener and initAction attach input listeners and view-model observers. initData starts the
 * first load through the refresh layout. Every load calls mCurrentVM.getUserList with the current
 * search text, and results come back through userInfos, which either replaces or extends the list
 * depending on mCurrentVM.page. Actions that change a user end in autoRefresh, so the list is
 * reloaded from the top.
 */
package com.zallavia.main.ui.homeagent.usermanager

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.usermanager.adapter.UserManagerAdapter
import com.zallavia.main.ui.homeagent.usermanager.adduser.AddUserActivity
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean
import com.zallavia.main.ui.homeagent.usermanager.detail.UserDetailActivity
import com.zallavia.main.ui.homeagent.usermanager.module.UserManagerVm
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class UserManagerActivity : AppVmActivity<UserManagerVm>() {
    val etSearch by lazy { findViewById<AppCompatEditText>(R.id.et_user_manager_search) }
    val ivSearch by lazy { findViewById<ImageView>(R.id.ivSearch) }
    val rlRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.rl_user_manager_list) }
    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_user_manager_list) }
    val ivAddUser by lazy { findViewById<ImageView>(R.id.ivAddUser) }
    /**
     * Each edit of the search text reloads with the same true flag that onRefresh passes, and
     * re-enables load more in case an earlier empty page turned it off.
     */
    val textWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            rlRefresh?.setEnableLoadMore(true)
            // An empty or null field is sent as "", so clearing the box lists users without a
            // filter.
            val s = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
            mCurrentVM.getUserList(lifecycleOwner, mContext, s, true)
        }
    }
    /**
     * Built lazily with showMenu turned off before it is first bound in initView.
     */
    val adapter: UserManagerAdapter by lazy { UserManagerAdapter().apply { this.showMenu = false } }
    override fun getLayoutId(): Int = R.layout.activity_user_manager

    override fun initView() {
        etSearch?.setOnEditorActionListener (object : TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                KeyboardUtils.hideSoftInput(mContext as? Activity)
                // Returning true consumes the editor action, so the keyboard action only hides the
                // keyboard; the search itself is already driven by the text watcher.
                return true
            }
        })
        // Child clicks are delivered only for view ids registered here, so the when branches below
        // must match this list.
        adapter.addChildClickViewIds(R.id.llContent, R.id.ivReset)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.llContent -> {
                    val intent = Intent(mContext, UserDetailActivity::class.java).apply {
                        // A null or false used flag is passed as "0", and only true is passed as
                        // "1".
                        putExtra("used", if (item.used == true) "1" else "0")
                        putExtra("userId", item.userId)
                        putExtra("customerId", item.customerId)
                    }
                    startActivityForResult(intent, object : OnActivityCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            if (resultCode == RESULT_OK) {
                                // Only a RESULT_OK return reloads the list; cancelling the detail
                                // screen keeps the current rows.
                                rlRefresh?.autoRefresh(0)
                            }
                        }
                    })
                }

                R.id.ivReset -> {
                    val message = getString(R.string.用户管理_确认重置该用户)
                    showResetDialog(message, object: MessageDialog.OnListener{
                        override fun onConfirm(dialog: BaseDialog?) {
                            // The outcome is not returned here; it arrives later through
                            // resetCustomerResult, observed in initAction.
                            mCurrentVM.resetCustomerPassword(lifecycleOwner, mContext, item.customerId)
                        }

                        override fun onCancel(dialog: BaseDialog?) {

                        }

                    })
                }
            }
        }

        rvList?.adapter = adapter
        initListener()
        initAction()
    }

    private fun initAction() {
        // DeviceAction events carry a string action; any action other than the two handled below
        // is ignored.
        mCurrentVM.action.observe(this, DataObserver<DeviceAction> { data ->
            when (data.action) {
                "showToast" -> {
                    toast(data.msg as? String?)
                }
                "ACTION_GET_INVERTER_LIST_FAIL" -> {
                    // Both indicators are stopped because the failure may come from either a
                    // refresh or a load-more request.
                    rlRefresh?.apply {
                        this.finishRefresh()
                        this.finishLoadMore()
                    }
                    // The empty view is set only once, so repeated failures do not replace it.
                    if (!adapter.hasEmptyView()) adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            }
        })
        mCurrentVM.userInfos.observe(this, DataObserver<MutableList<UserBean>> { data ->
            rlRefresh?.apply {
                this.finishRefresh()
                this.finishLoadMore()
                // An empty page turns load more off; null data leaves it unchanged.
                if (data?.isEmpty() == true) setEnableLoadMore(false)
            }
            // Page 1 replaces all rows, for example after a search or refresh, while any later
            // page is appended.
            if (mCurrentVM.page == 1) {
                adapter.setNewInstance(data)
                if (!adapter.hasEmptyView()) adapter.setEmptyView(R.layout.view_empty_or_error)
            } else {
                data?.apply { adapter.addData(this) }
            }
        })
        // The delete, deactivate and activate results are handled the same way: only true reloads
        // from the top, and false or null leave the list as it is.
        mCurrentVM.deleteResult.observe(this, DataObserver { data ->
            if (data == true) {
                rlRefresh?.autoRefresh(0)
            }
        })
        mCurrentVM.inActivateResult.observe(this, DataObserver { data ->
            if (data == true) {
                rlRefresh?.autoRefresh(0)
            }
        })
        mCurrentVM.activateResult.observe(this, DataObserver { data ->
            if (data == true) {
                rlRefresh?.autoRefresh(0)
            }
        })
        mCurrentVM.resetCustomerResult.observe(this, DataObserver { data ->
            if (data == true) {
                // Password reset success shows an information dialog instead of reloading, since
                // the rows themselves do not change.
                showResetSuccessDiSalog()
            }
        })
    }

    private fun initListener() {
        // Debounced so that quick repeated taps send a single request; it hides the keyboard and
        // then searches the same way as the text watcher.
        ClickUtil.applySingleDebouncing(ivSearch) {
            KeyboardUtils.hideSoftInput(this)
            rlRefresh?.setEnableLoadMore(true)
            val s = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
            mCurrentVM.getUserList(lifecycleOwner, mContext, s, true)
        }
        // Added here and removed in onDestroy, so the watcher stops firing requests after the
        // activity is destroyed.
        etSearch?.addTextChangedListener(textWatch)
        rlRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh restores load more, which an earlier empty page may have
                // disabled.
                refreshLayout.setEnableLoadMore(true)
                val s = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
                mCurrentVM.getUserList(lifecycleOwner, mContext, s, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val s = if (TextUtils.isEmpty(etSearch?.text)) "" else etSearch?.text.toString()
                // Load more passes false, keeping the current search text so appended pages match
                // the filter already shown.
                mCurrentVM.getUserList(lifecycleOwner, mContext, s, false)
            }
        })
        ClickUtil.applySingleDebouncing(ivAddUser, View.OnClickListener {
            startActivityForResult(AddUserActivity::class.java, object : OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == RESULT_OK) {
                        rlRefresh?.autoRefresh(0)
                    }
                }
            })
        })
    }

    override fun initData() {
        // autoRefresh(0) triggers onRefresh at once, so the first page loads through the same path
        // as a manual pull.
        rlRefresh?.autoRefresh(0)
    }

    //显示重置密码二次确认弹窗
    private fun showResetDialog(message: String,listener: MessageDialog.OnListener) {
        MessageDialog.Builder(this)
            .setMessage(message)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(listener)
            .show()
    }

    /**
     * Both listener callbacks are empty, so dismissing this dialog has no further effect on the
     * screen.
     */
    private fun showResetSuccessDiSalog() {
        MessageDialog.Builder(this)
            .setMessage(R.string.用户详情_密码重置成功新密码为00000000)
            .setConfirm(getString(R.string.我知道了))
            .setListener(object : MessageDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {

                }

                override fun onConfirm(dialog: BaseDialog?) {

                }

            })
            .show()
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so that no late text change can reach the view model.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }

}
