/*
 * A three-tab main screen that puts home, station list and mine fragments into a NoScrollViewPager
 * and draws a bottom MagicIndicator whose tabs swap icon and text color when selected. Tab clicks,
 * launching intents and restored state all go through switchFragment, which moves the pager and
 * the FragmentContainerHelper together so the page and the highlighted tab stay in step. initView
 * must call initIndicator first, because the adapter field and the indicator attachment used by
 * later index changes are set there. Back needs two presses close together, then sends the task
 * back and finishes every tracked activity.
 */
package com.zallavia.simple

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.manager.ActivityManager
import com.hjq.demo.other.DoubleClickHelper
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.simple.home.SimpleHomeFragment
import com.zallavia.simple.home.SimpleHomeVm
import com.zallavia.simple.mine.SimpleMineFragment
import com.zallavia.simple.station.SimpleStationListFragment

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Typed on SimpleHomeVm through AppVmActivity, although nothing in this class reads the view
 * model.
 */
class SimpleMainActivity : AppVmActivity<SimpleHomeVm>() {
    companion object {
        /**
         * Key for a Class value that onNewIntent reads through getSerializable and maps to a tab
         * index with the pager adapter.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        /**
         * Key for the pager's current index, written in onSaveInstanceState and read back in
         * onRestoreInstanceState.
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
    }


    /**
     * Looked up lazily on first access, so it can only be touched after the layout has been set.
     */
    val viewPager by lazy { findViewById<NoScrollViewPager>(R.id.rl_container) }
    val miBottom by lazy { findViewById<MagicIndicator>(R.id.mi_bottom) }

    /**
     * The position of each fragment here is its tab index and must match the order of the titles
     * and both icon lists.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * In this class the indicator is moved only through this helper, by handlePageSelected calls
     * that go with each pager move.
     */
    val fragContainer = FragmentContainerHelper()
    /**
     * Stays null until initIndicator stores the adapter, so an onNewIntent arriving earlier
     * selects nothing.
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    var exitDialog: BaseDialog? = null


    override fun getLayoutId()= R.layout.activity_simple_main

    override fun initView() {
        getTitleBar()?.leftView?.visibility = View.GONE
        initIndicator()
        // 默认选中首页（或启动 Intent 指定的页面）
        val selectedIndex = viewPager?.currentItem ?: 0
        // Passing false selects the tab without a smooth transition, so the first screen shows the
        // right tab highlighted at once.
        fragContainer.handlePageSelected(selectedIndex, false)
        switchFragment(selectedIndex)
    }

    private fun initIndicator() {
        fragments.add(SimpleHomeFragment.newInstance())
        fragments.add(SimpleStationListFragment.newInstance())
        fragments.add(SimpleMineFragment.newInstance())
        // 创建 ViewPager 适配器
        val adapter = FragmentPagerAdapter<Fragment>(this)
        for (fragment in fragments) {
            adapter.addFragment(fragment)
        }
        // The adapter is installed and stored before onNewIntent runs at the end of this method,
        // which needs both.
        viewPager?.setAdapter(adapter)
        pagerAdapter = adapter

        //定义底部标题
        val data = arrayListOf(
            getString(R.string.首页),
            getString(R.string.电站),
            getString(R.string.我的)
        )
        //定义默认图片
        val defaultIcons = arrayListOf(
            R.drawable.icon_tyq_home_s,
            R.drawable.icon_tyq_dianzhan_s,
            R.drawable.icon_tyq_me_s
        )

        //定义选中图片
        val selectedIcons = arrayListOf(
            R.drawable.icon_tyq_home_n,
            R.drawable.icon_tyq_dianzhan_n,
            R.drawable.icon_tyq_mei_n
        )
        //设置底部导航
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true   //每个标题平分宽度, 当true, 中间无间隙
        // getCount comes from the title list, so defaultIcons and selectedIcons must have at least
        // as many entries or indexing them throws.
        commonNavigator.adapter = object :CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return data.size
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1f
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.layout_bottom_head_item)
                val iv_title = commonPagerTitleView.findViewById<ImageView>(R.id.iv_title)
                val tv_title = commonPagerTitleView.findViewById<TextView>(R.id.tv_title)
                val vPoint  = commonPagerTitleView.findViewById<View>(R.id.vPoint)

                // Each tab starts with its defaultIcons image; onSelected switches it to selectedIcons and
                // onDeselected switches it back, so both lists need one entry per title in the
                // same order.
                iv_title.setImageResource(defaultIcons[index])
                tv_title.text  = data[index]

                commonPagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        iv_title.setImageResource(selectedIcons[index])
                        tv_title.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.blue
                            )
                        )
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        iv_title.setImageResource(defaultIcons[index])
                        tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.kh_neutral_color_black_3c445e))
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                        // Shrinks linearly from 1.1 to 0.8 as the tab is left; at leavePercent 0.5
                        // the icon is drawn at 0.95.
                        val scale = 1.1f - 0.3f * leavePercent
                        iv_title.scaleX = scale
                        iv_title.scaleY = scale
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                        // Mirror of onLeave, growing from 0.8 to 1.1; at enterPercent 0.5 the icon
                        // is also at 0.95, so both tabs pass through the same size mid-switch.
                        val scale = 0.8f + 0.3f * enterPercent
                        iv_title.scaleX = scale
                        iv_title.scaleY = scale
                    }

                    })
                commonPagerTitleView.setOnClickListener {
                    // A click first animates the indicator, and switchFragment then moves the
                    // pager and calls handlePageSelected again with the same index.
                    fragContainer.handlePageSelected(index)
                    switchFragment(index)
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                val lineHeight = UIUtil.dip2px(context, 1.0).toFloat()
                // The 1 dp value only feeds roundRadius, which comes out as minus that many pixels
                // (about -3 at 3x density), while the drawn line height is 0.
                indicator.lineHeight = 0f
                indicator.roundRadius = (0 - lineHeight * 2) / 2
                indicator.setColors(ContextCompat.getColor(mContext, R.color.bg_blue))
                return indicator
            }
        }

        // 绑定指示器
        miBottom?.navigator = commonNavigator
        fragContainer.attachMagicIndicator(miBottom)

        // Called by hand after the adapter is stored and the indicator attached, so that the class
        // carried by the launching intent selects its tab, pager and indicator, on first start as
        // well as on later intents.
        onNewIntent(getIntent())
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 获取用于跳转 Fragment 的索引
        pagerAdapter?.let {
            // The extra is cast to a nullable Class, and the adapter turns it into an index.
            // switchFragment drops the result only when it is -1.
            switchFragment(it.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<*>?))
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let {
            // Only the index is saved; the fragments themselves are rebuilt by initIndicator when
            // the activity is created again.
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX , it.currentItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Bundle.getInt gives 0 when the key is absent, so a bundle without a saved index falls
        // back to the first tab.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * Returns early only for -1. Any other value goes straight to both the pager and the helper
     * without a range check.
     */
    fun switchFragment(fragmentIndex:Int){
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.setCurrentItem(fragmentIndex)
        fragContainer.handlePageSelected(fragmentIndex)
    }


    override fun onBackPressed() {
        // A first press, or a press outside DoubleClickHelper's interval, only shows the toast.
        // super.onBackPressed is never called, so back never just finishes this activity.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.再按一次退出)
            return
        }
            // 移动到上一个任务栈
            moveTaskToBack(false)
            // The 300 ms delay lets the task move to the background before ActivityManager
            // finishes all the activities it tracks.
            postDelayed ({
                // 销毁掉所有的界面
                ActivityManager.getInstance().finishAllActivities()
            },300)

    }

    /**
     * Left empty; all setup for this screen is done in initView.
     */
    override fun initData() {
    }
}
