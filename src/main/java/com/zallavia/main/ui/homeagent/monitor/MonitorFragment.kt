/*
 * Shows a monitor screen whose tabs and child pages are chosen by the user's privileges, with a
 * MagicIndicator header that switches between the pages. initIndicator builds the page list and
 * the title list in the same order, so tab index i always maps to fragments[i]; title clicks then
 * restyle the titles, move the indicator and swap the shown child fragment. initView must run
 * initIndicator before switchPages, because fragments stays null until then. Each onResume checks
 * the stored login: with no user it clears the activity stack and opens the login screen,
 * otherwise it binds a push alias for that user.
 */
package com.zallavia.main.ui.homeagent.monitor

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.manager.ActivityManager
import com.igexin.sdk.PushManager
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.homeagent.HomeAgentActivity
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.main.module.HomeAgentVm
import com.zallavia.main.ui.homeagent.monitor.fragment.AlarmFragment
import com.zallavia.main.ui.homeagent.monitor.fragment.FocusonFragment
import com.zallavia.main.ui.homeagent.monitor.fragment.StationFragment
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.PrivilegeType
import com.zallavia.main.util.PrivilegeUtil
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MonitorFragment : AppVmFragment<HomeAgentVm>() {

    companion object {
        /**
         * No arguments are put into the Bundle, so every instance starts the same way.
         */
        fun newInstance(): MonitorFragment {
            val fragment = MonitorFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The lookup runs once and its result is cached, so if mView is still null on first access the
     * header stays null for the life of the fragment.
     */
    private val miHead: MagicIndicator? by lazy { mView?.findViewById(R.id.miHead) }

    var framentContainerHelper: FragmentContainerHelper? = null

    /**
     * Null until initIndicator runs; switchPages dereferences it with !!, so calling it earlier
     * throws a NullPointerException.
     */
    var fragments: MutableList<Fragment>? = null

    /**
     * Throws if the layout has no view with this id.
     */
    val vStatue: View by lazy {
        findViewById<View>(R.id.v_statue)!!
    }

    /**
     * 已登录则绑定推送别名，否则返回登录页。
     */
    override fun onResume() {
        super.onResume()
        attachActivity?.let {
            if (it is HomeAgentActivity) it.checkHasMessage()
        }
        // Redirects when there is no user or the user has no userId, but only while mContext is
        // non-null.
        if ((LocalUserManager.getLoginUser() == null || LocalUserManager.getLoginUser().userId == null) && mContext != null) {
            ActivityManager.getInstance().finishAllActivities()
            val intent = Intent(mContext, LoginActivity::class.java)
            startActivity(intent)
        } else {
            // The alias is the fixed prefix plus the user id, so userId 42 gives "agent_alarm_42".
            PushManager.getInstance()
                .bindAlias(context, "agent_alarm_" + LocalUserManager.getLoginUser().userId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_monitor
    }

    override fun initView() {
        /**适配状态栏高度*/
        ImmersionBar.setStatusBarView(this, vStatue)

        initIndicator()
        // Moves the indicator to tab 0 without animation, then shows the first page so header and
        // content agree.
        framentContainerHelper?.handlePageSelected(0, false)
        switchPages(0)
    }

    private fun initIndicator() {
        fragments = ArrayList<Fragment>()
        val mDataList: MutableList<String> = ArrayList()
        // The focus tab is always added, so both lists are never empty and index 0 is always
        // valid. With only the alarm privilege the tabs are [focus, alarm], so index 0 is
        // FocusonFragment.
        if (PrivilegeUtil.hasPriviege(PrivilegeType.monitor)) {
            mDataList.add(this.getString(R.string.电站_电站))
            fragments?.add(StationFragment.newInstance())
        }
        fragments?.add(FocusonFragment.newInstance())
        mDataList.add(this.getString(R.string.电站_关注))
        if (PrivilegeUtil.hasPriviege(PrivilegeType.alarm)) {
            fragments?.add(AlarmFragment.newInstance())
            mDataList.add(this.getString(R.string.电站_告警))
        }

        framentContainerHelper = FragmentContainerHelper(miHead)
        val commonNavigator = CommonNavigator(context)
        // Adjust mode together with a title weight of 1 makes every title take an equal share of
        // the header width.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: SimplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.kh_neutral_color_black_3c445e)
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // On click, the title styles are updated first, then the indicator is moved, then
                // the matching page is shown.
                simplePagerTitleView.setOnClickListener {
                    selectIndex(commonNavigator, index)
                    framentContainerHelper?.handlePageSelected(index)
                    switchPages(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY keeps the underline at the fixed 24dp lineWidth instead of the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                indicator.setColors(
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0),
                )
                indicator.setRoundRadius(resources.getDimension(R.dimen.dp_10))

                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1.0f
            }
        }
        miHead?.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer // must after setNavigator
        // SHOW_DIVIDER_MIDDLE draws a splitter only between titles, never before the first or
        // after the last.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(context, 10.0)
        titleContainer.dividerDrawable = resources?.getDrawable(R.drawable.line_splitter, null)

        // Attaching the helper lets handlePageSelected move the indicator without a ViewPager.
        framentContainerHelper?.attachMagicIndicator(miHead)
        miHead?.navigator = commonNavigator
    }

    /**
     * Enlarges and bolds the selected title and resets all others. With three tabs and index 1,
     * title 1 becomes 18sp bold while titles 0 and 2 return to 15sp regular. Title views that are
     * not TextViews are skipped.
     */
    fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        val titleCount = commonNavigator.adapter.count - 1
        for (i in 0..titleCount) {
            val tv = commonNavigator.getPagerTitleView(i) as? TextView?
            tv?.let {
                if (i == index) {
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    it.typeface = Typeface.DEFAULT_BOLD
                } else {
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    it.typeface = Typeface.DEFAULT
                }
            }
        }
    }

    /**
     * 切换页面
     */
    fun switchPages(index: Int) {
        // Hides every other page that is already added, then shows or adds the target, all in one
        // transaction. Pages are hidden rather than removed, so each keeps its state between
        // switches. An index outside fragments throws.
        val transaction = childFragmentManager.beginTransaction()
        for (i in 0 until fragments!!.size) {
            if (i != index) {
                val fragment = fragments!![i]
                if (fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }
        val fragment = fragments!![index]
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            // The first time a page is selected, it is added to rlContainer.
            transaction.add(R.id.rlContainer, fragment)
        }
        // Allows the commit even after the fragment's state is saved, at the risk of losing this
        // change on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun initData() {
        initObserver()
    }

    /**
     * 响应对象改变。
     */
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver<HomeAgentAction> {

        })
    }
}
