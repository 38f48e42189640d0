/*
 * Hosts a two-tab remote upgrade screen: two RemoteDeviceUpgradeFragment pages (types 1 and 2) in
 * a NoScrollViewPager, with a MagicIndicator kept in step through FragmentContainerHelper.
 * initView reads the intent extras and sets up the title bar, then initData loads a status list
 * from the view model (or a default list), builds fragments and tabs, and may jump to a tab when
 * opened from a message. mProgressType picks between two modes. Progress mode also starts a
 * repeating timer that polls both view models every 3 seconds. initObserver turns their actions
 * into tab badge dots, the notice bar, the empty animation, dialogs and toasts.
 */
package com.zallavia.main.ui.device.upgrade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.ui.home.mine.MineAction
import com.zallavia.main.ui.home.mine.MineVm
import java.util.Timer
import java.util.TimerTask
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

/**
 *  远程升级
 */
class RemoteDeviceUpgradeActivity : AppVmActivity<RemoteDeviceUpgradeVm>() {
    /**
     * INTENT_KEY_IN_FRAGMENT_INDEX is the Bundle key for the saved pager position;
     * INTENT_KEY_IN_FRAGMENT_CLASS is the extra read in onNewIntent to pick a page by fragment
     * class.
     */
    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
    }

    val mIndicator: MagicIndicator by lazy { findViewById(R.id.mi_device) }
    val viewPager: NoScrollViewPager by lazy { findViewById(R.id.rl_container) }

    /**
     * loadFragment fills this with two pages, index 0 for type 1 and index 1 for type 2. The click
     * handlers and initData cast mFragments[index], so page order must match tab order.
     */
    private val mFragments: ArrayList<Fragment> = arrayListOf()
    val tbTitle:  MyTitleBar by lazy { findViewById(R.id.tb_device_title) }
    val emptyView: LottieAnimationView by lazy { findViewById(R.id.animation_view) }
    val clUpgrade: ConstraintLayout by lazy { findViewById(R.id.cl_upgrade_note) }

    val mFragContainer = FragmentContainerHelper()

    /**
     * Read from the "sn" extra, defaulting to 0, and passed to both fragments.
     */
    var mSn: Long = 0
    /**
     * When opened from a message, "0" selects tab 0 and any other value, for example "2", selects
     * tab 1.
     */
    var mType: String = "0"
    var mCurrentFragment: RemoteDeviceUpgradeFragment? = null
    /**
     * Filled before loadFragment runs; the fallback branches assign a new list object rather than
     * filling the existing one.
     */
    var mStatueList: ArrayList<DeviceUpgradeStatusBean> = arrayListOf()
    /**
     * Holds one badge ImageView per tab, added in the order getTitleView builds them. The observer
     * reads indexes 0 and 1 only after a size check.
     */
    var mBadgeList: ArrayList<ImageView> = arrayListOf()
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    /**
     * True by default. It decides the right title button, which status source initData uses,
     * whether the timer runs and whether badges and the notice bar react.
     */
    var mProgressType = true
    var mFromMsg: Boolean = false //是否从消息跳转过来
    var mineVM: MineVm? = null

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    override fun getLayoutId(): Int = R.layout.activity_remote_device_upgrade

    override fun initView() {
        mSn = intent.getLongExtra("sn", 0)
        mType = intent.getStringExtra("type") ?: "0"
        mProgressType = intent.getBooleanExtra("progressType", true)
        mFromMsg = intent.getBooleanExtra("fromMsg", false)
        if(mProgressType){
            tbTitle.rightView.visibility = View.VISIBLE
        }else{
            tbTitle.rightView.visibility = View.GONE
            // Besides hiding the right view, its icon is replaced by a transparent color drawable.
            tbTitle.setRightIcon(resources.getDrawable(R.color.transparent))
        }
        // Fetched here so the timer and the second observer, both set up later in initData, can
        // use it.
        mineVM = getVM(MineVm::class.java)

        initListener()
    }

    private fun initListener() {
        tbTitle.setOnTitleBarListener(object : OnTitleBarListener{
            override fun onLeftClick(view: View) {
                finish()
            }

            override fun onTitleClick(view: View) {
            }

            // Only progress mode responds. It opens another instance with progressType false; sn
            // and type are not passed, so that instance gets mSn 0 and mType "0".
            override fun onRightClick(view: View) {
                if (mProgressType){
                    startActivity(Intent(this@RemoteDeviceUpgradeActivity,RemoteDeviceUpgradeActivity::class.java).apply {
                        putExtra("progressType",false)
                    })
                }
            }

        })
        // Debouncing makes a burst of taps start the task list screen once.
        ClickUtils.applySingleDebouncing(clUpgrade) {
            startActivity(Intent(this, RemoteDeviceTaskListActivity::class.java))
        }
    }

    /**
     * Fragments must be added before initIndicator, which casts mFragments[0]. After the adapter
     * is attached, onNewIntent can switch by fragment class, and the last two calls leave page 0
     * selected with no indicator animation.
     */
    private fun loadFragment(){
        mFragments.add(RemoteDeviceUpgradeFragment.newInstance(mSn,1,mProgressType))
        mFragments.add(RemoteDeviceUpgradeFragment.newInstance(mSn,2,mProgressType))
        initIndicator()
        pagerAdapter = FragmentPagerAdapter<Fragment>(this).apply {
            addFragment(mFragments[0])
            addFragment(mFragments[1])
        }

        viewPager?.adapter = pagerAdapter

        onNewIntent(intent)
        mFragContainer.handlePageSelected(0, false)
        viewPager?.currentItem = 0

    }

    private fun initIndicator(){
        // Two titles, so getCount returns 2, matching the two fragments.
        val titleList = arrayListOf( resources.getString(R.string.逆变器),
            resources.getString(R.string.采集器))
        // 初始化指示器对象
        CommonNavigator(this).apply {

            // Adjust mode with a title weight of 1.0 for each tab gives the two titles equal
            // halves of the width.
            this.isAdjustMode = true

            this.adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int {
                    return titleList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context).apply {
                        text = titleList[index]
                        textSize = 18F
                        normalColor = ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe)
                        selectedColor = ContextCompat.getColor(context,  R.color.kh_primary_color_blue_1478b0)
                        // A tap updates the indicator, the pager page and mCurrentFragment
                        // together, so all three stay on the same index.
                        setOnClickListener { //绑定角标滚动事件
                            mFragContainer.handlePageSelected(index)//关联Indicator
                            switchFragment(index)
                            mCurrentFragment = mFragments[index] as RemoteDeviceUpgradeFragment
                        }
                    }
                    val badgePagerTitleView = BadgePagerTitleView(context).apply {
                        innerPagerTitleView = colorTransitionPagerTitleView
                        val badgeView = ImageView(context)
                        badgeView.setBackgroundResource(R.color.transparent)
                        setBadgeView(badgeView)
                        mBadgeList.add(badgeView)
                        // The badge sits 6dp to the right of the title text and level with its
                        // top.
                        xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 6.0))
                        yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, 0)
                        // The dot stays when the tab is selected; only the observer changes it.
                        isAutoCancelBadge = false

                    }
                    return badgePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val linePagerIndicator = LinePagerIndicator(context)
                    linePagerIndicator.apply {
                        // MODE_EXACTLY with lineWidth fixes the underline at 24dp whatever the
                        // title width.
                        this.mode = LinePagerIndicator.MODE_EXACTLY
                        this.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                        this.setColors( ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0))
                    }
                    return linePagerIndicator
                }
                override fun getTitleWeight(context: Context, index: Int): Float {
                    return 1.0f
                }

            }
        }.let {
            mIndicator?.navigator = it
            val titleContainer = it.titleContainer // must after setNavigator
            // Dividers go only between titles, with 15dp padding at each end.
            titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            titleContainer.dividerPadding = UIUtil.dip2px(this, 15.0)
            titleContainer.dividerDrawable = resources.getDrawable(R.drawable.line_splitter)
        }

        // 切换 Fragment 的时候保持 Indicator 和 Fragment 关联
        mFragContainer.attachMagicIndicator(mIndicator)
        // Page 0 is the current fragment until a tab tap or message jump changes it.
        mCurrentFragment = mFragments[0] as RemoteDeviceUpgradeFragment
    }

    override fun initData() {
        emptyView.visibility = View.GONE
        tbTitle.rightView.visibility = View.VISIBLE
        if (mProgressType){
            // If the view model returns a list it is copied in; if it returns null a default list
            // is used. Both branches call loadFragment, so the tabs are built either way.
            mCurrentVM.getProgressStatus(context)?.let { data->
                mStatueList.clear()
                mStatueList.addAll(data)
                loadFragment()
            }?:let {
                mStatueList.clear()
                mStatueList = mCurrentVM.getDefaultUpgradeStatue(mContext)
                loadFragment()
            }
        }else{
            mCurrentVM.getHistoryStatus(context)?.let { data->
                mStatueList.clear()
                mStatueList.addAll(data)
                loadFragment()
            }?:let {
                mStatueList.clear()
                mStatueList = mCurrentVM.getDefaultUpgradeStatue(mContext)
                loadFragment()
            }
        }

        // The flag is cleared so a later initData run does not jump again.
        if (mFromMsg){
            mFromMsg = false
            if (mType == "0"){
                switchFragment(0)
                mFragContainer.handlePageSelected(0)
                mCurrentFragment = mFragments[0] as  RemoteDeviceUpgradeFragment
            }else{
                switchFragment(1)
                mFragContainer.handlePageSelected(1)
                mCurrentFragment = mFragments[1] as  RemoteDeviceUpgradeFragment
            }
        }
        if (mProgressType){
            // The timer runs only in progress mode; onDestroy stops it under the same condition.
            startTimer()
        }


        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver {
            when(it.action) {
                "ACTION_UPGRADE_STATUS_FAIL" -> {
                    // On failure the empty animation is shown and the right title button is
                    // hidden.
                    emptyView.visibility = View.VISIBLE
                    tbTitle.rightView.visibility = View.GONE
                }

                "ACTION_UPGRADE_STATUS" -> {
                }
                "ACTION_GET_INVERTER_NUMBER" -> {
                    // A non-Int msg becomes null and clears the badge; for example 3 shows the red
                    // dot and 0 shows a transparent background.
                    val num = it.msg as? Int
                    // Badges react only in progress mode, and only once getTitleView has created
                    // the badge for that index.
                    if (mProgressType && mBadgeList.size > 0){
                        if (num != null && num > 0){
                            mBadgeList[0].setBackgroundResource(R.drawable.simple_red_dot)
                        }else{
                            mBadgeList[0].setBackgroundResource(R.color.transparent)
                        }
                    }
                }
                "ACTION_GET_LOGGER_NUMBER" -> {
                    val num = it.msg as? Int
                    if (mProgressType && mBadgeList.size > 1) {
                        if (num != null && num > 0) {
                            mBadgeList[1].setBackgroundResource(R.drawable.simple_red_dot)
                        } else {
                            mBadgeList[1].setBackgroundResource(R.color.transparent)
                        }
                    }
                }
                "stopWaiting" -> hideDialog()
                "startWaiting" -> showDialog()
                "showToast" -> {
                    ToastUtils.showShort(it.msg as? String)
                }
            }
        })
        mineVM?.action?.observe(this, DataObserver{
            when(it.action) {
                MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_SUCCESS -> {
                    // In progress mode only true shows the notice bar; false or null leaves it as
                    // it is. In the other mode it is always hidden.
                    val isFinished = it.msg as? Boolean
                    if (mProgressType){
                        if (isFinished != null && isFinished){
                            clUpgrade.visibility = View.VISIBLE
                        }
                    }else {
                        clUpgrade.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The fragment class from INTENT_KEY_IN_FRAGMENT_CLASS is mapped to a page index. Before
        // loadFragment, pagerAdapter is null and nothing happens; switchFragment ignores -1.
        pagerAdapter?.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS))
            ?.let { switchFragment(it) }
    }
    /**
     * [FragmentPagerAdapter] 恢复机制
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current page is saved so onRestoreInstanceState can switch back to it; getInt gives
        // 0 if the key is missing.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, viewPager.currentItem)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * 切换Fragment
     */
    private fun switchFragment(fragmentIndex: Int) {
        // -1 is skipped, since getFragmentIndex may give it when no page matches.
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.currentItem = fragmentIndex
        mFragContainer.handlePageSelected(fragmentIndex)
    }

    /**
     * Reuses an existing Timer and TimerTask and schedules the task with no initial delay and a
     * 3000 ms period. Each run launches a coroutine on lifecycleScope, which runs on the main
     * thread. It requests the upgrade task red dot, waits 1 s, requests the type 1 list, waits 1
     * s, then requests the type 2 list. The three requests land at about 0, 1 and 2 s within each
     * 3 s period.
     */
    fun startTimer(){
        if (timer == null){
            timer = Timer()
        }
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    lifecycleScope.launch {
                        mineVM?.getUpgradeTaskRedDot(lifecycleOwner, mContext)
                        delay(1000)
                        mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, 1, status = "0,1,2", forNumber = true)
                        delay(1000)
                        mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, 2, status = "0,1,2", forNumber = true)
                    }
                }
            }
        }
        timer?.schedule(timerTask!!, 0,3000)
    }

    /**
     * Both are nulled after cancelling, so a later startTimer creates a fresh Timer and task; a
     * cancelled Timer does not accept new tasks.
     */
    fun stopTimer(){
        timer?.cancel()
        timer = null
        timerTask?.cancel()
        timerTask = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mProgressType) {
            stopTimer()
        }
    }
}
