/*
 * Shows notification messages as a paged list in a swipe recycler inside a pull-to-refresh layout,
 * and opens a detail screen when a row is tapped. initData requests the first page, and
 * initObserver routes the view model's action events to dialogs, toasts and list updates. mData is
 * shared state: the refresh listener clears it, and each success event appends to it. An empty
 * page turns off load-more until the next refresh. A tapped row is marked read locally and then
 * reported to the view model.
 */
package com.zallavia.main.ui.home.message

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.common.bean.MsgNotiItem
import com.zallavia.main.ui.home.message.adapter.MessageAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class MessageActivity: AppVmActivity<MessageVm>() {
    /**
     * Assigned in initAdapter, so initView must run before anything reads it.
     */
    lateinit var mAdapter: MessageAdapter

    val rlMessage: SwipeRecyclerView by lazy { findViewById(R.id.rl_message) }

    val rlMessageRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_message_refresh) }

    /**
     * Holds every loaded page in order; handed to the adapter through setNewInstance.
     */
    var mData: ArrayList<MsgNotiItem.MsgNotiSubItem> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun initView() {
        initAdapter()
    }

    private fun initAdapter(){
        mAdapter = MessageAdapter()
        rlMessage.adapter = mAdapter
        rlMessage.layoutManager = LinearLayoutManager(this@MessageActivity)
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
        rlMessageRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more passes false where the first load and refresh pass true.
                mCurrentVM.loadMessage(lifecycleOwner, mContext, 10, "", "", "", "", "", false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears the rows before the reload so the new first page does not add to the old
                // pages.
                mData.clear()
                mAdapter.notifyDataSetChanged()
                // Turns load-more back on, because an empty page turned it off in the observer.
                rlMessageRefresh.setEnableLoadMore(true)
                mCurrentVM.loadMessage(lifecycleOwner, mContext, 10, "", "", "", "", "", true)
            }

        })
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            // The row is marked read before any branch, so even a withdrawn notice shows as read.
            item.setReadingStatus(1)
            mAdapter.notifyItemChanged(position)
            item.notificationStatus?.let {
                if(it == 1){
                    // A notificationStatus of 1 reports the read, shows a toast and returns, so
                    // the detail screen never opens.
                    mCurrentVM.updateMessageReadStatue(
                        lifecycleOwner,
                        mContext,
                        item.notificationId
                    )
                    ToastUtils.showShort(getString(R.string.消息中心_公告已撤回))
                    return@setOnItemClickListener
                }
            }
            // 判断是否需要查看详情
            if(item.action.startsWith("action_announcement", true)){
                // Prefixes are matched in order and ignore case; work-order and iv-task actions
                // open nothing but still reach the read report below.
                val intent = Intent(getActivity(), MessageDetailActivity::class.java)
                intent.putExtra("msg", GsonUtils.toJson(item))
                startActivity(intent)
                item.setReadingStatus(1)
                mAdapter.notifyItemChanged(position)
            } else if (item.action.startsWith("action_work_order", true)){

            } else if(item.action.startsWith("action_iv_task", true)){

            } else if(item.action.startsWith("action_upgrade", true)){
                item.action.split("#")
                val intent = Intent(getActivity(), MessageDetailActivity::class.java)
                intent.putExtra("msg", GsonUtils.toJson(item))
                startActivity(intent)
                item.setReadingStatus(1)
                mAdapter.notifyItemChanged(position)
            } else if(item.action.startsWith("action_timezone_setting", true)){
                val intent = Intent(getActivity(), MessageDetailActivity::class.java)
                intent.putExtra("msg", GsonUtils.toJson(item))
                // Only this branch adds the showUpgrade extra.
                intent.putExtra("showUpgrade", true)
                startActivity(intent)
                item.setReadingStatus(1)
                mAdapter.notifyItemChanged(position)
            } else {
                // Any other action, including an empty one, opens the detail screen.
                val intent = Intent(getActivity(), MessageDetailActivity::class.java)
                intent.putExtra("msg", GsonUtils.toJson(item))
                startActivity(intent)
                item.setReadingStatus(1)
                mAdapter.notifyItemChanged(position)
            }
            // Every path except the early return reports the read once.
            mCurrentVM.updateMessageReadStatue(
                lifecycleOwner,
                mContext,
                item.notificationId
            )
        }
    }

    override fun initData() {
        // The dialog is hidden only when the view model sends "stopWaiting".
        showDialog()
        mCurrentVM.loadMessage(lifecycleOwner, mContext, 10, "", "", "", "", "", true)
        initObserver()
    }

    private fun initObserver(){
        mCurrentVM.action.observe(this, DataObserver { action ->
            when(action.action){
                "showToast" -> toast(action.msg as String)
                "startWaiting" -> showDialog()
                "stopWaiting" -> hideDialog()
                "action_load_message_error" -> {
                    // On error both indicators stop and the loaded rows stay.
                    toast(action.msg as String)
                    rlMessageRefresh.finishRefresh()
                    rlMessageRefresh.finishLoadMore()
                }
                "action_load_message_success" -> {
                    // If msg is not an ArrayList, list is null: nothing is appended, load-more
                    // stays on and the adapter is reset to the existing rows.
                    val list = action.msg as? ArrayList<MsgNotiItem.MsgNotiSubItem>
                    if (list != null && list.size == 0) {
                        // An empty page ends the load-more animation after a 300 ms delay.
                        rlMessageRefresh.finishLoadMore(300) /*延迟300毫秒结束加载更多状态*/
                    } else {
                        rlMessageRefresh.finishLoadMore()
                    }
                    mData.addAll(list ?: arrayListOf())
                    if(list != null && list.size == 0){
                        // For example, a third page of 0 items turns off load-more, so swiping is
                        // needed to fetch again.
                        rlMessageRefresh.setEnableLoadMore(false)
                    } else {
                        mAdapter.setNewInstance(mData)

                    }
                    mAdapter.notifyDataSetChanged()

                    // The refresh indicator is stopped on both the empty and non-empty paths.
                    rlMessageRefresh.finishRefresh()
                }
            }
        })
    }
}
