/*
 * Builds the device settings screen: a header with serial number, model and device icon, and a tab
 * strip that switches between setting pages. initData watches the view model's keys. It makes one
 * page per named group, chosen by key, and hands titles and pages to initIndicator, which replaces
 * the old tab set and opens the first tab. selectTab keeps the indicator, the visible child
 * fragment and the title styling in step. The search dialog maps a chosen point to its tab through
 * the view model, and local events go to the view model and then to every current page.
 */
package com.zallavia.local.ui.main.fragment.setting

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.main.fragment.setting.fragment.SettingCurvePlanFragment
import com.zallavia.local.ui.main.fragment.setting.fragment.SettingDataFragment
import com.zallavia.local.ui.main.fragment.setting.fragment.SettingTimeFrameFragment
import com.zallavia.local.ui.main.fragment.setting.listener.OnPointChangeListener
import com.zallavia.local.ui.main.fragment.setting.listener.OnTabChangeListener
import com.zallavia.local.ui.main.fragment.setting.module.SettingVm
import com.zallavia.local.ui.morerundata.dialog.MoreRunFilterDialog
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.util.ClickUtil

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
 * Holds the tab pages in the fragments list. The page at each index belongs to the title at the
 * same index in the navigator adapter.
 */
class SettingFragment : LocalVmFragment<SettingVm>() {

    companion object {
        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }
    /**
     * Filled only by initIndicator, in tab order. switchPages and dealFilterSelectPoint index into
     * it with tab positions.
     */
    val fragments = ArrayList<LocalVmFragment<*>>()
    var tvTitle: TextView? = null
    var ivSearch: ImageView? = null
    var llTitle: LinearLayout? = null
    var ivDevice: ImageView? = null
    var tvSn: TextView? = null
    var tvModel: TextView? = null
    var miBase: MagicIndicator? = null
    var rlContainer: FrameLayout? = null
    /**
     * Created anew in each initIndicator call. selectTab dereferences it with !!, so tabs can only
     * be selected after the first keys update has built the indicator.
     */
    var commonNavigator: CommonNavigator? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_local_setting
    }

    override fun initView() {
        llTitle = mView?.findViewById(R.id.llTitle)
        tvTitle = mView?.findViewById(R.id.tvTitle)
        ivSearch = mView?.findViewById(R.id.ivSearch)
        tvSn = mView?.findViewById(R.id.tvSn)
        tvModel = mView?.findViewById(R.id.tvModel)
        ivDevice = mView?.findViewById(R.id.ivDevice)
        miBase = mView?.findViewById(R.id.miBase)
        rlContainer = mView?.findViewById(R.id.rlContainer)
        // Runs after the header views are looked up. Its safe calls would otherwise write to nulls
        // and leave the header blank.
        refreshHeadInfo()
        // Pushes the title bar down by the status bar height so the header is not drawn under the
        // status bar.
        llTitle?.let { BarUtils.addMarginTopEqualStatusBarHeight(it) }
        ClickUtil.applySingleDebouncing(ivSearch) {
            showSearchDialog()
        }



    }

    /**
     * Built on the first search and then reused. Its point list is set only at creation and is
     * later refreshed by pointListener, only while the dialog is showing.
     */
    var searchDialog: MoreRunFilterDialog.Builder? = null
    private fun showSearchDialog() {
        val tempPoints = mCurrentVM.getSettingPoints()
        // A null or empty point list shows a toast and opens no dialog.
        if (tempPoints.isNullOrEmpty()) {
            toast(R.string.内容为空)
            return
        }
        // The tempPoints fetched here reach the builder only on this first creation; later
        // openings show the list it already holds.
        if (null == searchDialog) {
            searchDialog = MoreRunFilterDialog.Builder(mContext, lifecycleOwner)
                .setHeight((0.85f * ScreenUtils.getScreenHeight()).toInt()).setGravity(Gravity.BOTTOM)
                .setListener(object : MoreRunFilterDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, pointBean: PointBean) {
                        dealFilterSelectPoint(pointBean)
                    }
                }).setPoints(
                    tempPoints
                )
        }
        searchDialog?.show()


    }



    /**
     * The view model maps the point to a tab position. A negative position or one past the page
     * count is ignored. For example, position 2 with three pages switches to the third tab. Only a
     * SettingDataFragment on that tab is then told which point to select.
     */
    private fun dealFilterSelectPoint(type: PointBean) {
        val position = mCurrentVM.getTabIndex(type)
        if (position >= 0) {
            if (fragments.size > position) {
                selectTab(position)
                if(fragments[position] is SettingDataFragment){
                    (fragments[position] as? SettingDataFragment)?.setSelecctPoint1(type)
                }
            }
        }
    }

    /**
     * Public so it can be called again to refresh the header. All values come from ProtocolUtil,
     * and showDeviceImg decides whether the icon takes space at all (GONE) or is shown.
     */
    fun refreshHeadInfo() {
        tvSn?.text = ProtocolUtil.getSn()
        tvModel?.text = ProtocolUtil.getModel()
        ivDevice?.setImageResource(ProtocolUtil.getDeviceIconResuource())
        if(ProtocolUtil.showDeviceImg()){
            ivDevice?.visibility=View.VISIBLE
        }else{
            ivDevice?.visibility=View.GONE
        }
    }


    /**
     * Drives the indicator's selected state directly, since the pages are plain child fragments
     * and not a ViewPager. It is attached to miBase in initIndicator.
     */
    val fragContainer = FragmentContainerHelper()

    /**
     * Given to every data page. Any tab change inside a page ignores the type and key and asks the
     * view model to request the setting data again.
     */
    val tabListener = object : OnTabChangeListener {
        override fun tabChange(type: String, key: String) {
            mCurrentVM.requestSettingData();
        }
    }
    /**
     * Given to every data page. When a page's points change, it pushes the fresh point list into
     * the search dialog, but only while the dialog is showing and the list is non-empty.
     */
    val pointListener = object : OnPointChangeListener {
        override fun pointChange() {
            val tempPoints = mCurrentVM.getSettingPoints()
            if(searchDialog?.isShowing == true&&!tempPoints.isNullOrEmpty()){
                searchDialog?.setPoints(tempPoints)
            }
        }
    }

    /**
     * Replaces the whole tab set. The old pages are hidden and removed first. Otherwise a page that is still
     * attached stays visible under the new one in rlContainer.
     */
    private fun initIndicator(title: List<String>, groupFragments: List<LocalVmFragment<*>>) {
        if (fragments.isNotEmpty()) {
            hideFragment(fragments)
            for (fragment in fragments) {
                if (fragment.isAdded) {
                    FragmentUtils.remove(fragment)
                }
            }
        }
        // Cleared and refilled in place because the field is a val that other methods index into.
        fragments.clear()
        fragments.addAll(groupFragments)
        // A fresh navigator and adapter capture the new title list. The adapter's count is
        // title.size.
        commonNavigator = CommonNavigator(mContext)
        commonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = title[index]
                colorTransitionPagerTitleView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.kh_primary_color_blue_40a4d6
                    )
                )
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
                colorTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe)
                // Clicking a title goes through selectTab, so the page and styling change together
                // with the indicator.
                colorTransitionPagerTitleView.setOnClickListener {
                   selectTab(index)
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {

                val indicator = LinePagerIndicator(context)
                val length = resources.getDimension(R.dimen.dp_45)
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = resources.getDimension(R.dimen.dp_30)
                indicator.setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                // In exact mode the line is drawn at the fixed lineWidth set above, not at the
                // width of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1.0f
            }
        })
        miBase?.setNavigator(commonNavigator)
        fragContainer.attachMagicIndicator(miBase)
        // Every rebuild starts on the first page.
        selectTab(0)
    }

     /**
      * Moves the indicator without animation, then swaps the visible page, then restyles the
      * titles. For example, selectTab(1) shows page 1, hides the others and makes title 1 bold.
      */
     fun selectTab(i:Int){
        fragContainer.handlePageSelected(i, false)
        switchPages(i)
        selectIndex(commonNavigator!!,i)
    }

    

    /**
     * Loops over every adapter title. The selected one gets the sp_16 size in bold, and the rest
     * get sp_14 in the normal face. Sizes are set in pixels because getDimension already returns
     * pixels.
     */
    private fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        val count = commonNavigator.adapter.count
        for (i in 0..count - 1) {

            val titleContainer = commonNavigator.getPagerTitleView(i)

            if (titleContainer is TextView) {

                if (i == index) {

                    titleContainer.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleContainer.resources.getDimension(R.dimen.sp_16))
                    titleContainer.setTypeface(Typeface.DEFAULT_BOLD);
                } else {

                    titleContainer.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleContainer.resources.getDimension(R.dimen.sp_14))
                    titleContainer.setTypeface(Typeface.DEFAULT);
                }
            }
        }

    }

    /**
     * Hides every given page. Used before the old pages are removed in initIndicator.
     */
    private fun hideFragment(fragments: ArrayList<LocalVmFragment<*>>) {
        for (fragment in fragments) {
            FragmentUtils.hide(fragment)
        }
    }

    /**
     * 切换显示和隐藏
     */
    private fun switchPages(index: Int) {
        // Hides every other page first, so only the target can be visible in rlContainer
        // afterwards.
        val count = fragments.size
        for (i in 0 until count) {
            if (i != index) {
                FragmentUtils.hide(fragments[i])
            }
        }
        val pageFragment = fragments[index]
        if (pageFragment.isAdded) {
            FragmentUtils.show(pageFragment)
        } else { //孵化fragment
            FragmentUtils.add(
                childFragmentManager,
                pageFragment,
                R.id.rlContainer, "" + index
            )



        }
    }



    override fun initData() {
        // Each non-empty keys update rebuilds the whole tab set. An empty update leaves the
        // current tabs as they are.
        mCurrentVM.keys.observe(this, Observer {
            if (it.isNotEmpty()) {
                val titles = ArrayList<String>()
                // This local list shadows the field. initIndicator copies it into the field after
                // removing the old pages.
                val fragments = ArrayList<LocalVmFragment<*>>()
                for (group in it) {
                    // Groups without a name get neither a title nor a page.
                    if (group.name.isNullOrEmpty()) {
                        continue
                    }
                    val fragment :LocalVmFragment<*>?

                    val key = group.key
                    // The curve key gets a curve-plan page with the time count for that key. The
                    // nine external, peak-shave and charge time keys get a time-frame page. Any
                    // other key gets a data page with both listeners attached.
                    if (PointUIType.CURVE_TIME_KEY == key) {
                        fragment =  SettingCurvePlanFragment.newInstance(
                            PointUIType.YK_SETTING,
                            group.key!!,
                            PointUIType.getTimeCount(group.key!!)
                        )
                    }else{
                        if (PointUIType.EXTERNAL_TIME_KEY == key
                            || PointUIType.EXTERNAL_TIME_KEY_WEEKDAY == key
                            || PointUIType.EXTERNAL_TIME_KEY_WEEKEND == key
                            || PointUIType.PEAK_SHAVE_TIME_KEY == key
                            || PointUIType.PEAK_SHAVE_TIME_KEY_WEEKDAY == key
                            || PointUIType.PEAK_SHAVE_TIME_KEY_WEEKEND == key
                            || PointUIType.CHARGE_TIME_KEY == key
                            || PointUIType.CHARGE_TIME_KEY_WEEKDAY == key
                            || PointUIType.CHARGE_TIME_KEY_WEEKEND == key
                        ) {
                           fragment=  SettingTimeFrameFragment.newInstance(
                                PointUIType.YK_SETTING,
                                group.key!!,
                            )
                        }else{
                            val tempDataFragment=  SettingDataFragment.newInstance(
                                PointUIType.YK_SETTING,
                                group.key,
                            )
                            tempDataFragment.tabChangeListener = tabListener
                            tempDataFragment.pointChangeListener = pointListener
                            fragment = tempDataFragment
                        }
                    }
                    titles.add(group.name!!)
                    if(fragment!=null){
                        fragments.add(fragment)
                    }
                }
                initIndicator(titles, fragments)

            }
        })
        // Requested after the observer is registered, so the keys that come back rebuild the tabs.
        mCurrentVM.requestSettingData()


    }

    /**
     * Each event goes to the view model first and then to every current page, in tab order.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        if (mCurrentVM != null) {
            mCurrentVM.dealLocalInfo(event)
            for (fragment in fragments) {
                fragment.dealLocalInfo(event)
            }
        }
    }
}
