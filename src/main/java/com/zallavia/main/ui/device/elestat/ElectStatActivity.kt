/*
 * Hosts a five-tab screen of electricity statistics for one device, and builds one
 * ElectStatFragment per period: day, week, month, year and total. A NoScrollViewPager holds the
 * fragments. The MagicIndicator tab bar above it is driven only through a FragmentContainerHelper,
 * so in this code every page change sets both the pager and the helper, either in switchFragment
 * or in the tab click handler. Fragments can ask for a switch themselves through one shared
 * DateTypeListener. The starting page can come from an intent that names a fragment class, or from
 * saved instance state.
 */
package com.zallavia.main.ui.device.elestat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.SizeUtils
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.main.ui.station.listener.DateTypeListener

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * @desc：电能管理
 */
class ElectStatActivity : AppVmActivity<ElectStatVm>() {

    /**
     * Resolved lazily on first access, so the lookup happens only once the layout is in place; it
     * is null if the id is absent.
     */
    val mIndicator: MagicIndicator? by lazy { findViewById(R.id.mi_elect_stat_tab) }

    val viewPager: NoScrollViewPager? by lazy { findViewById(R.id.rl_container) }

    private val mFragments = ArrayList<Fragment>()
    /**
     * Keeps the tab bar's selection in step with manual page changes, because nothing here binds
     * the indicator to the pager's scroll callbacks.
     */
    val mFragContainer = FragmentContainerHelper()
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null


    /**
     * Set from the "deviceId" extra, with a default of 0 when the extra is missing, and passed to
     * each fragment.
     */
    var mDeviceId:Long =0

    override fun getLayoutId(): Int = R.layout.activity_elect_stat

    override fun initView() {
        mDeviceId = intent.getLongExtra("deviceId",0L)
        initIndication()
        initListener()
    }

    override fun initData() {
        switchFragment(0)
        initObserver()
    }

    private fun initListener() {

    }


    private fun initIndication() {
        // The second argument matches the fragment's position in the pager and the tab order, from
        // 0 for day to 4 for total.
        val fragment0 = ElectStatFragment.newInstance(mDeviceId, 0)
        val fragment1 = ElectStatFragment.newInstance(mDeviceId, 1)
        val fragment2 = ElectStatFragment.newInstance(mDeviceId, 2)
        val fragment3 = ElectStatFragment.newInstance(mDeviceId, 3)
        val fragment4 = ElectStatFragment.newInstance(mDeviceId, 4)

        // The date type a fragment reports is used directly as a page index, so a value of 2
        // selects the month page.
        val listener = object : DateTypeListener{
            override fun selectDateType(dateType: Int) {
                switchFragment(dateType)
            }
        }
        fragment0.setListener(listener)
        fragment1.setListener(listener)
        fragment2.setListener(listener)
        fragment3.setListener(listener)
        fragment4.setListener(listener)


        mFragments.add(fragment0)
        mFragments.add(fragment1)
        mFragments.add(fragment2)
        mFragments.add(fragment3)
        mFragments.add(fragment4)



        val fragmentAdapter = FragmentPagerAdapter<Fragment>(this)
        for (fragment in mFragments) {
            fragmentAdapter.addFragment(fragment)
        }

        viewPager?.adapter = fragmentAdapter
        pagerAdapter = fragmentAdapter


        // Runs only after pagerAdapter is assigned, because onNewIntent does nothing while the
        // adapter is null.
        onNewIntent(intent)

        // 初始化顶部切换栏
        val list = arrayListOf(
            //DAY WEEK MONTH YEAR SUM
            resources.getString(R.string.菜单_日),
            resources.getString(R.string.菜单_周),
            resources.getString(R.string.菜单_月),
            resources.getString(R.string.菜单_年),
            resources.getString(R.string.菜单_总),
        )


        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles across the bar by weight, and with every weight at 1.0
        // the five tabs get equal widths.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitleView(
                context: Context, index: Int,
            ): IPagerTitleView { // 自定义页签
                val mTitle = ColorTransitionPagerTitleView(context)
                mTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
                mTitle.text = list[index]
                mTitle.normalColor = ContextCompat.getColor(context, R.color.black)
                // Selected text is white so that it reads against the blue pill drawn by the
                // indicator, while unselected titles stay black.
                mTitle.selectedColor = ContextCompat.getColor(context, R.color.white)
                mTitle.textSize = 15f
                // Both the helper and the pager are updated so that the tab highlight and the
                // visible page agree.
                mTitle.setOnClickListener {
                    mFragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                }
                return mTitle
            }

            override fun getIndicator(context: Context): IPagerIndicator { // 自定义指示器
                val mIndicator = WrapPagerIndicator(context)
                mIndicator.fillColor =
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
                // The pill reaches 2dp above and below the title text and 20dp to each side of it.
                mIndicator.verticalPadding = SizeUtils.dp2px(2f)
                mIndicator.horizontalPadding = SizeUtils.dp2px(20f)
                return mIndicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1.0f
            }
        }
        mIndicator?.navigator = commonNavigator

        val titleContainer = commonNavigator.titleContainer // must after setNavigator
        // Dividers appear only between titles, inset 15dp from the top and the bottom.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = SizeUtils.dp2px(15f)
        // After this call, handlePageSelected on the helper moves the indicator.
        mFragContainer.attachMagicIndicator(mIndicator)

    }

    private fun initObserver() {

    }


    // ViewPager 分页渲染不要轻易刷新数据
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pagerAdapter?.let {
            // Without a Class under this key no page is named and the first page stays.
            val fragmentClass =
                getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<*>?
            switchFragment(it.getFragmentIndex(fragmentClass))
        }
    }

    /**
     * Stores the visible page so that onRestoreInstanceState can reselect it; nothing is stored
     * when the pager is null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let {
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is absent, so the first page is selected.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }


    private fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex < 0 && fragmentIndex < mFragments.size) {
            return
        }

        // The pager is moved first and then the helper, so the tab bar follows the page that is
        // shown.
        viewPager?.currentItem = fragmentIndex
        mFragContainer.handlePageSelected(fragmentIndex)
    }

    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"

        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

    }
}
