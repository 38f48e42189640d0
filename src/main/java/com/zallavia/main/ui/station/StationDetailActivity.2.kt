package com.zallavia.main.ui.station

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.hjq.bar.TitleBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.hjq.demo.widget.LockableNestedScrollView
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.ui.station.listener.DateTypeListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * description:电站详情activity
 */
class StationDetailActivity : AppVmActivity<StationVm>() {

    companion object

    var mWorkModeVm: WorkModeVm? = null

    /**
     * Read lazily because the intent is not available when the activity is constructed. It is -1
     * when the launching intent has no "stationId" extra.
     */
    val stationId: Long by lazy { intent.getLongExtra("stationId", -1) }

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    val viewPager by bindView<NoScrollViewPager>(R.id.vp)
    val CODE_EDIT_STATION = 222
    var mReload: Boolean = false

    val mFragments: ArrayList<Fragment> = arrayListOf()
    val mFragContainer = FragmentContainerHelper()
    val mlInforCard by bindView<ConstraintLayout>(R.id.ml_infor_card)
    val mIndicator by bindView<MagicIndicator>(R.id.indicator)
    val mlContainer by bindView<MotionLayout>(R.id.ml_container)
    val clMoreInfo by bindView<ConstraintLayout>(R.id.cl_more_info)
    val ivCardBg by bindView<AppCompatImageView>(R.id.iv_card_bg)
    val ivWeather by bindView<AppCompatImageView>(R.id.iv_weather)
    val ivWeather2 by bindView<AppCompatImageView>(R.id.iv_weather2)
    val ivWeather3 by bindView<AppCompatImageView>(R.id.iv_weather3)
    val tvWeatherNote by bindView<AppCompatTextView>(R.id.tv_weather_note)
    val ivCardClose by bindView<AppCompatImageView>(R.id.iv_card_close)
    val ivCardOpen by bindView<AppCompatImageView>(R.id.iv_card_open)
    val clControl by bindView<ConstraintLayout>(R.id.cl_control)


    val tvStationName by bindView<AppCompatTextView>(R.id.tv_station_name)
    val  tvStationType by bindView<AppCompatTextView>(R.id.tv_station_type)
    val tvStationdVolume by bindView<AppCompatTextView>(R.id.tv_capacity)
    val tvStationEsVolume by bindView<AppCompatTextView>(R.id.tv_es_capacity)
    val tvStationAddress by bindView<AppCompatTextView>(R.id.tv_station_address)
    val clTopoView by bindView<LinearLayout>(R.id.ll_top_view)
    val tbTitle by bindView<TitleBar>(R.id.tb_title)
    val tvStationStatus by bindView<AppCompatTextView>(R.id.tv_station_status)
    val ivStationStatus by bindView<AppCompatImageView>(R.id.iv_station_status)
    val clStationNote by bindView<ConstraintLayout>(R.id.cl_station_note)


    val clBottom by bindView<ConstraintLayout>(R.id.cl_bottom)
    val ivStationHistory by bindView<AppCompatImageView>(R.id.iv_station_history)
    val ivScan by bindView<ImageView>(R.id.iv_scan)
    val ivEditStation by bindView<AppCompatImageView>(R.id.iv_edit_station)
    val ivStationRelate by bindView<AppCompatImageView>(R.id.iv_station_relate)
    val ivArray by bindView<AppCompatImageView>(R.id.iv_array)
    val vArray by bindView<View>(R.id.v_array)


    val svContent by bindView<LockableNestedScrollView>(R.id.sv_content)
    val clOverView by bindView<ConstraintLayout>(R.id.cl_over_view)

    private val ivElecIcon by bindView<AppCompatImageView>(R.id.iv_elec_icon)
    private val tvElecUnit by bindView<AppCompatTextView>(R.id.tv_elec_unit)
    private val tvElec by bindView<AppCompatTextView>(R.id.tv_elec)
    val tvProfitUnit by bindView<AppCompatTextView>(R.id.tv_profit_unit)
    val tvProfit by bindView<AppCompatTextView>(R.id.tv_profit)
    val srlFresh: SmartRefreshLayout by bindView(R.id.srl_fresh)
    val ivGuide by bindView<AppCompatImageView>(R.id.iv_guide)
    val ivTopoQuest by bindView<AppCompatImageView>(R.id.iv_topo_quest)
    val tvStationWorkMode by bindView<AppCompatTextView>(R.id.tv_station_work_mode)
    val clTopologyQuest by bindView<ConstraintLayout>(R.id.ll_topology_quest)

    var mWorkNameList: ArrayList<DeviceYkStatusItemBean> = ArrayList()
    var topoQuestionList: ArrayList<ImageListNoteBean> = ArrayList()

    var wpermission = true
    var mOpenCard: Boolean = false
    var isBottomMove: Boolean = false
    var topoView: View? = null
    var currentStatue = ""
    var isFirstShortStatue = true
    var statueShort: Boolean = false

    lateinit var mStationOverview: StationOverviewBean
    val workModeList: ArrayList<StationOverviewBean.WorkModesBean> = ArrayList()
    var mSelectWorkMode: StationOverviewBean.WorkModesBean? = null
    var workModebatchSet: Boolean = false

    var stationType = 0

    // 切换到 Intent 中指定的 Fragment
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This is skipped until initView has built the adapter. That is why initView assigns
        // pagerAdapter before calling this method with the launch intent.
        pagerAdapter?.let {
            // The "fragmentClass" entry picks which page to show. The page index comes from the
            // adapter's own lookup of that class.
            val fragmentClass = getSerializable("fragmentClass") as Class<Fragment?>?
            val findFragmentIndex = it.getFragmentIndex(fragmentClass)
            switchFragment(findFragmentIndex)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let {
            // This keeps the visible page so onRestoreInstanceState can show it again after the
            // activity is recreated.
            outState.putInt("fragmentIndex", it.currentItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If the key is missing, getInt returns 0, so the first page is shown.
        switchFragment(savedInstanceState.getInt("fragmentIndex"))
    }

    fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex < 0 && fragmentIndex < mFragments.size) {
            return
        }
        // The pager and the indicator are moved together so the highlighted tab always matches the
        // visible page.
        viewPager?.setCurrentItem(fragmentIndex)
        mFragContainer.handlePageSelected(fragmentIndex)
    }

    var mFragmentIndex = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_station_detail
    }

    override fun onResume() {
        super.onResume()

    }

    var clStatueWidth = 0
    var clStatueHeight = 0

    override fun initView() {
        mWorkModeVm = getVM(WorkModeVm::class.java)
        // 初始化 Fragment 所需的参数
        stationType = intent.getIntExtra("stationType", 1)
        ivCardBg?.scaleType = ImageView.ScaleType.FIT_XY

        // The five pages differ only in the last argument, 0 to 4. That argument matches each
        // page's position in mFragments.
        val stationMoreDetailFragment = StationMoreDetailFragment.newInstance(stationId, stationType, 0)
        val stationMoreDetailFragment2 = StationMoreDetailFragment.newInstance(stationId, stationType, 1)
        val stationMoreDetailFragment3 = StationMoreDetailFragment.newInstance(stationId, stationType, 2)
        val stationMoreDetailFragment4 = StationMoreDetailFragment.newInstance(stationId, stationType, 3)
        val stationMoreDetailFragment5 = StationMoreDetailFragment.newInstance(stationId, stationType, 4)

        // All five pages share one listener. A date type chosen inside any page is used directly
        // as a pager index, so the date types must stay 0 to 4 and keep the order in which the
        // pages are added.
        val listener = object : DateTypeListener {
            override fun selectDateType(dateType: Int) {
                switchFragment(dateType)
            }
        }
        stationMoreDetailFragment.listener = listener
        stationMoreDetailFragment2.listener = listener
        stationMoreDetailFragment3.listener = listener
        stationMoreDetailFragment4.listener = listener
        stationMoreDetailFragment5.listener = listener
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
        // This runs after the adapter is attached, so an initial "fragmentClass" in the launch
        // intent can select a page.
        onNewIntent(intent)
        // Types other than 3 show zeroed electricity and profit values until real data fills them.
        // Type 3 hides the topology view, the indicator and the bottom bar.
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

        // Listeners are attached only after the pages and views are set up.
        initListener()
        listenerScreenSlide()

    }

    private fun listenerScreenSlide() { //创建手势识别器
        val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() { //如果在规定了移动区域内（Touch Slop），滑动操作不会被触发
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // GestureDetector reports distanceY as the previous position minus the current
                // one. A positive value therefore means the finger moved up. For example, going
                // from y=500 to y=480 gives distanceY=20.
                if (distanceY > 0) {
                    //向上滑动的时候
                    if (mlContainer?.currentState == R.id.start) {
                        // An upward swipe collapses the layout by running the MotionLayout
                        // transition from start to end. It does this only when the layout is at
                        // rest in the start state.
                        mlContainer?.transitionToEnd()
                    } else if (mlContainer?.currentState == R.id.end) {
                    }
                } else if (distanceY < 0) {
                    //向下滑动的时候
                    if (mlContainer?.currentState != R.id.start && mlContainer?.currentState == R.id.end){
                        // A downward swipe goes back to the start state, but only from the end
                        // state. A swipe during a transition does nothing.
                        mlContainer?.transitionToStart()
                    }
                }
                return true
            }

            override fun onDown(e: MotionEvent): Boolean { //表示按下事件的发生，这是一切后续动作的开头
                // This value is ignored here, because the touch listener on vArray passes every
                // event to the detector and returns true on its own.
                return false
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean { //表示滑屏及抬起事件的发生
                return true
            }
        })
        mlContainer?.isClickable = true
        vArray?.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            // Returning true consumes every touch on vArray, so views beneath it never receive
            // those events.
            true
        }
    }

}
