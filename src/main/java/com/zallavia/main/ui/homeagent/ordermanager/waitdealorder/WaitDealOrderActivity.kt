/*
 * Shows a paged, pull-to-refresh list of pending work orders, where a tap opens one for handling,
 * a reply button reassigns it, and the toolbar's right button opens a filter dialog. The five
 * filter fields live in the activity. Refresh, load-more and the filter dialog all pass them to
 * workOrderNeed on the view model. Results come back through the orderInfos observer, which
 * replaces the list when the view model's page is 1 and appends it otherwise. The action LiveData
 * drives the waiting dialog and toasts, and a successful reassignment triggers a reload.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.adapter.WaitDealOrderAdapter
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.service.DealServiceOrderActivity
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dialog.AssignmentDialog
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dialog.WaitDealOrderDialog
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.module.WaitDealOrderVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class WaitDealOrderActivity : AppVmActivity<WaitDealOrderVm>() {
    val rlRefresh: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_agent_manager_list)!! }
    val rvList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_agent_manager_list)!! }
    /**
     * Assigned in initData, so onRightClick can only show it once initData has run.
     */
    lateinit var filterDialog: WaitDealOrderDialog.Builder

    /**
     * These defaults are sent on the first load until the filter dialog's onSelected overwrites
     * them. Every later refresh and load-more reuses them, so appended pages follow the same
     * filter.
     */
    var type = -1
    var level = ""
    var startTime = ""
    var endTime = ""
    var customId = ""

    val adapter: WaitDealOrderAdapter by lazy {
        WaitDealOrderAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val bean = getItem(position)
                val intent = Intent(mContext, DealServiceOrderActivity::class.java)
                // A null id is passed as a null extra, because the safe call skips toString.
                intent.putExtra("orderId", bean.id?.toString())
                startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        // 判断是否刷新数据
                        if (resultCode == RESULT_OK) {
                            // Runs only when the handling screen returns RESULT_OK. autoRefresh(0)
                            // fires onRefresh with no delay, so the list reloads from the first
                            // page.
                            rvList?.smoothScrollToPosition(0)
                            // 刷新数据
                            rlRefresh?.autoRefresh(0)
                        }
                    }
                })
            }
            // Only taps on tvReply reach the child click listener below, which opens the reassign
            // dialog.
            addChildClickViewIds(R.id.tvReply)
            setOnItemChildClickListener { _, _, position ->
                // 转派
                showAssignmentDialog(getItem(position))
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_wait_deal_order

    override fun initView() {
        // The adapter is attached before the observers exist, so the first delivered list always
        // has an adapter to fill.
        rvList?.adapter = adapter
        initListener()
        initAction()
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        filterDialog.show()
    }


    /**
     * Action监听事件
     */
    private fun initAction() {
        // The message payload is cast per action: startWaiting tolerates a non-string message,
        // while showToast expects a String.
        mCurrentVM.action.observe(this, DataObserver { deviceAction ->
            when (deviceAction.action) {
                "startWaiting" -> showDialog(deviceAction.msg as? String)
                "stopWaiting" -> hideDialog()
                "showToast" -> ToastUtils.showShort(deviceAction.msg as String)
            }
        })

        mCurrentVM.orderInfos.observe(this, DataObserver { list ->
            rlRefresh?.apply {
                finishRefresh()
                finishLoadMore()
                // 设置是否可以加载更多
                if (list.isNullOrEmpty()) {
                    setEnableLoadMore(false)
                }
            }

            // The view model's page decides the branch. For example, page 1 replaces the content,
            // while page 2 appends to what is already shown.
            if (mCurrentVM.page == 1) {
                // 第一页 后台没页 需要设置空布局
                adapter.setNewInstance(list as? MutableList<OrderDetailBean>)
                // The empty view is attached only once, no matter how many first pages arrive.
                if (!adapter.hasEmptyView()) {
                    adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                list?.let {
                    adapter.addData(it)
                }
            }
        })
        // Only a true result reloads the list, so the reassigned order drops out of or updates in
        // the pending list.
        mCurrentVM.assignResult.observe(this, DataObserver { result->
            if (result){
                // 转派成功
                // 重新刷新页面
                rlRefresh?.autoRefresh(0)
            }
        })
    }

    private fun initListener() {
        rlRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 下拉刷新
                refreshLayout.setEnableLoadMore(true)
                // The last argument is true from pull-to-refresh and the filter dialog, and false
                // from load-more.
                mCurrentVM.workOrderNeed(
                    lifecycleOwner,
                    mContext,
                    type,
                    level,
                    startTime,
                    endTime,
                    customId,
                    true
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // 加载下一页
                mCurrentVM.workOrderNeed(
                    lifecycleOwner,
                    mContext,
                    type,
                    level,
                    startTime,
                    endTime,
                    customId,
                    false
                )
            }

        })
    }

    override fun initData() {
        // 初始化筛选数据弹出
        filterDialog = WaitDealOrderDialog.Builder(this, lifecycleOwner)
            .setVm(mCurrentVM)
            .setListener(object : WaitDealOrderDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog?,
                    type: Int,
                    level: String,
                    startTime: String,
                    endTime: String,
                    customId: String
                ) {
                    // The selection is stored on the activity so that later load-more calls ask
                    // for the same filter.
                    this@WaitDealOrderActivity.type = type
                    this@WaitDealOrderActivity.level = level
                    this@WaitDealOrderActivity.startTime = startTime
                    this@WaitDealOrderActivity.endTime = endTime
                    this@WaitDealOrderActivity.customId = customId

                    rlRefresh?.setEnableLoadMore(true)
                    mCurrentVM.workOrderNeed(
                        lifecycleOwner,
                        mContext,
                        type,
                        level,
                        startTime,
                        endTime,
                        customId,
                        true
                    )

                }
            })
        // Triggers onRefresh, which performs the first load with the default filter values.
        rlRefresh?.autoRefresh(0)
    }

    private fun showAssignmentDialog(bean: OrderDetailBean?) {
        // A new dialog is built on each tap, sized to the full app screen width.
        AssignmentDialog.Builder(this, lifecycleOwner)
            .setVm2(mCurrentVM)
            .setWidth(ScreenUtils.getAppScreenWidth())
            .setListener(object : AssignmentDialog.OnListener {
                override fun onSelected(dialog: BaseDialog?, assignId: String?, remarks: String?) {
                    bean?.let {
                        // Orders with a null or empty taskId are ignored, because
                        // TextUtils.isEmpty treats null as empty.
                        if (TextUtils.isEmpty(bean.taskId)) return
                        mCurrentVM.requestAssign(lifecycleOwner, mContext, bean.taskId, assignId, remarks)
                    }
                }

            })
            .show()

    }
}
