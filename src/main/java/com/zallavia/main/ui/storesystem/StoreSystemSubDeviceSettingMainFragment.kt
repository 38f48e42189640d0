/*
 * A settings screen that loads a device's control tables through the view model, shows one
 * settings tab per table, and then keeps those tabs up to date by polling. initData sends the
 * first request, starts the poll and registers the observer. Each ACTION_GET_DEVICE_CONTROL_DATA
 * result either builds the tabs, the first time through setIndicator, or pushes fresh table lists
 * into the existing tab fragments by position. Polling runs every five seconds: onResume starts
 * it, while onPause and onDestroy stop it. A null or non-list result shows the error view instead.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.bar.TitleBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.layout.NoScrollViewPager
import java.util.ArrayList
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

/**
 *    desc   : 商储系统的设置入口主界面
 */
class StoreSystemSubDeviceSettingMainFragment: AppVmFragment<StoreSystemVm>(){
    companion object {

        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex" // 页面需要指定到第几个Tab
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass" // 页面需要指定fragment

        /**
         * Packs the three device identifiers into the arguments; initView reads them back and uses
         * -1 for any that are absent.
         */
        fun newInstance(devType:Int,devIndex:Int,protocolId:Int): StoreSystemSubDeviceSettingMainFragment {
            val fragment = StoreSystemSubDeviceSettingMainFragment()
            val args = Bundle()
            args.putInt("devType", devType)
            args.putInt("devIndex", devIndex)
            args.putInt("protocolId", protocolId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The title bar's left button closes this screen.
     */
    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        finish()

    }

    /**
     * Becomes true once setIndicator has built the adapter and titles; after that, each result
     * refreshes the existing tab fragments instead of rebuilding them.
     */
    var hasLoad = false

    /** 定时轮询 */
    var mTimer: Timer? = null

    /** 定时轮询 */
    var mTimerTask: TimerTask? = null

    override fun getLayoutId(): Int = R.layout.fragment_store_system_sub_device_main

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    /**
     * Kotlin lazy resolves the view on first access and caches the result, so a null mView at that
     * moment leaves this null for good.
     */
    val miTag: MagicIndicator? by lazy { mView?.findViewById(R.id.mi_tag) }

    val viewPager: NoScrollViewPager? by lazy { mView?.findViewById(R.id.rlContainer) }

    /** 碎片列表 */
    var mFragmentList: ArrayList<AppVmFragment<*>> = ArrayList()

    /** 指示器标题 */
    var mTitleList: ArrayList<String> = ArrayList()

    /** 指示器容器 */
    val fragContainer = FragmentContainerHelper()

    val tbTitle: TitleBar? by lazy { mView?.findViewById(R.id.tb_title) }
    val viewError: RelativeLayout? by lazy { mView?.findViewById(R.id.view_error) }

    /**
     * -1 marks an identifier missing from the arguments; these values go unchanged into every
     * getDeviceControlData call.
     */
    var mDevType = -1
    var mDevIndex = -1
    var mProtocolId = -1
    /**
     * Remaining poll ticks. Each startTimer resets this to Int.MAX_VALUE, so at one tick per 5
     * seconds it will not reach zero in practice, and polling runs until stopTimer.
     */
    var mCurrentTime = Int.MAX_VALUE

    override fun initView() {
        mDevType = arguments?.getInt("devType", -1) ?: -1
        mDevIndex = arguments?.getInt("devIndex", -1) ?: -1
        mProtocolId = arguments?.getInt("protocolId", -1) ?: -1

        // The error view stays hidden until a result arrives with no usable list.
        viewError?.visibility = View.GONE

        tbTitle?.setTitle(getString(R.string.设置))

    }


    override fun initData() {
        // mContext!! throws if the context is null when data loading starts.
        mCurrentVM?.getDeviceControlData(this, mContext!!,mDevType,mDevIndex,mProtocolId)
        startTimer()
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        // The null check on mTimerTask in startTimer turns this into a no-op while a poll task
        // already exists, so the calls here and in initData never schedule two tasks.
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    private fun initObserver() {

        mCurrentVM?.action?.observe(this, DataObserver<StoreSystemAction> {
            if (it.action == "ACTION_GET_DEVICE_CONTROL_DATA") {
                // as? checks only that msg is an ArrayList; the element type is not verified. Any
                // other msg type becomes null and takes the error branch.
                val mList = it.msg as? ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable>
                if (mList == null) {
                    viewError?.visibility = View.VISIBLE
                    return@DataObserver
                } else {
                    viewError?.visibility = View.GONE
                    if (hasLoad) {//重新设置控制数据
                        var i = 0
                        for (fragment in mFragmentList) {
                            if (fragment is StoreSystemSubDeviceSettingFragment) {
                                // Positional match: fragment i gets mList[i]; a tab past the end
                                // of a shorter list keeps its data. The counter advances for every
                                // entry so that index and tab position stay aligned.
                                mList.getOrNull(i)?.let { fragment.refreshData(it.table_list ?: ArrayList()) }
                            }
                            i++
                        }
                    } else {
                        // The first non-null list builds the tabs. An empty list returns early
                        // from setIndicator with hasLoad still false, so the next poll result
                        // tries the build again.
                        setIndicator(mList)
                    }
                }
            }

        })
    }

    /**
     * Stores the pager's current tab under INTENT_KEY_IN_FRAGMENT_INDEX; nothing is written when
     * the pager view was not found.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.apply {
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, currentItem)
        }
    }

    /**
     * -1 means no tab is chosen. The pager and the indicator helper are moved together so that the
     * indicator line matches the visible page.
     */
    private fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.currentItem = fragmentIndex
        fragContainer.handlePageSelected(fragmentIndex)
    }

    /**
     * 设置 指示、游标
     */
    private fun setIndicator(
        list: ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable>
    ) {
        // Returning before any state changes keeps the old titles and fragments, and hasLoad stays
        // false.
        if (list.size == 0) {
            return
        }
        // A single table hides the tab strip; for example, one table shows only its settings
        // fragment with no titles.
        if (list.size <= 1){
            miTag?.visibility = View.GONE
        }else{
            miTag?.visibility = View.VISIBLE
        }
        mTitleList.clear()
        mFragmentList.clear()
        // Titles and fragments are appended in the same loop, so index i in mTitleList,
        // mFragmentList and the adapter all refer to list[i]. The positional refresh in
        // initObserver depends on this. Each fragment receives its table_list serialized as JSON.
        for (table in list) {
            mTitleList.add(table.table_name ?: "")
            mFragmentList.add(StoreSystemSubDeviceSettingFragment.newInstance(GsonUtils.toJson(table.table_list),mDevType,mDevIndex))
        }
        val adapter = FragmentPagerAdapter<Fragment>(this)
        for (fragment in mFragmentList) adapter.addFragment(fragment)
        viewPager?.let { it.adapter = adapter }
        pagerAdapter = adapter
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.kh_primary_color_blue_40a4d6
                    )
                )
                simplePagerTitleView.selectedColor = (
                        ContextCompat.getColor(
                            context,
                            R.color.kh_primary_color_blue_40a4d6
                        )
                        )
                simplePagerTitleView.normalColor = (
                        ContextCompat.getColor(
                            context,
                            R.color.kh_neutral_color_black_909cbe
                        )
                        )
                // A tap restyles the titles, moves the indicator helper and switches the page, in
                // that order.
                simplePagerTitleView.setOnClickListener { v ->
                    selectIndex(commonNavigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = resources.getDimension(R.dimen.dp_30)
                indicator.setColors(
                    ContextCompat.getColor(
                        context,
                        R.color.kh_primary_color_blue_40a4d6
                    )
                )
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }

            // Giving every title the same weight of 1 makes them share the strip width equally.
            override fun getTitleWeight(context: Context, index: Int): Float { //获取tag宽度，如果设置weight首尾会留空
                return 1f
            }
        }

        miTag?.navigator = commonNavigator
        fragContainer.attachMagicIndicator(miTag)
        // false makes the first selection without animation; the pager and title styling are then
        // set to tab 0 to match.
        fragContainer.handlePageSelected(0, false)
        viewPager?.currentItem = 0
        selectIndex(commonNavigator, 0)
        hasLoad = true

    }

    /**
     * Enlarges and bolds the title at index using sp_16, and resets every other title to sp_14
     * with the normal typeface; titles that are not TextViews are left alone. With 3 titles and
     * index 1, only title 1 is bold.
     */
    private fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        val size = commonNavigator.adapter.count
        for (i in 0..size - 1) {
            var iPagerTitleView = commonNavigator.getPagerTitleView(i)
            if (iPagerTitleView is TextView) {
                if (i == index) {
                    // The size is given in pixels, because getDimension already returns pixels.
                    iPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iPagerTitleView.getResources().getDimension(R.dimen.sp_16))
                    iPagerTitleView.typeface = Typeface.DEFAULT_BOLD
                } else {
                    iPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iPagerTitleView.getResources().getDimension(R.dimen.sp_14))
                    iPagerTitleView.typeface = Typeface.DEFAULT
                }
            }
            if (i == size - 1){
                break
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    /**
     * Returns at once if a task already exists, so calls never stack timers. The first tick comes
     * after 5000 ms and then every 5000 ms. run executes on the Timer's background thread, so each
     * request is posted to the UI thread.
     */
    private fun startTimer() {
        if (mTimerTask != null) {
            return
        }
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                if (mCurrentTime > 0) {
                    mCurrentTime--
                    ThreadUtils.runOnUiThread {
                        mCurrentVM?.getDeviceControlData(this@StoreSystemSubDeviceSettingMainFragment,mContext!!,mDevType,mDevIndex,mProtocolId)
                    }
                } else {
                    // Once the countdown reaches zero, the task cancels itself and its timer and
                    // clears both fields, so a later startTimer can create new ones.
                    mTimer?.cancel()
                    mTimerTask?.cancel()
                    mTimer = null
                    mTimerTask = null
                    ThreadUtils.runOnUiThread {
                    }
                }
            }
        }
        mTimer?.schedule(mTimerTask!!, 5000, 5000)
    }

    /**
     * Clearing both fields lets the guard in startTimer pass on the next onResume. Runnables
     * already posted to the UI thread are not removed by this.
     */
    fun stopTimer() { //取消定时
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
    }
}
