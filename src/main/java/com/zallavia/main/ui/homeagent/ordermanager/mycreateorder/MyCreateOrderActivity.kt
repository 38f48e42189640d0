/*
 * Shows a paged, pull-to-refresh list of work orders fetched through MyCreateOrderVm and filtered
 * by values that a filter dialog sets. initData builds the filter dialog and starts the first
 * refresh. Refresh and load-more both call workOrderMy with the stored filter fields, and the
 * orderInfos observer replaces the adapter data when the VM's page is 1 and appends to it
 * otherwise. Tapping an item opens the order detail, and the create button opens a three-entry
 * menu that leads to order creation. An OK result from either screen triggers a fresh reload.
 */
package com.zallavia.main.ui.homeagent.ordermanager.mycreateorder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.homeagent.ordermanager.createorder.CreateOrderActivity
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.dialog.MyCreateOrderFilterDialog
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.module.MyCreateOrderVm
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.RepairOrderDetailActivity
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.adapter.WaitDealOrderAdapter
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MyCreateOrderActivity : AppVmActivity<MyCreateOrderVm>() {
    /**
     * Built in initData and null until then, so onRightClick does nothing before initData has run.
     */
    var filterDialog: MyCreateOrderFilterDialog.Builder? = null
    val rlRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.rl_agent_manager_list) }
    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_agent_manager_list) }
    val btnCreateOrder by lazy { findViewById<TextView>(R.id.btn_create_order) }

    //筛选字段
    var type = -1
    var level = ""
    var startTime = ""
    var endTime = ""
    var customId = ""
    /**
     * hideReply is set once, when the adapter is first accessed.
     */
    val adapter: WaitDealOrderAdapter by lazy { WaitDealOrderAdapter().apply { hideReply = true } }
    override fun getLayoutId() = R.layout.activity_my_create_order

    override fun initView() {
        adapter.setOnItemClickListener { _, _, position ->
            val adapterItem = adapter.getItem(position)
            val intent = Intent(mContext, RepairOrderDetailActivity::class.java)
            // The id is passed as a String, or as null when the item has no id.
            intent.putExtra("orderId", adapterItem.id?.toString())
            startActivityForResult(intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    // autoRefresh(0) fires onRefresh at once, which goes through
                    // refreshData(true): load-more is re-enabled and the list reloads.
                    rlRefresh?.autoRefresh(0)
                }
            }
        }
        rvList?.adapter = adapter
        // Only the title depends on the role; the list and actions are the same for every role.
        if (LocalUserManager.getmRole() == LocalUserManager.ROLE.CUSTOMER) {
            setLeftTitle(R.string.工单_我的工单)
        } else {
            setLeftTitle(R.string.工单管理_我创建的工单)
        }
        initListener()
        initAction()
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        filterDialog?.show()
    }

    private fun initAction() {
        mCurrentVM.action.observe(this) { }
        mCurrentVM.orderInfos.observe(this) { it ->
            rlRefresh?.run {
                finishRefresh()
                finishLoadMore()
                // An empty page disables load-more so scrolling stops requesting more; a null list
                // leaves the setting as it was, and only refreshData(true) turns it back on.
                it?.let { if (it.isEmpty()) setEnableLoadMore(false) }
            }
            // The branch follows the VM's page value, not which gesture fired. On page 1 the
            // received list replaces the adapter data, and on any other page it is appended, with
            // a null list adding nothing.
            if (mCurrentVM.page == 1) {
                adapter.setNewInstance(it as? MutableList<OrderDetailBean>)
                // The empty layout is attached only once, after the first page-1 response, so it
                // never shows before data has arrived.
                if (!adapter.hasEmptyView()) adapter.setEmptyView(R.layout.view_empty_or_error)
            } else {
                it?.let { adapter.addData(it as MutableList<OrderDetailBean>) }
            }
        }
    }


    private fun initListener() {
        rlRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }

        })
        // Debounced against repeated taps; for users who fail isSimpleUser the menu opens, while
        // others get a toast and nothing else.
        ClickUtil.applySingleDebouncing(btnCreateOrder) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            showOrderTypeDialog()
        }
    }

    private fun refreshData(isFresh: Boolean) {
        // Only a fresh load undoes the load-more disabling applied by the observer.
        if (isFresh) rlRefresh?.setEnableLoadMore(true)
        mCurrentVM.workOrderMy(lifecycleOwner, mContext, type, level, startTime, endTime, customId, isFresh)
    }

    override fun initData() {
        filterDialog = MyCreateOrderFilterDialog.Builder(this, lifecycleOwner).setVm(mCurrentVM)
            .setListener(object : MyCreateOrderFilterDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog?,
                    type: Int,
                    level: String,
                    startTime: String,
                    endTime: String,
                    customId: String
                ) {
                    // Storing the selection keeps later load-more calls on the same filter as this
                    // refresh.
                    this@MyCreateOrderActivity.type = type
                    this@MyCreateOrderActivity.level = level
                    this@MyCreateOrderActivity.startTime = startTime
                    this@MyCreateOrderActivity.endTime = endTime
                    this@MyCreateOrderActivity.customId = customId
                    refreshData(true)
                }

            })
        // First load; it runs through onRefresh the same way a user pull would.
        rlRefresh?.autoRefresh(0)
    }

    private fun showOrderTypeDialog() {
        val data: MutableList<String> = ArrayList()
        data.add(getString(R.string.工单_维修工单))
        data.add(getString(R.string.工单_咨询工单))
        data.add(getString(R.string.工单_服务工单))
        // For example, the dialog width is the app screen width minus the dp_48 dimension in
        // pixels.
        MenuDialog.Builder(this@MyCreateOrderActivity).setWidth(
            ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(
                R.dimen.dp_48
            )
        )
            .setList(data)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    val intent =
                        Intent(this@MyCreateOrderActivity, CreateOrderActivity::class.java)
                    // The menu position (0, 1 or 2, in the order the three strings were added) is
                    // sent as the type extra.
                    intent.putExtra("type", position)
                    startActivityForResult(intent){ resultCode, _ ->
                        if(resultCode==Activity.RESULT_OK){
                                rlRefresh?.autoRefresh(0)
                        }
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {}
            }).show()
    }

}
