/*
 * Shows one station in detail. The station comes from the "stationId" extra, and the screen holds
 * an info card, a status note, a power-flow topology view, a work-mode entry and five
 * StationMoreDetailFragment pages switched by a MagicIndicator. initView builds the pages and
 * listeners, and initData asks StationVm for the station overview. The observer in initObserver
 * then either relaunches the screen for another station type or hands the bean to
 * loadStationInfoAfterDelay. The mutable stationType field is shared by every stage: it starts
 * from the intent, becomes 5 when a meter is reported, and picks the topology view and the cast
 * applied to topoView. A MotionLayout moving between R.id.start and R.id.end collapses the header,
 * and its listener resizes the overview strip and the info card and locks scrolling while at the
 * end state.
 */
package com.zallavia.main.ui.station

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.hjq.bar.TitleBar
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.action.AnimAction
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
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
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.device.workmode.WorkModeAction
import com.zallavia.main.ui.device.workmode.WorkModeActivity
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.ui.home.alarm.RealTimeAlarmActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.NetworkConfigurationSelectDevcieActivity
import com.zallavia.main.ui.station.listener.DateTypeListener
import com.zallavia.main.ui.station.microgrip.MicroGridStationActivity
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
import org.greenrobot.eventbus.EventBus

/**
 * The screen is driven by two view models: StationVm (mCurrentVM) for the overview, collector and
 * topology notes, and WorkModeVm for work-mode point data. Both report back through string-keyed
 * action events handled in initObserver.
 */
class StationDetailActivity : AppVmActivity<StationVm>() {
    /**
     * Request code passed to RouteMrg.toStationCreate from the edit button. onActivityResult
     * matches it to handle an edited or deleted station.
     */
    private val CODE_EDIT_STATION = 17

    /**
     * Read once from the launch intent and 0 when absent. Every request, every outgoing intent and
     * the activity result carry this id.
     */
    internal val stationId by lazy { intent.getLongExtra("stationId", 0L) }
    /**
     * Holds the five date pages installed in initView. switchFragment moves it together with the
     * indicator so the two never disagree.
     */
    internal val viewPager: NoScrollViewPager? by lazy { findViewById(R.id.rl_container) }

    /**
     * After initView this holds exactly five StationMoreDetailFragment pages. A page's position
     * equals the last argument it was created with, 0 to 4, and matches the position of its title
     * in initIndication. The observer casts every entry to StationMoreDetailFragment, so only that
     * type may be added.
     */
    val mFragments = ArrayList<Fragment>()

    /**
     * Keeps the MagicIndicator highlight in step with the selected page. It is only attached in
     * initIndication, which loadTopo runs, so earlier handlePageSelected calls have no indicator
     * to move.
     */
    internal val mFragContainer = FragmentContainerHelper()

    /**
     * Station kind used across the screen. 3 hides the topology, indicator and bottom bar. 1, 2
     * and 5 select TopoPVView, TopoMPSView and TopoPVLOADView. 7 is sent to
     * MicroGridStationActivity. It starts from the intent and is only rewritten by the overview
     * observer and loadStationInfo.
     */
    private var stationType = 1

    internal val mlInforCard  by lazy { findViewById<ConstraintLayout?>(R.id.cl_station_detail_info) }
    private val mIndicator by lazy { findViewById<MagicIndicator?>(R.id.mi_station_detail_bottom) }
    internal val mlContainer by lazy { findViewById<MotionLayout>(R.id.ml_station_detail_container) }
    private val clMoreInfo by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_more_info) }
    private val ivCardBg by lazy { findViewById<AppCompatImageView>(R.id.ifv_station_detail_bg) }
    private val ivWeather by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_weather) }
    private val ivWeather2 by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_weather2) }
    private val ivWeather3 by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_weather3) }
    private val tvWeatherNote by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_weather_note) }
    private val ivCardClose by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_close) }
    private val ivCardOpen by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_more) }
    private val clControl by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_control) }
    private val tvStationName by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_name) }
    private val tvStationType by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_type) }
    private val tvStationdVolume by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_volume) }
    private val tvStationEsVolume by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_es_volume) }
    private val tvStationAddress by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_address) }
    private val clTopoView by lazy { findViewById<LinearLayout>(R.id.cl_station_detail_topology) }
    internal val tbTitle by lazy { findViewById<TitleBar>(R.id.tb_station_detail_title) }
    private val tvStationStatus by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_statue) }
    private val ivStationStatus by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_statue) }
    internal val clStationNote by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_note) }
    internal val clBottom by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_bottom_view) }
    private val ivStationHistory by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_history) }
    private val ivScan by lazy { findViewById<ImageView>(R.id.iv_station_detail_qrcode) }
    private val ivEditStation by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_info) }
    private val ivStationRelate by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_relate) }
    private val ivArray by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_more_array_up) }
    internal val vArray by lazy { findViewById<View>(R.id.v_station_detail_swipe) }
    private val svContent by lazy { findViewById<LockableNestedScrollView>(R.id.sv_station_detail_container) }
    private val clOverView by lazy { findViewById<ConstraintLayout>(R.id.cl_overview) }
    private val ivElecIcon by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_elec) }
    private val tvElecUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_elec_unit) }
    private val tvElec by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_elec_value) }
    private val tvProfitUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_profit_unit) }
    private val tvProfit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_profit_value) }
    private val srlFresh by lazy { findViewById<SmartRefreshLayout>(R.id.srl_station_detail_refresh) }
    private val ivGuide by lazy { findViewById<AppCompatImageView>(R.id.iv_guide) }
    internal val ivTopoQuest by lazy { findViewById<AppCompatImageView>(R.id.iv_topo_quest) }
    private val tvStationWorkMode by lazy { findViewById<AppCompatTextView>(R.id.tv_station_work_mode) }
    internal val clTopologyQuest by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_topology_quest) }

    /**
     * Full width and height of the status note. They are captured once, 100 ms after a normal
     * ("2") status first loads, and startShortNote uses them as the size it grows back to from the
     * 36dp icon.
     */
    private var clStatueHeight = 0
    private var clStatueWidth = 0
    /**
     * Set to true at the start of each completed transition and back to false in both the start
     * and end branches.
     */
    private var isBottomMove = false
    private var mAlarmVm: StationHysteresisSource? = null
    internal var mFragmentIndex = 0
    /**
     * Whether the info card is expanded. openInfoCard writes it. infoCardTinyMode reads it to
     * decide which height and controls to restore when the header reopens.
     */
    private var mOpenCard = false
    /**
     * Set to true in onActivityResult just before the overview is fetched again after an edit that
     * kept the station type.
     */
    internal var mReload = false

    /**
     * Work mode picked from the list dialog. When point data arrives, the observer fetches that
     * device's point value and, with a single mode, opens WorkModeActivity for it.
     */
    internal var mSelectWorkMode: StationOverviewBean.WorkModesBean? = null
    /**
     * Assigned outside this file's methods. The battery click in loadTopo reads it, and lateinit
     * makes that read throw if it has not been assigned yet.
     */
    lateinit var mStationOverview: StationOverviewBean
    private var mWorkModeVm: WorkModeVm? = null
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    /**
     * True while the status note is shrunk to its icon. A tap on a normal-status note flips it
     * through startShortNote.
     */
    private var statueShort = false
    internal var topoView: View? = null
    /**
     * Mirrors the overview's batchAllSet flag and is handed to StationWorkModeListDialog as its
     * batch mode.
     */
    private var workModebatchSet = false
    private var mWorkNameList = arrayListOf<DeviceYkStatusItemBean>()
    /**
     * Help entries for the topology question icon. They are rebuilt from getTopoNote each time
     * loadStationInfo fills the topology, and reflect which flows were active at that load.
     */
    private var topoQuestionList = arrayListOf<ImageListNoteBean>()
    /**
     * True until the overview says otherwise. false hides the edit and scan buttons, blocks
     * scanning from the empty-station note, and is passed on to the alarm and device screens.
     */
    private var wpermission = true
    /**
     * Status code that the note's click handler switches on. It is "0" before the first load, the
     * server's "1" to "4" afterwards, and "99" when an empty station already has collectors, which
     * makes the note click do nothing.
     */
    private var currentStatue ="0"
    /**
     * True until the normal-status note has run its one automatic collapse. While it is true, taps
     * on that note are ignored and the auto-collapse coroutine may start. Once it is false, later
     * reloads skip the auto-collapse.
     */
    private var isFirstShortStatue =true
    /**
     * Work modes from the latest overview. It is cleared and refilled on each load and read by the
     * work-mode label, the list dialog and the multi-device jump.
     */
    internal val workModeList = ArrayList<StationOverviewBean.WorkModesBean>()

    companion object {
        // These names equal the literal keys "fragmentIndex" and "fragmentClass" used below for
        // saved state and the new intent.
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
    }

    // 切换到 Intent 中指定的 Fragment
    override fun onNewIntent(intent: Intent?) {
        // The new intent is passed on to the base class. The page is then chosen from its
        // "fragmentClass" entry.
        super.onNewIntent(intent)
        // pagerAdapter stays null until initView installs the pages, so an intent that arrives
        // earlier changes nothing. initView replays the launch intent through here once the
        // adapter exists.
        pagerAdapter?.let {
            val fragmentClass = getSerializable("fragmentClass") as Class<Fragment?>?
            val findFragmentIndex = it.getFragmentIndex(fragmentClass)
            switchFragment(findFragmentIndex)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The visible page index is saved under "fragmentIndex" so onRestoreInstanceState can
        // select the same date page again.
        super.onSaveInstanceState(outState)
        viewPager?.let {
            outState.putInt("fragmentIndex", it.currentItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key reads as 0, which falls back to the first page.
        switchFragment(savedInstanceState.getInt("fragmentIndex"))
    }

    fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex < 0 && fragmentIndex < mFragments.size) {
            return
        }
        // The pager and the indicator are moved together. Selecting only the pager would leave the
        // MagicIndicator highlighting the old title.
        viewPager?.setCurrentItem(fragmentIndex)
        mFragContainer.handlePageSelected(fragmentIndex)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_station_detail
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        // The work-mode view model must exist before initObserver subscribes to it, which happens
        // later in initData.
        mWorkModeVm = getVM(WorkModeVm::class.java)
        // 初始化 Fragment 所需的参数
        stationType = intent.getIntExtra("stationType", 1)
        // FIT_XY stretches the card background to whatever height the card animations set.
        ivCardBg?.scaleType = ImageView.ScaleType.FIT_XY

        // Five pages share the station id and type and differ only in the last argument, 0 to 4.
        // These are also the indices switchFragment accepts.
        val stationMoreDetailFragment = StationMoreDetailFragment.newInstance(stationId, stationType, 0)
        val stationMoreDetailFragment2 = StationMoreDetailFragment.newInstance(stationId, stationType, 1)
        val stationMoreDetailFragment3 = StationMoreDetailFragment.newInstance(stationId, stationType, 2)
        val stationMoreDetailFragment4 = StationMoreDetailFragment.newInstance(stationId, stationType, 3)
        val stationMoreDetailFragment5 = StationMoreDetailFragment.newInstance(stationId, stationType, 4)

        // A single listener serves all pages. When a page reports a date type, that value is used
        // directly as the page index. For example, date type 3 shows the fourth page.
        val listener = object : DateTypeListener {
            override fun selectDateType(dateType: Int) {
                switchFragment(dateType)
            }
        }
        stationMoreDetailFragment.setListener(listener)
        stationMoreDetailFragment2.setListener(listener)
        stationMoreDetailFragment3.setListener(listener)
        stationMoreDetailFragment4.setListener(listener)
        stationMoreDetailFragment5.setListener(listener)
        mFragments.add(stationMoreDetailFragment)
        mFragments.add(stationMoreDetailFragment2)
        mFragments.add(stationMoreDetailFragment3)
        mFragments.add(stationMoreDetailFragment4)
        mFragments.add(stationMoreDetailFragment5)
        val adapter = FragmentPagerAdapter<Fragment>(this)
        for (fragment in mFragments) {
            adapter.addFragment(fragment)
        }
        viewPager?.adapter = adapter
        pagerAdapter = adapter
        // The launch intent is replayed so a "fragmentClass" extra can pick the starting page now
        // that the adapter is set.
        onNewIntent(intent)
        // Stations that are not type 3 start with "0.00" placeholders and blank units until
        // updatePowerAndIncome supplies real values. Type 3 hides the topology, indicator and
        // bottom bar from the start. The overview observer repeats this for the type it resolves.
        if (stationType !=3) {
            tvElecUnit?.text = ""
            tvElec?.text = "0.00"
            tvProfitUnit?.text = ""
            tvProfit?.text = "0.00"
        } else {
            clTopoView?.visibility = View.GONE
            mIndicator?.visibility=View.GONE
            clBottom?.visibility=View.GONE
        }

        // Click and transition listeners are registered before the swipe detector. Both act on the
        // same MotionLayout.
        initListener()
        listenerScreenSlide()

    }

    /**
     * A swipe on the handle view vArray opens or closes the collapsible header.
     */
    private fun listenerScreenSlide() { //创建手势识别器
        val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() { //如果在规定了移动区域内（Touch Slop），滑动操作不会被触发
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // GestureDetector reports distance as the previous point minus the current one, so
                // a positive distanceY means the finger moved up. From the start state that runs
                // the transition to end. A downward drag only acts while the layout is at the end
                // state.
                if (distanceY > 0) {
                    //向上滑动的时候
                    if (mlContainer?.currentState == R.id.start) {
                        mlContainer?.transitionToEnd()
                    } else if (mlContainer?.currentState == R.id.end) {
                    }
                } else if (distanceY < 0) {
                    //向下滑动的时候
                    if (mlContainer?.currentState != R.id.start && mlContainer?.currentState == R.id.end){
                        mlContainer?.transitionToStart()
                    }
                }
                // Returning true marks every scroll as consumed. Fling and down are not used to
                // change state.
                return true
            }

            override fun onDown(e: MotionEvent): Boolean { //表示按下事件的发生，这是一切后续动作的开头
                return false
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean { //表示滑屏及抬起事件的发生
                return true
            }
        })
        // The MotionLayout is made clickable so it receives touch events.
        mlContainer?.isClickable = true
        // The touch listener always returns true, so vArray keeps receiving the move events the
        // detector needs even though onDown returns false. It also means the view's own click
        // handling never sees these events.
        vArray?.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            true
        }
    }

    /**
     * 指示器
     */
    private fun initIndication() {
        // Titles are listed in page order, so title i selects the page created with argument i in
        // initView.
        val mDatalist = arrayListOf(
            resources.getString(R.string.菜单_日),
            resources.getString(R.string.菜单_周),
            resources.getString(R.string.菜单_月),
            resources.getString(R.string.菜单_年),
            resources.getString(R.string.菜单_总)
        )
        val commonNavigator = CommonNavigator(this).apply {
            // Adjust mode spreads the five titles evenly across the indicator width instead of
            // letting them scroll.
            isAdjustMode = true
            adapter = StationTitleAdapter(mDatalist, this@StationDetailActivity)
        }
        mIndicator?.navigator = commonNavigator
        commonNavigator.titleContainer.apply {
            // Dividers appear only between titles and are inset 15dp from the top and bottom
            // edges.
            showDividers =
                LinearLayout.SHOW_DIVIDER_MIDDLE //设置分割线的显示方式，这里是中间显示
            dividerPadding = SizeUtils.dp2px(15.0f)
        }
        mFragContainer.apply {
            // From here on, mFragContainer.handlePageSelected also moves this indicator's
            // highlight.
            attachMagicIndicator(mIndicator)
        }
    }
    private fun openInfoCard(open: Boolean) {
        // The work is posted so it runs after the pending layout pass. mOpenCard is set before the
        // animation starts, and infoCardTinyMode reads it to restore the right state.
        ivCardOpen?.post {
            if (open) {
                mOpenCard = true
                // startAnimator grows the card from 100dp to 225dp over 500 ms, and its last frame
                // calls openCard(true), which reveals clMoreInfo. That is why clMoreInfo is not
                // shown here.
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
                // On collapse, clMoreInfo is hidden at once, while the card shrinks over the 500
                // ms animation.
                clMoreInfo?.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the space of the second and third weather
                // icons, so the first icon stays in place.
                ivWeather2?.visibility = View.INVISIBLE
                ivWeather3?.visibility = View.INVISIBLE
            }
        }
    }
    private fun initListener() {
        // Every button below uses single debouncing, so a fast double tap does not start two
        // animations or two activities.
        ClickUtils.applySingleDebouncing(ivCardOpen) {
            openInfoCard(true)
        }
        ClickUtils.applySingleDebouncing(ivCardClose) {
            openInfoCard(false)
        }
        // A tap on the handle toggles the header the same way a swipe does. While a transition is
        // still running the current state matches neither id, so the tap is ignored.
        ClickUtils.applySingleDebouncing(vArray) {
            if (mlContainer?.currentState == R.id.start) {
                mlContainer?.transitionToEnd()
            } else if (mlContainer?.currentState == R.id.end) {
                mlContainer?.transitionToStart()
            }

        }
        // Debounced for 5000 ms because the guide runs several timed steps. Before showing it, the
        // screen is reset to page 0, scrolled to the top and the header reopened, so the
        // highlighted views are where the guide expects them.
        ClickUtils.applySingleDebouncing(ivGuide, 5000) {
            mFragContainer.handlePageSelected(0)
            svContent?.smoothScrollTo(0, 0)
            switchFragment(0)
            mFragmentIndex = 0
            val fragment = mFragments[0] as StationMoreDetailFragment
            mlContainer?.transitionToStart()
            fragment.scrollToTop()

            lifecycleScope.launch {
                showGuideAfterDelay()
            }
        }
        mlContainer?.
        setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(
                motionLayout: MotionLayout?, startId: Int, endId: Int
            ) {
                // Each transition start scrolls the content back to the top so the header
                // animation begins from a known scroll position.
                svContent?.smoothScrollTo(0, 0)
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                // The overview strip shrinks linearly as the transition runs: height = dp_120 × (1
                // − progress). For example, if dp_120 resolves to 360 px, progress 0.25 gives 270
                // px and progress 1 gives 0.
                val overViewHeight = context.resources.getDimension(R.dimen.dp_120) -
                        context.resources.getDimension(R.dimen.dp_120) * progress

               var params =clOverView?.layoutParams

                // A computed height of 0 is replaced by 1 px, so the strip is never given a zero
                // height.
                if (overViewHeight.toInt() == 0) {
                    params?.height = 1
                } else {
                    params?.height = overViewHeight.toInt()
                }
                clOverView?.layoutParams = params
                // Only the exact end points switch the card. Progress 0 calls
                // infoCardTinyMode(true), which restores the weather and card controls. Progress 1
                // calls infoCardTinyMode(false), which hides them and shrinks the card to 50dp.
                if (progress == 0f) {
                    infoCardTinyMode(true)
                } else if (progress == 1f) {
                    infoCardTinyMode(false)
                }
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                isBottomMove = true
                // At the start state, content scrolling and pull-to-refresh are switched back on.
                // At the end state, both are locked so drags move only the header. The arrow icon
                // on the handle changes to match.
                if (currentId == R.id.start) {
                    mlContainer?.post {
                    }
                    isBottomMove = false
                    ivArray?.setImageResource(R.drawable.icon_zhouq_rilis)
                    svContent?.smoothScrollTo(0, 0)
                    svContent?.setScrollingEnabled(true)
                    srlFresh?.setEnabled(true)
                } else if (currentId == R.id.end) {
                    mlContainer?.post {
                    }
                    ivArray?.setImageResource(R.drawable.icon_zhouq_rilix)
                    isBottomMove = false
                    svContent?.smoothScrollTo(0, 0)
                    svContent?.setScrollingEnabled(false)
                    srlFresh?.setEnabled(false)
                }
            }
            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })

        ClickUtils.applySingleDebouncing(ivStationHistory) {
            // Opens the alarm list for this station. The same extras are sent by the note click
            // for status "3".
            val intent = Intent(
                this,
                RealTimeAlarmActivity::class.java
            )
            intent.apply {
                putExtra("stationId", stationId)
                putExtra("fromStation", true)
                putExtra("fromStationAnd", true)
                // The alarm screen reads the permission under "wPermission", while the device list
                // below uses "wpermission". Each key must match its target.
                putExtra("wPermission", wpermission)
            }
            startActivity(intent)
        }

        ClickUtils.applySingleDebouncing(ivScan) {
            // Sample-station users only get a toast. Everyone else goes through the permission
            // check in toScan.
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                toScan()
            }
        }

        ClickUtils.applySingleDebouncing(ivEditStation) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else
                RouteMrg.toStationCreate(
                    mContext as Activity, 1,
                    LocalUserManager.getUserId(),
                    LocalUserManager.getUser()?.userName ?: "", CODE_EDIT_STATION, true, stationId
                )
        }

        ClickUtils.applySingleDebouncing(ivStationRelate) {
            // The device list receives the station id and the write-permission flag.
            val intent = Intent(
                activity,
                DeviceListActivity::class.java
            )
            intent.apply {
                putExtra("stationId", stationId)
                putExtra("wpermission", wpermission)
            }
            startActivity(intent)
        }

        ClickUtils.applySingleDebouncing(clStationNote) {
            // What a tap on the status note does depends on the last status code. "1" offers
            // scanning to add a device, "2" toggles the shrunk note, "3" opens the alarm list, and
            // "4" and "99" do nothing.
            when (currentStatue) {
                "1" -> {
                    if (LocalUserManager.isSimpleUser()) {
                        ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                        return@applySingleDebouncing
                    }
                    // Scanning from an empty station needs write permission. Otherwise a
                    // no-permission toast is shown.
                    if (wpermission)
                        toScan()
                    else
                        ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                }

                "2" -> {
                    // Until the automatic collapse has run once, taps are ignored. This keeps them
                    // from racing the 5-second timer started in loadStationInfo.
                    if (isFirstShortStatue)
                        return@applySingleDebouncing
                    if (statueShort) {
                        startShortNote(false)
                    } else {
                        startShortNote(true)
                    }
                }

                "3" -> {
                    val intent = Intent(
                        this,
                        RealTimeAlarmActivity::class.java
                    )
                    intent.apply {
                        putExtra("stationId", stationId)
                        putExtra("fromStation", true)
                        putExtra("fromStationAnd", true)
                        putExtra("wPermission", wpermission)
                    }
                    startActivity(intent)
                }

                "4" -> {
                }

                "99" -> {
                }
            }
        }

        // Only pull-down refresh is used. The spinner is stopped when StationVm sends
        // "stopWaiting".
        srlFresh?.setEnableLoadMore(false)
        srlFresh?.setOnRefreshListener {
            lifecycleScope.launch {
                reloadStation()
            }
        }

        ClickUtils.applySingleDebouncing(ivTopoQuest) {
            // The help dialog spans the full screen width and lists the entries built for the
            // current topology.
            AppDialog.showNoticeDialog(
                mContext,
                topoQuestionList,
                ScreenUtils.getScreenWidth(),
                false, true
            )
        }

        ClickUtils.applySingleDebouncing(tvStationWorkMode) {
            // The dialog lists every work mode of the station. Its listener receives the activity,
            // through which a selection reaches this screen.
            StationWorkModeListDialog.Builder(context)
                .setList(workModeList)
                .setBatchMode(workModebatchSet)
                .setListener(WorkModeListListener(this))
                .show()
        }

        ClickUtils.applySingleDebouncing(tvProfitUnit) {
            // The profit-unit tap explains the profit figure in a dialog 85% of the screen wide.
            // The confirm callback has no body.
            val builder = ScrollMessageDialog.Builder(context)
                .setMessage("")
                .setCancel(null)
                .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())
                .setListener(object : ScrollMessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                    }
                })
                .setAnimStyle(AnimAction.ANIM_SCALE)
            // The link position is the index of the first "[" in the template, taken before
            // "[xx1]" is replaced. Because the replacement text starts exactly where that bracket
            // was, the span [index, index + length of the inserted text] covers the inserted
            // words. For example, a bracket at 12 and a 10-character replacement give a span from
            // 12 to 22.
            val messageText = getString(R.string.收益_名词解释).indexOf("[")
            val mlen = getString(R.string.电价策略).length
            val mStr = getString(R.string.收益_名词解释).replace("[xx1]", getString(R.string.电价策略)) + " "
            val messageString = SpannableString(mStr)
            /** 添加一个可以点击的 ClickableSpan   */
            val clickableSpan1: ClickableSpan? =
                Clickable(View.OnClickListener {
                    com.hjq.base.RouteMrg.toElectricityPriceConfigForStation(
                        this,
                        2,
                        stationId.toString()
                    )
                    builder.dismiss()
                })
            messageString.setSpan(
                clickableSpan1,
                messageText,
                messageText + mlen,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // The same range is also colored blue so it reads as a link.
            var color = ContextCompat.getColor(
                mContext,
                R.color.kh_primary_color_blue_40a4d6
            )
            var foregroundColorSpan = ForegroundColorSpan(color)
            messageString.setSpan(
                foregroundColorSpan,
                messageText,
                messageText + mlen,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val messageView1 = builder.getMessageView1()
            messageView1?.setTextColor(context.resources.getColor(com.hjq.demo.R.color.kh_neutral_color_black_3c445e))
            messageView1?.gravity = Gravity.AXIS_PULL_BEFORE
            messageView1?.text = messageString

            // ClickableSpan only receives taps when LinkMovementMethod is set. The transparent
            // highlight color stops the tapped text from flashing a selection background.
            messageView1?.movementMethod = LinkMovementMethod.getInstance()
            messageView1?.highlightColor =
                ContextCompat.getColor(context, com.hjq.demo.R.color.transparent)
            messageView1?.textSize = 16f
            builder.show()
        }
    }

    override fun initData() {
        // The overview request is sent first and the observer is registered after it. Every later
        // reload goes through getStationOverview again and lands in the same observer.
        mCurrentVM?.getStationOverview(lifecycleOwner, context, stationId)
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM?.action?.observe(this,
            DataObserver<StationAction> { action ->
                when (action.action) {
                    "ACTION_GET_STATION_OVERVIEW_SUCCESS" -> {
                        // While stationType is still the default 1, the overview decides between
                        // plain PV (1) and PV with meter (5) based on hadMeter.
                        val stationOverviewBean = action.msg as? StationOverviewBean
                        if (stationType == 1) {// 不知道是否有电表
                            val hadMeter = stationOverviewBean?.plantRealTimeData?.hadMeter ?: 0
                            stationType = if (hadMeter == 1) 5 else 1
                        }
                        // The server's type code is mapped through AppUtils.judgeStationType,
                        // using "701" when the code is missing. A result of 1 is refined with
                        // hadMeter in the same way, so a PV station with a meter is not treated as
                        // a mismatch.
                        var getStationType = AppUtils.judgeStationType(NumberUtil.parseInt(stationOverviewBean?.stationInfo?.stationType ?: "701"))
                        if (getStationType == 1) {
                            getStationType = if (stationOverviewBean?.plantRealTimeData?.hadMeter == 1) 5 else 1
                        }
                        // If the resolved type differs from the one this screen was built for, the
                        // pages and topology would not fit. The screen therefore relaunches
                        // itself, or opens MicroGridStationActivity for type 7, and finishes. For
                        // example, launched as 2 but resolved to 1 with a meter, a new
                        // StationDetailActivity starts with type 5.
                        if (getStationType != stationType) {// 类型不匹配，重新加载Ui
                            stationType = getStationType
                            if (stationType == 7){//微网电站跳转
                                val intent = Intent(mContext, MicroGridStationActivity::class.java)
                                intent.putExtra("stationId", stationId)
                                intent.putExtra("stationType", getStationType)
                                startActivity(intent)
                            }else{
                                val intent = Intent(mContext, StationDetailActivity::class.java)
                                intent.putExtra("stationId", stationId)
                                intent.putExtra("stationType", getStationType)
                                startActivity(intent)
                            }
                            finish()
                            return@DataObserver
                        }
                        // hadPv defaults to 1 and stays 1 for type 3 stations. The value chooses
                        // the energy icon and is passed to every page and to
                        // loadStationInfoAfterDelay.
                        var hadPv = 1
                        if (stationType != 3) {
                            hadPv = stationOverviewBean?.plantRealTimeData?.hadPv ?: 1
                            if (hadPv == 1) {
                                ivElecIcon?.setImageResource(R.drawable.icon_xqq_fadiangonglva)
                            } else {
                                ivElecIcon?.setImageResource(R.drawable.icon_xqq_cfdian)
                            }
                        } else {
                            clTopoView?.visibility = View.GONE
                            mIndicator?.visibility = View.GONE
                            clBottom?.visibility = View.GONE
                        }
                        // Each page learns whether the station has PV.
                        mFragments.forEach() { fragment ->
                            (fragment as StationMoreDetailFragment).knowPv = true
                            fragment.hadPv = hadPv == 1
                            // a page whose figures came before the PV state was known loads them again with it
                            if (fragment.hasOverViewData) fragment.reloadData()
                        }
                        // The work-mode label is hidden when the list is empty. It shows the
                        // single mode's name, the shared name when every mode matches, and a
                        // generic title when the names differ.
                        workModeList.clear()
                        workModeList.addAll(stationOverviewBean?.workModes ?: arrayListOf())
                        if (workModeList.isEmpty()) {
                            tvStationWorkMode?.visibility = View.GONE
                        } else {
                            tvStationWorkMode?.visibility = View.VISIBLE
                        }
                        if (workModeList.size == 1) {
                            tvStationWorkMode?.text = workModeList[0].workmode
                        } else if (workModeList.size > 0) {
                            val tempStr: String? = workModeList[0].workmode
                            var isSame = true
                            for (i in 1 until workModeList.size) {
                                if (tempStr != workModeList[i].workmode) {
                                    isSame = false
                                    break
                                }
                            }
                            if (isSame) {
                                tvStationWorkMode?.text = tempStr
                            } else {
                                tvStationWorkMode?.text = getString(R.string.工作模式)
                            }
                        }

                        workModebatchSet = stationOverviewBean?.batchAllSet == true

                        // The hysteresis requests run only when canBatchModel is 1.
                        // hysteresisRegression is true when the bean's hysteresisRegression field
                        // is empty. With fewer than 2 batteries plus storage devices, or 2 to 4
                        // with that field present, getHysteresisData is used. Otherwise getYhGs is
                        // called. For example, 3 devices with data go to getHysteresisData, while
                        // 5 devices always go to getYhGs.
                        lifecycleScope.launch {//拿到总览数据 处理磁滞回线Data
                            val showHystereticLoop = stationOverviewBean?.canBatchModel == 1
                            if (showHystereticLoop) {

                                val batterySize =
                                    stationOverviewBean?.batteryBeanList?.size ?: 0
                                val loadSize =
                                    stationOverviewBean?.energyStorageDeviceList?.size ?: 0
                                val tempSize = loadSize + batterySize
                                val hysteresisRegression = ObjectUtils.isEmpty(stationOverviewBean?.hysteresisRegression)
                                if (tempSize < 2) {
                                    if (!hysteresisRegression) {
                                        mAlarmVm?.getHysteresisData(
                                            this@StationDetailActivity,
                                            this@StationDetailActivity,
                                            stationId.toString()
                                        )
                                    } else {
                                        mAlarmVm?.getYhGs(
                                            this@StationDetailActivity,
                                            this@StationDetailActivity,
                                            stationId.toString(), ""
                                        )
                                    }
                                } else {
                                    //不超过四组 默认全部显示
                                    if (tempSize <= 4 && !hysteresisRegression) {

                                        mAlarmVm?.getHysteresisData(
                                            this@StationDetailActivity,
                                            this@StationDetailActivity,
                                            stationId.toString()
                                        )
                                    } else {
                                        mAlarmVm?.getYhGs(
                                            this@StationDetailActivity,
                                            this@StationDetailActivity,
                                            stationId.toString(), ""
                                        )
                                    }
                                }

                            }
                        }
                        // Filling the card, note and topology is handed to
                        // loadStationInfoAfterDelay with the overview and the resolved hadPv.
                        lifecycleScope.launch {
                            loadStationInfoAfterDelay(stationOverviewBean, hadPv)
                        }

                    }
                    "ACTION_ADD_COLLECTOR_SUCCESS" -> {
                        // 所有数据重刷
                        val sn = action.msg as String
                        // Wi-Fi collectors get a dialog offering network configuration, and other
                        // collectors get a plain success notice. In both cases the overview is
                        // fetched again right away, without waiting for the dialog.
                        if (mCurrentVM?.isWifiDevice(sn) == true) {
                            MessageDialog.Builder(this@StationDetailActivity)
                                .setTitle(getString(R.string.公共_添加成功))
                                .setMessage(getString(R.string.是否需要网络配置))
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        jumpNetworkConfiguration(sn)
                                    }

                                    override fun onCancel(dialog: BaseDialog?) {
                                    }
                                })
                                .show()
                        } else {
                            MessageDialog.Builder(this@StationDetailActivity)
                                .setTitle(getString(R.string.公共_温馨提示))
                                .setMessage(getString(R.string.公共_添加成功))
                                .setCancel(null)
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: BaseDialog?) {
                                    }

                                    override fun onCancel(dialog: BaseDialog?) {
                                    }
                                })
                                .show()
                        }
                        mCurrentVM?.getStationOverview(lifecycleOwner, context, stationId)
                    }
                    "showToast" -> {
                        ToastUtils.showShort(action.msg as String)
                    }
                    "startWaiting" ->
                        showDialog()
                    "stopWaiting" -> {
                        // The waiting dialog and any running pull-to-refresh end together.
                        hideDialog()
                        srlFresh?.finishRefresh()
                    }
                }
            })

        mWorkModeVm?.action?.observe(this, DataObserver<WorkModeAction> { action ->
            when (action.action) {
                "action_get_work_mode_point_success" -> {
                    // Point data for a work mode has arrived. If the user picked a mode, its
                    // device's point value is requested next, with device id 0 when the mode has
                    // none.
                    if (mSelectWorkMode != null) {
                        getWorkModePointValue(mSelectWorkMode?.deviceId ?: 0L)
                    }
                }
                "get_all_work_mode_name" -> {
                    // The received names are kept and serialized to JSON for WorkModeActivity.
                    val pointNames = action.msg as? ArrayList<DeviceYkStatusItemBean>
                    mWorkNameList.clear()
                    mWorkNameList.addAll(pointNames ?: ArrayList<DeviceYkStatusItemBean>())
                    // With several work modes, WorkModeActivity opens in batch form: mode type
                    // "-1" and the device ids joined by commas. The trailing comma is cut off, so
                    // ids 11 and 12 become "11,12".
                    if (workModeList.size > 1) {
                        var ids = ""
                        for (i in 0 until workModeList.size) {
                            ids += workModeList[i].deviceId.toString() + ","
                        }
                        if (ids.isNotEmpty()) {
                            ids = ids.substring(0, ids.length - 1)
                        }
                        val intent: Intent = Intent(context, WorkModeActivity::class.java)
                        intent.putExtra("modeType", "-1")
                        intent.putExtra("deviceIds", ids)
                        intent.putExtra("workNameList", GsonUtils.toJson(mWorkNameList))
                        startActivity(intent)
                    } else {
                        // With a single mode, the picked mode's work value (0 when missing) and
                        // its device id are sent. Nothing opens if no mode is selected.
                        mSelectWorkMode?.let { it ->
                            val intent: Intent = Intent(context, WorkModeActivity::class.java)
                            intent.putExtra(
                                "modeType",
                                (it.workvalue ?: 0).toString()
                            )
                            intent.putExtra(
                                "deviceId",
                                it.deviceId ?: 0L
                            )

                            intent.putExtra("workNameList", GsonUtils.toJson(mWorkNameList))
                            startActivity(intent)
                        }
                    }
                }

                "startWaiting" ->
                    showDialog()
                "stopWaiting" -> {
                    hideDialog()
                }
            }
        })

    }

    /**
     * First step of the work-mode flow. Requesting the "WorkMode" point list leads to the
     * "action_get_work_mode_point_success" event handled in initObserver.
     */
    fun getWorkModeList(expDeviceId: Long) {
        // 获取work mode 点表... idx 之类的
        mWorkModeVm?.getPointList(this, this, expDeviceId.toString(), "WorkMode")
    }

    private fun getWorkModePointValue(expDeviceId: Long) {
        // 获取work mode 点值
        mWorkModeVm?.getPointValue(this, this, expDeviceId.toString(), "WorkMode")
    }

    fun jumpNetworkConfiguration(sn: String){
        // The configuration screen takes a list of serial numbers, so the one just added is
        // wrapped in a single-item list.
        val dev = arrayListOf<String>()
        dev.add(sn)
        val intent = Intent(this, NetworkConfigurationSelectDevcieActivity::class.java)
        intent.putStringArrayListExtra("device", dev)
        startActivity(intent)
    }

    /**
     * 引导
     */
    internal fun initGuide(forceshow: Boolean) {
        // The guide shows once per install, tracked by the "USER_STATION_GUIDE" flag, unless
        // forceshow is set. The flag is written before showing, so an interrupted guide is not
        // shown again on its own.
        if (!SPUtils.getInstance().getBoolean("USER_STATION_GUIDE", false) || forceshow) {
            SPUtils.getInstance().put("USER_STATION_GUIDE", true)
            // The card is expanded first. The 550 ms delay outlasts the 500 ms expand animation in
            // startAnimator, so the card bounds read below are the expanded ones.
            openInfoCard(true)
            lifecycleScope.launch {
                delay(550)

                // The first step highlights the expanded card minus its control strip, moved down
                // by the title bar height. Skip removes the guide, and Next replaces it with the
                // control-strip step.
                showRectGuide(
                    "STATION_CARD_INFO",
                    RectF(
                        mlInforCard?.left!!.toFloat(),
                        mlInforCard?.top!!.toFloat() + tbTitle?.height!!,
                        mlInforCard?.right!!.toFloat(),
                        mlInforCard?.bottom!!.toFloat() + tbTitle?.height!! - clControl?.height!!
                    ),
                    HighlightOptions.Builder().isFetchLocationEveryTime(true).setRelativeGuide(
                        RelativeGuide(R.layout.view_guide_station_1, Gravity.BOTTOM, 15)
                    ).build(),
                ) { view, controller ->
                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.setOnClickListener {
                        controller?.remove()
                    }
                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                        ?.setOnClickListener {
                            controller?.remove()
                            // The second step highlights only the control strip, again offset by
                            // the title bar height.
                            showRectGuide(
                                "STATION_CARD_CONTROL",
                                RectF(
                                    mlInforCard?.left!!.toFloat(),
                                    clControl?.top!!.toFloat() + tbTitle?.height!!,
                                    mlInforCard?.right!!.toFloat(),
                                    clControl?.bottom!!.toFloat() + tbTitle?.height!!
                                ),
                                HighlightOptions.Builder().isFetchLocationEveryTime(true)
                                    .setRelativeGuide(
                                        RelativeGuide(R.layout.view_guide_station_2, Gravity.BOTTOM, 15)
                                    ).build()
                            ) { view, controller ->

                                if (topoView == null) {
                                    val next = view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.visibility =
                                        GONE
                                    next?.let {
                                        it.text = getString(R.string.公共_完成)
                                        it.setOnClickListener {
                                            controller?.remove()
                                            openInfoCard(false)
                                        }
                                    }
                                } else {
                                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.setOnClickListener {
                                        controller?.remove()
                                        openInfoCard(false)
                                    }
                                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                        ?.setOnClickListener {
                                            controller?.remove()
                                            openInfoCard(false)
                                            lifecycleScope.launch {
                                                showTopoGuide()
                                            }
                                        }
                                }

                            }
                        }
                }

            }
        }
    }

    fun recoverNote() {
        // Puts the status note back to full width, content height and a 14dp icon margin, with its
        // text visible. Statuses other than "2" call it because a normal status may have left the
        // note shrunk to an icon.
        clStationNote?.visibility = VISIBLE
        var params = clStationNote?.layoutParams
        params?.width = LayoutParams.MATCH_PARENT
        params?.height = LayoutParams.WRAP_CONTENT
        clStationNote?.layoutParams = params
        clStationNote?.requestLayout()
        var paramsStation = ivStationStatus?.layoutParams as LayoutParams
        paramsStation.marginStart =
            context.resources.getDimension(R.dimen.dp_14).toInt()
        ivStationStatus?.layoutParams = paramsStation
        ivStationStatus?.requestLayout()
        tvStationStatus?.visibility = VISIBLE
    }

    /**
     * Animates the status note over 500 ms between its captured full size and a 36dp square, and
     * moves the icon margin between 14dp and 8dp. isOpen true shrinks and false grows. statueShort
     * records the new state first, so the next tap toggles back.
     */
    fun startShortNote(isOpen: Boolean) {
        statueShort = isOpen
        var params = clStationNote?.layoutParams
        var paramsStation = ivStationStatus?.layoutParams as LayoutParams
        // Growing shows the text first so it is revealed as the note widens. Each frame sets size
        // = dp_36 + (full − dp_36) × value. For example, a full width of 300 px, dp_36 of 108 px
        // and value 0.5 give 204 px.
        if (!isOpen) {
            tvStationStatus?.visibility = VISIBLE
            val animator = ValueAnimator.ofFloat(
                0f,
                1f
            ).apply {
                duration = 500
                addUpdateListener {
                    // Each frame checks that the context and resources still exist, so a frame
                    // after teardown changes nothing.
                    if (context != null && context.resources != null) {
                        val value = it.animatedValue as Float
                        val noteHeight = clStatueHeight - context.resources.getDimension(R.dimen.dp_36)
                        params?.height = (context.resources.getDimension(R.dimen.dp_36)+ noteHeight *value).toInt()
                        val noteWidth = clStatueWidth - context.resources.getDimension(R.dimen.dp_36)
                        params?.width = (context.resources.getDimension(R.dimen.dp_36)+ noteWidth *value).toInt()
                        clStationNote?.layoutParams = params
                        clStationNote?.requestLayout()
                        val diffStation = (context.resources.getDimension(R.dimen.dp_14) - context.resources.getDimension(R.dimen.dp_8)) * value
                        paramsStation.marginStart =( context.resources.getDimension(R.dimen.dp_8) + diffStation ).toInt()
                        ivStationStatus?.layoutParams = paramsStation
                        ivStationStatus?.requestLayout()
                    }
                }
            }
            animator.start()
        } else {
            // Shrinking hides the text at once and runs the same formula with scale = 1 − value,
            // so the note goes from full size at the first frame to 36dp at the last.
            tvStationStatus?.visibility = GONE
            val animator = ValueAnimator.ofFloat(
                0f,
                1f
            ).apply {
                duration = 500
                addUpdateListener {
                    val value = it.animatedValue as Float
                    if (context != null && context.resources != null) {
                        val scale = 1 - value
                        var scaleHeightDimen = clStatueHeight - context.resources.getDimension(R.dimen.dp_36)
                        var scaleHeight = scaleHeightDimen * scale
                        params?.height = (context.resources.getDimension(R.dimen.dp_36)+ scaleHeight).toInt()
                        var scaleWidthDimen = clStatueWidth - context.resources.getDimension(R.dimen.dp_36)
                        var scaleWidth = scaleWidthDimen *scale
                        params?.width = (context.resources.getDimension(R.dimen.dp_36)+ scaleWidth).toInt()
                        clStationNote?.layoutParams = params
                        clStationNote?.requestLayout()
                        val scaleStartMargin = (context.resources.getDimension(R.dimen.dp_14) - context.resources.getDimension(R.dimen.dp_8)) * scale
                        paramsStation.marginStart =  (context.resources.getDimension(R.dimen.dp_8) + scaleStartMargin) .toInt()
                        ivStationStatus?.layoutParams = paramsStation
                        ivStationStatus?.requestLayout()
                    }
                }
            }
            animator.start()
        }
    }
    fun updatePowerAndIncome(
        list: ArrayList<StationMoreInfoBean>,
    ) {
        // Anything but exactly two entries is ignored. Entry 0 supplies the energy value and unit,
        // and entry 1 the profit value and unit.
        if (list.size != 2) {
            return
        }
        var stationMoreInfoBean = list?.get(0)
        tvElecUnit?.text = stationMoreInfoBean?.unit
        tvElec?.text = stationMoreInfoBean?.value

        stationMoreInfoBean = list?.get(1)
        tvProfitUnit?.text = stationMoreInfoBean?.unit
        tvProfit?.text = stationMoreInfoBean?.value
    }

    /**
     * Called with true when the header transition reaches the start state and with false when it
     * reaches the end state. Each branch animates the card height over 200 ms.
     */
    fun infoCardTinyMode(isOpen: Boolean) {
        val cardOpenMin = resources.getDimension(R.dimen.dp_100)
        val cardCloseMin = resources.getDimension(R.dimen.dp_50)
        val cardCloseMax = resources.getDimension(R.dimen.dp_225)
        if (isOpen) {
            // The weather and card controls are restored. The card then grows from 50dp to 100dp
            // when it was collapsed, or to 225dp when it was expanded, and openCard sets the
            // matching background.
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
                    // Height = 50dp + (target − 50dp) × value. For example, value 0.5 toward 225dp
                    // gives 137.5dp.
                    val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                    valueAnimator.duration = 200
                    valueAnimator.addUpdateListener {
                        val value = (it.getAnimatedValue() as Float)
                        var valueH = cardCloseMin + (cardOpenMin - cardCloseMin) * value
                        val params = mlInforCard?.layoutParams
                        params?.height = valueH.toInt()
                        mlInforCard?.layoutParams = params
                    }
                    valueAnimator.start()
                }else {
                    ivWeather2?.visibility = View.VISIBLE
                    ivWeather3?.visibility = View.VISIBLE
                    ivCardOpen?.visibility = View.GONE
                    clControl?.visibility = View.VISIBLE
                    val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                    valueAnimator.duration = 200
                    valueAnimator.addUpdateListener {
                        val value = (it.getAnimatedValue() as Float)
                        var valueH = cardCloseMin + (cardCloseMax - cardCloseMin) * value
                        val params = mlInforCard?.layoutParams
                        params?.height = valueH.toInt()
                        mlInforCard?.layoutParams = params
                    }
                    valueAnimator.start()
                }
                openCard(mOpenCard)
            }
        } else {
            mlInforCard?.post {
                // Hiding the weather, background image and controls leaves only the compact card
                // for the collapsed header.
                ivWeather?.visibility = View.GONE
                ivWeather2?.visibility = View.GONE
                ivWeather3?.visibility = View.GONE
                tvWeatherNote?.visibility = View.GONE
                ivCardOpen?.visibility = View.GONE
                ivCardBg?.visibility = View.GONE
                clControl?.visibility = View.GONE
                // If the activity's context or resources are gone, the shrink is skipped entirely.
                if (context == null || context.resources == null) return@post
                // The compact card uses its own background drawable rather than the open or closed
                // images.
                mlInforCard?.background = context.resources.getDrawable(R.drawable.img_bdq_tupian3)
                val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                valueAnimator.duration = 200
                valueAnimator.addUpdateListener {
                    if (context == null || context.resources == null) return@addUpdateListener
                    val value = (it.getAnimatedValue() as Float)
                    // The card shrinks to 50dp, starting from a height chosen by mOpenCard. Height
                    // = start + (50dp − start) × value.
                    if (mOpenCard) {
                        // 展开时
                        val cardOpenMin = context.resources.getDimension(R.dimen.dp_100)
                        val cardCloseMin = context.resources.getDimension(R.dimen.dp_50)
                        var valueH = cardCloseMin - cardOpenMin
                        valueH *= value
                        valueH += cardOpenMin
                        val params = mlInforCard?.layoutParams
                        params?.height = valueH.toInt()
                        mlInforCard?.layoutParams = params
                    } else {
                        // 收起时
                        val cardOpenMin = context.resources.getDimension(R.dimen.dp_225)
                        val cardCloseMin = context.resources.getDimension(R.dimen.dp_50)
                        var valueH = cardCloseMin - cardOpenMin
                        valueH *= value
                        valueH += cardOpenMin
                        val params = mlInforCard?.layoutParams
                        params?.height = valueH.toInt()
                        mlInforCard?.layoutParams = params
                    }
                }
                valueAnimator.start()
            }
        }
    }

    // 处理测试数据，改变电站的状态
    private fun dealExampleData(stationOverview: StationOverviewBean?) {
        // Sample stations always show the normal status, including its green note and automatic
        // collapse.
        stationOverview?.stationInfo?.stationStatus = "2"
    }

    fun loadTopo() {
        // This runs on every station load, so the indicator is rebuilt and the first date page is
        // reselected without animation each time.
        initIndication()
        mFragContainer.handlePageSelected(0, false)
        switchFragment(0)
        // One topology view is built for the current stationType and replaces the container's
        // previous child. Tapping its center opens the device list. Types other than 1, 2 and 5
        // hide the topology container.
        when(stationType) {
            // 只有光伏
            1 -> {
                val topoPVView = TopoPVView(this, null)
                topoPVView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                topoView = topoPVView
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)

                (topoView as TopoPVView).setOnCenterClickListener(object : TopoPVView.OnCenterClickListener{
                    override fun onCenterClick() {
                        val intent = Intent(getActivity(), DeviceListActivity::class.java)
                        intent.putExtra("stationId", stationId)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }

                })
            }
            // 只有光储
            2 -> {
                val topoPVView = TopoMPSView(this, null)
                topoPVView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                topoView = topoPVView
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)

                (topoView as TopoMPSView).setOnCenterClickListener(object : TopoMPSView.OnCenterClickListener{
                    override fun onCenterClick() {
                        val intent = Intent(getActivity(), DeviceListActivity::class.java)
                        intent.putExtra("stationId", stationId)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }

                })

                (topoView as TopoMPSView).setOnBatteryClickListener(object : TopoMPSView.OnBatteryClickListener{
                    override fun onBatteryClick() {
                        // Tapping the battery lists the per-battery SOC values in a dialog with
                        // the overall SOC, which is "0" when missing. An empty list only shows a
                        // no-device toast.
                        var socList = mStationOverview.plantRealTimeData?.soclist as ArrayList<StationOverviewBean.PlantRealTimeDataBean.SocBean>
                        if (socList.isEmpty()) {
                            ToastUtils.showShort(getString(R.string.代理商首页_无设备))
                            return
                        }
                        SocDetailDialog.Builder(mContext)
                            .setSocValue(mStationOverview.plantRealTimeData?.soc?:"0")
                            .setList(socList)
                            .show()
                    }

                })

            }
            // 光伏负载
            5 -> {
                topoView = TopoPVLOADView(this, null)
                topoView?.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)

                (topoView as TopoPVLOADView).setOnCenterClickListener(object : TopoPVLOADView.OnCenterClickListener{
                    override fun onCenterClick() {
                        val intent = Intent(getActivity(), DeviceListActivity::class.java)
                        intent.putExtra("stationId", stationId)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }

                })
            }
            else -> {
                clTopoView?.visibility = View.GONE
            }
        }

        // After 200 ms the new view has been measured, and the container is sized to its height
        // plus 24dp. For other types topoView is not replaced, so a null view makes the !! throw,
        // and the catch only prints the error.
        lifecycleScope.launch {
            delay(200)
            try {
                val topoHeight = topoView?.measuredHeight!!
                val layoutParams = clTopoView?.layoutParams
                layoutParams?.height = topoHeight + SizeUtils.dp2px(24f)
                clTopoView?.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }
    fun loadStationInfo(stationOverview: StationOverviewBean?) {
        // Without an overview, or later without a write-permission flag, the screen cannot be
        // filled and simply closes.
        if (stationOverview == null) {
            finish()
            return
        }
        if (LocalUserManager.isSimpleUser()) {
            dealExampleData(stationOverview)
        }

        // Weather icon paths are relative. The base comes from the "http_model_url_new"
        // preference, or from CommonConfig.serviceStatusAddress when that preference is unset.
        val http_model_url_new = SPUtils.getInstance().getString("http_model_url_new", CommonConfig.serviceStatusAddress())

        // Up to three weather entries are used, one per icon. Only the first also fills the
        // temperature and description text.
        if (stationOverview.weathers?.getOrNull(0) != null){
            tvWeatherNote?.setText("${stationOverview.weathers?.get(0)?.temperature}℃\n${stationOverview.weathers?.get(0)?.weatherDesc}")
            Glide.with(this).load("${http_model_url_new}${stationOverview.weathers?.get(0)?.imgUrl}").into(ivWeather!!)
        }
        if (stationOverview.weathers?.getOrNull(1) != null){
            Glide.with(this).load("${http_model_url_new}${stationOverview.weathers?.get(1)?.imgUrl}").into(ivWeather2!!)
        }
        if (stationOverview.weathers?.getOrNull(2) != null){
            Glide.with(this).load("${http_model_url_new}${stationOverview.weathers?.get(2)?.imgUrl}").into(ivWeather3!!)
        }

        if (stationOverview.stationInfo?.wpermission == null){
            finish()
            return
        }
        wpermission = stationOverview.stationInfo?.wpermission!!
        // Without write permission, the edit and scan buttons and the views vl1 and vl2 are
        // hidden.
        if (!wpermission){
            findViewById<View>(R.id.vl1).setVisibility(View.GONE)
            findViewById<View>(R.id.iv_station_detail_info).setVisibility(View.GONE)
            findViewById<View>(R.id.vl2).setVisibility(View.GONE)
            findViewById<View>(R.id.iv_station_detail_qrcode).setVisibility(View.GONE)

        }
        tvStationName?.setText(stationOverview.stationInfo?.stationName)
        val spUtils = SPUtils.getInstance()
        // The station name is stored under the "stationName" preference.
        spUtils.put("stationName",stationOverview.stationInfo?.stationName)
        // Types 1 and 5 hide the storage capacity line. Type 2 always shows it and shows the PV
        // capacity only when hadPv is 1. Any other type hides both lines. A missing storage
        // capacity, or an empty unit, hides that line regardless of type.
        when(stationType){
            1,5->{
                tvStationEsVolume?.visibility = View.GONE
            }
            2->{
                if (stationOverview.plantRealTimeData?.hadPv == 1){
                    tvStationdVolume?.visibility = View.VISIBLE

                    tvStationEsVolume?.visibility = View.VISIBLE
                }else{
                    tvStationdVolume?.visibility = View.GONE

                    tvStationEsVolume?.visibility = View.VISIBLE
                }
            }
            else->{
                tvStationdVolume?.visibility = View.GONE

                tvStationEsVolume?.visibility = View.GONE
            }
        }
        if (stationOverview.stationInfo?.esCapacity == null || stationOverview.stationInfo?.esCapacityUnit == ""){
            tvStationEsVolume?.visibility = View.GONE
        }
        tvStationEsVolume
        // Missing units print as empty parentheses, and missing values print as "-".
        tvStationdVolume?.setText(getString(R.string.光伏装机容量)+"(${stationOverview.stationInfo?.capacityUnit?:""})"+": "+"${stationOverview.stationInfo?.capacity?:"-"}")
        tvStationEsVolume?.setText(getString(R.string.储能装机容量)+"(${stationOverview.stationInfo?.esCapacityUnit?:""})"+": "+"${stationOverview.stationInfo?.esCapacity?:"-"}")
        tvStationAddress?.setText(getString(R.string.电站详情_地址) + ": " + stationOverview.stationInfo?.address)
        tvStationType?.setText(getString(R.string.电站详情_电站类型) + ": " + stationOverview.stationInfo?.stationTypeDesc)
        // The status code is kept for the note's click handler. A null status leaves the previous
        // code unchanged.
        currentStatue = stationOverview.stationInfo?.stationStatus ?: currentStatue
        when (stationOverview.stationInfo?.stationStatus) {
            "1" -> {
                // An empty station restores the note first and fills it after 150 ms. With at
                // least one collector, the code becomes "99" so taps do nothing. Without
                // collectors, the note shows the add hint and a tap starts scanning.
                lifecycleScope.launch {
                    recoverNote()
                    delay(150)
                    if (stationOverview.stationInfo?.collectorNum != null && stationOverview.stationInfo?.collectorNum!! > 0) {
                        tvStationStatus?.setText(getString(R.string.电站状态_空置状态有采集器描述))

                        ivStationStatus?.setImageResource(R.drawable.icon_xqq_wushebei)
                        currentStatue = "99"
                        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
                    } else {
                        tvStationStatus?.setText(getString(R.string.电站状态_空置状态描述))

                        ivStationStatus?.setImageResource(R.drawable.icon_xqq_tianjia)
                        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
                    }
                }
            }

            "2" -> {

                tvStationStatus?.setText(getString(R.string.电站状态_正常状态描述))

                ivStationStatus?.setImageResource(R.drawable.icon_xqq_yunxing_green)
                clStationNote?.setBackgroundResource(R.drawable.shape_green_corner_8_38dab8)

                // Only the first normal-status load continues. After 100 ms the note's full size
                // is captured for startShortNote. After 5 more seconds it shrinks to its icon, and
                // isFirstShortStatue is cleared so taps start working.
                lifecycleScope.launch {
                    if (!isFirstShortStatue){
                        return@launch
                    }
                    delay(100)
                    clStatueWidth = clStationNote?.width!!
                    clStatueHeight = clStationNote?.height!!

                    clStationNote?.visibility = View.VISIBLE
                    tvStationStatus?.visibility = View.VISIBLE
                    delay(5000)
                    startShortNote(true)
                    isFirstShortStatue = false

                }
            }

            "3" -> {
                recoverNote()

                tvStationStatus?.setText(getString(R.string.电站状态_异常状态描述))

                ivStationStatus?.setImageResource(R.drawable.icon_xqq_yichang_red)
                clStationNote?.setBackgroundResource(R.drawable.shape_red_corner_8_f46262)
            }

            "4" -> {
                recoverNote()
                tvStationStatus?.setText(getString(R.string.电站状态_离线状态描述))
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_zaixian_gray)

                clStationNote?.setBackgroundResource(R.drawable.shape_gray_corner_8_9296b0)

            }
        }
        // A PV station with a meter is shown with the PV/load topology
        if (stationType == 1 && stationOverview.plantRealTimeData?.hadMeter == 1) {
            stationType = 5
        } else if (stationType == 1){
            stationType = 1
        }
        // loadTopo must run after the type adjustment above, because it chooses the view from
        // stationType.
        loadTopo()
        // After 400 ms the topology view built by loadTopo is filled. Values are shown with "-"
        // removed, while the sign of each power chooses the direction of its flow animation.
        // powerStatusMap records which flows are active and is passed to getTopoNote to build the
        // help entries.
        lifecycleScope.launch {
            val powerStatusMap: HashMap<String, Int> = HashMap()
            delay(400)
            // Plain PV: PV flow runs only when above 0. Grid flow runs in one direction for
            // positive power and the other for negative, and stops at 0. For example, grid "-1.2"
            // shows "1.2" with the reverse animation and grid flag 1.
            if (stationType == 1) {
                (topoView as TopoPVView).apply {
                    setLtText(stationOverview.plantRealTimeData?.pvPower!!.replace("-", ""))
                    setRtText(stationOverview.plantRealTimeData?.gridPower!!.replace("-", ""))
                    if (stationOverview.plantRealTimeData?.pvPowerUnit != null) {
                        setPvTitle(getString(R.string.流图_光伏) + "(${stationOverview.plantRealTimeData?.pvPowerUnit})")
                    } else {
                        setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.gridPowerUnit != null) {
                        setGridTitle(getString(R.string.流图_电网) + "(${stationOverview.plantRealTimeData?.gridPowerUnit})")
                    } else {
                        setGridTitle(getString(R.string.流图_电网) + "(kW)")
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.pvPower!!) > 0) {
                        startLeftLineMove(false)
                        powerStatusMap["pv"] = 1
                    } else {
                        powerStatusMap["pv"] = 0

                        stopLeftLineMove()
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) > 0) {
                        powerStatusMap["grid"] = 1
                        startRightLineMove(true)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) < 0) {
                        powerStatusMap["grid"] = 1
                        startRightLineMove(false)
                    } else {
                        powerStatusMap["grid"] = 0
                        stopRightLineMove()
                    }
                    topoQuestionList?.clear()
                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 1, null, 0, false, powerStatusMap)!!)
                }
            } else if (stationType == 2) {
                (topoView as TopoMPSView).apply {
                    val pvValue = stationOverview.plantRealTimeData?.pvPower!!.replace("-", "")
                    val gridValue = stationOverview.plantRealTimeData?.gridPower!!.replace("-", "")
                    val batteryValue = stationOverview.plantRealTimeData?.batteryPower!!.replace("-", "")
                    val loadValue = stationOverview.plantRealTimeData?.loadPower!!.replace("-", "")
                    val batterySoc = stationOverview.plantRealTimeData?.soc!!.replace("-", "")
                    val secondRoadSwitch = stationOverview.plantRealTimeData?.gen ?: "0"
                    val secondRoadStatus = stationOverview.plantRealTimeData?.genType
                    val secondRoadValue = stationOverview.plantRealTimeData?.genPower?.replace("-", "") ?: "0"
                    stationOverview.plantRealTimeData?.genUnit
                    // An empty SOC is shown as "0".
                    var setSocValue = batterySoc
                    if (batterySoc.isEmpty()) {
                        setSocValue = "0";
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.pvPower!!) > 0) {
                        powerStatusMap["pv"] = 1
                    } else {
                        powerStatusMap["pv"] = 0
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) > 0) {
                        powerStatusMap["grid"] = 1
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) < 0) {
                        powerStatusMap["grid"] = 1
                    } else {
                        powerStatusMap["grid"] = 0
                    }
                    // For the battery, a non-zero power stores the integer part of the SOC instead
                    // of 1, so SOC "56.7" stores 56. Zero power stores 0.
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.batteryPower!!) > 0) {
                        powerStatusMap["battery"] = NumberUtil.parseDouble(stationOverview.plantRealTimeData?.soc?:"0").toInt()
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.batteryPower!!) < 0) {
                        powerStatusMap["battery"] = NumberUtil.parseDouble(stationOverview.plantRealTimeData?.soc?:"0").toInt()
                    } else {
                        powerStatusMap["battery"] = 0
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) > 0) {
                        powerStatusMap["load"] = 1
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) < 0) {
                        powerStatusMap["load"] = 1
                    } else {
                        powerStatusMap["load"] = 0
                    }
                    if (NumberUtil.parseDouble(secondRoadValue) > 0) {
                        powerStatusMap["gen"] = 1
                    } else {
                        powerStatusMap["gen"] = 0
                    }

                    // Generator display "1" picks a second-road layout from genType: "1" or "2"
                    // choose the two variants, and null or any other value falls back to the
                    // normal layout. Stations without PV use the no-PV versions. genType "2" is
                    // the only case that calls getTopoNote with 1 as its fourth argument.
                    if (secondRoadSwitch == "1"){
                        if (stationOverview.plantRealTimeData?.hadPv == 0){
                            if (secondRoadStatus == null) {
                                switchToNormalMode()
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            } else if (secondRoadStatus == "1") {
                                switchToSecondRoadNoPvMode(true)
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            } else if (secondRoadStatus == "2") {
                                switchToSecondRoadNoPvMode(false)
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 2, null, 1, false, powerStatusMap)!!)
                            } else {
                                switchToNormalMode()
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            }
                        }else{
                            if (secondRoadStatus == null) {
                                switchToNormalMode()
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            } else if (secondRoadStatus == "1") {
                                switchToSecondRoadMode(true)
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            } else if (secondRoadStatus == "2") {
                                switchToSecondRoadMode(false)
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 2, null, 1, false, powerStatusMap)!!)
                            } else {
                                switchToNormalMode()
                            }
                        }

                    } else {
                        if (stationOverview.plantRealTimeData?.hadPv == 0){
                            topoQuestionList?.clear()
                            topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            switchToNoPVMode()
                        }else{
                            topoQuestionList?.clear()
                            topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            switchToNormalMode()
                        }
                    }
                    // Values are set after the layout switch. Titles take the unit from the
                    // overview or default to "(kW)".
                    PVText = pvValue
                    setGridText(gridValue)
                    setBatteryText(batteryValue)
                    setLoadText(loadValue)
                    setBatterySocText(setSocValue)
                    setSecondRoadText(secondRoadValue)

                    if (stationOverview.plantRealTimeData?.pvPowerUnit != null) {
                        setPvTitle(getString(R.string.流图_光伏) + "(${stationOverview.plantRealTimeData?.pvPowerUnit})")
                    } else {
                        setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.gridPowerUnit != null) {
                        setGridTitle(getString(R.string.流图_电网) + "(${stationOverview.plantRealTimeData?.gridPowerUnit})")
                    } else {
                        setGridTitle(getString(R.string.流图_电网) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.batteryPowerUnit != null) {
                        setBatteryTitle(getString(R.string.流图_电池) + "(${stationOverview.plantRealTimeData?.batteryPowerUnit})")
                    } else {
                        setBatteryTitle(getString(R.string.流图_电池) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.loadPowerUnit != null) {
                        setLoadTitle(getString(R.string.流图_负载) + "(${stationOverview.plantRealTimeData?.loadPowerUnit})")
                    } else {
                        setLoadTitle(getString(R.string.流图_负载) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.genUnit != null) {
                        setSRTitle(getString(R.string.发电机) + "(${stationOverview.plantRealTimeData?.genUnit})")
                    } else {
                        setSRTitle(getString(R.string.发电机) + "(kW)")
                    }

                    // Each line animates only for non-zero power, and its direction follows the
                    // sign: battery positive runs one way, negative the other. The generator line
                    // runs only for positive power.
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.pvPower!!) > 0) {
                        startLeftTopLineMove(false)
                    } else {
                        stopLeftTopLineMove()
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) > 0) {
                        startRightTopLineMove(true)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) < 0) {
                        startRightTopLineMove(false)
                    } else {
                        stopRightTopLineMove()
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.batteryPower!!) > 0) {
                        startLeftBottomLineMove(false)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.batteryPower!!) < 0) {
                        startLeftBottomLineMove(true)
                    } else {
                        stopLeftBottomLineMove()
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) > 0) {
                        startRightBottomLineMove(true)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) < 0) {
                        startRightBottomLineMove(false)
                    } else {
                        stopRightBottomLineMove()
                    }
                    if (NumberUtil.parseDouble(secondRoadValue) > 0) {
                        startSecondRoadLineMove(false)
                    } else {
                        stopSecondRoadLineMove()
                    }

                }
            } else if (stationType == 5) {
                (topoView as TopoPVLOADView).apply {
                    setINVValue1(stationOverview.plantRealTimeData?.outputPower!!.replace("-", ""))
                    setPVText(stationOverview.plantRealTimeData?.pvPower!!.replace("-", ""))
                    setGridText(stationOverview.plantRealTimeData?.gridPower!!.replace("-", ""))
                    setLoadText(stationOverview.plantRealTimeData?.loadPower!!.replace("-", ""))
                    if (stationOverview.plantRealTimeData?.pvPowerUnit != null) {
                        setPvTitle(getString(R.string.流图_光伏) + "(${stationOverview.plantRealTimeData?.pvPowerUnit})")
                    } else {
                        setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.gridPowerUnit != null) {
                        setGridTitle1(getString(R.string.流图_电网) + "(${stationOverview.plantRealTimeData?.gridPowerUnit})")
                    } else {
                        setGridTitle1(getString(R.string.流图_电网) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.loadPowerUnit != null) {
                        setLoadTitle1(getString(R.string.流图_负载) + "(${stationOverview.plantRealTimeData?.loadPowerUnit})")
                    } else {
                        setLoadTitle1(getString(R.string.流图_负载) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.outputPowerUnit != null) {
                        setINVTitle1(getString(R.string.设备自检_逆变器) + "(${stationOverview.plantRealTimeData?.outputPowerUnit})")
                    } else {
                        setINVTitle1(getString(R.string.设备自检_逆变器) + "(kW)")
                    }

                    //光伏
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.pvPower!!) > 0) {
                        powerStatusMap["pv"] = 1
                        startLeftTopLineMove(true)
                    } else {
                        powerStatusMap["pv"] = 0
                        stopLeftTopLineMove()
                    }
                    //电网
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) > 0) {
                        powerStatusMap["grid"] = 1
                        startDotToGridLineMove(true)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) < 0) {
                        powerStatusMap["grid"] = 1
                        startDotToGridLineMove(false)
                    } else {
                        powerStatusMap["grid"] = 0
                        stopDotToGridLineMove()
                    }
                    //负载
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) > 0) {
                        powerStatusMap["load"] = 1
                        startLoadToDotLineMove(false)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) < 0) {
                        powerStatusMap["load"] = 1
                        stopRightBottomLineMove()
                    } else {
                        powerStatusMap["load"] = 0
                        stopRightBottomLineMove()
                    }
                    //逆变器
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.outputPower!!) > 0) {
                        powerStatusMap["inv"] = 1
                        startCenterToDotLineMove(true)
                    } else {
                        powerStatusMap["inv"] = 0
                        stopCenterToDotLineMove()
                    }
                    topoQuestionList?.clear()
                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 5, null, 0, false, powerStatusMap)!!)
                }
            } else {
                // Without a topology, the question icon is made invisible and keeps its space in
                // the layout.
                ivTopoQuest?.visibility = View.INVISIBLE
            }
        }
    }

    private fun startAnimator(isOpen: Boolean) {
        // The background image is swapped to the open or closed picture and its alpha set to 0
        // before the card height animates.
        ivCardBg?.setImageDrawable(
            resources.getDrawable(
                if (isOpen) R.drawable.img_xqq_zhankai
                else R.drawable.img_xqq_shouqi
            )
        )
        ivCardBg?.alpha = 0f
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 500
        animator.addUpdateListener {
            val currentVal = it.animatedValue as Float
            context?.resources?.let { res ->
                val filterResult = if (isOpen) {
                    // Height moves linearly by 125dp over 500 ms: from 100dp to 225dp when
                    // opening, and back when closing. For example, opening at value 0.4 gives
                    // 150dp.
                    res.getDimension(R.dimen.dp_100) + res.getDimension(R.dimen.dp_125) * currentVal
                } else {
                    res.getDimension(R.dimen.dp_225) - res.getDimension(R.dimen.dp_125) * currentVal
                }
                val params = mlInforCard?.layoutParams
                params?.height = filterResult.toInt()
                mlInforCard?.layoutParams = params
                mlInforCard?.requestLayout()
                // The last frame delivers exactly 1f, and only then does openCard apply the final
                // background and, when opening, show clMoreInfo.
                if (currentVal == 1f) {
                    openCard(isOpen)
                }
            }
        }
        animator.start()
    }

    private fun toScan() {
        // When storage and camera are both already granted, the request goes straight through.
        // Otherwise an explanation dialog is shown first and confirming it makes the request.
        if (XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)) {
            applyPermission() //会在权限赋予后重新跳转
        } else showCameraPermissionTipDialog()
    }

    private fun showCameraPermissionTipDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                    // Cancelling only closes the dialog, and no permission request is made.
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }
            })
            .show()
    }

    private fun applyPermission() {
        XXPermissions.with(this)
            .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // The scanner opens only when every requested permission was granted.
                    if (all) {
                        startActivityForResult(
                            Intent(this@StationDetailActivity, ScannerActivity::class.java),
                            object : BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                }
                            }
                        )
                    }
                }
            })
    }

    private fun openCard(isOpen: Boolean) {
        // Closing changes only the background. openInfoCard(false) hides clMoreInfo.
        if (isOpen) {
            clMoreInfo?.visibility = View.VISIBLE
            mlInforCard?.background = resources.getDrawable(R.drawable.img_xqq_zhankai)
        } else {
            mlInforCard?.background = resources.getDrawable(R.drawable.img_xqq_shouqi)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // An edit result first records the station id for the calling screen. The returned
            // type string is mapped with AppUtils.judgeStationType. The same type refetches the
            // overview in place. A different type finishes this screen and opens
            // MicroGridStationActivity for 7 or a new StationDetailActivity otherwise.
            CODE_EDIT_STATION ->
                if (resultCode == AddStationGoogleActivity.RESULT_EDITED) {
                    dealActivityResult()
                    val type = data?.getStringExtra("stationType")
                    val deviceType = AppUtils.judgeStationType(type!!.toInt())
                    if (deviceType == stationType) {
                        mReload = true
                        mCurrentVM?.getStationOverview(
                            lifecycleOwner, context, stationId
                        )
                    } else {
                        finish()
                        if (deviceType == 7) {
                            startActivity(
                                Intent(mContext, MicroGridStationActivity::class.java)
                                    .apply {
                                        putExtra("stationId", stationId)
                                        putExtra("stationType", deviceType)
                                    }
                            )
                        } else
                            startActivity(
                                Intent(mContext, StationDetailActivity::class.java)
                                    .apply {
                                        putExtra("stationId", stationId)
                                        putExtra("stationType", deviceType)
                                    }
                            )
                    }
                } else {
                    // Any other result only matters when it reports a deletion. In that case the
                    // caller is told through isDelete and the screen closes.
                    val isDelete = data?.getBooleanExtra("isDelete", false) ?: false
                    if (isDelete) {
                        dealActivityResult(isDelete)
                        finish()
                    }
                }

        }

    }

    private fun dealActivityResult(isDelete: Boolean = false) {
        // Sets RESULT_OK with the station id and deletion flag for whatever started this screen.
        val i = Intent()
        i.putExtra("stationId", stationId)
        i.putExtra("isDelete", isDelete)
        setResult(RESULT_OK, i)
    }

    private fun getCurrentStatic(type: Int) {
    }

    internal fun showNextPage(
        label: String,
        highView: View,
        options: HighlightOptions,
        listener: OnLayoutInflatedListener
    ) {
        // Builds a one-page NewbieGuide that highlights a view as a rounded rectangle with radius
        // 32 and padding 12. alwaysShow makes it appear on every call. Tapping outside does not
        // close it, so the inflated listener must wire a button that removes it.
        NewbieGuide.with(this)
            .setLabel(label)
            .alwaysShow(true)
            .setShowCounts(1)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highView,//设置高亮的view
                        HighLight.Shape.ROUND_RECTANGLE,//镂空的形状
                        32,
                        12, options
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false)
            )
            .build()
            .show()
    }

    internal fun showRectGuide(
        label: String,
        highLightRectF: RectF,
        options: HighlightOptions,
        listener: OnLayoutInflatedListener
    ) {
        // Same guide as showNextPage, but it highlights a fixed screen rectangle instead of a
        // view. Callers compute that rectangle from view bounds, and isFetchLocationEveryTime is
        // set in their options.
        NewbieGuide.with(this)
            .setShowCounts(1)
            .alwaysShow(true)
            .setLabel(label)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highLightRectF,
                        HighLight.Shape.ROUND_RECTANGLE,
                        32,
                        options
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false)
            )
            .build()
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every destruction posts a station-list refresh, including when the screen relaunches
        // itself for another type, is edited or is deleted.
        EventBus.getDefault().post(StationAction("ACTION_FOR_STATION_LIST_REFRESH"))
    }

    override fun getLightBar(): Boolean {
        return true
    }
}
