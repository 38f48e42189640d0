/*
 * Shows a device's serial, model and icon above a tab bar with one MoreRunDataFragment per group
 * emitted by MoreRunDataVm.keys. Each emission removes every fragment from the manager and
 * rebuilds the titles and the fragment list, and initIndicator then selects tab 0. selectTab keeps
 * the indicator, the visible fragment and the title styling in step. Each local event is forwarded
 * to every listed fragment. The filter dialog maps a chosen point to a tab, switches to it, and
 * passes the point to that fragment a moment later.
 */
package com.zallavia.local.ui.morerundata

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.morerundata.dialog.MoreRunFilterDialog
import com.zallavia.local.ui.morerundata.fragment.MoreRunDataFragment
import com.zallavia.local.ui.morerundata.listener.MoreRunPointListener
import com.zallavia.local.ui.morerundata.module.MoreRunDataVm
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YGroup
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import timber.log.Timber

/**
 * 更多实时数据
 */
@Route(path = RouteMrg.LOCAL_MORE_RUN_DATA)
class MoreRunDataActivity : LocalVmActivity<MoreRunDataVm>() {

    /**
     * The views are found lazily on first access and are nullable, so every use goes through ?.
     * and a missing view is skipped.
     */
    val tvSn: TextView? by lazy { findViewById(R.id.tvSn) }
    val tvModel: TextView? by lazy { findViewById<TextView>(R.id.tvModel) }

    val ivDevice: ImageView? by lazy { findViewById<ImageView>(R.id.ivDevice) }
    val miBase: MagicIndicator? by lazy { findViewById<MagicIndicator>(R.id.miBase) }
    val rlContainer: FrameLayout? by lazy { findViewById(R.id.rlContainer) }
    /**
     * A new navigator is built by each initIndicator call. selectTab needs it to be non-null.
     */
    var commonNavigator: CommonNavigator? = null
    /**
     * The order matches the tab titles, so a tab index is also an index into this list. It is
     * refilled by initIndicator.
     */
    val fragments = ArrayList<LocalVmFragment<*>>()
    /**
     * Ties the MagicIndicator to manual page changes made through handlePageSelected.
     */
    val fragContainer = FragmentContainerHelper()

    override fun getLayoutId(): Int {
        return R.layout.activity_local_more_run_data
    }

    /**
     * A true showDeviceImg() shows the device icon and false removes it from the layout (GONE).
     */
    override fun initView() {
        tvSn?.text = ProtocolUtil.getSn();
        tvModel?.text = "" + ProtocolUtil.getModel();
        ivDevice?.setImageResource(ProtocolUtil.getDeviceIconResuource())
        if (ProtocolUtil.showDeviceImg()) {
            ivDevice?.visibility = View.VISIBLE
        } else {
            ivDevice?.visibility = View.GONE
        }
    }

    /**
     * The title and groupFragments lists must be the same size and in the same order. Every title
     * starts at sp_14 in the normal colour, and selectIndex enlarges the chosen one afterwards.
     */
    private fun initIndicator(title: List<String>, groupFragments: List<LocalVmFragment<*>>) {
        fragments.clear()
        fragments.addAll(groupFragments)

        commonNavigator = CommonNavigator(mContext)
        commonNavigator?.apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return title.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                    simplePagerTitleView.text = title.get(index)
                    simplePagerTitleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.kh_primary_color_blue_40a4d6
                        )
                    )
                    val selectSize = this@MoreRunDataActivity.resources.getDimension(R.dimen.sp_14)
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectSize)
                    simplePagerTitleView.setTypeface(Typeface.DEFAULT)
                    simplePagerTitleView.setSelectedColor(
                        ContextCompat.getColor(
                            context,
                            R.color.kh_primary_color_blue_40a4d6
                        )
                    )
                    simplePagerTitleView.setNormalColor(
                        ContextCompat.getColor(
                            context,
                            R.color.kh_neutral_color_black_909cbe
                        )
                    )
                    simplePagerTitleView.setOnClickListener { selectTab(index) }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val wl_indicator = LinePagerIndicator(context)
                    val indicatorWidth = this@MoreRunDataActivity.resources.getDimension(R.dimen.dp_45)
                    wl_indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    wl_indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    wl_indicator.lineWidth = this@MoreRunDataActivity.resources.getDimension(R.dimen.dp_30)
                    wl_indicator.setColors(
                        ContextCompat.getColor(
                            context,
                            R.color.kh_primary_color_blue_40a4d6
                        )
                    )
                    // With MODE_EXACTLY the line is drawn at the fixed lineWidth (dp_30), not
                    // stretched to the title width.
                    wl_indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    return wl_indicator
                }

                override fun getTitleWeight(context: Context, index: Int): Float {
                    return 1F;
                }
            }
        }
        miBase?.navigator = commonNavigator
        fragContainer.attachMagicIndicator(miBase)
        // The guard is needed because switchPages reads fragments[index] and would throw on an
        // empty list.
        if (fragments.isNotEmpty()) {
            selectTab(0)
        }
    }

    //切换顶部tab
    internal fun selectTab(index: Int) {
        fragContainer.handlePageSelected(index, false)
        switchPages(index)
        selectIndex(checkNotNull(commonNavigator), index)
    }

    /**
     * The chosen title becomes sp_16 bold and every other title sp_14 regular. Example with 3 tabs
     * and index 1: count is 2, titles 0 and 2 get sp_14, title 1 gets sp_16 bold, and the loop
     * returns at i == 2. With zero tabs the range 0..-1 is empty.
     */
    private fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        val count: Int = commonNavigator.adapter.count - 1
        for ((i) in (0..count).withIndex()) {
            val pagerTitleView: TextView? = commonNavigator.getPagerTitleView(i) as?
                    TextView
            if (pagerTitleView != null) {
                if (i == index) {
                    val selectSize = pagerTitleView.resources.getDimension(R.dimen.sp_16)
                    pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectSize)
                    pagerTitleView.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    val selectSize = pagerTitleView.resources.getDimension(R.dimen.sp_14)
                    pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectSize)
                    pagerTitleView.setTypeface(Typeface.DEFAULT)
                }
            }
            if (i == count) {
                return
            }
        }
    }

    /**
     * 切换页面
     *
     * @param index 下标
     */
    private fun switchPages(index: Int) {
        // Fragments are added to rlContainer only the first time they are selected. After that
        // they are hidden and shown, so their state survives tab switches.
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        val count = fragments.size
        for (i in 0 until count) {
            if (i != index) {
                val fragment = fragments[i]
                if (fragment.isAdded) {
                    ft.hide(fragment)
                }
            }
        }
        val selectedFragment = fragments[index]
        if (selectedFragment.isAdded) {
            ft.show(selectedFragment)
        } else {
            ft.add(R.id.rlContainer, selectedFragment)
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved.
        ft.commitAllowingStateLoss()
    }

    override fun initData() {
        // On each emission the fragments already in the manager are removed first. An empty list
        // rebuilds nothing and leaves the old tab bar in place. The local list shadows the field
        // until initIndicator copies it across.
        mCurrentVM.keys.observe(this, Observer<List<YGroup>> { groupList ->
            destroyFragment()
            if (groupList.isNotEmpty()) {
                val title = ArrayList<String>()
                val fragments = ArrayList<LocalVmFragment<*>>()
                for (item in groupList) {
                    val fragment = MoreRunDataFragment.newInstance(PointUIType.YC_RUN, item.key)
                    fragment.moreRunPointListener = object : MoreRunPointListener {
                        // When a fragment finds it has no points, it asks the view model to
                        // request the data again.
                        override fun notifyEmptyPoint() {
                            mCurrentVM.requestMoreRunData()
                        }
                    }
                    fragments.add(fragment)
                    // Each group needs a non-null name, or !! throws.
                    title.add(item.name!!)
                }
                initIndicator(title, fragments)
            }
        })
        mCurrentVM.requestMoreRunData()
    }

    /**
     * Every fragment in the list gets the event, whether it is visible or not.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        for (fragment in fragments) {
            fragment.dealLocalInfo(event)
        }
    }

    /**
     * Refreshing runs only while the activity is started. onStop stops it.
     */
    override fun onStart() {
        super.onStart()
        mCurrentVM.refreshTabChange()
    }

    override fun onStop() {
        super.onStop()
        mCurrentVM.stopTabChange()
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        showSearchDialog()
    }

    var searchDialog: MoreRunFilterDialog.Builder? = null

    /**
     * Opening with no points shows a toast and returns. The builder is created only once, so the
     * points given to setPoints are the ones available at the first open. The height is 85% of the
     * screen, for example 1700 px on a 2000 px screen.
     */
    private fun showSearchDialog() {
        val dataList = mCurrentVM.getMoreRunPoints()
        if (dataList == null || dataList.isEmpty()) {
            toast(R.string.内容为空)
            return
        }
        if (searchDialog == null) {
            searchDialog = MoreRunFilterDialog.Builder(this, lifecycleOwner)
                .setHeight((0.85f * ScreenUtils.getScreenHeight()).toInt())
                .setGravity(Gravity.BOTTOM)
                .setListener(object : MoreRunFilterDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, pointBean: PointBean) {
                        dealFilterSelectPoint(pointBean)
                    }
                })
                .setPoints(dataList);
        }
        searchDialog?.show()
    }

    private fun dealFilterSelectPoint(pointBean: PointBean) {

        // A negative tab index means no tab holds the point, so nothing changes.
        val tabIndex = mCurrentVM.getTabIndex(pointBean)
        if (tabIndex < 0) {
            Timber.tag("Test").d("处理选择点位，没有找到tab:")
            return
        } else {
            Timber.tag("Test").d("处理选择点位，选择tab:${tabIndex}")
        }
        //设置点位
        if (fragments.size > tabIndex) {
            selectTab(tabIndex)
            // The transaction from selectTab commits asynchronously. The 100 ms delay gives a
            // newly added fragment time to attach before setSelecctPoint1 runs. The as? cast skips
            // fragments of any other type.
            postDelayed({
                (fragments[tabIndex] as? MoreRunDataFragment)?.setSelecctPoint1(pointBean)
            }, 100)
        }
    }

    /**
     * Removes every fragment the manager holds, not only those in the list, each in its own
     * transaction.
     */
    private fun destroyFragment() {
        val fragments: List<Fragment> = supportFragmentManager.fragments
        fragments.forEachIndexed { index, _ ->
            supportFragmentManager.beginTransaction().remove(fragments[index])
                .commitAllowingStateLoss()
        }
    }

    // Does not call super, so no instance state is saved
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
