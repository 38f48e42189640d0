/*
 * Shows four full-screen pages of the same fragment, one per range constant, in a NestedViewPager
 * under a scrollable row of four titles. initData first calls loadInterface, which builds the
 * title bar through initIndicator, fills the pager adapter and adds a page listener. It then reads
 * the requested page from the intent. Title taps, pager swipes and initData all pass the selection
 * through the same three steps: selectIndex restyles the titles, fragContainer moves the
 * indicator, and the pager changes page. Title order and page order must stay aligned, since one
 * index serves both.
 */
package com.zallavia.main.ui.storesystem.powerfullscreen

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.widget.layout.NestedViewPager
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.main.ui.storesystem.CustomWrapPagerIndicator
import com.zallavia.main.ui.storesystem.StoreSystemVm
import com.zallavia.main.ui.storesystem.powerfullscreen.fragment.STORE_SYSTEM_INFO_MONTH
import com.zallavia.main.ui.storesystem.powerfullscreen.fragment.STORE_SYSTEM_INFO_REAL_TIME
import com.zallavia.main.ui.storesystem.powerfullscreen.fragment.STORE_SYSTEM_INFO_TOTAL
import com.zallavia.main.ui.storesystem.powerfullscreen.fragment.STORE_SYSTEM_INFO_TYPE
import com.zallavia.main.ui.storesystem.powerfullscreen.fragment.STORE_SYSTEM_INFO_YEAR
import com.zallavia.main.ui.storesystem.powerfullscreen.fragment.StoreSystemInfoFullFragment
import com.zallavia.main.util.ClickUtil

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class StoreSystemPowerFullScreenActivity : LocalVmActivity<StoreSystemVm>() {

    val ivBack: ImageView by lazy { findViewById(R.id.iv_back) }
    val viewPager: NestedViewPager? by lazy { findViewById(R.id.vp_container) }
    val miBottom: MagicIndicator? by lazy { findViewById(R.id.mi_store_system) }
    /**
     * Attached to miBottom in initIndicator; every selection path calls its handlePageSelected so
     * the indicator follows the chosen index.
     */
    val fragContainer = FragmentContainerHelper()
    val fragments = ArrayList<Fragment>()

    /**
     * Requested page index from the intent. It equals a page position because pages are added in
     * the order of the range constants 0 to 3, so STORE_SYSTEM_INFO_YEAR = 2 opens the third page.
     */
    var type = 0
    override fun getLayoutId(): Int = R.layout.activity_store_system_power_full_screen

    override fun initView() {

        ClickUtil.applySingleDebouncing(ivBack) {
            finish()
        }

    }

    override fun initData() {
        // Must run before the selection below, which needs the pager's adapter and the titles to
        // exist.
        loadInterface()

        // A missing intent or extra gives 0, which is the real-time page.
        type = intent?.getIntExtra(STORE_SYSTEM_INFO_TYPE, 0) ?: 0
        // Both the indicator and the pager are moved, since the pager reports no change when type is
        // already its current page; only fragContainer drives the indicator's highlight.
        fragContainer.handlePageSelected(type)
        viewPager?.setCurrentItem(type)

    }

    private fun loadInterface() {
        initIndicator()

        //创建适配器
        val adapter = FragmentPagerAdapter<Fragment>(this).apply {

            // Added in constant order 0..3, so each page position equals its range constant and
            // its title index.
            addFragment(StoreSystemInfoFullFragment.newInstance(STORE_SYSTEM_INFO_REAL_TIME, true))
            addFragment(StoreSystemInfoFullFragment.newInstance(STORE_SYSTEM_INFO_MONTH, true))
            addFragment(StoreSystemInfoFullFragment.newInstance(STORE_SYSTEM_INFO_YEAR, true))
            addFragment(StoreSystemInfoFullFragment.newInstance(STORE_SYSTEM_INFO_TOTAL, true))

        }
        viewPager?.setAdapter(adapter)
        // Keeps title styling and the indicator in step when the page changes, whether by a swipe
        // or by setCurrentItem. The safe cast skips restyling when miBottom has no
        // CommonNavigator.
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                (miBottom?.navigator as? CommonNavigator)?.let { selectIndex(it, position) }
                fragContainer.handlePageSelected(position)
            }
        })
        pagerAdapter = adapter

    }

    /**
     * Builds the four-tab title bar with a divider between titles; taps, pager page changes and
     * initData change the selection.
     */
    private fun initIndicator() {
        val indicators = arrayListOf(
            getString(R.string.菜单_日),
            getString(R.string.菜单_月),
            getString(R.string.菜单_年),
            getString(R.string.菜单_总)
        )

        val commonNavigator = CommonNavigator(getContext()).apply navigator@{
            // With adjustMode off, each title keeps its own padded width and the row scrolls
            // rather than squeezing titles to fit. When scrolling, scrollPivotX 0.35 brings the
            // selected title to about 35% of the row's width.
            adjustMode = false
            scrollPivotX = 0.35f
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = indicators.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = SimplePagerTitleView(context).apply {
                        text = indicators[index]
                        normalColor =
                            context.resources.getColor(R.color.kh_neutral_color_black_909cbe)
                        selectedColor =
                            context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                        // Restyles the titles and moves the indicator at once. If the tapped page
                        // differs from the current one, the pager listener then repeats both steps
                        // for the same index.
                        setOnClickListener {
                            selectIndex(this@navigator, index)
                            fragContainer.handlePageSelected(index)

                            viewPager?.setCurrentItem(index)
                        }
                        // With adjustMode off, the 40dp padding on each side largely sets each
                        // title's width.
                        var padding = UIUtil.dip2px(context, 40.0)
                        setPadding(padding, 0, padding, 0)

                    }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return CustomWrapPagerIndicator(context).apply {
                        // 设置指示器背景颜色
                        fillColor =
                            context.resources.getColor(R.color.kh_neutral_color_white_ffffff)
                    }
                }

            }
        }

        miBottom?.navigator = commonNavigator

        // Uses the navigator's title layout after the navigator is set on miBottom. The dividers
        // appear only between titles and are inset 15dp from the top and bottom.
        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(getContext(), 15.0)
        titleContainer.dividerDrawable =
            ContextCompat.getDrawable(mContext, R.drawable.simple_splitter)

        fragContainer.attachMagicIndicator(miBottom)

        // Starts with the first title styled as selected; initData then applies the requested
        // type's highlight and page, and the page change restyles the titles.
        selectIndex(commonNavigator, 0)
    }

    /**
     * Makes the title at index bold at sp_18 and every other title regular at sp_15. getDimension
     * returns pixels, hence COMPLEX_UNIT_PX. Titles that are not TextViews are skipped, and an
     * index outside 0..3 leaves every title unselected.
     */
    fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        for (i in 0..commonNavigator.adapter.getCount() - 1) {
            val typeTextView = commonNavigator.getPagerTitleView(i) as? TextView
            if (typeTextView != null) {
                if (i == index) {
                    typeTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        typeTextView.getResources().getDimension(R.dimen.sp_18)
                    );
                    typeTextView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    typeTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        typeTextView.getResources().getDimension(R.dimen.sp_15)
                    );
                    typeTextView.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }

    /**
     * Holds the adapter set at the end of loadInterface; it stays null until then.
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

}
