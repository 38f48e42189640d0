/*
 * Shows a searchable list of time zones from TimeZoneUtil and returns the tapped one to the caller
 * as an activity result. timeZoneAdapter is lateinit, so initView must create it before initData
 * or any listener uses it. The full list stays in mTimeZoneList, and each edit of the search box
 * replaces the adapter's data with either that list or a filtered copy of it. Tapping a row puts
 * its timezone, offset and desc into a result Intent and closes the screen.
 */
package com.zallavia.main.ui.station

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.base.RouteMrg
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.util.TimeZoneUtil
import com.hjq.base.util.TimeZoneUtil.TimeZoneBean
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.widget.view.ClearEditText

@Route(path = RouteMrg.TIME_ZONE_SELECT)
class TimeZoneSelectActivity : AppVmActivity<BaseVM>() {

    val etSearch by lazy { findViewById<ClearEditText>(R.id.et_search) }
    val rvTimeZone by lazy { findViewById<RecyclerView>(R.id.rv_time_zone) }
    /**
     * Unfiltered source list: search always filters from this list, so an empty query shows every
     * zone again.
     */
    var mTimeZoneList: ArrayList<TimeZoneBean> = ArrayList()
    lateinit var timeZoneAdapter: TimeZoneAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_time_zone_select
    }

    override fun initView() {
        timeZoneAdapter = TimeZoneAdapter()
        rvTimeZone?.adapter = timeZoneAdapter
        rvTimeZone?.layoutManager = LinearLayoutManager(this)
        // Shown whenever the adapter's data is empty, for example when no row matches the keyword.
        timeZoneAdapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()
    }

    /**
     * Keeps a row when its desc or its offset contains the keyword as a case-sensitive substring;
     * an empty keyword restores the full list instead of filtering.
     */
    fun search(keyWord: String) {
        if (keyWord.isEmpty()) {
            timeZoneAdapter.setNewInstance(mTimeZoneList)
        } else {
            val searchList = ArrayList<TimeZoneBean>()
            for (timeZoneBean in mTimeZoneList) {
                if (timeZoneBean.desc.contains(keyWord) || timeZoneBean.offset.contains(keyWord)) {
                    searchList.add(timeZoneBean)
                }
            }
            timeZoneAdapter.setNewInstance(searchList)
        }

    }

    private fun initListener() {
        etSearch?.setOnClearListener(object : ClearEditText.OnClearListener {
            override fun onClear() {
                /**
                 * 搜索框清空后 还原列表
                 */
                timeZoneAdapter.setNewInstance(mTimeZoneList)
            }
        })
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, deleting included, so removing the last character calls
            // search with an empty string and the full list comes back.
            override fun afterTextChanged(p0: Editable?) {
                search(p0.toString())
            }
        })

        val activity = this
        timeZoneAdapter.setOnItemClickListener { adapter, _, position ->
            val timeZoneBean = adapter.getItem(position) as TimeZoneBean
            setResult(RESULT_OK, intent.putExtra("timeZone", timeZoneBean.timezone))
            // This second setResult replaces the one above, so the caller receives this Intent and
            // reads the extras under the keys timeZone, timeOffset and timeDesc.
            val intent1 = Intent()
            intent1.putExtra("timeZone", timeZoneBean.timezone)
            intent1.putExtra("timeOffset", timeZoneBean.offset)
            intent1.putExtra("timeDesc", timeZoneBean.desc)
            activity.setResult(RESULT_OK, intent1)
            activity.finish()
        }


    }

    /**
     * Loads every zone once, and it becomes the list that later searches filter.
     */
    override fun initData() {
        mTimeZoneList = TimeZoneUtil.getTimeZoneList();
        timeZoneAdapter.setNewInstance(mTimeZoneList)
    }
}
