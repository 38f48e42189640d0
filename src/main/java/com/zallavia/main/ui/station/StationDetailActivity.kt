package com.zallavia.main.ui.station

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.ArrayList

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Station detail screen backed by StationVm; views are resolved lazily by id, so none of them may
 * be touched before the content view is set.
 */
class StationDetailActivity : AppVmActivity<StationVm>() {
    /**
     * Request code for the station edit screen; a result handler must compare against this same
     * value to recognise that screen's result.
     */
    private val CODE_EDIT_STATION = 17

    /**
     * Falls back to 0 when the launching intent carries no "stationId" extra, so a missing id
     * reaches the rest of the screen as 0 rather than failing here.
     */
    private val stationId by lazy { intent.getLongExtra("stationId", 0L) }
    /**
     * Nullable because the lookup may find no view with this id; callers must handle null instead
     * of assuming the pager exists.
     */
    private val viewPager: NoScrollViewPager? by lazy { findViewById(R.id.rl_container) }

    val mFragments = ArrayList<Fragment>()

    private val mFragContainer = FragmentContainerHelper()

    /**
     * Starts at 1 until station data says otherwise.
     */
    private var stationType = 1

    /**
     * Declared nullable like the indicator below, unlike most other views here, so a layout
     * without this id yields null rather than a type error.
     */
    private val mlInforCard  by lazy { findViewById<ConstraintLayout?>(R.id.cl_station_detail_info) }
    private val mIndicator by lazy { findViewById<MagicIndicator?>(R.id.mi_station_detail_bottom) }
    private val mlContainer by lazy { findViewById<MotionLayout>(R.id.ml_station_detail_container) }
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
    private val tbTitle by lazy { findViewById<TitleBar>(R.id.tb_station_detail_title) }
    private val tvStationStatus by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_statue) }
    private val ivStationStatus by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_statue) }
    private val clStationNote by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_note) }
    private val clBottom by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_bottom_view) }
    private val ivStationHistory by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_history) }
    private val ivScan by lazy { findViewById<ImageView>(R.id.iv_station_detail_qrcode) }
    private val ivEditStation by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_info) }
    private val ivStationRelate by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_relate) }
    private val ivArray by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_more_array_up) }
    private val vArray by lazy { findViewById<View>(R.id.v_station_detail_swipe) }
    private val svContent by lazy { findViewById<LockableNestedScrollView>(R.id.sv_station_detail_container) }
    private val clOverView by lazy { findViewById<ConstraintLayout>(R.id.cl_overview) }
    private val ivElecIcon by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_elec) }
    private val tvElecUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_elec_unit) }
    private val tvElec by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_elec_value) }
    private val tvProfitUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_profit_unit) }
    private val tvProfit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_profit_value) }
    private val srlFresh by lazy { findViewById<SmartRefreshLayout>(R.id.srl_station_detail_refresh) }
    private val ivGuide by lazy { findViewById<AppCompatImageView>(R.id.iv_guide) }
    private val ivTopoQuest by lazy { findViewById<AppCompatImageView>(R.id.iv_topo_quest) }
    private val tvStationWorkMode by lazy { findViewById<AppCompatTextView>(R.id.tv_station_work_mode) }
    private val clTopologyQuest by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_topology_quest) }

    /**
     * Stays 0 until it is measured or assigned, so any size math using it before then works with
     * zero.
     */
    private var clStatueHeight = 0
    private var clStatueWidth = 0
    private var isBottomMove = false
    private var mFragmentIndex = 0
    private var mOpenCard = false
    private var mReload = false

    private var mSelectWorkMode: StationOverviewBean.WorkModesBean? = null
    /**
     * lateinit: reading it before it is first assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mStationOverview: StationOverviewBean
    private var mWorkModeVm: WorkModeVm? = null
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    private var statueShort = false
    private var topoView: View? = null
    private var workModebatchSet = false
    /**
     * Starts empty; code reading it must cope with no entries until data is loaded.
     */
    private var mWorkNameList = arrayListOf<DeviceYkStatusItemBean>()
    private var topoQuestionList = arrayListOf<ImageListNoteBean>()
    private var wpermission = true
    /**
     * Held as a string, not a number, starting at "0"; comparisons must use string values.
     */
    private var currentStatue ="0"
    private var isFirstShortStatue =true
    /**
     * Reused list instance; refreshing it means clearing and refilling, since the reference itself
     * can never be replaced.
     */
    private val workModeList = ArrayList<StationOverviewBean.WorkModesBean>()

    companion object {
        // Intent extra keys; the sender and this screen must use identical strings or the extras
        // read back as defaults.
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
    }
}
