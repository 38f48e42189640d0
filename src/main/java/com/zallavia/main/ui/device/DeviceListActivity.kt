/*
 * Hosts a three-tab device list for one station: inverter, logger and other fragments are built
 * from intent extras, shown in a NoScrollViewPager and driven by a MagicIndicator title bar. Tab
 * changes go through switchFragment, which moves the pager and then tells mFragContainer, the
 * helper attached to the indicator, so pager and title bar show the same tab. That only works
 * because mFragments, the pager adapter and the title list all use the same index order. For
 * customer-role users it also shows a one-time highlight over the title bar, and its Next button
 * hands off to the inverter fragment's own guide.
 */
package com.zallavia.main.ui.device

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScaleTransitionPagerTitleView
import com.zallavia.main.ui.device.inverter.InverterListFragment
import com.zallavia.main.ui.device.logger.LoggerListFragment
import com.zallavia.main.ui.device.other.OtherListFragment
import com.zallavia.main.util.ClickUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class DeviceListActivity: AppVmActivity<DeviceVm>() {

    /**
     * Lazy view lookups resolve once on first access and are then cached for the activity's
     * lifetime.
     */
    val mIndicator: MagicIndicator by lazy { findViewById(R.id.mi_device) }
    val vStatue: View by lazy { findViewById(R.id.v_statue) }
    val vBack: AppCompatImageView by lazy { findViewById(R.id.iv_device_list_back) }
    val viewPager by lazy{findViewById<NoScrollViewPager>(R.id.rl_container)}

    /**
     * Tab fragments in fixed order: 0 inverter, 1 logger, 2 other. These indices must match the
     * adapter pages and the indicator titles, because switchFragment, toLogger and the title click
     * handler all index into this list.
     */
    private val mFragments: ArrayList<Fragment> = ArrayList()
    /**
     * Keeps the MagicIndicator in step with the selected page. It is attached in initIndicator, so
     * its handlePageSelected calls only move the title bar after that point.
     */
    val mFragContainer = FragmentContainerHelper()

    /**
     * Write-permission flag read from the wpermission extra (default true). It is passed only to
     * LoggerListFragment.
     */
    var wpermission: Boolean = true

    /**
     * Station id read from the stationId extra, or 0 when the extra is missing. It is passed to
     * all three fragments.
     */
    var stationId: Long = 0


            /**
             * Read from the fixOffline extra (default false) and passed only to
             * InverterListFragment.
             */
            var fixOffline: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.activity_device_list
    }

    override fun initView() {
         fixOffline = intent.getBooleanExtra("fixOffline", false)
        stationId = intent.getLongExtra("stationId", 0)
        wpermission = intent.getBooleanExtra("wpermission", true)
        mFragments.add(InverterListFragment.newInstance(stationId,fixOffline))
        mFragments.add(LoggerListFragment.newInstance(stationId, wpermission))
        mFragments.add(OtherListFragment.newInstance(stationId))
        initIndicator()

        // 创建ViewPager适配器
        val adapter = FragmentPagerAdapter<Fragment>(this)
        adapter.addFragment(mFragments[0])
        adapter.addFragment(mFragments[1])
        adapter.addFragment(mFragments[2])
        viewPager?.adapter = adapter
        // Must be stored before onNewIntent runs, because onNewIntent only switches tabs when
        // fragmentAdapter is non-null.
        fragmentAdapter = adapter
        // Applies the fragmentClass extra of the launching intent, if any, the same way a later
        // onNewIntent would.
        onNewIntent(intent)
        // Marks title 0 as selected; the false argument skips the smooth transition.
        mFragContainer.handlePageSelected(0,false)
        viewPager?.setCurrentItem(0)
        // Sizes vStatue to the status bar height so the content below it is not covered.
        ImmersionBar.setStatusBarView(this, vStatue)

        // The back icon closes the screen, with taps routed through ClickUtil's single debouncing
        // wrapper.
        ClickUtil.applySingleDebouncing(vBack) {
            finish()
        }

    }

    override fun initData() {

        // Only customer-role accounts get the guide; every other role sees none.
        if (LocalUserManager.getmRole()==LocalUserManager.ROLE.CUSTOMER) {
            // 客户端展示用户引导
           initGuide()
        }

    }
    /**
     * Null until initView assigns it, so intents handled before then do not switch tabs.
     */
    private var fragmentAdapter: FragmentPagerAdapter<Fragment>? = null


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Looks up the page that holds the fragment class given in the fragmentClass extra.
        // switchFragment skips an index of -1.
        fragmentAdapter?.let { adapter ->
            switchFragment(adapter.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the visible tab under fragmentIndex so that onRestoreInstanceState can reopen it.
        viewPager?.let { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.getCurrentItem()) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Bundle.getInt defaults to 0, so a bundle without the key reopens the first tab.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * 切换 Fragment
     */
    private fun switchFragment(fragmentIndexIndex: Int) {
        // An index of -1 means no matching page, so nothing changes.
        if (fragmentIndexIndex ==-1) {
            return
        }
        viewPager?.setCurrentItem(fragmentIndexIndex)
        // The pager moves first and the indicator follows, so both show the same tab. This call
        // uses the helper's default smooth title change.
        mFragContainer.handlePageSelected(fragmentIndexIndex)
    }

    private fun initGuide() {

        lifecycleScope.launch {
            // Waits 250 ms before building the guide. The rectangle reads the positions of vBack
            // and mIndicator, and those are 0 until the views have been laid out.
            delay(250)
            // The rectangle runs from the back icon's left edge plus dp_24, and its top, to the
            // indicator's right and bottom. For example, a back icon at left 0 with dp_24
            // resolving to 72 px gives a left edge of 72.
            val f = RectF(
                vBack.left + context.resources.getDimension(R.dimen.dp_24),
                vBack.top.toFloat(),
                mIndicator.right.toFloat(),
                mIndicator.bottom.toFloat()
            )

            // Re-reads the highlight location each time and places view_guide_device_1 below it
            // with an offset of 15.
            val options = HighlightOptions.Builder()
                .isFetchLocationEveryTime(true)
                .setRelativeGuide(RelativeGuide(R.layout.view_guide_device_1, Gravity.BOTTOM, 15))
                .build()
            // With the label DEVICE_LIST_TITLE and a show count of 1, NewbieGuide shows this guide
            // once for that label.
            showRectGuide("DEVICE_LIST_TITLE", f, options) { view, controller ->
                view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                    ?.setOnClickListener {
                        // Skip closes the guide without starting the inverter guide.
                        controller?.remove()
                    }
                view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                    ?.setOnClickListener {
                        controller?.remove()
                        //开启逆变器引导
                        val fragment = mFragments[0]
                        if (fragment is InverterListFragment) {
                            // Hands off to the inverter fragment's guide, passing the pager's top
                            // position in pixels.
                            fragment.startGuide(viewPager.top.toFloat())
                        }
                    }
            }
        }
    }

    /**
     * 跳转到采集器界面
     */
    fun toLogger() {

        // Selects title 1 without animation. switchFragment then moves the pager and selects title
        // 1 again through the helper.
        mFragContainer.handlePageSelected(1,false)
        switchFragment(1)
        val fragment = mFragments[1]
        if (fragment is LoggerListFragment) {
            // Asks the logger fragment to show its guide, passing the pager's top position in
            // pixels.
            fragment.needGuide(true,viewPager.top.toFloat())

        }
    }

    companion object {
        /**
         * Extra that holds a fragment Class; the adapter resolves it to a page index.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        /**
         * Bundle key under which the current pager index is saved.
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
    }

    private fun initIndicator() {

        // Titles in tab order. There are three, matching mFragments.size, because title clicks
        // index into mFragments.
        val list: List<String> =  arrayListOf(resources.getString(R.string.设备),resources.getString(R.string.采集器),resources.getString(R.string.其他))
        val commonNavigator = CommonNavigator(this)
        // Adjust mode combined with a weight of 1 for each title spreads the three titles evenly
        // across the bar.
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount() = list.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = list[index]
                colorTransitionPagerTitleView.setMaxLines(1)
                colorTransitionPagerTitleView.textSize = 17f
                colorTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe)
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)
                // On a title tap, the helper selects the title first, the inverter list reloads if
                // tab 0 was tapped, and then switchFragment moves the pager.
                colorTransitionPagerTitleView.setOnClickListener {
                    mFragContainer.handlePageSelected(index)
                    val fragment = mFragments[index];
                    // Only InverterListFragment reloads on a tap; the logger and other tabs keep
                    // their current data.
                    when (fragment) {
                        is InverterListFragment -> {
                            //在这里里动态加载数据
                            fragment.refreshData()
                        }
                    }
                    switchFragment(index)

                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the underline at a fixed 24 dp width rather than matching
                    // the title width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                    setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0))
                }
            }
            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1f
            }
        })


        mIndicator.setNavigator(commonNavigator)
        // 标题之间显示分割线
        var layout = commonNavigator.titleContainer
        layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // The 15 dp divider padding shortens each divider at its top and bottom.
        layout.dividerPadding = UIUtil.dip2px(this, 15.0)
        layout.dividerDrawable = resources.getDrawable(R.drawable.line_splitter)
        // From here on, handlePageSelected calls reach mIndicator.
        mFragContainer.attachMagicIndicator(mIndicator)
    }

    /**
     * Same one-time guide as showRectGuide, but it highlights a view with corner radius 32 and
     * padding 12. The label decides which show count applies.
     */
    private fun showNextPage(
        guideLabel: String,
        highLightView: View,
        options: HighlightOptions,
        listener: OnLayoutInflatedListener
    ) {
        NewbieGuide.with(this)
            .setLabel(guideLabel)
            .setShowCounts(1)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highLightView,
                        HighLight.Shape.ROUND_RECTANGLE,
                        32,
                        12,
                        options
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false)
            )
            .build()
            .show()
    }


    /**
     * 显示矩形区域高亮引导提示
     *
     * @param guideLabel       引导页的唯一标识
     * @param highLightRectF   需要高亮显示的矩形区域
     * @param options          Highlight 自定义样式
     * @param onLayoutListener 对响应的Layout的监听
     */
    private fun showRectGuide(
        guideLabel: String, highLightRectF: RectF, options: HighlightOptions,
        onLayoutListener: OnLayoutInflatedListener
    ) {
        // Highlights a rectangle with corner radius 32. Tapping outside does not dismiss the
        // guide; it closes only through the buttons in view_guide_next_and_complete that the
        // listener wires up.
        NewbieGuide.with(this)
            .setShowCounts(1)
            .setLabel(guideLabel)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highLightRectF, HighLight.Shape.ROUND_RECTANGLE, 32, options
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setEverywhereCancelable(false)
                    .setOnLayoutInflatedListener(onLayoutListener)
            )
            .build()
            .show()
    }

}
