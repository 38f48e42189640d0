/*
 * Lets the user review and edit the time-zone offsets of a customer's stations, one tab per entry
 * in the loaded StationTimeZoneBean. initData asks the view model for the data, and the observer
 * hands the result to setIndicator. setIndicator builds one TimeZoneGuideFragment per entry and
 * links a MagicIndicator tab strip to the pager. mTitle, mFragmentList and stationTimezoneOutputs
 * share positions, so index i in each describes the same entry. On "complete", each fragment's
 * list is written back into mTimeZoneData and, after confirmation, the whole bean is sent to the
 * view model. The save-success action then closes the screen.
 */
package com.zallavia.main.ui.home.message

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.widget.layout.NoScrollViewPager

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class TimeZoneGuideActivity : AppVmActivity<MessageVm>() {

    val miTag: MagicIndicator? by lazy { findViewById<MagicIndicator>(R.id.mi_tag) }
    val viewPager: NoScrollViewPager? by lazy { findViewById<NoScrollViewPager>(R.id.rlContainer) }
    val tbTitle by lazy { findViewById<TitleBar>(R.id.tb_time_zone) }
    val tvComplete by lazy { findViewById<AppCompatTextView>(R.id.tv_complete) }
    val tvSetAll by lazy { findViewById<AppCompatTextView>(R.id.tv_set_all) }
    /**
     * Stays empty when the intent has no "customerId" extra, and is passed unchanged to
     * getStationTimezone.
     */
    var mCustomId = ""
    var mFragmentList = arrayListOf<TimeZoneGuideFragment>()
    val fragContainer: FragmentContainerHelper = FragmentContainerHelper()
    var mTitle = arrayListOf<String>()
    private var pagerAdapter: FragmentPagerAdapter<TimeZoneGuideFragment>? = null
    /**
     * Edits are written into this bean in place before saving. While it is null, before the first
     * load, confirming the dialog sends nothing.
     */
    var mTimeZoneData: StationTimeZoneBean? = null
    /**
     * The fragment that tvSetAll acts on. It is set by setIndicator, by tab clicks and by the jump
     * after a failed check.
     */
    var mCurrentFragment: TimeZoneGuideFragment? = null

    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
    }

    override fun getLayoutId() = R.layout.activity_time_zone_guide

    override fun initView() {
        mCustomId = intent.getStringExtra("customerId") ?: ""
        initListener()
    }

    private fun initListener() {
        ClickUtils.applySingleDebouncing(tvComplete) {
            // Stops at the first fragment whose check fails. Earlier entries have already been
            // written back into mTimeZoneData, later ones have not, and no dialog opens. For
            // example, with three tabs and the second one failing, entry 0 is updated, the page
            // jumps to index 1 and the handler returns.
            for ((index, fragment) in mFragmentList.withIndex()) {
                val checkTimeZoneConfig = fragment.checkTimeZoneConfig()
                if (checkTimeZoneConfig) {
                    val timeZoneList = fragment.getTimeZoneList()
                    // Relies on mFragmentList and stationTimezoneOutputs having the same order,
                    // which holds because setIndicator builds the fragments from that list.
                    mTimeZoneData?.stationTimezoneOutputs?.get(index)?.apply {
                        stationGroupOffsetList = timeZoneList
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.有电站未设置时区_请设置))
                    // Assumes setIndicator has already installed a CommonNavigator. That is the
                    // case whenever mFragmentList has a fragment to fail the check.
                    val navigator = miTag?.navigator as CommonNavigator
                    // Repeats the four steps of a tab click: restyle the titles, move the
                    // indicator, move the pager and remember the current fragment.
                    selectIndex(navigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                    mCurrentFragment = mFragmentList[index]
                    return@applySingleDebouncing
                }
            }
            MessageDialog.Builder(this)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.是否保存时区设置))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        mTimeZoneData?.let {
                            mCurrentVM.saveStationTimeZone(
                                lifecycleOwner,
                                context,
                                it
                            )
                        }
                    }
                }).show()

        }

        ClickUtils.applySingleDebouncing(tvSetAll) {
            // Does nothing until data has loaded, because mCurrentFragment is still null.
            mCurrentFragment?.goSetAll()
        }


    }

    override fun initData() {
        // The response is handled in the "action_get_station_time_zone" branch of initObserver.
        mCurrentVM.getStationTimezone(lifecycleOwner, context, mCustomId)
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "showToast" -> {
                    ToastUtils.showShort(action.msg as? String)
                }
                "action_get_station_time_zone" -> {
                    (action.msg as? StationTimeZoneBean)?.apply {
                        // setIndicator reads only the bean passed to it, so the order relative to
                        // the next assignment does not matter to it.
                        setIndicator(this)
                        mTimeZoneData = this
                    }
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "startWaiting" -> {
                    showDialog()
                }
                "action_save_station_time_zone_success" -> {
                    ToastUtils.showShort(getString(R.string.公共_保存成功))
                    finish()
                }
            }
        })
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the visible page so onRestoreInstanceState can select it again.
        viewPager?.let { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is absent, so the first page is chosen in that case.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    private fun switchFragment(fragmentIndex: Int) {
        // -1 is treated as "no page". Any other value goes to the pager and the indicator as it
        // is.
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.currentItem = fragmentIndex
        fragContainer.handlePageSelected(fragmentIndex)
    }

    // 根据 Intent 中携带的 Fragment 类型切换到对应页面
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pagerAdapter?.apply {
            switchFragment(getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<*>))
        }
    }

    private fun setIndicator(stationInfo: StationTimeZoneBean) {
        // Clearing both lists means a second load replaces the tabs instead of adding to them.
        mTitle.clear()
        mFragmentList.clear()
        stationInfo.stationTimezoneOutputs?.forEach { it ->
            mTitle.add(it.title ?: "")
            // Each fragment receives its offsets as a JSON string built from that entry's
            // stationGroupOffsetList.
            val toJson = GsonUtils.toJson(it.stationGroupOffsetList)
            mFragmentList.add(TimeZoneGuideFragment.newInstance(toJson))
        }

        val adapter = FragmentPagerAdapter<TimeZoneGuideFragment>(this)
        mFragmentList.forEach {
            adapter.addFragment(it)
        }
        viewPager?.adapter = adapter
        pagerAdapter = adapter

        val navigator = CommonNavigator(mContext)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Matches the size of mTitle, since both come from the same list in the loop
                // above.
                return stationInfo.stationTimezoneOutputs?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitle[index]
                simplePagerTitleView.setTextColor(
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)
                )
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)
                simplePagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe)
                // A click drives the pager, the indicator and mCurrentFragment directly. The same
                // steps are used when validation fails in initListener.
                simplePagerTitleView.setOnClickListener {
                    selectIndex(navigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                    mCurrentFragment = mFragmentList[index]

                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // UIUtil.dip2px turns 3 dp into pixels for the current screen density.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = resources.getDimension(R.dimen.dp_30)
                indicator.setColors(
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)
                )
                // MODE_EXACTLY draws the line at lineWidth (dp_30), whatever the width of the
                // title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                // Every tab gets the same weight.
                return 1f
            }
        }



        miTag?.navigator = navigator
        // The helper moves the indicator only when handlePageSelected is called. That is why every
        // page change in this class calls it alongside setting viewPager.currentItem.
        fragContainer.attachMagicIndicator(miTag)


        // Passing false selects the first tab without the switch animation.
        fragContainer.handlePageSelected(0, false)
        viewPager?.currentItem = 0
        selectIndex(navigator, 0)
        // With an empty stationTimezoneOutputs there are no fragments, and mCurrentFragment keeps
        // whatever value it had before.
        if (mFragmentList.size > 0) {
            mCurrentFragment = mFragmentList[0]
        }
    }

    // 选中项标题放大加粗，其余恢复默认样式
    private fun selectIndex(commonNavigator: CommonNavigator, index: Int) {

        // Restyles every title rather than only the old and new ones, so no previous selection
        // needs to be tracked.
        for (i in 0 until commonNavigator.adapter.count) {
            val pagerTitleView = commonNavigator.getPagerTitleView(i)
            if (pagerTitleView is TextView) {
                if (i == index) {
                    // getDimension already returns pixels, which is why COMPLEX_UNIT_PX is used.
                    // Passing an sp unit would scale the value a second time.
                    pagerTitleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        pagerTitleView.resources.getDimension(R.dimen.sp_16)
                    )
                    pagerTitleView.typeface = Typeface.DEFAULT_BOLD
                } else {
                    pagerTitleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        pagerTitleView.resources.getDimension(R.dimen.sp_14)
                    )
                    pagerTitleView.typeface = Typeface.DEFAULT
                }

            }
        }
    }

}
