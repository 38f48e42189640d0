/*
 * Shows a full-screen statistics view for one device as five tabbed pages, each an
 * ElectStatFullFragment built from the intent's deviceId. On data load it registers an observer on
 * the view model's barTypes, then requests that list unless it is already present. When a non-null
 * list arrives, the observer builds the pages, pager and tab indicator, gives the list to every
 * page except the first, and switches to the intent's dateType. Tapping a tab moves the pager and
 * indicator, returns the tab index as the result, and pushes mBarType to non-first pages.
 */
package com.zallavia.main.ui.device.elestatfull

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.main.ui.device.elestat.ElectStatVm

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ElectStatFullScreenActivity : AppVmActivity<ElectStatVm>() {

    val ivBack by lazy { findViewById<AppCompatImageView>(R.id.iv_back) }
    val viewPager by lazy { findViewById<NoScrollViewPager>(R.id.rl_container) }
    val mIndicator: MagicIndicator? by lazy { findViewById<MagicIndicator>(R.id.mi_elect_stat_tab) }
    private val mFragments: ArrayList<Fragment> = ArrayList()
    private var adapter: FragmentPagerAdapter<Fragment>? = null
    val mFragContainer = FragmentContainerHelper()

    /**
     * Initial page index; defaults to 0 (the first page) when the extra is absent, and only -1 is
     * rejected by switchFragment.
     */
    val dateType: Int by lazy {
        intent.getIntExtra("dateType", 0)
    }
    /**
     * Defaults to 0L when the extra is missing; sent as a string to the bar-type request and as a
     * Long to each page.
     */
    val deviceId: Long by lazy { intent.getLongExtra("deviceId", 0L) }

    override fun getLayoutId(): Int {
        return R.layout.activity_elect_stat_full_screen
    }

    override fun initView() {
        initListener()
    }

    override fun initData() {
        initObserver()
        // The observer is registered first so it receives the result of this request; a non-empty
        // existing list skips the request.
        if (mCurrentVM.barTypes.value.isNullOrEmpty())
            mCurrentVM.listElectricityType(this, mContext, deviceId.toString(),true)
    }


    /**
     * Holds the index of the last tapped tab.
     */
    var mFragmentIndex = 0

    /**
     * 初始化标题
     */
    private fun initIndication() {
        val list = arrayListOf(
            resources.getString(R.string.菜单_日),
            resources.getString(R.string.菜单_周),
            resources.getString(R.string.菜单_月),
            resources.getString(R.string.菜单_年),
            resources.getString(R.string.菜单_总)
        )
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // list is never null here, so this always returns 5, one title per page built in
                // initFragment.
                return list?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView: SimplePagerTitleView = ColorTransitionPagerTitleView(context)
                titleView.text = list[index]
                titleView.normalColor = ContextCompat.getColor(context, R.color.black)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.white)
                titleView.textSize = 15f
                titleView.setOnClickListener {
                    // Moves the indicator at once; switchFragment calls handlePageSelected again
                    // with the same index.
                    mFragContainer.handlePageSelected(index)
                    switchFragment(index)
                    mFragmentIndex = index
                    //回传当前选中的日期类型
                    val intent = Intent()
                    // The caller receives the tapped tab's index, e.g. tapping the third tab
                    // returns dateType 2 with RESULT_OK.
                    intent.putExtra("dateType", index)
                    setResult(RESULT_OK, intent)
                    //非日视图需要设置柱形图类型
                    if (index != 0) {
                        val item = mFragments[index]
                        if (item is ElectStatFullFragment)
                            item.setBarType(mBarType)
                    }
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                indicator.fillColor = ContextCompat.getColor(
                    context,
                    R.color.kh_primary_color_blue_40a4d6
                )
                indicator.verticalPadding = SizeUtils.dp2px(2f)
                // Wide horizontal padding makes the filled highlight extend well beyond each
                // title's text.
                indicator.horizontalPadding = SizeUtils.dp2px(50f)
                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1f
            }
        }
        mIndicator?.setNavigator(commonNavigator)
        // 设置分隔线
        val titleContainer =
            commonNavigator.titleContainer // must after setNavigator, 下面代码基于此条件
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = SizeUtils.dp2px(15f)
        // Attaching lets handlePageSelected calls animate this indicator.
        mFragContainer.attachMagicIndicator(mIndicator)

    }

    /**
     * 选择页面
     *
     * @param position 当前位置
     */
    fun switchFragment(position: Int) {
        // -1 is the only guarded value; any other index goes straight to the pager and indicator.
        if (position == -1) {
            return
        }
        viewPager?.setCurrentItem(position)
        mFragContainer.handlePageSelected(position)
    }

    private fun initListener() {
        ClickUtils.applySingleDebouncing(ivBack) {
            finish()
        }
    }

    private fun initFragment() {
        // The second argument runs 0 to 4 in the same order as the tab titles, so a tab index
        // equals its page index.
        mFragments.add(ElectStatFullFragment.newInstance(deviceId, 0))
        mFragments.add(ElectStatFullFragment.newInstance(deviceId, 1))
        mFragments.add(ElectStatFullFragment.newInstance(deviceId, 2))
        mFragments.add(ElectStatFullFragment.newInstance(deviceId, 3))
        mFragments.add(ElectStatFullFragment.newInstance(deviceId, 4))
        val pagerAdapter = FragmentPagerAdapter<Fragment>(this)
        for (fragment in mFragments) {
            pagerAdapter.addFragment(fragment)
        }
        viewPager?.adapter = pagerAdapter
        adapter = pagerAdapter
        // The indicator is built after the pages exist, so tab count and pager size agree.
        initIndication()
    }


    /**
     * 初始化观察
     */
    private fun initObserver() {
        // Fragments and tabs are created here rather than in initView because pages 1 to 4 need
        // the bar-type list first.
        mCurrentVM.barTypes.observe(this, DataObserver { curves ->
            if (curves != null) {
                initFragment()
                //为子Fragment注入电量类型数据
                for ((index, item) in mFragments.withIndex()) {
                    if (index != 0)
                        (item as ElectStatFullFragment).setBarTypeList(curves)
                    //并切换至对应页面
                    switchFragment(dateType)
                }
            }
        })
    }


    /**
     * Empty until saveBarType is called; the tab click handler passes the current value to the
     * selected non-first page.
     */
    var mBarType: String = ""
    fun saveBarType(barType: String) {
        this.mBarType = barType
    }

}
