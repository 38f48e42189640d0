/*
 * Shows battery-management run data for one sub-device as tabs, one per table, and polls the view
 * model every five seconds while the fragment is visible. initView reads devType, devIndex and
 * protocolId from the arguments set by newInstance, and initData starts the timer and registers
 * the observer. Each timer tick posts getDeviceBMSRunData to the UI thread. The observer handles
 * only the ACTION_GET_DEVICE_BMS_RUN_DATA action: the first non-empty list builds the titles,
 * detail fragments, pager adapter and indicator, and later lists push pack_data into the existing
 * fragments by index. onResume and onPause restart and stop the polling.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.layout.NoScrollViewPager

import java.util.Timer
import java.util.TimerTask

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class StoreSystemSubDeviceBmsDataFragment: AppVmFragment<StoreSystemVm>() {

    /**
     * Lazy caches whatever it first finds, null included, so reading it before mView is set leaves
     * it null for the rest of the fragment's life.
     */
    val miTag by lazy { mView?.findViewById<MagicIndicator>(R.id.mi_tag) }
    val viewPager by lazy { mView?.findViewById<NoScrollViewPager>(R.id.rlContainer) }

    /**
     * Kept parallel with mTitleList by index: setIndicator fills both from the same list, and the
     * refresh path relies on that order.
     */
    var mFragmentList: ArrayList<StoreSystemSubDeviceBmsDataDetailFragment> = ArrayList()
    var mTitleList: ArrayList<String> = ArrayList()
    private var pagerAdapter: FragmentPagerAdapter<StoreSystemSubDeviceBmsDataDetailFragment>? = null
    val fragContainer = FragmentContainerHelper()

    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null

    /**
     * The -1 default applies only when arguments is null, because a Bundle without the key returns
     * 0 from getInt.
     */
    var mDevType = -1
    var mDevIndex = -1
    var mProtocolId = - 1
    /**
     * Counts the polls that remain and is reset to Int.MAX_VALUE on each startTimer; at one poll
     * per 5 s that lasts about 340 years, so polling in effect runs until stopTimer.
     */
    var mCurrentTime = Int.MAX_VALUE
    /**
     * Decides whether the observer builds the tabs or refreshes them; only setIndicator sets it,
     * as its last step.
     */
    var hasLoad = false

    override fun getLayoutId(): Int {
       return R.layout.fragment_store_system_sub_device_bms_data
    }

    override fun initView() {
        mDevType = arguments?.getInt("devType") ?: -1
        mDevIndex = arguments?.getInt("devIndex") ?: -1
        mProtocolId = arguments?.getInt("protocolId") ?: -1
    }

    override fun initData() {
        startTimer()
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        // After initData, startTimer returns at once because mTimerTask is already set, so
        // resuming never starts a second timer.
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the fragment is hidden, and onResume starts a fresh timer with a new
        // countdown.
        stopTimer()
    }

    private fun initObserver() {
        mCurrentVM?.action?.observe(this, DataObserver {
            if (it.action == "ACTION_GET_DEVICE_BMS_RUN_DATA") {
                // Because of erasure, the cast checks only that msg is an ArrayList, not its
                // element type; any other msg becomes null and is ignored.
                val list = it.msg as? ArrayList<StoreSystemSubDeviceBmsDataBean.StoreSystemSubDeviceBmsData>
                // A null or empty response is dropped, so tabs are never built from nothing and
                // the existing tabs keep their data.
                if (list != null && list.isNotEmpty()) {
                    if (!hasLoad) {
                        setIndicator(list)
                    } else {
                        // Refresh path: assumes each fragment's index matches the list built by
                        // setIndicator. Fragments past the end of a shorter response keep their
                        // data, and extra entries are ignored.
                        mFragmentList.forEachIndexed { index, fragment ->
                            list.getOrNull(index)?.let { fragment.setData(it.pack_data ?: ArrayList()) }
                        }
                    }
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let {
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem)
        }
    }

    /** 切换 Fragment  */
    private fun switchFragment(fragmentIndex: Int) {
        // A -1 index leaves both the pager and the indicator untouched.
        if (fragmentIndex == -1) { // -1 is not exit
            return
        }
        viewPager?.currentItem = fragmentIndex
        // fragContainer drives the MagicIndicator, so it has to be told of each page change
        // alongside the pager.
        fragContainer.handlePageSelected(fragmentIndex)
    }

    private fun setIndicator(list: ArrayList<StoreSystemSubDeviceBmsDataBean.StoreSystemSubDeviceBmsData>) {

        // Clearing first means a rebuild replaces the tabs instead of appending to them.
        mTitleList.clear()
        mFragmentList.clear()

        list.forEach {
            // A null table_name still gets a tab, with an empty title, so titles and fragments
            // stay aligned by index.
            mTitleList.add(it.table_name ?: "")
            // Each detail fragment receives its own pack_data serialized to JSON through
            // GsonUtils.
            mFragmentList.add(StoreSystemSubDeviceBmsDataDetailFragment.newInstance(GsonUtils.toJson(it.pack_data)))
        }

        val adapter = FragmentPagerAdapter<StoreSystemSubDeviceBmsDataDetailFragment>(this).apply {
            for (fragment in mFragmentList) {
                addFragment(fragment)
            }
        }
        viewPager?.adapter = adapter
        pagerAdapter = adapter

        val commonNavigator = CommonNavigator(mContext)
        // Adjust mode spreads the titles across the full width, and because getTitleWeight returns
        // 1 for each, every tab gets an equal share.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe)
                // A tap updates the font, the indicator and the pager together, so they stay on
                // the same index.
                simplePagerTitleView.setOnClickListener {
                    selectIndex(commonNavigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // dip2px converts 3 dp to pixels; at a density of 3.0 that gives 9 px.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = 0F
                indicator.setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1f
            }
        }
        miTag?.navigator = commonNavigator

        fragContainer.attachMagicIndicator(miTag)
        // Selects tab 0 without animation, and the pager is moved to the same page next.
        fragContainer.handlePageSelected(0, false)
        viewPager?.currentItem = 0

        // ColorTransitionPagerTitleView changes only the color, so the larger bold font for the
        // first tab is applied by hand.
        selectIndex(commonNavigator, 0)
        hasLoad = true
    }

    private fun selectIndex(
        commonNavigator: CommonNavigator,
        index: Int
    ) {
        for (i in 0..(commonNavigator.adapter.count - 1)) {
            // A title view that is null or not a TextView is skipped.
            val tv: TextView = (commonNavigator.getPagerTitleView(i) as? TextView) ?: continue
            if (i == index) {
                // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
                // scaling it a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.resources.getDimension(R.dimen.sp_16)) //修改字号
                tv.typeface = Typeface.DEFAULT_BOLD
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.resources.getDimension(R.dimen.sp_14))
                tv.typeface = Typeface.DEFAULT
            }
        }
    }

    private fun startTimer() {
        // mTimerTask marks a running poll, and only stopTimer or the end of the countdown clears
        // it.
        if (mTimerTask != null) {
            return
        }
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // This runs on the Timer's background thread; only the view-model call is posted
                // to the UI thread.
                if (mCurrentTime > 0){
                    mCurrentTime--
                    ThreadUtils.runOnUiThread {
                        mCurrentVM?.getDeviceBMSRunData(this@StoreSystemSubDeviceBmsDataFragment, mContext, mDevType, mDevIndex, mProtocolId)
                    }
                } else {
                    // When the countdown runs out, the timer and task are cancelled and their
                    // fields cleared, so a later startTimer can create new ones.
                    mTimer?.cancel()
                    mTimerTask?.cancel()
                    mTimer = null
                    mTimerTask = null
                    ThreadUtils.runOnUiThread {

                    }
                }
            }
        }
        mTimerTask = task
        // The first tick runs with no delay and later ticks follow every 5000 ms.
        mTimer?.schedule(task, 0, 5000L)
    }

    fun stopTimer() {
        // A cancelled Timer cannot schedule again, which is why startTimer always creates a new
        // one.
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calling stopTimer again after onPause does nothing more once both fields are null.
        stopTimer()
    }

    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        /**
         * The bundle keys must match the ones initView reads.
         */
        fun newInstance(devType: Int, devIndex: Int, protocol: Int): StoreSystemSubDeviceBmsDataFragment{
            val fragment = StoreSystemSubDeviceBmsDataFragment()
            val bundle = Bundle()
            bundle.putInt("devType", devType)
            bundle.putInt("devIndex", devIndex)
            bundle.putInt("protocolId", protocol)
            fragment.arguments = bundle
            return fragment
        }
    }
}
