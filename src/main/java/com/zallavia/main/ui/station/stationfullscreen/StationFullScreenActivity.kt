/*
 * A full-screen station view that shows five StationFullDetailFragment pages, with indexes 0 to 4,
 * in a NoScrollViewPager under a MagicIndicator tab bar. initData registers an observer on the
 * view model's barTypes and asks for the list only when none is held. When a non-null list
 * arrives, the pages and tabs are built, pages 1 to 4 receive the list, and the pager opens on the
 * dateType from the intent. A tab click moves both pager and indicator, returns the chosen index
 * to the caller as a result, and hands the bar type last given to saveBarType to any page other
 * than 0.
 */
package com.zallavia.main.ui.station.stationfullscreen

import android.app.Activity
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
import com.zallavia.main.ui.station.StationVm
import com.zallavia.main.ui.station.bean.CurveTypeBean

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class StationFullScreenActivity : AppVmActivity<StationVm>() {

    /**
     * Intent extra keys; DATE_TYPE is also the key of the result extra set when a tab is clicked.
     */
    companion object {
        private const val DATE_TYPE = "dateType"

        private const val STATION_ID = "stationId"

        private const val STATION_TYPE = "stationType"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_station_full_screen
    }

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    val ivBack by lazy {
        findViewById<AppCompatImageView>(R.id.iv_back)
    }

    val viewPager: NoScrollViewPager? by lazy {
        findViewById<NoScrollViewPager>(R.id.rl_container)
    }

    val mIndicator: MagicIndicator? by lazy {
        findViewById<MagicIndicator>(R.id.mi_station_detail_bottom)
    }

    /**
     * Missing extras fall back to 0, so with no dateType the first page is shown.
     */
    val dateType by lazy { intent.getIntExtra(DATE_TYPE, 0) }

    val stationId by lazy { intent.getLongExtra(STATION_ID, 0L) }

    val stationType by lazy { intent.getIntExtra(STATION_TYPE, 0) }

    /**
     * Filled by initFragment in page order, so a fragment's list position equals its tab index.
     */
    private val mFragments = ArrayList<Fragment>()

    val mFragContainer = FragmentContainerHelper()

    var mFragmentIndex = 0

    /**
     * Empty until saveBarType is called; it reaches a page only when that page's tab is clicked.
     */
    var mBarType = ""

    /**
     * Only the back button is wired here; the pager and tabs wait until bar types arrive in
     * initObserver.
     */
    override fun initView() {
        initListener();
    }


    /**
     * The adapter is set on the pager before the indicator is built, so tab indexes 0 to 4 map
     * straight to these five fragments.
     */
    private fun initFragment() {
        mFragments.add(StationFullDetailFragment.newInstance(stationId, stationType, 0))
        mFragments.add(StationFullDetailFragment.newInstance(stationId, stationType, 1))
        mFragments.add(StationFullDetailFragment.newInstance(stationId, stationType, 2))
        mFragments.add(StationFullDetailFragment.newInstance(stationId, stationType, 3))
        mFragments.add(StationFullDetailFragment.newInstance(stationId, stationType, 4))
        val adapter = FragmentPagerAdapter<Fragment>(this)

        for (fragment in mFragments) {
            adapter.addFragment(fragment)
        }
        viewPager?.setAdapter(adapter)
        pagerAdapter = adapter
        // 初始化指示器
        initIndication()
    }

    private fun initIndication() {
        // Titles must stay in the same order as the fragments, since getTitleView uses the list
        // index as the page index.
        val list = arrayListOf(resources.getString(R.string.菜单_日), resources.getString(R.string.菜单_周),
                resources.getString(R.string.菜单_月), resources.getString(R.string.菜单_年), resources.getString(R.string.菜单_总))
        val commonNavigator = CommonNavigator(this)

        // Adjust mode, together with the weight of 1.0 from getTitleWeight, makes the five titles
        // share the bar width equally.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return list?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.setText(list[index])
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.white)
                simplePagerTitleView.textSize = 15f

                // On a click of the third tab, index 2 becomes the current page and is set as the
                // result, so the caller gets dateType 2 back when this activity finishes.
                simplePagerTitleView.setOnClickListener {
                    mFragContainer.handlePageSelected(index)
                    switchFragment(index)
                    mFragmentIndex = index
                    val intent = Intent()
                    intent.putExtra(DATE_TYPE, index)
                    setResult(Activity.RESULT_OK, intent)
                    // Page 0 is left out here, just as it is left out of setBarTypeList.
                    if (index != 0) {
                        val any = mFragments[index]
                        if (any is StationFullDetailFragment) {
                            any.setBarType(mBarType)
                        }
                    }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val wrapPagerIndicator = WrapPagerIndicator(context)
                wrapPagerIndicator.fillColor = ContextCompat.getColor(context,
                        R.color.kh_primary_color_blue_40a4d6)
                wrapPagerIndicator.verticalPadding = SizeUtils.dp2px(2f)
                wrapPagerIndicator.horizontalPadding = SizeUtils.dp2px(50f)
                return wrapPagerIndicator
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1.0f
            }
        }

        mIndicator?.navigator = commonNavigator

        val titleContainer = commonNavigator.titleContainer // must after setNavigator

        // Dividers appear only between titles, never at the ends.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = SizeUtils.dp2px(15f)

        // Attaching lets handlePageSelected move the indicator without a ViewPager listener.
        mFragContainer.attachMagicIndicator(mIndicator)
    }


    /**
     * An index of -1 is ignored; any other index moves the pager and the indicator together.
     */
    internal fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.setCurrentItem(fragmentIndex)
        mFragContainer.handlePageSelected(fragmentIndex)
    }

    private fun initListener() {
        // Debouncing drops rapid repeated taps on the back icon.
        ClickUtils.applySingleDebouncing(ivBack) {
            finish()
        }
    }

    override fun initData() {

        initObserver()
        val value = mCurrentVM.barTypes.value
        // A request is made when the held value is null or empty; otherwise the existing list is
        // used.
        if (value.isNullOrEmpty()) {
            mCurrentVM.listElectricityType(this, mContext, stationId.toString(), true)
        }
    }

    private fun initObserver() {
        // Null values are skipped; any non-null list, even an empty one, builds the pages.
        mCurrentVM.barTypes.observe(this, DataObserver<List<CurveTypeBean>> { value ->
            if (value != null) {
                // 初始化 Fragment
                initFragment()
                // Every page except page 0 gets the bar type list, and the pager is then moved to
                // the page given by dateType.
                mFragments.forEachIndexed { index, fragment ->
                    if (index != 0) {
                        (fragment as StationFullDetailFragment).setBarTypeList(value)
                    }
                    // 切换选中碎片
                    switchFragment(dateType)
                }

            }
        })
    }

    /**
     * Stores the value only; it is pushed to a page on that page's next tab click.
     */
    fun saveBarType(barType: String) {
        mBarType = barType
    }
}
