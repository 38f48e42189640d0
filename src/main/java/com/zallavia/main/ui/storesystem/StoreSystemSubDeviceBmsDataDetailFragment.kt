/*
 * Shows a list of battery packs, first from a JSON string passed in through the arguments and
 * later from new lists given to setData. newInstance stores the JSON under "data", and initView
 * parses it with Gson, attaches the adapter and wires the tap listener. setData copies each pack's
 * expanded flag onto the new data by title, so a refresh keeps the rows the user opened.
 */
package com.zallavia.main.ui.storesystem

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.zallavia.main.ui.storesystem.StoreSystemSubDeviceBmsDataBean.StoreSystemSubDeviceBmsData.StoreSystemSubDeviceBmsPackData

class StoreSystemSubDeviceBmsDataDetailFragment :
    AppVmFragment<StoreSystemVm>() {
    companion object {
        fun newInstance(
            data: String
        ): StoreSystemSubDeviceBmsDataDetailFragment {
            val fragment = StoreSystemSubDeviceBmsDataDetailFragment()
            val bundle = Bundle()
            bundle.putString("data", data)

            fragment.arguments = bundle
            return fragment
        }


    }

    /**
     * Looks up mView on every access, so it is null until the fragment's view exists.
     */
    val rvDetail get() =
        mView?.findViewById<RecyclerView>(R.id.rv_bms_data_detail)
    val mAdapter = StoreSystemSubDeviceBmsDataDetailAdapter()

    override fun getLayoutId(): Int {

        return R.layout.fragment_store_system_sub_device_bms_data_detail
    }

    override fun initView() {
        val bundle = arguments
        val string = bundle?.getString("data")

        var list: ArrayList<StoreSystemSubDeviceBmsPackData> = ArrayList()
        // The TypeToken makes Gson build a list of pack objects rather than generic maps.
        list =
            GsonUtils.fromJson<ArrayList<StoreSystemSubDeviceBmsDataBean.StoreSystemSubDeviceBmsData.StoreSystemSubDeviceBmsPackData>>(
                string,
                object :
                    TypeToken<ArrayList<StoreSystemSubDeviceBmsDataBean.StoreSystemSubDeviceBmsData.StoreSystemSubDeviceBmsPackData>>() {}.type
            )

        rvDetail?.layoutManager = LinearLayoutManager(context)
        rvDetail?.adapter = mAdapter
        mAdapter.setNewInstance(list)
        initListener()
    }

    fun setData(data: ArrayList<StoreSystemSubDeviceBmsDataBean.StoreSystemSubDeviceBmsData.StoreSystemSubDeviceBmsPackData>) {
        // Calls made before the view exists are dropped, not queued.
        if (rvDetail == null) return
        val titleList = mAdapter.data

        // keep the expanded state of packs that have the same title
        titleList.indices.forEach { index ->
            data.indices.forEach { iData ->
                if (titleList[index].title_name == data[iData].title_name) {
                    data[iData].isHide = titleList[index].isHide
                }
            }
        }
        mAdapter.setNewInstance(data)
    }

    private fun initListener() {
        mAdapter.addChildClickViewIds(R.id.iv_arrow)
        // Passing the current isHide makes a tap anywhere on the row toggle it: an expanded row
        // collapses and a collapsed one expands.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.openOrCloseMoreInfoWithAnimation(position, mAdapter.data[position].isHide);
        }
    }

    override fun initData() {

    }
}
