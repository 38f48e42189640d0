/*
 * Shows a device's run-data blocks in a refreshable RecyclerView, built through newInstance from a
 * JSON string and a mode flag. initView parses the JSON into runDataList and wires the adapter and
 * pull-to-refresh; refreshing asks the hosting RunDataActivity to reload, and setNewData swaps in
 * the new blocks. dealWithListData converts each block's dataPoint to a concrete shape and wraps
 * the block as adapter item type 8 or 9. searchData finds the adapter position holding a property
 * or group name. jumpToDataItem then scrolls to that position and flashes the matching view
 * through HighlightViewUtil.
 */
package com.zallavia.main.ui.device.rundata

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.zallavia.local.util.highlight.HighlightColorListener
import com.zallavia.local.util.highlight.HighlightViewUtil
import com.zallavia.main.ui.device.bean.DeviceSetEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RunDataFragment : AppVmFragment<RunDataVm>() {
    /**
     * Set by initView from runDataString and replaced by setNewData; dealWithListData reads it, so
     * reading it before either assignment throws UninitializedPropertyAccessException.
     */
    lateinit var runDataList: ArrayList<DeviceRunDataBlock>
    val deviceId: Long by lazy {
        // Missing arguments fall back to 0.
        arguments?.getLong("deviceId") ?: 0
    }
    /**
     * The lazy delegate caches the first lookup, so a read before mView exists would keep null for
     * the fragment's lifetime.
     */
    val rvList: RecyclerView? by lazy {
        mView?.findViewById<RecyclerView>(R.id.tv_run_data)

    }
    val runDataString: String by lazy {
        arguments?.getString("runDataString") ?: ""
    }
    val type: Int by lazy {
        // 0 splits blocks by showType into run data or alarm items; 1 treats every block as run
        // data; any other value produces an empty adapter.
        arguments?.getInt("type") ?: 0
    }

    val srlLayout: SmartRefreshLayout? by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.srl_layout) }
    /**
     * 返回页面布局id
     * @return 布局id
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_run_data
    }

    /**
     * 执行初始化操作
     */
    override fun initView() {
        runDataList = GsonUtils.fromJson(runDataString, object : TypeToken<List<DeviceRunDataBlock>>() {}.type)
        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(context)
        srlLayout?.setEnableLoadMore(false)
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()
    }
    private fun initListener() {
        srlLayout?.setOnRefreshListener {
            // The spinner stops only through setNewData or stopRefresh.
            mActivity.refreshData()
        }
    }
    /**
     * Replaces the block list, ends the refresh animation and rebuilds every adapter item from the
     * new blocks.
     */
    fun setNewData(list: ArrayList<DeviceRunDataBlock>) {
        runDataList = list
        srlLayout?.finishRefresh()
        dealWithListData()

    }
    /**
     * 实现功能操作
     */
    override fun initData() {
        dealWithListData()
        initObserver()

    }
    // item type 8: run data block, 9: alarm block
    private fun dealWithListData() {
        val list = ArrayList<DeviceSetEntity<*>>()
        if (type == 0) {
            runDataList.forEach {
                if (it.showType == 1) {
                    // Serialising dataPoint and parsing it again turns whatever it currently holds
                    // into the concrete shape the adapter and searchData cast to: a list of
                    // DeviceRunDataItem for type 8, or a JsonObject for type 9.
                    it.dataPoint = GsonUtils.fromJson<List<DeviceRunDataItem>>(GsonUtils.toJson(it.dataPoint), object : TypeToken<List<DeviceRunDataItem>>() {}.type)
                    list.add(DeviceSetEntity(8, it))
                } else {
                    it.dataPoint = GsonUtils.fromJson(GsonUtils.toJson(it.dataPoint), JsonObject::class.java)
                    list.add(DeviceSetEntity(9, it))
                }
            }
        } else if (type == 1) {
            runDataList.forEach {
                it.dataPoint = GsonUtils.fromJson(GsonUtils.toJson(it.dataPoint), object : TypeToken<List<DeviceRunDataItem>>() {}.type)
                list.add(DeviceSetEntity(8, it))
            }
        }
        // Replaces the adapter's whole data set; an empty list shows the empty view set in
        // initView.
        mAdapter.setNewInstance(list)
    }

    public fun stopRefresh() {
        if (srlLayout != null) {
            srlLayout!!.finishRefresh()
            srlLayout!!.finishLoadMore()
        }
    }
    /**
     * 初始化数据监听者
     */
    private fun initObserver() {

    }

    /**
     * 初始化适配器
     */
    val mAdapter: RunDataAdapter by lazy { RunDataAdapter() }
    val mActivity: RunDataActivity by lazy { activity as RunDataActivity }
    companion object {
        fun newInstance(deviceId: Long, runDataString: String, type: Int): RunDataFragment {
            val runDataFragment = RunDataFragment()
            val bundle = Bundle()
            bundle.putLong("deviceId", deviceId)
            bundle.putString("runDataString", runDataString)
            bundle.putInt("type", type)
            runDataFragment.arguments = bundle
            return runDataFragment
        }
    }
    /**
     * The loop never breaks, so the last match wins: if the property sits in blocks at positions 1
     * and 4, the result is 4. If nothing matches, the result is -1. Alarm blocks match on
     * groupName rather than item property.
     */
    fun searchData(property: String): Int {
        var position = -1
        mAdapter.data.forEachIndexed { index, item ->
            val multiItemEntity = item as DeviceSetEntity<*>
            if (multiItemEntity.itemType == 8) {
                ((multiItemEntity.data as DeviceRunDataBlock).dataPoint as ArrayList<DeviceRunDataItem>).forEach {
                    if (it.property == property) {
                        position = index
                    }
                }
            } else if (multiItemEntity.itemType == 9) {
                if ((multiItemEntity.data as DeviceRunDataBlock).groupName == property) {
                    position = index
                }
            }
        }

        return position
    }
    var lastPosition = -1
    fun jumpToDataItem(position: Int,property: String) {
        // -1 is searchData's no-match result.
        if (position == -1) {
            return
        }
        var height = 0
        val layoutManager = rvList?.layoutManager
        var linearLayoutManager:LinearLayoutManager? = null
        if (layoutManager is LinearLayoutManager) {
            linearLayoutManager = layoutManager
            // Brings the block to the top first, so its row is bound before the delayed view
            // lookups below.
            linearLayoutManager.scrollToPositionWithOffset(position, 0)
        }
        lastPosition = position
        lifecycleScope.launch {
            // The 350 ms wait gives the scrolled row time to lay out before getViewByPosition. The
            // title background is recoloured only while the title still shows the captured text;
            // once the row is rebound to other content, it is reset to white.
            delay(350)
            val titleView = mAdapter.getViewByPosition(position, R.id.tv_title)
            if ((mAdapter.data[position] as DeviceSetEntity<*>).itemType == 9) {
                if (titleView is RoundTextView) {
                    val text = titleView.text
                    HighlightViewUtil.hightLightPoint(
                        listener = object : HighlightColorListener {
                            override fun getColor(color: Int) {
                                if (text == titleView.text) {
                                    titleView.delegate?.setBackgroundColor(color)
                                } else {
                                    titleView.delegate?.setBackgroundColor(Color.WHITE)

                                }
                            }
                        }
                    )
                }
            }
        }
        // After 200 ms, scrolls a run-data block further so that the matching row, not the block
        // header, comes into view.
        rvList?.postDelayed({
            val item = mAdapter.getItem(position) as DeviceSetEntity<*>
            if (item.itemType == 8) {
                val list = item.data as DeviceRunDataBlock
                // If the property is absent, indexOf is -1, so repeat does nothing and
                // highlightView stays null.
                val indexOf = (list.dataPoint as ArrayList<DeviceRunDataItem>).indexOfFirst { it.property == property }
                val tvItem = mAdapter.getViewByPosition(position, R.id.ll_run_data_content) as? LinearLayout
                var highlightView: View? = null
                if (tvItem == null) {
                    return@postDelayed
                }
                // 累计之前的item高度
                repeat(indexOf) {
                    var itemHeight = 0
                    if (tvItem.getChildAt(it) != null) {
                        itemHeight = tvItem.getChildAt(it).height
                    }
                    if (it == indexOf - 1) {
                        highlightView = tvItem.getChildAt(indexOf)
                    }
                    height += itemHeight
                }
                // repeat(0) never runs, so the first row has to be picked here.
                if (indexOf == 0) {
                    highlightView = tvItem.getChildAt(indexOf)
                }
                // Adds twice the dp_19 dimension and the title height. For example, 90 of rows, a
                // 20 px dimension and a 60 px title give 90 + 40 + 60 = 190.
                height += (context?.resources?.getDimension(R.dimen.dp_19)?.toInt() ?: 0) * 2
                val title = mAdapter.getViewByPosition(position, R.id.tv_title)
                val s = if (title is TextView) title.text.toString() else ""
                if (title != null) {
                    height += title.height
                }
                lifecycleScope.launch {
                    // A negative offset moves the block's top above the viewport by that many
                    // pixels, leaving the matched row near the top.
                    linearLayoutManager?.scrollToPositionWithOffset(position,  -height)
                    delay(200)
                    HighlightViewUtil.hightLightPoint(
                        listener = object : HighlightColorListener {
                            override fun getColor(color: Int) {
                                // Only RoundLinearLayout rows are flashed; any other view type, or
                                // null, is left alone.
                                when(highlightView) {
                                    is RoundLinearLayout -> {
                                        val text = mAdapter.getViewByPosition(position, R.id.tv_title)
                                        if (text is TextView) {
                                            // Colours the row only while the title still shows the
                                            // text captured before scrolling. If the title is no
                                            // longer a TextView, the row is set to white; a
                                            // changed title text leaves the row untouched.
                                            if (text.text.toString() == s) {
                                                (highlightView as RoundLinearLayout).delegate?.setBackgroundColor(
                                                    color
                                                )
                                            }
                                        } else {
                                            (highlightView as RoundLinearLayout).delegate?.setBackgroundColor(
                                                Color.WHITE
                                            )
                                        }
                                    }
                                }

                            }
                        }
                    )
                }
            }
        }, 200)
    }
}
