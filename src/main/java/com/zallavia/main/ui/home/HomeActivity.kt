/*
 * Hosts the main screen. Every resume asks HomeVm for home info, and the action observer turns the
 * reply into a layout choice. The station list in the reply sets AppConfig's single-station flag:
 * if the flag changes, the activity restarts itself, and otherwise loadInterface builds the bottom
 * tab bar and pager once per instance. The first page is a single-station, micro-station or
 * multi-station home fragment, followed by alarm and mine pages, and FragmentContainerHelper keeps
 * tabs and pager in step. A touch-blocking overlay covers the screen while the first page loads,
 * for at most 20 seconds.
 */
package com.zallavia.main.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.manager.ActivityManager
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.DoubleClickHelper
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.local.ui.main.fragment.monitor.MonitorFragment
import com.zallavia.local.ui.main.fragment.setting.SettingFragment
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.alarm.AlarmFragment
import com.zallavia.main.ui.home.main.HomeFragment
import com.zallavia.main.ui.home.main.HomeVm
import com.zallavia.main.ui.home.main.SingleMicroStationFragment
import com.zallavia.main.ui.home.main.SingleStationHomeFragment
import com.zallavia.main.ui.home.main.bean.HomeInfoBean
import com.zallavia.main.ui.home.mine.MineFragment
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.AppUtils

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
 *    desc   : 主页界面
 */
class HomeActivity : AppVmActivity<HomeVm>() {

    /**
     * Lazily resolved and nullable, so every use goes through a safe call and does nothing if the
     * layout lacks the view.
     */
    val viewPager by lazy { findViewById<NoScrollViewPager?>(R.id.rl_container) }
    val miBottom by lazy { findViewById<MagicIndicator?>(R.id.mi_bottom) }
    /**
     * Read from the "startAlarm" intent extra in initView; when true, loadInterface opens page 1,
     * the alarm page, instead of page 0.
     */
    var startAlarm: Boolean = false
    /**
     * Stays null until loadInterface has set the adapter; onNewIntent returns early while it is
     * null.
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    val fragments = ArrayList<Fragment>()
    /**
     * Tracks the selected bottom tab; each programmatic page change and each tab click calls
     * handlePageSelected as well as setting the pager item, so the tab highlight follows the page.
     */
    val fragContainer = FragmentContainerHelper()

    val vDot by lazy { findViewById<View?>(R.id.v_msg_dot) }
    val vBlock by lazy { findViewById<View?>(R.id.v_shadow2) }
    val roundFrameLayout by lazy { findViewById<FrameLayout?>(R.id.roundFrameLayout) }

    /** 用户角色 */
    var mUserRole = 1

    companion object {
        /**
         * Bundle key for the current pager index, written in onSaveInstanceState and read back in
         * onRestoreInstanceState.
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        /**
         * Intent extra key holding a Fragment class, which onNewIntent maps to a pager index
         * through the adapter.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
    }

    override fun getLayoutId(): Int = R.layout.activity_home

    /**
     * GONE rather than INVISIBLE, so a hidden dot takes no layout space.
     */
    fun showMessageDot(show: Boolean) {
        vDot?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the observer re-checks the single-station flag each time the
        // screen returns, while loadInterface's guard keeps the pager from being rebuilt.
        mCurrentVM?.getHomeInfo(lifecycleOwner, context)
    }


    override fun initView() {
        // A missing extra defaults to false, so the home page is opened first.
        startAlarm = intent.getBooleanExtra("startAlarm", false)

        mUserRole = LocalUserManager.getmRole().userType

        showMessageDot(false)

        // The overlay starts hidden and is only shown once loadInterface runs.
        hideBlock()
    }

    fun refreshHome() {
        mCurrentVM?.getHomeInfo(lifecycleOwner, context)
    }


    /**
     * Guard for loadInterface; it is reset only by a new activity instance, which is what
     * changePagerAdapter creates.
     */
    var isLoadInterface = false
    private fun loadInterface(stationId: Long, stationType: String) {
        // Home info is requested on every resume, so without this return each reply would add tabs
        // and build another adapter.
        if (isLoadInterface) return
        isLoadInterface = true

        initIndicator()

        // 引导页
        val isGuiding =
            SPUtils.getInstance().getBoolean("USER_STATION_GUIDE", false)
        // The defaults differ: USER_STATION_GUIDE falls back to false and HomeGuide to true, so
        // with neither stored both the single-station and multi-station branches keep the overlay
        // up.
        val isHomeActivityGuiding = SPUtils.getInstance().getBoolean("HomeGuide", true)

        // Shows the overlay and schedules its removal; the branches below hide it at once when no
        // guide applies, otherwise it stays until hideBlock is called or the delay runs out.
        showBlock()

        //加载框架
        val adapter = FragmentPagerAdapter<Fragment>(this)
        if (AppConfig.isSingleStation()) {
            // The parsed station type is mapped by AppUtils.judgeStationType; a result of 7
            // selects the micro-station page, any other result the single-station page, and the
            // mapped value is passed to that fragment.
            if (AppUtils.judgeStationType(NumberUtil.parseInt(stationType)) == 7) {
                hideBlock()
                adapter.addFragment(
                    SingleMicroStationFragment.newInstance(
                        stationId,
                        AppUtils.judgeStationType(NumberUtil.parseInt(stationType))
                    )
                )
            } else {
                // The overlay is removed here only once USER_STATION_GUIDE is true; with its
                // default false it stays up.
                if (isGuiding) {
                    hideBlock()
                }
                adapter.addFragment(
                    SingleStationHomeFragment.newInstance(
                        stationId,
                        AppUtils.judgeStationType(NumberUtil.parseInt(stationType))
                    )
                )
            }

        } else {
            // In multi-station mode the overlay is removed only when HomeGuide is false; its
            // default true keeps it up.
            if (!isHomeActivityGuiding) {
                hideBlock()
            }
            adapter.addFragment(HomeFragment.newInstance(mUserRole))

        }
        // Page order matters: index 0 is the home variant, 1 alarm and 2 mine, matching the three
        // indicator tabs and the startAlarm index 1.
        adapter.addFragment(AlarmFragment.newInstance())
        adapter.addFragment(MineFragment.newInstance(mUserRole))

        viewPager?.adapter = adapter

        pagerAdapter = adapter

        // Applies any fragment class passed in the launch intent now that pagerAdapter is set; the
        // startAlarm branch below then selects page 0 or 1 regardless.
        onNewIntent(intent)

        if (startAlarm) {
            // Passes false as the helper's second argument, unlike tab clicks and switchFragment,
            // which use the one-argument form.
            fragContainer.handlePageSelected(1, false)
            viewPager?.currentItem = 1
        } else {
            fragContainer.handlePageSelected(0, false)
            viewPager?.currentItem = 0
        }
    }


    fun hideBlock() {
        vBlock?.visibility = View.GONE
    }

    fun showBlock() {
        // The overlay is shown here; the delayed call hides it again after 20000 ms
        // regardless of what the fragments did.
        vBlock?.visibility = View.VISIBLE

        // Hides the overlay after 20000 ms even if it was already hidden; hiding it twice has no
        // further effect.
        postDelayed({
            hideBlock()
        }, 20000)
    }


    override fun initData() {
        //弹协议
        mCurrentVM.userAgreementCheck(this, this)

        mCurrentVM.getUserConfig(lifecycleOwner, context)

        initObserver()

        // An empty click listener makes the overlay clickable, so it consumes touches instead of
        // passing them to the views beneath.
        vBlock?.setOnClickListener { }
        mCurrentVM.getTimeZone(lifecycleOwner)
    }

    fun changePagerAdapter() {
        // Finishes this instance and starts a fresh HomeActivity, so tabs and pager are built
        // again under the new single-station flag with isLoadInterface back to false.
        ActivityUtils.finishActivity(this)
        ActivityUtils.startActivity(this, HomeActivity::class.java)
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { it ->
            when (it.action) {
                "action_user_agreement_check_success" -> {
                    // Only a Boolean false opens the announcement dialog; true, null or a
                    // non-Boolean message does nothing.
                    if((it.msg as? Boolean ?: null) == false) {
                        mCurrentVM.showAnnouncementDialog(mContext)
                    }
                }
                "startWaiting" -> showDialog()
                "stopWaiting" -> hideDialog()
                "action_user_agreement_disagree" -> mCurrentVM?.userAgreementCancel(
                    this@HomeActivity,
                    this
                )

                "action_user_agreement_cancel_success" -> {
                    //退出登录返回登录界面
                    LocalUserManager.exitLogin()
                    // Closes the other activities, opens login, then finishes this one.
                    ActivityUtils.finishAllActivitiesExceptNewest(true)
                    startActivity(Intent(context, LoginActivity::class.java))
                    finish()
                }
                "action_user_agreement_agree" -> mCurrentVM?.userAgreementAgree(
                    this@HomeActivity,
                    this
                )
                "ACTION_GET_HOME_INFO_SUCCESS" -> {
                    // Null when msg is not a HomeInfoBean or any link in the chain is null, which
                    // is treated below like an empty list.
                    val data = (it.msg as? HomeInfoBean)?.stationInfo?.stationList

                    // Single-station means exactly one station. E.g. flag false and one station
                    // returned: the flag becomes true and the activity restarts, yet this instance
                    // still carries on through the steps below.
                    if (AppConfig.isSingleStation() != (data != null && data.size == 1)) {
                        AppConfig.setSingleStation((data != null && data.size == 1))
                        // singleStation切换，重新加载HomeActivity
                        changePagerAdapter()
                    }

                    // Sets the same value the check above would in every case: true for exactly
                    // one station, false for none, several or null.
                    if (data != null && data.isNotEmpty()) {
                        AppConfig.setSingleStation(data.size == 1)
                    } else {
                        AppConfig.setSingleStation(false)
                    }

                    // Only the first station is used; a missing list or id falls back to "0",
                    // parsed to 0L below.
                    val stationId = if (data != null && data.size > 0) {
                        data.get(0)?.stationId ?: "0"
                    } else {
                        "0"
                    }
                    // A missing type falls back to "701", the same value the failure branch
                    // passes.
                    val stationType = if (data != null && data.size > 0) {
                        data.get(0)?.stationType ?: "701"
                    } else {
                        "701"
                    }

                    // Takes effect only the first time per instance; later replies just refresh
                    // the flag and the background.
                    loadInterface(
                        NumberUtil.parseLong(stationId),
                        stationType,
                    )

                    // White background here; the tab listener in initIndicator switches between
                    // white and the rounded top shape as tabs change.
                    if (AppConfig.isSingleStation()) {
                        // 设置该layout背景为白色
                        roundFrameLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    }
                }
                "ACTION_GET_HOME_INFO_FAIL" -> {
                    // A failed request falls back to multi-station mode with station 0 and type
                    // "701", without the restart check done on success.
                    AppConfig.setSingleStation(false)
                    loadInterface(0L, "701")
                }
            }
        })
    }

    override fun onBackPressed() {
        // The first press only shows a toast; a second press that DoubleClickHelper counts as a
        // double click exits.
        if (DoubleClickHelper.isOnDoubleClick().not()) {
            toast(com.hjq.demo.R.string.再按一次退出)
            return
        }

        // 移动到上一个任务栈
        moveTaskToBack(false)
        // The task is moved to the background first, then after 300 ms every activity tracked by
        // ActivityManager is finished.
        postDelayed({
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities()
        }, 300)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents arriving before loadInterface are ignored; loadInterface calls this method
        // itself once the adapter exists.
        if (pagerAdapter == null) {
            return
        }
        // switchFragment ignores -1, so an index of -1 from the adapter leaves the page unchanged.
        switchFragment(pagerAdapter!!.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<Fragment>?))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no pager the elvis return skips saving, leaving the key absent.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, viewPager?.currentItem ?: return)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Bundle.getInt yields 0 for a missing key, so a restore without a saved index selects
        // page 0.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * 切换Fragment
     */
    fun switchFragment(fragmentIndex: Int) {
        // Any value other than -1 is applied unchecked to both the pager and the tab helper.
        if (fragmentIndex == -1) {
            return
        }

        viewPager?.currentItem = fragmentIndex
        fragContainer.handlePageSelected(fragmentIndex)
    }

    fun hideIndicator() {
    }

    fun showIndicator() {
    }

    private fun initIndicator() {
        // Filled once per instance because loadInterface is guarded.
        fragments.add(MonitorFragment.newInstance())
        fragments.add(com.zallavia.local.ui.main.fragment.alarm.AlarmFragment.newInstance())
        fragments.add(SettingFragment.newInstance())

        // The three lists share indexes: the title, normal icon and selected icon for tab i all
        // sit at position i, so each must stay as long as the pager's page count.
        val titleList = arrayListOf(
            getString(R.string.监控),
            getString(R.string.告警_告警),
            getString(R.string.设置)
        )

        val normalList = arrayListOf(
            R.drawable.icon_tyq_home_s,
            R.drawable.icon_tyq_alarm_s,
            R.drawable.icon_tyq_me_s
        )

        val selectList = arrayListOf(
            R.drawable.icon_tyq_home_n,
            R.drawable.icon_tyq_alarm_n,
            R.drawable.icon_tyq_mei_n
        )

        val navigator = CommonNavigator(this)
        // Adjust mode together with getTitleWeight returning 1 for every tab spreads the tabs
        // evenly across the bar.
        navigator.isAdjustMode = true

        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titleList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                titleView.setContentView(R.layout.layout_bottom_head_item)

                val flHead = titleView.findViewById<ImageView>(R.id.iv_title)
                val tvTitle = titleView.findViewById<TextView>(R.id.tv_title)

                flHead.setImageResource(normalList[index])
                tvTitle.text = titleList[index]

                // onEnter and onLeave are left empty, so tabs change look only on selection, not
                // while a page is being dragged.
                titleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onEnter(
                            index: Int,
                            totalCount: Int,
                            enterPercent: Float,
                            isLeftToRight: Boolean
                        ) {

                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            isLeftToRight: Boolean
                        ) {

                        }

                        override fun onSelected(index: Int, totalCount: Int) {
                            // Swaps in the selected icon and blue text; onDeselected restores the
                            // normal icon and the neutral text color.
                            flHead.setImageResource(selectList[index])
                            tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.blue
                                )
                            )

                            // Only in single-station mode: the first tab gets a plain white
                            // background, the others the white shape with rounded top corners.
                            if (AppConfig.isSingleStation()) {
                                if (index == 0) {
                                    // 设置该layout背景为白色
                                    roundFrameLayout?.setBackgroundColor(
                                        ContextCompat.getColor(
                                            mContext,
                                            R.color.white
                                        )
                                    )
                                } else {
                                    // 设置该layout背景为白色圆角
                                    roundFrameLayout?.setBackgroundResource(R.drawable.shape_white_corner_24_half_top)
                                }
                            }

                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            flHead.setImageResource(normalList[index])
                            tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.kh_neutral_color_black_3c445e
                                )
                            )
                        }
                    }

                // Updates the helper first, then the pager, the same order loadInterface uses.
                titleView.setOnClickListener {
                    fragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                }

                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)

                // margin is 1 dp in pixels and padding 0, so the radius comes out negative, e.g.
                // margin 3 px gives (0 - 6) / 2 = -3f; with line height 0 the indicator bar has no
                // height.
                val margin = UIUtil.dip2px(context, 1.toDouble())
                val padding = 0

                indicator.setLineHeight(0f)
                indicator.roundRadius = ((padding - margin * 2) / 2).toFloat()
                indicator.setColors(ContextCompat.getColor(mContext, R.color.bg_blue))
                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float = 1f
        }

        miBottom?.navigator = navigator

        // Binds the helper to the indicator so handlePageSelected calls move the tab highlight.
        fragContainer.attachMagicIndicator(miBottom)
    }

    /**
     * 单站首页Fragment的返回结果转发
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only in single-station mode, to every fragment in the manager that
        // is a SingleStationHomeFragment or SingleMicroStationFragment; other fragments get
        // nothing here.
        if (AppConfig.isSingleStation()) {
            supportFragmentManager.fragments.forEach {
                if (it is SingleStationHomeFragment) {
                    it.onActivityResultFromHome(requestCode, resultCode, data)
                } else if (it is SingleMicroStationFragment) {
                    it.onActivityResultFromHome(requestCode, resultCode, data)
                }
            }
        }
    }
}
