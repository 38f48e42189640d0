/*
 * Shows run data and status data for a station or a device on two pages of a ViewPager, with a
 * MagicIndicator tab strip above them. initView builds both RunDataFragment pages with empty
 * lists, attaches them to the pager and wires the tabs, the filter button and the search dialog.
 * initData starts a delayed request on the view model and subscribes to its action stream. Each
 * success result is split between the two pages, and a refresh success also fills a flat search
 * list that the filter dialog uses to jump to a matching item. The current page index is saved in
 * instance state and restored from it.
 */
package com.zallavia.main.ui.device.rundata

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.RemoteControlFilterDialog
import com.hjq.demo.ui.dialog.RemoteSearchBean
import com.hjq.widget.layout.NoScrollViewPager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * desc   : 设备数据展示页面（运行数据和状态数据）
 */
class RunDataActivity : AppVmActivity<RunDataVm>() {

    /**
     * Each view lookup is lazy and nullable, so if an id is missing from the layout, the calls
     * made through it are skipped.
     */
    val miTag: net.lucode.hackware.magicindicator.MagicIndicator? by lazy {
        findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(
            R.id.mi_tag
        )
    }
    val viewPager: NoScrollViewPager? by lazy { findViewById(R.id.rlContainer) }
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    /**
     * Index 0 holds the run data page and index 1 the status data page; the observer writes into
     * exactly these two positions.
     */
    var mFragmentList = ArrayList<RunDataFragment>()
    val ivSearch: AppCompatImageView? by lazy { findViewById(R.id.iv_filter) }
    val tvUpdateTime: TextView? by lazy { findViewById(R.id.tv_device_data_update_time) }

    /**
     * 类型：1000 站点、1001 设备
     */
    val runDataType: Int by lazy {
        // When the extra is absent this is 0, which matches neither branch in initData or
        // refreshData, so no request is made.
        intent.getIntExtra(
            "runDataType",
            0
        )
    }
    /**
     * Both ids default to 0 when absent; runDataType decides which of them is sent.
     */
    val deviceId: Long by lazy { intent.getLongExtra("deviceId", 0) }
    val stationId: Long by lazy { intent.getLongExtra("stationId", 0) }
    override fun getLayoutId(): Int {
        return R.layout.activity_run_data
    }
    var mTitleList = ArrayList<String>()
    var mCurrentFragment: RunDataFragment? = null
    val fragContainer = FragmentContainerHelper()
    /**
     * Titles must be filled before initIndicator, because the navigator adapter reads mTitleList
     * for its count and its labels.
     */
    override fun initView() {
        mTitleList.clear()
        mFragmentList.clear()
        mTitleList.add(getString(R.string.更多数据_运行数据))
        mTitleList.add(getString(R.string.更多数据_状态数据))
        // Each page starts with the JSON of an empty list and its page flag, 0 for run data and 1
        // for status data; real data arrives later through setNewData.
        mFragmentList.add(RunDataFragment.newInstance(deviceId,GsonUtils.toJson(arrayListOf<DeviceRunDataBlock>()),0))
        mFragmentList.add(
            RunDataFragment.newInstance(
                deviceId,
                GsonUtils.toJson(arrayListOf<DeviceRunDataBlock>()),
                1
            )
        )

        val adapter = FragmentPagerAdapter<Fragment>(this)
        for (fragment in mFragmentList) {
            adapter.addFragment(fragment)
        }
        // The adapter is stored before onNewIntent runs, because onNewIntent does nothing while
        // pagerAdapter is null.
        viewPager?.setAdapter(adapter)
        pagerAdapter = adapter

        // The launch intent is passed through onNewIntent so that a page requested by fragment
        // class is looked up here as well.
        onNewIntent(intent)
        initIndicator()
        initListener()
        initSearchDialog()
    }

    /**
     * Screen height minus the pager height, for example 2000 - 1500 = 500; before layout the pager
     * height is 0, so this gives the full screen height.
     */
    val topOffset: Int get() = ScreenUtils.getScreenHeight() - (viewPager?.height ?: 0)
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pagerAdapter?.let {
            // Without a Class under this key no page is named and the first page stays.
            val index = it.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<*>?)
            // switchFragment ignores an index of -1, so a lookup that finds no page leaves the
            // selection unchanged.
            switchFragment(index)
        }
    }

    /**
     * The current pager item is saved under fragmentIndex, so onRestoreInstanceState can select
     * the same page again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let {
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.getCurrentItem())
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is missing, which selects the run data page.
        val index = savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX)
        switchFragment(index)
    }

    /**
     * Moves the pager and tells FragmentContainerHelper, so the indicator line follows the page.
     * An index of -1 is skipped, and no other range check is made.
     */
    private fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.setCurrentItem(fragmentIndex)
        fragContainer.handlePageSelected(fragmentIndex)
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(mContext)
        // Adjust mode together with a title weight of 1 splits the width evenly, so the two tabs
        // each take half.
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: ColorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0))
                simplePagerTitleView.selectedColor = ContextCompat.getColor(
                    context,
                    R.color.kh_primary_color_blue_1478b0
                )
                simplePagerTitleView.normalColor = ContextCompat.getColor(
                    context,
                    R.color.kh_neutral_color_black_909cbe
                )

                // A tapped tab restyles the titles, selects the page and records that page's
                // fragment as mCurrentFragment.
                simplePagerTitleView.setOnClickListener {
                    selectIndex(commonNavigator, index)
                    fragContainer.handlePageSelected(index)
                    switchFragment(index)
                    mCurrentFragment = mFragmentList[index]
                }
                // Marquee scrolling on a single line runs only while the view is selected, which
                // is why isSelected is set to true.
                simplePagerTitleView.ellipsize = TextUtils.TruncateAt.MARQUEE
                simplePagerTitleView.setPadding(0,0,0,0)
                simplePagerTitleView.setSingleLine(true)
                simplePagerTitleView.isSelected = true
                return simplePagerTitleView
            }

            // In MODE_EXACTLY the line uses lineWidth, so the indicator stays dp_30 wide whatever
            // the tab width is.
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = resources.getDimension(R.dimen.dp_30)
                indicator.setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1.0f
            }
        })

        miTag?.setNavigator(commonNavigator)
        fragContainer.attachMagicIndicator(miTag)
        // The first tab is selected without animation, and then its title is set bold and large.
        fragContainer.handlePageSelected(0, false)
        selectIndex(commonNavigator, 0)
        switchFragment(0)
    }

    private fun initListener() {
        // Debounced, so quick repeated taps open the dialog only once; nothing happens until
        // initSearchDialog has built the builder.
        ClickUtils.applySingleDebouncing(ivSearch) { view ->
            mSearchDialog?.let {
                mSearchDialog?.show()
            }
        }
    }
    override fun initData() {
        // The first request waits 250 ms; the final true argument is passed to both view model
        // calls.
        lifecycleScope.launch {
            delay(250)
            if (runDataType == 1000) {
                mCurrentVM.getStationRunData(this@RunDataActivity,this@RunDataActivity,stationId,true)
            } else if (runDataType == 1001) {
                mCurrentVM.getDeviceRunData(this@RunDataActivity,this@RunDataActivity,deviceId,true)
            }
        }
        // The observer is registered at once, before the delayed request is launched, so the first
        // result is not missed.
        initObserver()
    }

    /**
     * Sends the same request as initData but without the delay.
     */
    fun refreshData(){
        if (runDataType == 1000) {
            mCurrentVM.getStationRunData(this@RunDataActivity,this@RunDataActivity,stationId,true)
        } else if (runDataType == 1001) {
            mCurrentVM.getDeviceRunData(this@RunDataActivity,this@RunDataActivity,deviceId,true)
        }
    }

    /**
     * Holds the combined run and status blocks from the last refresh success, with run blocks
     * first.
     */
    var mListData = ArrayList<DeviceRunDataBlock>()
    private fun initObserver() {
        mCurrentVM.action.observe(this, object : DataObserver<RunDataAction> {
            override fun onChanged(emitter: RunDataAction) {
                when (emitter.action) {
                    "ACTION_GET_RUN_DATA_SUCCESS" -> {
                        // A result that is not DeviceRunData stops both pages' refresh indicators;
                        // return leaves onChanged, because run is inline.
                        val data:DeviceRunData = emitter.msg as? DeviceRunData ?: run {
                            mFragmentList[0].stopRefresh()
                            mFragmentList[1].stopRefresh()
                            return
                        };
                        if (mFragmentList.size != 2) return
                        // A null list becomes empty, so that page is cleared instead of keeping
                        // old rows.
                        val list0 = data.tableYcInfos ?: arrayListOf();
                        val list1 = data.statusInfos ?: arrayListOf()
                        mFragmentList[0].setNewData(list0 as ArrayList<DeviceRunDataBlock>)
                        mFragmentList[1].setNewData(list1 as ArrayList<DeviceRunDataBlock>)
                    }
                    "ACTION_GET_RUN_DATA_FAILED" -> {
                        // On failure only the refresh indicators stop, and each page keeps the
                        // data it already showed.
                        mFragmentList[0].stopRefresh()
                        mFragmentList[1].stopRefresh()
                    }
                    "ACTION_REFRESH_GET_RUN_DATA_SUCCESS" -> {
                        // Handles the same split as the first success, and also updates the time
                        // label and the search list.
                        val data:DeviceRunData= emitter.msg as? DeviceRunData ?: run {
                            mFragmentList[0].stopRefresh()
                            mFragmentList[1].stopRefresh()
                            return
                        }
                        if (mFragmentList.size != 2) return
                        val list0 = data.tableYcInfos ?: arrayListOf();
                        val list1 = data.statusInfos ?: arrayListOf()
                        mFragmentList[0].setNewData(list0 as ArrayList<DeviceRunDataBlock>)
                        mFragmentList[1].setNewData(list1 as ArrayList<DeviceRunDataBlock>)
                        // The label reads as the update-time string, " : ", then the time; with no
                        // time the label is emptied and hidden.
                        if (!data.updateTime.isNullOrEmpty()){
                            tvUpdateTime?.visibility = View.VISIBLE
                            tvUpdateTime?.setText(getString(R.string.更新时间) + " : "+data.updateTime)
                        } else {
                            tvUpdateTime?.setText("")
                            tvUpdateTime?.visibility = View.GONE
                        }
                        // Because run blocks come first, a search lists run data items before
                        // status items.
                        mListData.clear()
                        mListData.addAll(list0)
                        mListData.addAll(list1)
                        // The filter icon is shown only after a refresh success has built a search
                        // list.
                        ivSearch?.visibility = View.VISIBLE
                        setSearchData(mListData);
                    }
                    "showToast" -> {
                        ToastUtils.showShort(emitter.msg as String)
                    }
                }
            }
        })
    }

    /**
     * Sets the selected title in bold at sp_16 and every other title at sp_14. getDimension
     * returns pixels, hence COMPLEX_UNIT_PX. Title views that are not TextViews are skipped.
     */
    fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        val count = commonNavigator.adapter.count
        for (i in 0..<count) {
            val pagerTitleView = commonNavigator.getPagerTitleView(i)
            if (pagerTitleView is TextView) {
                if (i == index) {
                    pagerTitleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        pagerTitleView.resources.getDimension(R.dimen.sp_16)
                    )
                    pagerTitleView.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    pagerTitleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        pagerTitleView.resources.getDimension(R.dimen.sp_14)
                    )
                    pagerTitleView.setTypeface(Typeface.DEFAULT)
                }
            }
        }
    }

    var mSearchDialog: RemoteControlFilterDialog.Builder? = null
    private fun initSearchDialog() {
        // The dialog height uses integer division: a 2000 px screen gives 2000 * 3 / 4 = 1500 px.
        mSearchDialog = RemoteControlFilterDialog.Builder(getContext())
            .setHeight(ScreenUtils.getScreenHeight() * 3 / 4)
            .setListener(object : RemoteControlFilterDialog.OnListener {
                override fun onSelected(dialog: BaseDialog?, property: String) {
                    // Each page is asked for the property; searchData returns -1 when that page
                    // has no match. A page without a match dismisses the dialog at once, so if
                    // only page 1 matches, page 0 closes the dialog first while page 1's jump
                    // still runs.
                    mFragmentList.forEachIndexed { index, fragment ->
                        val searchData = fragment.searchData(property)
                        if (searchData != -1) {
                            // Steps for a match: wait 100 ms, select the page in the helper, the
                            // pager and the titles, wait 300 ms, jump to the item, wait 300 ms,
                            // then dismiss.
                            lifecycleScope.launch {
                                delay(100)
                                fragContainer.handlePageSelected(index, true)
                                viewPager?.setCurrentItem(index)
                                selectIndex(miTag?.navigator as CommonNavigator,index)
                                if (mFragmentList.size >0) mCurrentFragment = mFragmentList[0]
                                delay(300)
                                fragment.jumpToDataItem(searchData,property)
                                delay(300)
                                mSearchDialog?.dismiss()
                            }
                        } else {
                            mSearchDialog?.dismiss()
                        }
                    }
                }
            })
    }

    /**
     * This list is rebuilt in place and handed to the dialog builder on each refresh success.
     */
    var mSearchList = ArrayList<RemoteSearchBean>()
    private fun setSearchData(listData: ArrayList<DeviceRunDataBlock>) {
        mSearchList.clear()

        // showType 0 and 1 add one entry per item in dataPoint, using its name and property.
        // showType 2 adds one entry with groupName as both name and property. Other types add
        // nothing, as does a dataPoint that is not an ArrayList. A null name, property or
        // groupName becomes an empty string.
        for (block in listData) {
            val dataPoint = block.dataPoint
            val list = dataPoint as? ArrayList<*>
            if (block.showType == 1) {
                if (list != null) {
                    for (item in list as ArrayList<DeviceRunDataItem>) {
                        mSearchList.add(RemoteSearchBean().also {
                            it.setItemName(item.name ?: "");
                            it.setProperty(item.property ?: "")
                        })
                    }
                }
            } else if (block.showType == 2) {
                mSearchList.add(RemoteSearchBean().also {
                    it.setItemName(block.groupName ?: "");
                    it.setProperty(block.groupName ?: "")
                })
            } else if (block.showType == 0) {
                if (list != null) {
                    for (item in list as ArrayList<DeviceRunDataItem>) {
                        mSearchList.add(RemoteSearchBean().also {
                            it.setItemName(item.name ?: "");
                            it.setProperty(item.property ?: "")
                        })
                    }
                }
            }
        }
        mSearchDialog?.setList(mSearchList)
    }

    /**
     * Instance state and intent keys, shared by onSaveInstanceState, onRestoreInstanceState and
     * onNewIntent.
     */
    companion object {
        /**
         * ViewPager 下标
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        /**
         * Fragment 类名
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
    }
}
