/*
 * Shows one page of blocks in a list. newInstance carries the page as JSON in the arguments, and
 * initView parses it and hands it to the adapter. updateData later replaces the list when the
 * activity refreshes.
 */
package com.zallavia.main.ui.storesystem

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class StoreSystemMoreInfoFragment : AppVmFragment<StoreSystemVm>() {

    var mDataList: ArrayList<StoreSystemMoreInfoBean>? = null
    var mAdapter = StoreSystemMoreInfoAdapter()
    val rvList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_list) }
    val srlRefresh by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.srl_refresh) }

    override fun getLayoutId(): Int = R.layout.fragment_store_system_more_info

    companion object {
        fun newInstance(datas: String): StoreSystemMoreInfoFragment {
            val fragment = StoreSystemMoreInfoFragment()
            val bundle = Bundle()
            bundle.putString("datas", datas)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // Both pull gestures are off; new data only arrives through updateData.
        srlRefresh?.setEnableLoadMore(false)
        srlRefresh?.setEnableRefresh(false)
        val data = arguments?.getString("datas")
        // Unparseable JSON is logged and leaves mDataList null, which falls through to an empty
        // list and the empty view.
        try { mDataList = GsonUtils.fromJson(data, object : TypeToken<ArrayList<StoreSystemMoreInfoBean>>() {}.type) } catch (e: Exception){ e.printStackTrace() }
        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(context)
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
        mDataList?.let { mAdapter.setNewInstance(it) } ?:mAdapter.setNewInstance(arrayListOf())
    }

    fun updateData(datas: ArrayList<StoreSystemMoreInfoBean>) {
        mDataList = datas
        // Replaces the adapter's whole list with the given instance rather than merging into it.
        mAdapter.setNewInstance(datas)
    }

    override fun initData() {
    }

}
