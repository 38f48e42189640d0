/*
 * Shows the device serial, model and image above a paged list of fault records, and opens a
 * record's detail page when a row is tapped. A pull to refresh turns paging back on and asks the
 * view model for the record count, and load-more asks it for the next batch. The view model's
 * action, count and list live data drive the dialogs, toasts, adapter contents and whether more
 * can be loaded.
 */
package com.zallavia.local.ui.faultrecord

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.faultrecord.adapter.FaultRecordAdapter
import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean
import com.zallavia.local.ui.faultrecord.module.FaultRecordVm
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.protocol.ProtocolUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

//故障记录
@Route(path = RouteMrg.FAULT_RECORD)
class FaultRecordActivity : LocalVmActivity<FaultRecordVm>(){

    /**
     * Views are looked up lazily and are null if the layout lacks the id, so every use goes
     * through a safe call.
     */
    val tvSn:TextView?  by lazy { findViewById(R.id.tvSn) as TextView? }
    val tvModel:TextView? by lazy { findViewById(R.id.tvModel) as TextView? }
    val ivDevice:ImageView? by lazy { findViewById(R.id.ivDevice) as ImageView? }

    val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) as RecyclerView? }
    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refreshLayout) as SmartRefreshLayout? }

    var adapter:FaultRecordAdapter? =null

    override fun getLayoutId(): Int = R.layout.activity_local_fault_record

    override fun initView() {
        tvSn?.text = ProtocolUtil.getSn()   //sn
        tvModel?.text = "${ProtocolUtil.getModel()}"       //型号
        ivDevice?.setImageResource(ProtocolUtil.getDeviceIconResuource())
        if (ProtocolUtil.showDeviceImg()){
            ivDevice?.visibility = View.VISIBLE
        }else{
            ivDevice?.visibility = View.GONE
        }
        adapter = FaultRecordAdapter(mContext)
        // A tap passes the bean at that row to the detail route, and a position with no item is
        // ignored.
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener{
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                adapter?.getItem(position)?.let {
                    RouteMrg.toFaultRecordDetail(it)
                }
            }
        })
        recyclerView?.adapter = adapter
        //下拉刷新
        refreshLayout?.setOnRefreshListener {
            // An earlier batch may have turned load-more off, so a fresh pull turns it back on
            // before requesting the count.
            refreshLayout?.setEnableLoadMore(true)
            mCurrentVM.requestCountData()
        }
        //加载更多
        refreshLayout?.setOnLoadMoreListener {
            mCurrentVM.requestCountLoadMore()
        }
    }

    /**
     * Observers are registered first, then the view model's initData runs and autoRefresh(0)
     * starts a pull at once, whose listener requests the count.
     */
    override fun initData() {
        //弹框
        mCurrentVM.mAction.observe(this, Observer<SelectModeAction> {
            when(it.action){
                "showWaitingDialog" ->{
                    showDialog(message=null,cancelAble=true)
                }
                "dismissWaitingDialog" -> {
                    hideDialog()
                }
                "showToast" -> (it.message as? String)?.let { toast(it) }
            }
        })
        //总条数
        mCurrentVM.counts.observe(this, Observer<Int?> {
            // A count of zero stops both indicators here, because the list observer is the only
            // other place that stops them.
            if(it == 0){
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }
        })
        //列表数据
        mCurrentVM.listDatas.observe(this, Observer<List<FaultRecordItemBean>> {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            //总条数
            val counts = mCurrentVM.counts.value?:0
            //本次拉取数量
            val num = it?.size?:0

            // Page 0, or an unset page, is a fresh load, so the old rows are cleared before
            // appending; later pages only append.
            if (mCurrentVM.page.value?:0 ==0){
                adapter?.data = null
            }
            it?.forEach { bean ->
                adapter?.addItem(bean)
            }
            // Load-more stays on only if this batch held 5 or more items and the total exceeds the
            // adapter count. For example, a count of 12 with 10 loaded keeps it on, while a batch
            // of 3 turns it off.
            if (num >= 5){
                //已加载数量
                val loadNum = adapter?.count!!
                if (counts > loadNum){
                    return@Observer   //还有更多数据
                }
            }
            refreshLayout?.setEnableLoadMore(false)   //没有更多了
        })
        //数据请求
        mCurrentVM.initData()
        //外部刷新一下
        refreshLayout?.autoRefresh(0)
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        super.dealLocalInfo(event)
        // If the model view can't be found, the event goes only to the base class and not to the
        // view model.
        if (tvModel == null) return
        mCurrentVM.dealLocalInfo(event)
    }
}
