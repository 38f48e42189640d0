/*
 * Shows a list of station group offsets, parsed from a JSON string argument, and lets the user
 * pick a time zone for one row or for every row through TimeZoneSelectActivity. newInstance stores
 * the JSON in the arguments, initView parses it into mDataList and sets up the RecyclerView, and
 * initData gives that list to the adapter. Edits are written straight onto the adapter's items,
 * and a host reads them back with getTimeZoneList and checkTimeZoneConfig.
 */
package com.zallavia.main.ui.home.message

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.base.BaseActivity
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.zallavia.main.ui.home.message.StationTimeZoneBean.StationTimeZoneOutput.StationGroupOffset
import com.zallavia.main.ui.station.TimeZoneSelectActivity

class TimeZoneGuideFragment : AppVmFragment<MessageVm>() {
    companion object{
        /**
         * The list travels as one JSON string under the "dataList" key, which initView reads back
         * with the same key.
         */
        fun newInstance(dataList: String): TimeZoneGuideFragment{
            val infoFrag = TimeZoneGuideFragment()
            val bundle = Bundle()
            bundle.putString("dataList",dataList)
            infoFrag.arguments = bundle
            return infoFrag
        }
    }

    var mSelectPosition: Int = -1
    val rvList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_list) }
    val mDataList = ArrayList<StationGroupOffset>()

    override fun getLayoutId() = R.layout.fragment_time_zone_guide

    val adapter: StationTimeZoneAdapter by lazy { StationTimeZoneAdapter() }

    override fun initView() {
        // Cleared first so that a second call to initView does not append the parsed rows twice.
        mDataList.clear()
        arguments?.getString("dataList")?.let {
            mDataList.addAll(GsonUtils.fromJson(it,object : TypeToken<ArrayList<StationGroupOffset>>(){}.type))
        }
        rvList?.adapter = adapter
        rvList?.layoutManager = LinearLayoutManager(mContext)
        adapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()
    }

    private fun initListener() {
        // The callback updates the row at the clicked position, and a missing or empty "timeZone"
        // result leaves that row unchanged.
        adapter.setOnItemClickListener { adapter, view, position ->
            mSelectPosition = position
            startActivityForResult(Intent(this@TimeZoneGuideFragment.mContext, TimeZoneSelectActivity::class.java),
                BaseActivity.OnActivityCallback { resultCode, data ->
                    val selectTimeZone = data?.getStringExtra("timeZone")
                    if (selectTimeZone != null && selectTimeZone != "") {
                        val item = adapter.data[position] as StationGroupOffset
                        item.timeZone = selectTimeZone
                        adapter.notifyItemChanged(position)
                    }
                })
        }
    }

    /**
     * Applies one picked time zone to every row and then redraws the whole list; an empty result
     * changes nothing.
     */
    fun goSetAll(){
        startActivityForResult(Intent(this@TimeZoneGuideFragment.mContext, TimeZoneSelectActivity::class.java),
            BaseActivity.OnActivityCallback { resultCode, data ->
                val selectTimeZone = data?.getStringExtra("timeZone")
                if (selectTimeZone != null && selectTimeZone != "") {
                    for (i in 0 until adapter.data.size) {
                        val item = adapter.data[i]
                        item.timeZone = selectTimeZone
                    }
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun initData() {
        mDataList?.let {
            adapter.setNewInstance(it)
        }
    }

    fun getTimeZoneList() = adapter.data as ArrayList<StationGroupOffset>

    fun checkTimeZoneConfig(): Boolean{
        // Returns true only when every row has a non-empty time zone, so an empty list gives true.
        return adapter.data.all { it.timeZone != null && it.timeZone != "" }
    }
}
