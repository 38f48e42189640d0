/*
 * Runs the home screen for one power station: a collapsible info card with weather and controls, a
 * status note, an energy-flow topology diagram, a work-mode label and a pager of five
 * StationMoreDetailFragment pages switched by a MagicIndicator. initView builds the pages and
 * wires the listeners, then initData sends staggered view-model requests and registers observers
 * that push each result back into the views. The overview success action updates the PV flags and
 * the work-mode list, then passes the bean to loadStationTask, while loadStationInfo fills the
 * card, the status note and the topology from a StationOverviewBean. A MotionLayout with start and
 * end states collapses the overview area, and its transition listener drives infoCardTinyMode and
 * turns scrolling and pull-to-refresh on or off. mStationType, currentStatue, mOpenCard,
 * workModeList and topoView are shared by these paths, and mStationType can change from 1 to 5
 * inside loadStationInfo.
 */
package com.zallavia.main.ui.home.main

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.action.AnimAction
import com.hjq.base.util.NumberUtil
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.hjq.demo.ui.dialog.StationWorkModeListDialog
import com.hjq.demo.widget.LockableNestedScrollView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.widget.layout.NoScrollViewPager
import com.map.googlemap.addstation.AddStationGoogleActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zallavia.main.R
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.device.workmode.WorkModeActivity
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.alarm.RealTimeAlarmActivity
import com.zallavia.main.ui.home.main.bean.HomeInfoBean
import com.zallavia.main.ui.home.mine.MineAction
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.NetworkConfigurationSelectDevcieActivity
import com.zallavia.main.ui.homeagent.main.module.HomeAgentVm
import com.zallavia.main.ui.station.SocDetailDialog
import com.zallavia.main.ui.station.StationMoreDetailFragment
import com.zallavia.main.ui.station.StationMoreInfoBean
import com.zallavia.main.ui.station.StationOverviewBean
import com.zallavia.main.ui.station.StationVm
import com.zallavia.main.ui.station.listener.DateTypeListener
import com.zallavia.main.ui.station.view.topology.TopoMPSView
import com.zallavia.main.ui.station.view.topology.TopoPVLOADView
import com.zallavia.main.ui.station.view.topology.TopoPVView
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.AppUtils
import com.zallavia.main.util.Clickable
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Uses StationVm as its main view model, reached as mCurrentVM for the overview, collector and
 * topology-note calls. It also holds four more view models (WorkModeVm, MineVm, HomeAgentVm,
 * HomeVm), each obtained in initView and observed in initObserver.
 */
class SingleStationHomeFragment : AppVmFragment<StationVm>() {

    companion object {
        /**
         * Stores the id and type under the keys that initView reads back. If the arguments bundle
         * is absent, initView falls back to 1 for the type. If the bundle exists but lacks the
         * key, getInt returns 0 instead, so the fallback applies only to a missing bundle.
         */
        fun newInstance(stationId: Long, stationType: Int): SingleStationHomeFragment {
            val fragment = SingleStationHomeFragment()
            val bundle = Bundle()
            bundle.putLong("stationId", stationId)
            bundle.putInt("stationType", stationType)
            fragment.arguments = bundle
            return fragment
        }

        //用于标识activity中FragmentIndex参数名
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
    }

    /**
     * Request code passed to RouteMrg.toStationCreate for the edit screen;
     * onActivityResultFromHome acts only on results carrying this code.
     */
    private val CODE_EDIT_STATION = 1001
    internal var mFragmentIndex = 0
    /**
     * Lazy because the view exists only after the layout is inflated. setNoScroll(true) turns off
     * swipe paging, so the page changes only through switchFragment. A missing view leaves the
     * pager null, and every use goes through safe calls.
     */
    private val viewPager by lazy {
        val view: SwipeViewPager? = findViewById(R.id.viewPager)
        view?.setNoScroll(true)
        view
    }
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    /**
     * Holds the five detail pages in index order 0 to 4. That order matches the tab order built in
     * initIndication, so a tab index, a pager index and a list index all name the same page.
     */
    internal val mFragments = java.util.ArrayList<Fragment>()
    /**
     * Keeps the MagicIndicator's selected tab in step with the pager; it is attached in
     * initIndication and updated by switchFragment and loadTopo.
     */
    internal val mFragContainer = FragmentContainerHelper()
    /**
     * True while the info card is expanded. It is written inside the runnable that openInfoCard
     * posts, and infoCardTinyMode reads it to choose the card's heights and background.
     */
    private var mOpenCard = false
    /**
     * Set to true in onActivityResultFromHome just before the overview is requested again after a
     * successful edit.
     */
    internal var mReload: Boolean = false
    /**
     * Chooses the topology view and the capacity labels. Type 3 hides the topology, the indicator
     * and the bottom area. loadStationInfo rewrites type 1 to 5 when the station has a meter.
     */
    private var mStationType: Int = 0
    /**
     * Null only when the fragment has no arguments; nearly every use falls back to 0 with the
     * elvis operator.
     */
    internal var mStationId: Long? = null
    lateinit var mHomeInfoVm: HomeVm
    lateinit var mAgentHomeVm: HomeAgentVm
    /**
     * Read by the battery click listener that loadTopo installs on TopoMPSView. Because it is
     * lateinit, reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mStationOverview: StationOverviewBean
    lateinit var mMineVm: MineVm

    /**
     * Container of the info card. Its layout height is animated by startAnimator and by both
     * branches of infoCardTinyMode, and initGuide reads its bounds to place the guide highlights.
     */
    internal val mlInforCard by lazy { findViewById<NestedScrollView>(R.id.ml_infor_card) }
    private val mIndicator by lazy { findViewById<MagicIndicator>(R.id.indicator_home_card_page) }
    /**
     * MotionLayout whose constraint sets R.id.start and R.id.end represent the expanded and
     * collapsed overview. Taps and drags on vArray move between them.
     */
    internal val mlContainer by lazy { findViewById<MotionLayout>(R.id.fragment_container) }
    private val clMoreInfo by lazy { findViewById<ConstraintLayout>(R.id.cl_more_info) }
    private val ivCardBg by lazy { findViewById<ImageView>(R.id.iv_card_bg) }
    private val ivWeather by lazy { findViewById<ImageView>(R.id.iv_weather) }
    private val ivWeather2 by lazy { findViewById<ImageView>(R.id.iv_weather_2) }
    private val ivWeather3 by lazy { findViewById<ImageView>(R.id.iv_weather_3) }
    private val tvWeatherNote by lazy { findViewById<TextView>(R.id.tv_weather_note) }
    private val ivCardClose by lazy { findViewById<ImageView>(R.id.iv_card_close) }
    private val ivCardOpen by lazy { findViewById<ImageView>(R.id.iv_card_open) }
    private val clControl by lazy { findViewById<ConstraintLayout>(R.id.cl_control) }
    private val tvStationName by lazy { findViewById<TextView>(R.id.tv_station_name) }
    private val tvStationType by lazy { findViewById<TextView>(R.id.tv_station_type) }
    private val tvStationdVolume by lazy { findViewById<TextView>(R.id.tv_station_volume) }
    private val tvStationEsVolume by lazy { findViewById<TextView>(R.id.tv_es_station_volume) }
    private val tvStationAddress by lazy { findViewById<TextView>(R.id.tv_station_address) }
    private val clTopoView by lazy { findViewById<ConstraintLayout>(R.id.cl_topo_view) }
    private val tvStationStatus by lazy { findViewById<TextView>(R.id.tv_station_status) }
    private val ivStationStatus by lazy { findViewById<ImageView>(R.id.iv_station_status) }
    internal val clStationNote by lazy { findViewById<ConstraintLayout>(R.id.cl_station_note) }
    internal val clBottom by lazy { findViewById<ConstraintLayout>(R.id.cl_bottom) }
    private val ivStationHistory by lazy { findViewById<ImageView>(R.id.iv_home_station_history) }
    /**
     * Resolves R.id.iv_station_status, the same id as ivStationStatus, so the scan click handler
     * in initListener is attached to the status icon view.
     */
    private val ivScan by lazy { findViewById<ImageView>(R.id.iv_station_status) }
    private val ivEditStation by lazy { findViewById<ImageView>(R.id.iv_station_more) }
    private val ivStationRelate by lazy { findViewById<ImageView>(R.id.iv_station_relate) }
    private val ivArray by lazy { findViewById<ImageView>(R.id.iv_array) }
    /**
     * Handle that toggles the MotionLayout. It has a debounced click handler and, through
     * listenerScreenSlide, a touch listener that feeds a GestureDetector.
     */
    internal val vArray by lazy { findViewById<View>(R.id.v_array) }
    /**
     * Scroll view that onTransitionCompleted locks and unlocks; it scrolls only while the
     * MotionLayout rests in its start state.
     */
    private val svContent by lazy { findViewById<LockableNestedScrollView>(R.id.sv_content) }
    private val clOverView by lazy { findViewById<ConstraintLayout>(R.id.cl_overView) }
    private val ivElecIcon by lazy { findViewById<ImageView>(R.id.iv_elec_icon) }
    private val tvElecUnit by lazy { findViewById<TextView>(R.id.tv_elec_unit) }
    private val tvElec by lazy { findViewById<TextView>(R.id.tv_elec) }
    private val tvProfitUnit by lazy { findViewById<TextView>(R.id.tv_earning_unit) }
    private val tvProfit by lazy { findViewById<TextView>(R.id.tv_earning) }
    /**
     * Pull-to-refresh container. It is disabled in the MotionLayout end state, and the stopWaiting
     * action from StationVm ends its refresh animation.
     */
    private val srlFresh by lazy { findViewById<SmartRefreshLayout>(R.id.srl_home_station_refresh) }
    internal val ivTopoQuest by lazy { findViewById<ImageView>(R.id.iv_topology_annotation) }
    private val tvStationWorkMode by lazy { findViewById<TextView>(R.id.tv_station_work_mode) }
    private val tvHomeEnergyCo2 by lazy { findViewById<TextView>(R.id.tv_home_energy_co2) }
    private val tvHomeEnergyCo2Unit by lazy { findViewById<TextView>(R.id.tv_home_energy_co2_unit) }
    private val tvHomeEnergyCoal by lazy { findViewById<TextView>(R.id.tv_home_energy_coal) }
    private val tvHomeEnergyCoalUnit by lazy { findViewById<TextView>(R.id.tv_home_energy_coal_unit) }
    private val tvHomeEnergyTree by lazy { findViewById<TextView>(R.id.tv_home_energy_tree) }
    private val tvHomeEnergyTreeUnit by lazy { findViewById<TextView>(R.id.tv_home_energy_tree_unit) }
    private val ivQuestion by lazy { findViewById<ImageView>(R.id.iv_question) }
    internal val tbTitle by lazy { findViewById<TitleBar>(R.id.tb_title) }
    internal val clHomeEnergy by lazy { findViewById<ConstraintLayout>(R.id.cl_home_energy) }
    internal val clTopologyQuest by lazy { findViewById<ConstraintLayout>(R.id.cl_topology_quest) }
    /**
     * Full width and height of the status note, captured once, 100 ms after the first normal
     * status is shown. startShortNote animates between these values and 36 dp. Both stay 0 until
     * captured.
     */
    private var clStatueWidth: Int = 0
    private var clStatueHeight: Int = 0
    /**
     * Work-mode names from the get_all_work_mode_name action; they are serialised to JSON and
     * passed to WorkModeActivity.
     */
    private var mWorkNameList : ArrayList<DeviceYkStatusItemBean> = ArrayList()
    /**
     * Notes for the topology help dialog. loadStationInfo rebuilds the list from getTopoNote for
     * the current station type, and the ivTopoQuest tap shows it.
     */
    private var topoQuestionList = ArrayList<ImageListNoteBean>()
    private lateinit var mWorkModeVm: WorkModeVm

    /**
     * Taken from stationInfo.wpermission in loadStationInfo. When false, four detail and QR views
     * are hidden and scanning from a vacant status note is refused. The value is also passed to
     * DeviceListActivity.
     */
    var wpermission = false

    /**
     * Result of hasMessage. It is ORed with the upgrade-task red dot so the HomeActivity dot shows
     * when either one is true.
     */
    private var mMsgDotShow: Boolean = false
    /**
     * The topology view created by loadTopo for types 1, 2 and 5. Other types leave it unchanged,
     * which means null on the first load. initGuide checks it for null to decide whether a
     * topology guide step follows.
     */
    internal var topoView: View? = null

    /**
     * Work mode chosen for a single device. Both single-device branches of the WorkModeVm observer
     * read it and do nothing while it is null.
     */
    internal var mSelectWorkMode: StationOverviewBean.WorkModesBean? = null
    /**
     * Status code that picks what a tap on the status note does. loadStationInfo sets it from the
     * station status and may override it with 99 for a vacant station that already has collectors.
     */
    private var currentStatue: String? = null

    /**
     * True until the first automatic collapse of the normal-status note has run. While it is true,
     * taps on a status 2 note are ignored, and later loads with status 2 do not schedule another
     * collapse.
     */
    private var isFirstShortStatue = true

    //底部工作模式选择弹窗
    internal val workModeList = arrayListOf<StationOverviewBean.WorkModesBean>()

    private var workModebatchSet = false // 储能站工作模式批量设置
    private var isBottomMove: Boolean = false
    /**
     * Whether the status note is currently collapsed to the icon-only square; startShortNote
     * writes it, and a tap on a status 2 note flips it.
     */
    private var statueShort = false

    override fun getLayoutId(): Int = R.layout.fragment_single_station_home

    /**
     * The order matters. The view models must exist before initObserver uses them, and the
     * arguments must be read before the five pages are built with mStationId and mStationType.
     * Listeners are installed last.
     */
    override fun initView() {
        mWorkModeVm = getVM(WorkModeVm::class.java)
        mMineVm = getVM(MineVm::class.java)
        mAgentHomeVm = getVM(HomeAgentVm::class.java)
        mHomeInfoVm = getVM(HomeVm::class.java)
        // Bundle.getLong returns 0 for a missing key, so mStationId is null only when the whole
        // bundle is null.
        mStationId = arguments?.getLong("stationId")
        mStationType = arguments?.getInt("stationType") ?: 1
        ivCardBg?.scaleType = ImageView.ScaleType.FIT_XY

        // The third argument, 0 to 4, is the page index, and it matches the tab order in
        // initIndication.
        val overviewFragment =
            StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 0)
        val deviceFragment = StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 1)
        val eventFragment = StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 2)
        val performanceFragment =
            StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 3)
        val revenueFragment = StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 4)
        // Every page gets the same listener, so any page can move the pager and the tabs to
        // another date type through switchFragment.
        val listener = object : DateTypeListener {
            override fun selectDateType(dateType: Int) {
                switchFragment(dateType)
            }
        }
        overviewFragment.setListener(listener)
        deviceFragment.setListener(listener)
        eventFragment.setListener(listener)
        performanceFragment.setListener(listener)
        revenueFragment.setListener(listener)
        mFragments.add(overviewFragment)
        mFragments.add(deviceFragment)
        mFragments.add(eventFragment)
        mFragments.add(performanceFragment)
        mFragments.add(revenueFragment)
        // The adapter is tied to this fragment and receives the pages in list order, so the
        // adapter positions match the mFragments indices.
        val adapter = FragmentPagerAdapter<Fragment>(this@SingleStationHomeFragment)
        for (fragment in mFragments) {
            adapter.addFragment(fragment)
        }
        viewPager?.adapter = adapter
        pagerAdapter = adapter

        // Types other than 3 start with empty units and 0.00 values until updatePowerAndIncome
        // supplies real numbers. Type 3 hides the topology, the indicator and the bottom area
        // instead.
        if (mStationType != 3) {
            tvElecUnit?.text = ""
            tvElec?.text = "0.00"
            tvProfitUnit?.text = ""
            tvProfit?.text = "0.00"
        } else {
            clTopoView?.visibility = View.GONE
            mIndicator?.visibility = View.GONE
            clBottom?.visibility = View.GONE
        }
        // initListener sets the debounced click handlers. listenerScreenSlide then replaces
        // vArray's touch handling with the gesture detector.
        initListener()
        listenerScreenSlide()
    }

    // 首次进入（或强制显示）时展示电站卡片的操作引导
    internal fun initGuide(forceshow: Boolean = false) {
        // The flag is written as soon as the guide starts, so a guide abandoned midway does not
        // appear again unless forceshow is true. When the guide is skipped, the only step is
        // hideBlock(false), which calls HomeActivity.hideBlock().
        val isStationGuide = SPUtils.getInstance().getBoolean("USER_STATION_GUIDE", false)
        Log.i("TAG-TAG", "====================guide: $isStationGuide")
        if (isStationGuide && !forceshow) {
            hideBlock(false)
        } else {
            Log.i("TAG-TAG", "==========================get guide")
            SPUtils.getInstance().put("USER_STATION_GUIDE", true)
            // openInfoCard(true) starts the 500 ms expand animation in startAnimator. The 550 ms
            // delay lets the card reach its full height before its bounds are read for the
            // highlight.
            openInfoCard(true)
            lifecycleScope.launch {
                delay(550)
                // Adds the title bar height to the card's parent-relative top and bottom, and
                // trims the control row from the bottom, so the first highlight covers the card
                // without its controls. For example, with card top 0, bottom 600, title bar 150
                // and control row 120, the rectangle spans 150 to 630.
                showRectGuide(
                    "STATION_CARD_INFO",
                    RectF(
                        mlInforCard!!.left.toFloat(),
                        mlInforCard!!.top.toFloat() + tbTitle!!.height,
                        mlInforCard!!.right.toFloat(),
                        mlInforCard!!.bottom.toFloat() + tbTitle!!.height -
                                clControl!!.height
                    ),
                    HighlightOptions.Builder()
                        .isFetchLocationEveryTime(true)
                        .setRelativeGuide(
                            RelativeGuide(R.layout.view_guide_station_1, Gravity.BOTTOM, 15)
                        )
                        .build(),
                ) { view, controller ->
                    val tvSkip1 = view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                    // Skip removes the first guide page and ends the guide without opening the
                    // later steps.
                    tvSkip1?.setOnClickListener {
                        controller?.remove()
                        hideBlock(false)
                    }
                    // Next replaces the first page with a second highlight over clControl, using
                    // the same title bar offset.
                    val tvNext1 = view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                    tvNext1?.setOnClickListener {
                        controller?.remove()
                        showRectGuide(
                            "STATION_CARD_CONTROL",
                            RectF(
                                mlInforCard!!.left.toFloat(),
                                clControl!!.top.toFloat() + tbTitle!!.height,
                                mlInforCard!!.right.toFloat(),
                                clControl!!.bottom.toFloat() + tbTitle!!.height
                            ),
                            HighlightOptions.Builder()
                                .isFetchLocationEveryTime(true)
                                .setRelativeGuide(
                                    RelativeGuide(
                                        R.layout.view_guide_station_2,
                                        Gravity.BOTTOM,
                                        15
                                    )
                                )
                                .build(),
                        ) { v, c ->
                            if (topoView == null) {
                                // Without a topology view this is the last step: Skip is hidden,
                                // Next is relabelled as finish, and tapping it collapses the card.
                                val tvNext2 = v?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                val tvSkip2 = v?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                                tvSkip2?.visibility = View.GONE
                                tvNext2?.text = getString(R.string.公共_完成)
                                tvNext2?.setOnClickListener {
                                    c?.remove()
                                    openInfoCard(false)
                                }
                            } else {
                                // With a topology view, Skip collapses the card and calls
                                // hideBlock. Next collapses the card and runs TopoGuideStep in the
                                // lifecycle scope.
                                val tvSkip2 = v?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                                tvSkip2?.setOnClickListener {
                                    c?.remove()
                                    openInfoCard(false)
                                    hideBlock(false)
                                }
                                val nextView = v?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                nextView?.setOnClickListener {
                                    c?.remove()
                                    openInfoCard(false)
                                    lifecycleScope.launch {
                                        TopoGuideStep(this@SingleStationHomeFragment).run()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 更新发电量和收益的数值及单位
    fun updatePowerAndIncome(list: ArrayList<StationMoreInfoBean>) {
        // Acts only on exactly two entries, with index 0 as the energy value and index 1 as the
        // revenue. Any other size leaves the previous text, such as the 0.00 placeholders from
        // initView.
        if (list.size == 2) {
            tvElecUnit?.text = list[0].unit
            tvElec?.text = list[0].value
            tvProfitUnit?.text = list[1].unit
            tvProfit?.text = list[1].value
        }
    }

    /**
     * Every handler goes through ClickUtils.applySingleDebouncing, so a quick second tap on the
     * same view is ignored.
     */
    private fun initListener() {
        ClickUtils.applySingleDebouncing(ivCardOpen) {
            openInfoCard(true)
        }
        ClickUtils.applySingleDebouncing(ivCardClose) {
            openInfoCard(false)
        }

        ClickUtils.applySingleDebouncing(tvProfitUnit) {
            showProfitUnitExplainDialog()
        }

        // Toggles between the two MotionLayout states. When currentState is neither start nor end,
        // the tap does nothing.
        ClickUtils.applySingleDebouncing(vArray) {
            if (mlContainer?.currentState == R.id.start) {
                mlContainer?.transitionToEnd()
            } else if (mlContainer?.currentState == R.id.end) {
                mlContainer?.transitionToStart()
            }
        }
        mlContainer?.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionTrigger(
                p0: MotionLayout?,
                p1: Int,
                p2: Boolean,
                p3: Float,
            ) {
            }

            override fun onTransitionStarted(ml: MotionLayout?, p1: Int, p2: Int) {
                // Scrolls the content back to the top as soon as any transition begins, so the
                // collapse always starts from an unscrolled view.
                svContent?.smoothScrollTo(0, 0)
            }

            override fun onTransitionChange(
                p0: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float,
            ) {
                // Shrinks the overview block in proportion to progress as dp_120 × (1 − progress),
                // truncated to an int. For example, if dp_120 is 360 px, progress 0.5 gives 180
                // and progress 1 gives 0, which is replaced by 1.
                val layoutParams = clOverView?.layoutParams
                layoutParams?.height =
                    mContext.resources.getDimension(R.dimen.dp_120).let {
                        var v = it - (progress * it)
                        // 避免高度为0
                        if (v.toInt() == 0) v = 1.0f
                        v.toInt()
                    }
                clOverView?.layoutParams = layoutParams
                // Exact float comparisons, so the card mode changes only on frames that report
                // progress 0 (full card) or 1 (tiny card). Intermediate frames leave the card as
                // it is.
                if (progress == 0.toFloat()) {
                    infoCardTinyMode(true)
                } else if (progress == 1.toFloat()) {
                    infoCardTinyMode(false)
                }
            }

            // Each resting state also sets the handle icon. Start enables content scrolling and
            // pull-to-refresh, and end disables both, so the collapsed layout cannot be scrolled
            // or refreshed.
            override fun onTransitionCompleted(p0: MotionLayout, id: Int) {
                isBottomMove = true
                if (id == R.id.start) {
                    mlContainer?.post {
                    }
                    isBottomMove = false
                    //图标
                    ivArray?.setImageResource(R.drawable.icon_zhouq_rilis)

                    //滚动到顶部
                    svContent?.smoothScrollTo(0, 0)
                    //允许滑动
                    svContent?.setScrollingEnabled(true)
                    srlFresh?.setEnabled(true)
                } else if (id == R.id.end) {
                    mlContainer?.post {
                    }
                    //图标
                    ivArray?.setImageResource(R.drawable.icon_zhouq_rilix)
                    isBottomMove = false

                    //滚动到顶部
                    svContent?.smoothScrollTo(0, 0)
                    //禁止滑动
                    svContent?.setScrollingEnabled(false)
                    srlFresh?.setEnabled(false)
                }
            }
        })
        
        // Opens the real-time alarm list for this station. Its extras match the ones sent from
        // status 3 of the note click handler.
        ClickUtils.applySingleDebouncing(ivStationHistory) {
            val intent = Intent(mContext, RealTimeAlarmActivity::class.java)
            intent.putExtra("stationId", mStationId ?: 0)
            intent.putExtra("fromStation", true)
            intent.putExtra("fromStationAnd", true)
            startActivity(intent)
        }

        // Example users get a toast instead of the scanner; editing below uses the same check.
        ClickUtils.applySingleDebouncing(ivScan) {
            if (LocalUserManager.isSimpleUser()) ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            else toScan()
        }

        ClickUtils.applySingleDebouncing(ivEditStation) {
            if (LocalUserManager.isSimpleUser()) ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            else {
                // Starts the station editor from the host Activity with CODE_EDIT_STATION;
                // onActivityResultFromHome handles results that carry this request code.
                RouteMrg.toStationCreate(
                    mContext as Activity,
                    1,
                    LocalUserManager.getUserId(),
                    LocalUserManager.getUser()?.userName ?: "",
                    CODE_EDIT_STATION,
                    true,
                    mStationId ?: 0
                )
            }
        }

        // Opens the device list and passes wpermission along so that screen can apply the same
        // permission.
        ClickUtils.applySingleDebouncing(ivStationRelate) {
            val intent = Intent(activity, DeviceListActivity::class.java)
            intent.putExtra("stationId", mStationId ?: 0)
            intent.putExtra("wpermission", wpermission)
            startActivity(intent)
        }

        // The tap depends on currentStatue. Status 1 opens the scanner, but only for non-example
        // users who have wpermission. Status 2 collapses or expands the note, and status 3 opens
        // the alarms. Status 4, 99 and any other value do nothing.
        ClickUtils.applySingleDebouncing(clStationNote) {
            when(currentStatue) {
                "1" -> {
                    if (LocalUserManager.isSimpleUser()) ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    else if (wpermission) toScan()
                    else ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                }
                "2" -> {
                    // Until the automatic five-second collapse has run, taps are ignored so a
                    // manual toggle cannot conflict with the pending animation.
                    if (isFirstShortStatue) return@applySingleDebouncing

                    // Flips the collapse state: a collapsed note expands and an expanded one
                    // collapses.
                    if (statueShort) startShortNote(false)
                    else startShortNote(true)
                }
                "3" -> {
                    val intent = Intent(mContext, RealTimeAlarmActivity::class.java)
                    intent.putExtra("stationId", mStationId)
                    intent.putExtra("fromStation", true)
                    intent.putExtra("fromStationAnd", true)
                    startActivity(intent)
                }
                "4" -> {

                }
                "99" -> {

                }
                else -> {
                }
            }
        }

        // Only pull-down refresh is used. Each pull runs reloadStationHome in the lifecycle scope,
        // and the stopWaiting action ends the refresh indicator.
        srlFresh?.setEnableLoadMore(false)
        srlFresh?.setOnRefreshListener {
            lifecycleScope.launch {
                reloadStationHome()
            }
        }

        // Shows the notes last built by loadStationInfo for the current topology, at full screen
        // width and with touch enabled.
        ClickUtils.applySingleDebouncing(ivTopoQuest) {
            AppDialog.showNoticeDialog(
                mContext,
                topoQuestionList,
                ScreenUtils.getScreenWidth(),
                isTouchable = true
            )
        }

        // The dialog gets the current workModeList and the batch flag from the last overview. The
        // selection is handled by a SingleStationHomeFragmentWorkModeListener that holds this
        // fragment.
        ClickUtils.applySingleDebouncing(tvStationWorkMode) {
            StationWorkModeListDialog.Builder(mContext)
                .setList(workModeList)
                .setBatchMode(workModebatchSet)
                .setListener(SingleStationHomeFragmentWorkModeListener(this@SingleStationHomeFragment))
                .show()
        }

        //单位名词解释
        ClickUtils.applySingleDebouncing(ivQuestion) {
            // Builds three fresh explanation items, each an icon plus its text, on every tap and
            // shows them in a notice dialog.
            val list = arrayListOf<ImageListNoteBean>()
            val bean1 = ImageListNoteBean().apply {
                drawableImage = ContextCompat.getDrawable(mContext, R.drawable.icon_syq_co2)
                note = getString(R.string.二氧化碳_名词解释)
            }
            val bean2 = ImageListNoteBean().apply {
                drawableImage = ContextCompat.getDrawable(mContext, R.drawable.icon_syq_mei)
                note = getString(R.string.煤炭排放_名词解释)
            }
            val bean3 = ImageListNoteBean().apply {
                drawableImage = ContextCompat.getDrawable(mContext, R.drawable.icon_syq_shu)
                note = getString(R.string.等效植树_名词解释)
            }
            list.add(bean1)
            list.add(bean2)
            list.add(bean3)

            AppDialog.showNoticeDialog(mContext, list)
        }
    }

    /**
     * Builds a dialog whose text comes from a template. The placeholder [xx1] is replaced with the
     * price-strategy string, and the inserted part is made clickable and coloured.
     */
    private fun showProfitUnitExplainDialog() {
        val builder = ScrollMessageDialog.Builder(mContext)
            .setMessage("")
            .setCancel(null)
            .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())
            .setListener(object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                }
            })
            .setAnimStyle(AnimAction.ANIM_SCALE)
        // The span starts where the first [ sits in the template. Because the replacement starts
        // at that same index, the span covers exactly the inserted text. For a template ab[xx1]cd
        // and an insert XYZ, the content becomes abXYZcd followed by a space, and the span covers
        // 2 to 5. The template must contain [ before the placeholder, since setSpan rejects a
        // start of −1.
        val cItem = getString(R.string.收益_名词解释).indexOf("[")
        val subItem = getString(R.string.电价策略).length
        val content =
            (getString(R.string.收益_名词解释).replace("[xx1]", (getString(R.string.电价策略)))) + " "
        val spannable = SpannableString(content)
        // Opens the electricity price settings for this station, passing 2 and the station id as a
        // string, then dismisses the dialog.
        val stationPartsClick = Clickable(View.OnClickListener {
            com.hjq.base.RouteMrg.toElectricityPriceConfigForStation(
                activity!!,
                2, mStationId.toString()
            )
            builder.dismiss()
        })

        // The click span and the colour span use the same range, so the coloured text is exactly
        // the clickable text.
        spannable.setSpan(stationPartsClick, cItem, cItem + subItem, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val colorSpan1 = ForegroundColorSpan(
            ContextCompat.getColor(
                mContext,
                R.color.kh_primary_color_blue_40a4d6
            )
        )
        spannable.setSpan(colorSpan1, cItem, cItem + subItem, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        builder.getMessageView1().let {
            it?.gravity = 2
            it?.text = spannable
            // LinkMovementMethod is needed for the ClickableSpan to receive taps in a TextView.
            it?.movementMethod = LinkMovementMethod.getInstance()
            it?.highlightColor =
                ContextCompat.getColor(
                    mContext,
                    R.color.transparent
                ) //设置点击后的颜色为透明，否则会一直出现高亮
            it?.textSize = 16f
        }
        builder.show()
    }

    /**
     * 监听手势滑动事件
     */
    private fun listenerScreenSlide() {
        // 手势检测器
        val gestureDetector =
            GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
                // GestureDetector reports distanceY as the previous Y minus the current Y, so a
                // positive value is an upward drag. An upward drag from start collapses to end,
                // and a downward drag from end returns to start. Drags during a transition, when
                // neither state is current, are ignored.
                override fun onScroll(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {

                    if (distanceY > 0 && mlContainer?.currentState == R.id.start) {
                        mlContainer?.transitionToEnd()
                    } else if (distanceY > 0 && mlContainer?.currentState == R.id.end) {
                        // 已在展开状态，不做处理
                    }

                    if (distanceY < 0 && mlContainer?.currentState != R.id.start && mlContainer?.currentState == R.id.end) {
                        mlContainer?.transitionToStart()
                    }

                    return true
                }

                // The touch listener passes every event to the detector and returns true itself,
                // so returning false here does not stop the later scroll events from reaching
                // onScroll.
                override fun onDown(e: MotionEvent): Boolean {
                    return false
                }

                // Flings are consumed without action; only onScroll moves the MotionLayout.
                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    return true
                }
            })

        mlContainer?.isClickable = true
        // Returning true consumes each event on vArray, so View.onTouchEvent does not run for
        // those events.
        vArray?.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    /**
     * 卡片信息栏动画
     */
    private fun openInfoCard(isOpen: Boolean) {
        // Posted to the card's message queue so it runs after pending layout. Opening sets
        // mOpenCard and shows the control row and the extra weather icons. Closing hides them,
        // along with clMoreInfo, at once, while startAnimator animates the height and the
        // background.
        mlInforCard?.post {
            if (isOpen) {
                mOpenCard = true
                startAnimator(true)
                ivCardOpen?.visibility = View.GONE
                clControl?.visibility = View.VISIBLE
                ivWeather2?.visibility = View.VISIBLE
                ivWeather3?.visibility = View.VISIBLE

            } else {
                mOpenCard = false
                startAnimator(false)
                clControl?.visibility = View.GONE
                ivCardOpen?.visibility = View.VISIBLE
                clMoreInfo?.visibility = View.GONE
                ivWeather2?.visibility = View.INVISIBLE
                ivWeather3?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 卡片展开收起
     */
    fun infoCardTinyMode(isOpen: Boolean) {
        // isOpen true restores the full card when the MotionLayout returns to start. It shows the
        // weather and animates the height from dp_50 up to dp_100 or dp_225, depending on
        // mOpenCard. isOpen false hides all card content, switches to the compact background and
        // shrinks the card to dp_50.
        if (isOpen) {
            mlInforCard?.post {
                ivWeather?.visibility = View.VISIBLE
                tvWeatherNote?.visibility = View.VISIBLE
                ivCardOpen?.visibility = View.VISIBLE
                ivCardBg?.visibility = View.VISIBLE
                if (!mOpenCard) {
                    ivCardOpen?.visibility = View.VISIBLE
                    clControl?.visibility = View.GONE
                    ivWeather2?.visibility = View.INVISIBLE
                    ivWeather3?.visibility = View.INVISIBLE
                    ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                        duration = 200
                        addUpdateListener { animation ->
                            val fractionValue: Float = animation.animatedValue as Float
                            // Linear interpolation from dp_50 to dp_100 over 200 ms. If those
                            // resolve to 150 and 300 px, fraction 0.5 gives 225 px.
                            val height = (resources.getDimension(R.dimen.dp_100) - resources.getDimension(R.dimen.dp_50)
                                    ) * fractionValue + resources.getDimension(R.dimen.dp_50)
                            val layoutParams = mlInforCard?.layoutParams
                            layoutParams?.height = height.toInt()
                            mlInforCard?.layoutParams = layoutParams
                        }
                    }.start()
                } else {

                    ivWeather2?.visibility = View.VISIBLE
                    ivWeather3?.visibility = View.VISIBLE
                    ivCardOpen?.visibility = View.GONE
                    clControl?.visibility = View.VISIBLE

                    ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                        duration = 200
                        addUpdateListener { animation ->
                            val fractionValue: Float = animation.animatedValue as Float
                            // Same interpolation, but with dp_225 as the top height for an
                            // expanded card. With 150 and 675 px, fraction 0.5 gives 412 px.
                            val height = (mContext.resources.getDimension(R.dimen.dp_225) - mContext.resources.getDimension(R.dimen.dp_50)
                                    ) * fractionValue + mContext.resources.getDimension(R.dimen.dp_50)
                            val layoutParams = mlInforCard?.layoutParams
                            layoutParams?.height = height.toInt()
                            mlInforCard?.layoutParams = layoutParams
                        }
                    }.start()
                }
                // Runs right after the animator starts, not when it ends. It restores the expanded
                // or collapsed background and, for an open card, shows clMoreInfo.
                openCard(mOpenCard)
            }
        } else {
            mlInforCard?.post {
                ivWeather?.visibility = View.GONE
                ivWeather2?.visibility = View.GONE
                ivWeather3?.visibility = View.GONE
                tvWeatherNote?.visibility = View.GONE
                ivCardOpen?.visibility = View.GONE
                ivCardBg?.visibility = View.GONE
                clControl?.visibility = View.GONE


                if (mContext == null || mContext.resources == null) return@post
                mlInforCard?.background =
                    ContextCompat.getDrawable(mContext, R.drawable.img_bdq_tupian3)

                ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    duration = 200
                    addUpdateListener { animation ->
                        if (mContext == null || mContext.resources == null) return@addUpdateListener
                        val fractionValue: Float = animation.animatedValue as Float
                        // Interpolates toward dp_50 as fraction goes from 0 to 1. The starting
                        // height is dp_100 when mOpenCard is true and dp_225 when it is false.
                        val height = if (mOpenCard) {
                            (mContext.resources.getDimension(R.dimen.dp_50) - mContext.resources.getDimension(R.dimen.dp_100)
                                    ) * fractionValue + mContext.resources.getDimension(R.dimen.dp_100)

                        } else {
                            (mContext.resources.getDimension(R.dimen.dp_50) - mContext.resources.getDimension(R.dimen.dp_225)
                                    ) * fractionValue + mContext.resources.getDimension(R.dimen.dp_225)
                        }
                        val layoutParams = mlInforCard?.layoutParams
                        layoutParams?.height = height.toInt()
                        mlInforCard?.layoutParams = layoutParams
                    }
                    start()
                }
            }
        }
    }

    /**
     * 电站状态栏缩短与展开动画
     */
    fun startShortNote(isOpen: Boolean) {
        // isOpen true collapses the note into a 36 dp square showing only the icon; false grows it
        // back to the size captured in clStatueWidth and clStatueHeight. Both directions take 500
        // ms and also move the icon margin between 14 dp and 8 dp.
        statueShort = isOpen
        val clLayoutParam = clStationNote?.layoutParams
        // The cast requires the status icon's parent to be a ConstraintLayout; any other parent
        // throws ClassCastException.
        val imgLayoutParam = ivStationStatus?.layoutParams as ConstraintLayout.LayoutParams
        if (isOpen) {
            // The status text disappears before the collapse starts, so only the icon shows while
            // the box shrinks.
            tvStationStatus?.visibility = View.GONE
            ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = 500
                addUpdateListener { animation ->
                    val fractionValue: Float = animation.animatedValue as Float
                    if (mContext == null || mContext.resources == null) return@addUpdateListener
                    // The size moves from the full value to 36 dp as the fraction rises. With a
                    // full width of 900 px and dp_36 at 108 px, fraction 0.5 gives 504 px. If the
                    // size was never captured and is 0, the same formula gives 108 × fraction, so
                    // the box grows from 0 to 36 dp.
                    val heightFirst =
                        (clStatueHeight - mContext.resources.getDimension(R.dimen.dp_36)) * (1 - fractionValue) + mContext.resources.getDimension(
                            R.dimen.dp_36
                        )
                    val widthFirst =
                        (clStatueWidth - mContext.resources.getDimension(R.dimen.dp_36)) * (1 - fractionValue) + mContext.resources.getDimension(
                            R.dimen.dp_36
                        )
                    clLayoutParam?.height = heightFirst.toInt()
                    clLayoutParam?.width = widthFirst.toInt()
                    clStationNote?.layoutParams = clLayoutParam
                    clStationNote?.requestLayout()
                    // The icon margin runs from 14 dp down to 8 dp during the collapse, centring
                    // the icon in the smaller square.
                    val end =
                        mContext.resources.getDimension(R.dimen.dp_8) + (mContext.resources.getDimension(
                            R.dimen.dp_14
                        ) - mContext.resources.getDimension(R.dimen.dp_8)) * (1 - fractionValue)
                    imgLayoutParam.marginStart = end.toInt()
                    ivStationStatus?.layoutParams = imgLayoutParam
                    ivStationStatus?.requestLayout()
                }
                start()
            }

        } else {
            // On expand the text becomes visible at once, while the box grows from 36 dp back to
            // the captured size.
            tvStationStatus?.visibility = View.VISIBLE
            ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = 500
                addUpdateListener { animation ->
                    if (mContext == null || mContext.resources == null) return@addUpdateListener
                    val fractionValue: Float = animation.animatedValue as Float
                    val heightFirst =
                        (clStatueHeight - mContext.resources.getDimension(R.dimen.dp_36)) * fractionValue + mContext.resources.getDimension(
                            R.dimen.dp_36
                        )
                    val widthFirst =
                        (clStatueWidth - mContext.resources.getDimension(R.dimen.dp_36)) * fractionValue + mContext.resources.getDimension(
                            R.dimen.dp_36
                        )
                    clLayoutParam?.height = heightFirst.toInt()
                    clLayoutParam?.width = widthFirst.toInt()
                    clStationNote?.layoutParams = clLayoutParam
                    clStationNote?.requestLayout()
                    val end = mContext.resources.getDimension(R.dimen.dp_8) + (mContext.resources.getDimension(
                        R.dimen.dp_14
                    ) - mContext.resources.getDimension(R.dimen.dp_8)) * fractionValue
                    imgLayoutParam.marginStart = end.toInt()
                    ivStationStatus?.layoutParams = imgLayoutParam
                    ivStationStatus?.requestLayout()
                }
                start()
            }
        }
    }

    /**
     * Swaps the card artwork and sets its alpha to 0. It then animates the height over 500 ms:
     * opening goes from dp_100 to dp_100 + dp_125, and closing goes from dp_225 down by dp_125.
     * The end heights match infoCardTinyMode only while dp_100 + dp_125 equals dp_225.
     */
    private fun startAnimator(isOpen: Boolean) {
        ivCardBg?.setImageDrawable(
            if (!isOpen) {
                ContextCompat.getDrawable(mContext, R.drawable.img_xqq_shouqi);
            } else {
                ContextCompat.getDrawable(mContext, R.drawable.img_xqq_zhankai);
            }
        )
        ivCardBg?.alpha = 0f
        val ofFloat = ValueAnimator.ofFloat(0f, 1f)
        ofFloat.duration = 500
        ofFloat.addUpdateListener {
            val value = it.animatedValue as Float
            if (mContext != null && mContext.resources != null) {
                val endHeight = if (isOpen) (mContext.resources.getDimension(R.dimen.dp_100) + (mContext.resources.getDimension(R.dimen.dp_125) * value)) else mContext.resources.getDimension(R.dimen.dp_225) - (mContext.resources.getDimension(R.dimen.dp_125) * value)
                val layoutParams = mlInforCard?.layoutParams
                layoutParams?.height = endHeight.toInt()
                mlInforCard?.layoutParams = layoutParams
                mlInforCard?.requestLayout()
                // The last frame delivers exactly 1f, so openCard runs once, after the height has
                // reached its final value.
                if (value == 1f) {
                    openCard(isOpen)
                }
            }
        }
        ofFloat.start()
    }

    /**
     * Needs both storage and camera permission. If both are already granted, the request in
     * applyPermission completes without asking and opens the scanner. Otherwise an explanation
     * dialog comes first.
     */
    private fun toScan() {
        if (!XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)) {
            showCameraPermissionTipDialog()
        } else {
            applyPermission()
        }
    }

    /**
     * Only confirming the dialog leads to the permission request; cancelling leaves the scanner
     * closed.
     */
    private fun showCameraPermissionTipDialog() {
        MessageDialog.Builder(mContext).setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }
            }).show()
    }

    /**
     * The scanner opens only when every requested permission is granted. A partial grant does
     * nothing here. The scan result is delivered to an AddCollectorResultCallback that holds this
     * fragment.
     */
    private fun applyPermission() {
        XXPermissions.with(this).permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    if (all) {
                        startActivityForResult(Intent(mContext, ScannerActivity::class.java),
                            AddCollectorResultCallback(this@SingleStationHomeFragment))
                    }

                }
            })
    }

    /**
     * The expanded state shows the extra info block and the expanded background. The collapsed
     * state changes only the background; openInfoCard has already hidden clMoreInfo.
     */
    private fun openCard(cardType: Boolean) {
        if (cardType) {
            clMoreInfo?.visibility = View.VISIBLE
            mlInforCard?.background = ContextCompat.getDrawable(mContext, R.drawable.img_xqq_zhankai)
        } else {
            mlInforCard?.background = ContextCompat.getDrawable(mContext, R.drawable.img_xqq_shouqi)
        }
    }

    /**
     * lifecycleScope runs on Dispatchers.Main.immediate, so getStationOverview is called before
     * initObserver registers its observers. The first delay suspends the coroutine, which lets
     * initObserver run. The later requests follow at 80, 280 and 680 ms.
     */
    override fun initData() {
        // Requests are staggered on first load
        lifecycleScope.launch {
            mCurrentVM?.getStationOverview(lifecycleOwner, mContext, mStationId ?: 0)
            delay(80)
            mHomeInfoVm.getHomeInfo(lifecycleOwner, mContext)
            delay(200)
            mMineVm.loadPersonInfo(lifecycleOwner)
            delay(200)
            delay(200)
            mMineVm.hasMessage(lifecycleOwner)
        }
        initObserver()
    }

    /**
     * Registers observers on the action streams of StationVm, WorkModeVm, MineVm, HomeAgentVm and
     * HomeVm, each tied to this fragment's lifecycle.
     */
    private fun initObserver() {
        mCurrentVM?.action?.observe(this@SingleStationHomeFragment, DataObserver { action1 ->
            when (action1.action) {
                "ACTION_ADD_COLLECTOR_SUCCESS" ->{
                    // msg carries the collector serial number. Wi-Fi devices get a dialog that can
                    // lead on to network configuration through
                    // SingleStationHomeFragmentSnListener. Other devices get a plain success
                    // notice.
                    val isWifiDevice = mCurrentVM?.isWifiDevice(action1.msg as String) ?: false
                    if (isWifiDevice) {
                        MessageDialog.Builder(mContext)
                            // 标题可以不用填写
                            .setTitle(getString(com.hjq.demo.R.string.公共_添加成功))
                            // 内容可以不用填写
                            .setMessage(getString(com.hjq.demo.R.string.是否需要网络配置))
                            .setListener(
                                SingleStationHomeFragmentSnListener(
                                    this@SingleStationHomeFragment,
                                    action1.msg as String
                                )
                            )
                            .show()
                    } else {
                        MessageDialog.Builder(mContext)
                            // 标题可以不用填写
                            .setTitle(getString(com.hjq.demo.R.string.公共_温馨提示))
                            // 内容可以不用填写
                            .setMessage(getString(com.hjq.demo.R.string.公共_添加成功))
                            // 设置 null 表示不显示取消按钮
                            .setCancel(null)
                            .setListener(SingleStationHomeFragmentDismissListener())
                            .show()
                    }
                    // The overview is requested again after every successful collector addition,
                    // whatever type of device it was.
                    mCurrentVM?.getStationOverview(lifecycleOwner,mContext,mStationId ?:0L)
                }


                "stopWaiting"->{
                    // Ends both the blocking dialog and the pull-to-refresh animation, so a
                    // refresh finishes when the view model reports that it has stopped waiting.
                    hideDialog()
                    srlFresh?.finishRefresh()
                }
                "startWaiting"-> showDialog()

                "showToast" -> ToastUtils.showShort(action1.msg as String)

                "ACTION_GET_STATION_OVERVIEW_SUCCESS"->{
                    // A msg of another type becomes null here, and the code below then uses its
                    // defaults: hadPv 1 and an empty work-mode list.
                    val stationOverview = action1.msg as? StationOverviewBean

                    // hadPv 1 means the station has PV. A missing value counts as 1, and type 3
                    // stations never read it, so they keep 1.
                    var hadPv = 1
                    if (mStationType != 3) {
                        hadPv = stationOverview?.plantRealTimeData?.hadPv ?:1
                        if (hadPv==1){//有光伏
                            ivElecIcon?.setImageResource(com.hjq.demo.R.drawable.icon_xqq_fadiangonglva)
                        }else{
                            ivElecIcon?.setImageResource(com.hjq.demo.R.drawable.icon_xqq_cfdian)
                        }
                    }else{
                        clTopoView?.visibility=View.GONE
                        mIndicator?.visibility=View.GONE
                        clBottom?.visibility=View.GONE
                    }

                    // Every page is told that the PV state is now known and whether PV is present.
                    // The cast holds because initView fills mFragments only with
                    // StationMoreDetailFragment.
                    for (it in mFragments) {
                        (it as StationMoreDetailFragment).setKnowPv(true)
                        it.setHadPv(hadPv==1)
                    }

                    // 电站工作模式
                    workModeList.clear()
                    // The list is replaced, not merged. A null list from the server empties it and
                    // hides the work-mode label.
                    workModeList.addAll(stationOverview?.workModes?: ArrayList<StationOverviewBean.WorkModesBean>())

                    if (workModeList.isEmpty()){
                        tvStationWorkMode?.visibility=View.GONE
                    }else{
                        tvStationWorkMode?.visibility=View.VISIBLE
                    }
                    // One mode shows its own name, and several identical modes show that shared
                    // name. If any mode differs, the generic label is shown. For example, A,A
                    // shows A, while A,B shows the generic text.
                    if (workModeList.size==1){
                        tvStationWorkMode?.text=  workModeList[0].workmode
                    }else{
                        if (workModeList.size>0){
                            val showWorkMode = workModeList[0].workmode
                            var isSame = true
                            for (i in 1 until workModeList.size) {
                                if (showWorkMode != workModeList[i].workmode) {
                                    isSame = false
                                    break
                                }
                            }
                            if (isSame) {
                                tvStationWorkMode?.text = showWorkMode
                            } else {
                                tvStationWorkMode?.text = getString(com.hjq.demo.R.string.工作模式)
                            }
                        }
                    }

                    // Controls whether the work-mode dialog offers batch setting; a missing value
                    // means no batch mode.
                    workModebatchSet = stationOverview?.batchAllSet ?: false

                    lifecycleScope.launch {
                        // The remaining overview handling happens in loadStationTask, which
                        // receives the same bean and the hadPv flag computed above.
                        loadStationTask(stationOverview,hadPv)
                    }
                }

                else -> null
            }
        })

        mWorkModeVm?.action?.observe(this@SingleStationHomeFragment, DataObserver{ action->
            when (action.action) {
                "get_all_work_mode_name" -> {
                    // as? checks only that msg is an ArrayList, because the element type is
                    // erased. Any other value becomes an empty name list.
                    val stringResultBean = action.msg as? ArrayList<DeviceYkStatusItemBean>
                    mWorkNameList.clear()
                    mWorkNameList.addAll(stringResultBean ?: ArrayList())
                    // With several devices, all their ids go to WorkModeActivity in batch form
                    // with modeType -1. With one device, only the selected mode's device and value
                    // are sent, and nothing opens while mSelectWorkMode is null.
                    if (workModeList.size > 1) {
                        // Joins the ids with commas and then drops the trailing comma. For
                        // example, ids 11 and 12 give 11,12, not 11,12,.
                        var deviceIds = ""
                        for (i in 0 until workModeList.size) {
                            val mWorkModesBean = workModeList[i]
                            deviceIds += mWorkModesBean.deviceId.toString() + ","
                        }
                        if (deviceIds.length > 0) {
                            deviceIds = deviceIds.substring(0, deviceIds.length - 1)
                        }
                        val intent = Intent(context, WorkModeActivity::class.java)
                        intent.putExtra("modeType", "-1")
                        intent.putExtra("deviceIds", deviceIds)
                        intent.putExtra("workNameList", GsonUtils.toJson(mWorkNameList))
                        startActivity(intent)
                    } else {
                        var deviceId = 0L
                        var workvalue = 0
                        mSelectWorkMode?.let {
                            deviceId = it.deviceId ?: 0
                            workvalue = it.workvalue ?: 0
                            val intent = Intent(context, WorkModeActivity::class.java)
                            intent.putExtra("modeType", workvalue.toString())
                            intent.putExtra("deviceId", deviceId)
                            intent.putExtra("workNameList", GsonUtils.toJson(mWorkNameList))
                            startActivity(intent)
                        }
                    }
                }
                "action_get_work_mode_point_success" ->{
                    var deviceId = 0L
                    mSelectWorkMode?.let {
                        deviceId = it.deviceId ?: 0
                        getWorkModePointValue(deviceId)
                    }
                }
                "startWaiting" -> showDialog()
                "stopWaiting" -> hideDialog()
                else -> null
            }
        })

        // The two red-dot requests are chained. The message flag is stored first, then the
        // upgrade-task dot is requested, and the activity dot shows if either is true. If the
        // upgrade request fails, the message flag alone decides.
        mMineVm.action.observe(this@SingleStationHomeFragment, DataObserver{ action ->
            when (action.action) {
                MineAction.ACTION_HAS_MESSAGE_SUCCESS -> {
                    mMsgDotShow = action.msg as Boolean
                    mMineVm.getUpgradeTaskRedDot(lifecycleOwner, mContext)
                }
                MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_SUCCESS -> {
                    val hasTaskResultBean = action.msg as Boolean
                    (activity as? HomeActivity)?.showMessageDot(hasTaskResultBean || mMsgDotShow)
                }
                MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_FAILURE ->
                    (activity as? HomeActivity)?.showMessageDot(mMsgDotShow)
                else -> null
            }
        })

        mAgentHomeVm.action.observe(this@SingleStationHomeFragment, DataObserver{ action ->
            when (action.action) {
                "showToast" -> {
                    ToastUtils.showShort(action.msg as String)
                }

                else -> null
            }
        })
        mAgentHomeVm.announcementInfo.observe(this@SingleStationHomeFragment, DataObserver{ data ->

        })


        // Fills the CO2, coal and tree equivalents with their units; a null energy block sets null
        // text on all six views.
        mHomeInfoVm.action.observe(this@SingleStationHomeFragment, DataObserver{ action ->
            when (action.action) {
                "ACTION_GET_HOME_INFO_SUCCESS" -> {
                    val data = action.msg as? HomeInfoBean
                    if (data!=null){
                        val energy = data.energy
                        tvHomeEnergyCo2?.setText(energy?.co2)
                        tvHomeEnergyCo2Unit?.setText(energy?.co2Unit)

                        tvHomeEnergyCoal?.setText(energy?.coal)
                        tvHomeEnergyCoalUnit?.setText(energy?.coalUnit)

                        tvHomeEnergyTree?.setText(energy?.tree)
                        tvHomeEnergyTreeUnit?.setText(energy?.treeUnit)

                    }
                }
                else -> null
            }
        })


    }

    /**
     * Requests the point list of one device under the control type WorkMode; the result comes back
     * through the WorkModeVm action observer in initObserver.
     */
    internal fun getWorkModeList(deviceId: Long) {
        val modeTypeStr = "WorkMode" //设备控制类型
        val deviceIdStr = deviceId.toString()
        mWorkModeVm?.getPointList(this, mContext, deviceIdStr, modeTypeStr)
    }

    private fun getWorkModePointValue(deviceId: Long) {
        val modeTypeStr = "WorkMode" //设备控制类型
        val deviceIdStr = deviceId.toString()
        mWorkModeVm?.getPointValue(this, mContext, deviceIdStr, modeTypeStr)
    }

    /**
     * Wraps the single serial number, even a null one, in a one-item list under the device extra
     * for the network configuration screen.
     */
    internal fun jumpNetworkConfiguration(sn: String?) {
        val snArrary = ArrayList<String?>()
        snArrary.add(sn)
        val intent = Intent(mContext, NetworkConfigurationSelectDevcieActivity::class.java)
        intent.putStringArrayListExtra("device", snArrary)
        startActivity(intent)
    }

    /**
     * Returns early through finish() when the bean or its write permission is missing. Otherwise
     * it fills the weather, the card labels and the status note. It may rewrite type 1 to 5,
     * rebuilds the topology through loadTopo, and after 400 ms pushes the live power values into
     * the topology view.
     */
    @SuppressLint("SetTextI18n")
    internal fun loadStationInfo(stationInfo: StationOverviewBean?) {
        if (stationInfo == null) {
            finish()
            return
        }
        if (LocalUserManager.isSimpleUser()){
            // Example users have the status forced to 2 in the bean itself, so every status
            // decision below sees 2.
            dealExampleData(stationInfo)
        }
        // The base address for the weather icons comes from SPUtils, with
        // CommonConfig.serviceStatusAddress() as the default, and each icon path is appended to it
        // directly.
        val imageStartUrl = SPUtils.getInstance()
            .getString("http_model_url_new", CommonConfig.serviceStatusAddress())
        // getOrNull(0..2) reads up to three entries; a shorter list skips the missing icons.
        val weatherInfo0 = stationInfo.weathers?.getOrNull(0)
        if (weatherInfo0 != null) {
            // For example, a temperature of 25 and a description of Sunny give 25℃, a line break,
            // then Sunny.
            tvWeatherNote?.text = "${weatherInfo0.temperature}℃\n${weatherInfo0.weatherDesc}"
            Glide.with(this).load("$imageStartUrl${weatherInfo0.imgUrl}").into(ivWeather!!)
        }
        if (stationInfo.weathers?.getOrNull(1) != null){
            Glide.with(this).load("$imageStartUrl${stationInfo.weathers?.getOrNull(1)?.imgUrl}").into(ivWeather2!!)
        }
        if (stationInfo.weathers?.getOrNull(2) != null){
            Glide.with(this).load("$imageStartUrl${stationInfo.weathers?.getOrNull(2)?.imgUrl}").into(ivWeather3!!)
        }
        // A missing permission ends the screen. false hides the two detail actions and their
        // dividers, and the !! calls require all four views to be in the layout.
        if (stationInfo.stationInfo?.wpermission == null) {
            finish()
            return
        } else {
            wpermission = stationInfo.stationInfo?.wpermission!!
            if (!wpermission) {
                findViewById<View>(R.id.vl1)!!.visibility = View.GONE
                findViewById<View>(R.id.iv_station_detail_info)!!.visibility = View.GONE
                findViewById<View>(R.id.vl2)!!.visibility = View.GONE
                findViewById<View>(R.id.iv_station_detail_qrcode)!!.visibility = View.GONE
            }
        }

        tvStationName?.text = stationInfo.stationInfo?.stationName
        // The station name is also stored in SPUtils under stationName, where other screens can
        // read it.
        SPUtils.getInstance().put("stationName", stationInfo.stationInfo?.stationName)
        // Types 1 and 5 hide the storage capacity and leave the PV capacity as it is. Type 2
        // always shows storage and shows PV only when hadPv is 1. Every other type hides both.
        // This runs before the 1 to 5 rewrite below, but both types are handled alike here.
        if (mStationType == 1 || mStationType == 5) {
            tvStationEsVolume?.visibility = View.GONE
        } else if (mStationType == 2) {
            val hadPv = stationInfo.plantRealTimeData?.hadPv

            if (hadPv != null && hadPv == 1) {
                tvStationdVolume?.visibility = View.VISIBLE
                tvStationEsVolume?.visibility = View.VISIBLE
            } else {
                tvStationdVolume?.visibility = View.GONE
                tvStationEsVolume?.visibility = View.VISIBLE
            }
        } else {
            tvStationdVolume?.visibility = View.GONE
            tvStationEsVolume?.visibility = View.GONE
        }

        // The label format is label(unit): capacity. For example, unit kW and capacity 10 give
        // label(kW): 10, while missing values give label(): -.
        tvStationdVolume?.let {
            val label = getString(R.string.光伏装机容量)
            val unit = stationInfo.stationInfo?.capacityUnit ?: ""
            val capacity = stationInfo.stationInfo?.capacity ?: "-"
            it.text = "$label($unit): $capacity"
        }

        tvStationEsVolume?.let {
            val label = getString(R.string.储能装机容量)
            val unit = stationInfo.stationInfo?.esCapacityUnit ?: ""
            val capacity = stationInfo.stationInfo?.esCapacity ?: "-"
            it.text = "$label($unit): $capacity"
        }
        tvStationAddress?.let {
            val label = getString(R.string.电站详情_地址)
            it.text = label + ": " + stationInfo.stationInfo?.address
        }
        tvStationType?.let {
            val label = getString(R.string.电站详情_电站类型)
            it.text = label + ": " + stationInfo.stationInfo?.stationTypeDesc
        }
        // A missing status keeps the previous currentStatue; statuses outside 1–4 match no branch
        // and leave the note unchanged.
        currentStatue = stationInfo.stationInfo?.stationStatus ?: currentStatue
        when (stationInfo.stationInfo?.stationStatus) {
            // 空置
            "1" -> {
                //添加一个延迟
                lifecycleScope.launch{
                    // Status 1 first resets the note to full size, then chooses the content after
                    // 150 ms. If collectors exist, currentStatue becomes 99 so taps do nothing.
                    // Otherwise the note asks the user to add a device, and taps open the scanner.
                    recoverNote()
                    delay(150)
                    if (stationInfo.stationInfo?.collectorNum!= null && stationInfo.stationInfo?.collectorNum!!>0){
                        currentStatue = "99"
                        tvStationStatus?.text = getString(R.string.电站状态_空置状态有采集器描述)
                        ivStationStatus?.setImageResource(R.drawable.icon_xqq_wushebei)
                        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
                    }else{
                        tvStationStatus?.text = getString(R.string.电站状态_空置状态描述)
                        ivStationStatus?.setImageResource(R.drawable.icon_xqq_tianjia)
                        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
                    }
                }
            }

            // 正常
            "2" -> {
                // Status 2 does not call recoverNote, so a note collapsed earlier keeps its size
                // on later loads. Only the first load captures the full size, waits five seconds
                // and collapses it.
                tvStationStatus?.text = getString(R.string.电站状态_正常状态描述)
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_yunxing_green)
                clStationNote?.setBackgroundResource(R.drawable.shape_green_corner_8_38dab8)
                lifecycleScope.launch {
                    if (isFirstShortStatue){
                        // The 100 ms wait lets the note lay out with its text before its width and
                        // height are stored as the full size that startShortNote expands back to.
                        delay(100)
                        clStatueWidth = clStationNote?.width!!;
                        clStatueHeight = clStationNote?.height!!;
                        clStationNote?.visibility = View.VISIBLE
                        tvStationStatus?.visibility = View.VISIBLE
                        delay(5000)
                        startShortNote(true);
                        isFirstShortStatue = false
                    }

                }
            }

            // 异常
            "3" -> {
                // Abnormal and offline states restore the full note before setting text, icon and
                // background. The same applies to vacant. recoverNote leaves statueShort
                // unchanged.
                recoverNote()
                tvStationStatus?.text = getString(R.string.电站状态_异常状态描述)
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_yichang_red)
                clStationNote?.setBackgroundResource(R.drawable.shape_red_corner_8_f46262)
            }

            // 离线
            "4" -> {
                recoverNote()
                tvStationStatus?.text = getString(R.string.电站状态_离线状态描述)
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_zaixian_gray)
                clStationNote?.setBackgroundResource(R.drawable.shape_gray_corner_8_9296b0)
            }
        }

        //判断电站具有pv , 但是 是否具有计量表
        if (mStationType == 1){
            // Type 1 becomes 5 only when hadMeter is 1. Once it is 5, later loads skip this block,
            // so the fragment keeps type 5 even if a later overview reports no meter.
            val hadMeter = stationInfo.plantRealTimeData?.hadMeter
            var showLoad = false
            if (hadMeter != null && hadMeter == 1){
                showLoad = true
            }
            mStationType = if (showLoad){
                5
            }else{
                1
            }
        }

        // Called on every load, so the tabs and pager go back to the first page and the topology
        // view is rebuilt each time.
        loadTopo()

        // Values are written 400 ms after loadTopo, whose own height adjustment runs at 200 ms.
        // The cast of topoView must match the view loadTopo created for the same mStationType.
        lifecycleScope.launch {
            delay(400)

            // Flags passed to getTopoNote to choose the help notes: pv, grid, load, gen and inv
            // are 0 or 1, and battery holds the SoC as an int.
            val genTags = HashMap<String, Int>()
            when (mStationType) {
                1 -> {
                    val pv_grip_view = topoView as TopoPVView
                    // The minus sign is removed from the displayed text, and the line animation
                    // shows the direction instead. For example, a gridPower of −1.5 shows 1.5 and
                    // runs the right line with false. The !! calls require both power strings.
                    val pv = stationInfo.plantRealTimeData?.pvPower!!.replace("-", "")
                    val grid = stationInfo.plantRealTimeData?.gridPower!!.replace("-", "")

                    pv_grip_view.setLtText(pv)
                    pv_grip_view.setRtText(grid)

                    if (stationInfo.plantRealTimeData?.pvPowerUnit != null) {
                        val title = getString(R.string.流图_光伏)
                        pv_grip_view.setPvTitle("$title(" + stationInfo.plantRealTimeData?.pvPowerUnit + ")")
                    } else {
                        pv_grip_view.setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.gridPowerUnit != null) {
                        val title = getString(R.string.流图_电网)
                        pv_grip_view.setGridTitle("$title(" + stationInfo.plantRealTimeData?.gridPowerUnit + ")")
                    } else {
                        pv_grip_view.setGridTitle(getString(R.string.流图_电网) + "(kW)")
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.pvPower!!) > 0) {
                        pv_grip_view.startLeftLineMove(false)
                        genTags["pv"] = 1
                    } else {
                        genTags["pv"] = 0
                        pv_grip_view.stopLeftLineMove()
                    }


                    // A positive grid value animates the line one way and a negative value the
                    // other; either sets the grid tag to 1. Zero stops the line.
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) > 0) {
                        genTags["grid"] = 1
                        pv_grip_view.startRightLineMove(true)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) < 0) {
                        genTags["grid"] = 1
                        pv_grip_view.startRightLineMove(false)
                    } else {
                        genTags["grid"] = 0
                        pv_grip_view.stopRightLineMove()
                    }

                    topoQuestionList?.clear()
                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 1, "", 0, false, genTags))
                }
                2 -> {
                    val mps_view = topoView as TopoMPSView
                    val pv = stationInfo.plantRealTimeData?.pvPower!!.replace("-", "")
                    val grid = stationInfo.plantRealTimeData?.gridPower!!.replace("-", "")
                    val battery = stationInfo.plantRealTimeData?.batteryPower!!.replace("-", "")
                    val loadPower = stationInfo.plantRealTimeData?.loadPower!!.replace("-", "")
                    // SoC is taken without its minus sign, and an empty result is shown as 0.
                    var soc = stationInfo.plantRealTimeData?.soc!!.replace("-", "")

                    // A missing generator flag counts as 0, no generator; genType stays nullable
                    // so the null case can be matched below.
                    val hasSecondRoad =
                        stationInfo.plantRealTimeData?.gen ?: "0" // 0 , 没有发电机 ,1 ,有发电机 ,
                    val secondRoadType =
                        stationInfo.plantRealTimeData?.genType // 1 ,自起动直流接口 , 2 ,交流 激励接口

                    val secondRoad =
                        stationInfo.plantRealTimeData?.genPower?.replace("-", "") ?: "0"
                    val secondRoadUnit = stationInfo.plantRealTimeData?.genUnit
                    if (soc.isEmpty()) {
                        soc = "0"
                    }
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.pvPower!!) > 0) {
                        genTags["pv"] = 1
                    } else {
                        genTags["pv"] = 0
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) > 0) {
                        genTags["grid"] = 1
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) < 0) {
                        genTags["grid"] = 1
                    } else {
                        genTags["grid"] = 0
                    }


                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.batteryPower!!) > 0) {
                        // While the battery is charging or discharging, the tag is the SoC
                        // truncated to an int. For example, 87.6 gives 87. An idle battery gives
                        // 0.
                        genTags["battery"] = (NumberUtil.parseDouble(if (stationInfo.plantRealTimeData?.soc != null) stationInfo.plantRealTimeData?.soc!! else "0")).toInt()
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.batteryPower!!) < 0) {
                        genTags["battery"] = (NumberUtil.parseDouble(if (stationInfo.plantRealTimeData?.soc != null) stationInfo.plantRealTimeData?.soc!! else "0")).toInt()
                    } else {
                        genTags["battery"] = 0
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) > 0) {
                        genTags["load"] = 1
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) < 0) {
                        genTags["load"] = 1
                    } else {
                        genTags["load"] = 0
                    }

                    // secondRoad has had its minus sign removed, so a generator power of −2 parses
                    // as 2 and still sets gen to 1.
                    if (NumberUtil.parseDouble(secondRoad) > 0) {
                        genTags["gen"] = 1
                    } else {
                        genTags["gen"] = 0
                    }


                    // 如果 有 发电机
                    if (hasSecondRoad == "1") {
                        //如果 没有光伏 ,
                        if (stationInfo.plantRealTimeData?.hadPv != null && stationInfo.plantRealTimeData?.hadPv == 0) {
                            // With a generator and no PV, genType 1 and 2 select the two no-PV
                            // generator layouts. Null or any other value falls back to the normal
                            // layout. Only genType 2 passes 1 as the fourth argument to
                            // getTopoNote.
                            when (secondRoadType) {
                                // 如果 二路类型获取失败
                                null -> {
                                    mps_view.switchToNormalMode()
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,"",0,false, genTags))
                                }

                                //自起动直流接口
                                "1" -> {
                                    mps_view.switchToSecondRoadNoPvMode(true)
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,"",0,false, genTags))
                                }

                                //交流 激励接口
                                "2" -> {
                                    mps_view.switchToSecondRoadNoPvMode(false)
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,"",1,false, genTags))
                                }

                                else -> {
                                    mps_view.switchToNormalMode()
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,"",0,false, genTags))
                                }
                            }
                        } else {
                            // With a generator and PV, genType 1 and 2 select the two generator
                            // layouts with PV. Null falls back to normal, and any other value
                            // switches to normal without rebuilding the notes.
                            when (secondRoadType) {
                                // 如果 二路类型获取失败
                                null -> {
                                    mps_view.switchToNormalMode()
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,"",0,false, genTags))
                                }

                                //自起动直流接口
                                "1" -> {
                                    mps_view.switchToSecondRoadMode(true)
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,"",0,false, genTags))
                                }

                                //交流 激励接口
                                "2" -> {
                                    mps_view.switchToSecondRoadMode(false)
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,"",1,false, genTags))
                                }

                                else -> {
                                    mps_view.switchToNormalMode()
                                }
                            }
                        }
                    } else {
                        // Without a generator, the only choice is the no-PV or normal layout; both
                        // rebuild the notes with the same arguments.
                        if (stationInfo.plantRealTimeData?.hadPv != null && stationInfo.plantRealTimeData?.hadPv == 0) {
                            topoQuestionList?.clear()
                            topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,"",0,false, genTags))
                            mps_view.switchToNoPVMode()
                        } else {
                            topoQuestionList?.clear()
                            topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,"",0,false, genTags))
                            mps_view.switchToNormalMode()
                        }
                    }

                    mps_view.PVText = pv
                    mps_view.setGridText(grid)
                    mps_view.setBatteryText(battery)
                    mps_view.setLoadText(loadPower)
                    mps_view.setBatterySocText(soc)
                    mps_view.setSecondRoadText(secondRoad)


                    // A missing unit falls back to kW, so the title always shows some unit. The
                    // same rule applies to every title below.
                    if (stationInfo.plantRealTimeData?.pvPowerUnit != null) {
                        val title = getString(R.string.流图_光伏)
                        mps_view.setPvTitle("$title(" + stationInfo.plantRealTimeData?.pvPowerUnit + ")")
                    } else {
                        mps_view.setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.gridPowerUnit != null) {
                        val title = getString(R.string.流图_电网)
                        mps_view.setGridTitle("$title(" + stationInfo.plantRealTimeData?.gridPowerUnit + ")")
                    } else {
                        mps_view.setGridTitle(getString(R.string.流图_电网) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.batteryPowerUnit != null) {
                        val title = getString(R.string.流图_电池)
                        mps_view.setBatteryTitle("$title(" + stationInfo.plantRealTimeData?.batteryPowerUnit + ")")
                    } else {
                        mps_view.setBatteryTitle(getString(R.string.流图_电池) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.loadPowerUnit != null) {
                        val title = getString(R.string.流图_负载)
                        mps_view.setLoadTitle("$title(" + stationInfo.plantRealTimeData?.loadPowerUnit + ")")
                    } else {
                        mps_view.setLoadTitle(getString(R.string.流图_负载) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.genUnit != null) {
                        val title = getString(R.string.发电机)
                        mps_view.setSRTitle("$title(" + stationInfo.plantRealTimeData?.genUnit + ")")
                    } else {
                        mps_view.setSRTitle(getString(R.string.发电机) + "(kW)")
                    }

                    // The line directions follow the signs. PV above 0 runs its line with false.
                    // Grid and load run with true when positive and false when negative. Battery
                    // runs with false when positive and true when negative. Zero stops each line.
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.pvPower!!) > 0) {
                        mps_view.startLeftTopLineMove(false)
                    } else {
                        mps_view.stopLeftTopLineMove()
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) > 0) {
                        mps_view.startRightTopLineMove(true)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) < 0) {
                        mps_view.startRightTopLineMove(false)
                    } else {
                        mps_view.stopRightTopLineMove()
                    }


                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.batteryPower!!) > 0) {
                        mps_view.startLeftBottomLineMove(false)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.batteryPower!!) < 0) {
                        mps_view.startLeftBottomLineMove(true)
                    } else {
                        mps_view.stopLeftBottomLineMove()
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) > 0) {
                        mps_view.startRightBottomLineMove(true)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) < 0) {
                        mps_view.startRightBottomLineMove(false)
                    } else {
                        mps_view.stopRightBottomLineMove()
                    }

                    if (NumberUtil.parseDouble(secondRoad) > 0) {
                        mps_view.startSecondRoadLineMove(false)
                    } else {
                        mps_view.stopSecondRoadLineMove()
                    }
                }

                5 -> {
                    val pv_load_view = topoView as TopoPVLOADView
                    val pv = stationInfo.plantRealTimeData?.pvPower!!.replace("-", "")
                    val grid = stationInfo.plantRealTimeData?.gridPower!!.replace("-", "")
                    val load = stationInfo.plantRealTimeData?.loadPower!!.replace("-", "")
                    val outputPower = stationInfo.plantRealTimeData?.outputPower!!.replace("-", "")

                    // The inverter output is shown beside the PV, grid and load values, each
                    // without its minus sign.
                    pv_load_view.setINVValue1(outputPower)
                    pv_load_view.setPVText(pv)
                    pv_load_view.setGridText(grid)
                    pv_load_view.setLoadText(load)

                    if (stationInfo.plantRealTimeData?.pvPowerUnit != null) {
                        val title = getString(R.string.流图_光伏)
                        pv_load_view.setPvTitle("$title(" + stationInfo.plantRealTimeData?.pvPowerUnit + ")")
                    } else {
                        pv_load_view.setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.gridPowerUnit != null) {
                        val title = getString(R.string.流图_电网)
                        pv_load_view.setGridTitle1("$title(" + stationInfo.plantRealTimeData?.gridPowerUnit + ")")
                    } else {
                        pv_load_view.setGridTitle1(getString(R.string.流图_电网) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.loadPowerUnit != null) {
                        val title = getString(R.string.流图_负载)
                        pv_load_view.setLoadTitle1("$title(" + stationInfo.plantRealTimeData?.loadPowerUnit + ")")
                    } else {
                        pv_load_view.setLoadTitle1(getString(R.string.流图_负载) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.outputPowerUnit != null) {
                        val title = getString(R.string.设备自检_逆变器)
                        pv_load_view.setINVTitle1("$title(" + stationInfo.plantRealTimeData?.outputPowerUnit + ")")
                    } else {
                        pv_load_view.setINVTitle1(getString(R.string.设备自检_逆变器) + "(kW)")
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.pvPower!!) > 0) {
                        genTags["pv"] = 1
                        pv_load_view.startLeftTopLineMove(true)
                    } else {
                        genTags["pv"] = 0
                        pv_load_view.stopLeftTopLineMove()
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) > 0) {
                        genTags["grid"] = 1
                        pv_load_view.startDotToGridLineMove(true)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) < 0) {
                        genTags["grid"] = 1
                        pv_load_view.startDotToGridLineMove(false)
                    } else {
                        genTags["grid"] = 0
                        pv_load_view.stopDotToGridLineMove()
                    }

                    // A positive load runs the load line. A negative load still sets the tag to 1
                    // but only stops the bottom-right line, the same as zero.
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) > 0) {
                        genTags["load"] = 1
                        pv_load_view.startLoadToDotLineMove(false)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) < 0) {
                        genTags["load"] = 1
                        pv_load_view.stopRightBottomLineMove()
                    } else {
                        genTags["load"] = 0
                        pv_load_view.stopRightBottomLineMove()
                    }

                    // Only a positive inverter output runs the centre line; zero or negative stops
                    // it and sets the inv tag to 0.
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.outputPower!!) > 0) {
                        genTags["inv"] = 1
                        pv_load_view.startCenterToDotLineMove(true)
                    } else {
                        genTags["inv"] = 0
                        pv_load_view.stopCenterToDotLineMove()

                    }

                    topoQuestionList?.clear()
                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,5,"",0,false, genTags))

                }

                else -> {
                    // Types without a topology keep the help icon's space but hide it.
                    ivTopoQuest?.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * 恢复显示电站备注
     */
    fun recoverNote() {
        // Undoes startShortNote's fixed pixel size by restoring match-parent width, wrap-content
        // height and the 14 dp icon margin, then shows the text again.
        clStationNote?.visibility = View.VISIBLE
        val layoutParams = clStationNote?.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        clStationNote?.layoutParams = layoutParams
        clStationNote?.requestLayout()

        val params = ivStationStatus?.layoutParams as ConstraintLayout.LayoutParams
        params.marginStart = mContext.resources.getDimension(R.dimen.dp_14).toInt()
        ivStationStatus?.layoutParams = params
        ivStationStatus?.requestLayout()

        tvStationStatus?.visibility = View.VISIBLE
    }

    /**
     * Changes the bean in place, so currentStatue and the status branch in loadStationInfo both
     * read the forced value.
     */
    private fun dealExampleData(
        stationOverview: StationOverviewBean?,
    ) {
        // 示例数据固定电站状态为2
        stationOverview?.stationInfo?.stationStatus = "2"
    }

    /**
     * Resets the tabs and the pager to the first page, then replaces the topology view to match
     * mStationType. Types 1, 2 and 5 get their own view and a centre tap that opens the device
     * list. Any other type hides the container and leaves topoView as it was.
     */
    fun loadTopo() {
        initIndication()
        mFragContainer.handlePageSelected(0, false)//手动切指示器
        switchFragment(0)//切tab
        when (mStationType) {
            1 -> {//光储

                topoView = TopoPVView(mContext, null).also {
                    it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)
                (topoView as TopoPVView).setOnCenterClickListener(object : TopoPVView.OnCenterClickListener {
                    override fun onCenterClick() {
                        val intent = Intent(activity, DeviceListActivity::class.java)
                        intent.putExtra("stationId", mStationId ?: 0L)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }
                })
            }

            2 -> {//微电网
                topoView = TopoMPSView(mContext, null).also {
                    it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)
                (topoView as TopoMPSView).setOnCenterClickListener(object : TopoMPSView.OnCenterClickListener {
                    override fun onCenterClick() {
                        val intent = Intent(activity, DeviceListActivity::class.java)
                        intent.putExtra("stationId", mStationId ?: 0L)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }
                })
                (topoView as TopoMPSView).setOnBatteryClickListener(object :
                    TopoMPSView.OnBatteryClickListener {
                    override fun onBatteryClick() {
                        // The battery tap reads the SoC list from mStationOverview. An empty list
                        // only shows a toast; otherwise a dialog lists each entry with the overall
                        // SoC, defaulting to 0.
                        val list = mStationOverview.plantRealTimeData?.soclist as ArrayList<StationOverviewBean.PlantRealTimeDataBean.SocBean>
                        if (list.isEmpty()) {
                            ToastUtils.showShort(this@SingleStationHomeFragment.getString(R.string.代理商首页_无设备))
                            return
                        }
                        SocDetailDialog.Builder(mContext)
                            .setSocValue(mStationOverview.plantRealTimeData?.soc ?: "0")
                            .setList(list)
                            .show()
                    }
                })
            }

            5 -> {//光伏负荷
                topoView = TopoPVLOADView(mContext, null).also {
                    it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)
                (topoView as TopoPVLOADView).setOnCenterClickListener(object : TopoPVLOADView.OnCenterClickListener {
                    override fun onCenterClick() {
                        val intent = Intent(activity, DeviceListActivity::class.java)
                        intent.putExtra("stationId", mStationId ?: 0L)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }
                })
            }

            else -> {//没有设置电站类型，不显示TopoView
                clTopoView?.visibility = View.GONE
            }
        }
        // 等待拓扑图测量完成后调整容器高度
        lifecycleScope.launch {
            // After 200 ms the view has been measured, and the container gets its height plus 24
            // dp. For example, 600 px plus 72 px at 3x density gives 672 px. If topoView is null,
            // the !! throws, the exception is printed and the height stays as it was.
            delay(200)
            try {
                val topoHeight: Int = topoView?.measuredHeight!!
                val params = clTopoView?.layoutParams
                params?.height = topoHeight + SizeUtils.dp2px(24F)
                clTopoView?.layoutParams = params
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 初始化指示器
     */
    private fun initIndication() {
        // Five tab titles in the same order as mFragments, so tab i selects page i through
        // switchFragment.
        val data: ArrayList<String> = arrayListOf(
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_日),
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_周),
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_月),
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_年),
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_总)
        )
        val commonNavigator = CommonNavigator(mContext)
        // Adjust mode gives all five titles equal shares of the indicator's width instead of
        // letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = data.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = data[index]
                titleView.setOnClickListener { switchFragment(index) }
                return titleView
            }

            // Returning null draws no indicator underline.
            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        mIndicator?.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer // must after setNavigator
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = SizeUtils.dp2px(15F)
        // Attaching lets mFragContainer.handlePageSelected move the tab selection whenever
        // switchFragment or loadTopo changes the page.
        mFragContainer.attachMagicIndicator(mIndicator)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let {
            // The key text matches INTENT_KEY_IN_FRAGMENT_INDEX; the current pager page is saved
            // under it.
            outState.putInt("fragmentIndex", it.currentItem)
        }
    }

    internal fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex < 0 && fragmentIndex < mFragments.size) return
        // Moves the pager and the tab selection together. For example, index 3 shows the fourth
        // page and highlights the fourth tab.
        viewPager?.currentItem = fragmentIndex
        mFragContainer.handlePageSelected(fragmentIndex)
    }

    // 电站编辑成功后刷新
    fun onActivityResultFromHome(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on the edit request code. RESULT_EDITED must carry a numeric stationType
        // extra, because the !! and toInt throw otherwise. Type 7 finishes the host activity and
        // starts HomeActivity again. Any other type flags a reload, requests the overview again
        // and stores the new type.
        if (requestCode == CODE_EDIT_STATION) {
            if (resultCode == AddStationGoogleActivity.RESULT_EDITED) {
                val stationTypeStr = data?.getStringExtra("stationType")
                val stationType = stationTypeStr!!.toInt()
                val newStationType = AppUtils.judgeStationType(stationType)
                if (newStationType == 7) {//实例站
                    if (attachActivity != null) {
                        ActivityUtils.finishActivity(attachActivity!!)
                        ActivityUtils.startActivity(attachActivity!!, HomeActivity::class.java)
                    }
                } else {
                    mReload = true
                    mCurrentVM?.getStationOverview(lifecycleOwner, mContext, mStationId ?: 0L)
                    mStationType = newStationType
                }
            } else {
                if (data != null) {
                    data.getBooleanExtra("isDelete", false)
                }
            }
        }
    }

    /**
     * 下一步引导提示框
     */
    fun showNextPage(
        label: String, highView: View, options: HighlightOptions, listener: OnLayoutInflatedListener,
    ) {
        // alwaysShow(true) makes the guide library show this page each time it is called. The
        // once-only behaviour comes from the USER_STATION_GUIDE flag in initGuide. The highlight
        // is a rounded rectangle around highView with radius 32 and padding 12.
        NewbieGuide.with(this@SingleStationHomeFragment)
            .setLabel(label)
            .alwaysShow(true)
            .setShowCounts(1)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(highView, HighLight.Shape.ROUND_RECTANGLE, 32, 12, options)
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false) // 返回按键和点击外部是否可以关闭引导提示框
            )
            .build()
            .show()
    }

    /**
     * 自定义区域提示框
     */
    fun showRectGuide(
        label: String,
        highLightRectF: RectF,
        options: HighlightOptions,
        listener: OnLayoutInflatedListener,
    ){
        // Same as showNextPage, but it highlights a caller-built rectangle with radius 32 instead
        // of a view. This lets initGuide cover part of the card or add the title bar offset.
        NewbieGuide.with(this)
            .setShowCounts(1)
            .alwaysShow(true)
            .setLabel(label)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(highLightRectF, HighLight.Shape.ROUND_RECTANGLE, 32, options)
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false) // 返回按键和点击外部是否可以关闭引导提示框
            )
            .build()
            .show()
    }

    /**
     * 导航栏隐藏显示
     */
    fun hideBlock(show: Boolean) {
        // Only HomeActivity hosts react: true calls showBlock and false calls hideBlock. Any other
        // host is ignored.
        when (activity) {
            is HomeActivity -> {
                if (show) (activity as HomeActivity).showBlock() else (activity as HomeActivity).hideBlock()
            }

            else -> {}
        }
    }
}
