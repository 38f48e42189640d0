package com.zallavia.main.ui.home.main

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.hjq.bar.TitleBar
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.hjq.demo.widget.LockableNestedScrollView
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.ui.homeagent.main.module.HomeAgentVm
import com.zallavia.main.ui.station.StationOverviewBean
import com.zallavia.main.ui.station.StationVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

class SingleStationHomeFragment : AppVmFragment<StationVm>() {

    /**
     * Every view property here uses a lazy delegate: the first read looks the view up and caches
     * it, and later reads return the same reference for as long as this fragment object lives.
     */
    val viewPager: NoScrollViewPager by lazy { loadView<NoScrollViewPager>(R.id.vp_station) }
    val mFragContainer = FragmentContainerHelper()
    var mStationType = 0
    val mlInforCard: ConstraintLayout  by lazy { loadView<ConstraintLayout>(R.id.ml_information_card) }
    val mIndicator: MagicIndicator by lazy { loadView<MagicIndicator>(R.id.main_magic_indicator) }
    val mlContainer: MotionLayout by lazy { loadView<MotionLayout>(R.id.ml_container) }
    val clMoreInfo: ConstraintLayout  by lazy { loadView<ConstraintLayout>(R.id.cl_more_info) }
    val ivCardBg: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.ivCardBg) }
    val ivWeather: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_weather) }
    val ivWeather2: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_weather_2) }
    val ivWeather3: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_weather_3) }
    val tvWeatherNote: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_weatheNote) }
    val ivCardClose: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_card_close) }
    val ivCardOpen: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_card_open) }
    val clControl: ConstraintLayout  by lazy { loadView<ConstraintLayout>(R.id.cl_control) }
    val tvStationName: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_station_name) }
    val tvStationType: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_station_type) }
    val tvStationdVolume: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_station_bd_volume) }
    val tvStationEsVolume: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_station_es_volume) }
    val tvStationAddress: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_station_addr) }
    val clTopoView: LinearLayout  by lazy { loadView<LinearLayout>(R.id.cl_topo_view) }
    val tvStationStatus: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_station_status) }
    val ivStationStatus: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_station_status) }
    val clStationNote: ConstraintLayout  by lazy { loadView<ConstraintLayout>(R.id.cl_station_note) }
    val clBottom: ConstraintLayout  by lazy { loadView<ConstraintLayout>(R.id.clBottom) }
    val ivStationHistory: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_station_history) }
    val ivScan: ImageView  by lazy { loadView<ImageView>(R.id.iv_scan) }
    val ivEditStation: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_edit_station) }
    val ivStationRelate: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_station_relate) }
    val ivArray: AppCompatImageView  by lazy { loadView<AppCompatImageView>(R.id.iv_array) }
    val vArray: View by lazy { loadView<View>(R.id.v_array) }
    val svContent: LockableNestedScrollView  by lazy { loadView<LockableNestedScrollView>(R.id.nsv_content) }
    val clOverView: ConstraintLayout by lazy { loadView<ConstraintLayout>(R.id.cl_overview) }
    val ivElecIcon: AppCompatImageView  by lazy { loadView(R.id.iv_elec_icon) }
    val tvElecUnit : AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_energy_unit) }
    val tvElec: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_energy_data) }
    val tvProfitUnit: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_profit_unit) }
    val tvProfit: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_profit_data) }
    val srlFresh: SmartRefreshLayout  by lazy { loadView<SmartRefreshLayout>(R.id.srl_fresh) }
    val ivTopoQuest: AppCompatImageView  by lazy { loadView(R.id.iv_topo_quest) }
    val tvStationWorkMode: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_station_works_mode) }
    private val tvHomeEnergyCo2: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_energy_co2) }
    private val tvHomeEnergyCo2Unit: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_energy_co2_unit) }
    private val tvHomeEnergyCoal: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_energy_coal) }
    private val tvHomeEnergyCoalUnit: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_energy_coal_unit) }
    private val tvHomeEnergyTree: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_energy_tree) }
    private val tvHomeEnergyTreeUnit: AppCompatTextView  by lazy { loadView<AppCompatTextView>(R.id.tv_home_energy_tree_unit) }
    private val ivQuestion: AppCompatImageView  by lazy { loadView(R.id.iv_quest) }
    val tbTitle: TitleBar by lazy { loadView(R.id.fl_tobar) }
    val clHomeEnergy: ConstraintLayout by lazy { loadView(R.id.cl_home_energy) }
    val clTopologyQuest: ConstraintLayout by lazy { loadView(R.id.cl_topology_reomte) }
    var mWorkNameList = ArrayList<DeviceYkStatusItemBean>()      //工作状态列表
    var topoQuestionList = ArrayList<ImageListNoteBean>() //拓扑图和远程维护图片描述集合
    var wpermission = false
    /**
     * Starts false, so the card is treated as closed until this flag is changed.
     */
    var mOpenCard = false         //卡片位置 true打开false关闭
    var isBottomMove = false //大屏底部动画是否在运行
    var topoView: View? = null
    /**
     * Starts as an empty string rather than null, so no null check is needed before comparing it.
     */
    var currentStatue=""
    var mFragmentIndex =0
    var isFirstShortStatue = false   //是否显示过控制卡片
    var statueShort = false   //短时间过，显示或隐藏控制卡片
    var mReload:Boolean=false//登记或刷新控制卡片是否要刷新
    /**
     * The lateinit view models and mStationOverview below must be assigned before their first
     * read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mMineVm: MineVm
    lateinit var mHomeInfoVm: HomeVm
    lateinit var mAgentHomeVm: HomeAgentVm
    var mMsgDotShow: Boolean = false
    /**
     * A per-instance val rather than a const in a companion object, so it has a fixed value of 124
     * but is not a compile-time constant.
     */
    val CODE_EDIT_STATION = 124
    /**
     * Has no default value, so anything reading the station overview has to run after it has been
     * set.
     */
    lateinit var mStationOverview : StationOverviewBean
    /**
     * Stays null until assigned, so each use has to handle the null case.
     */
    var mStationId : Long? = null
    /**
     * Nullable and starts as null, unlike the lateinit view models above, so it can be left unset
     * without a read throwing.
     */
    var mWorkModeVm: WorkModeVm?=null//工作模式
    /**
     * The list reference is a val and can never be swapped, so its contents are updated in place
     * and every holder of the reference sees the change.
     */
    val workModeList= arrayListOf<StationOverviewBean.WorkModesBean>()   //工作模式列表，用于解析图标
    var mSelectWorkMode : StationOverviewBean.WorkModesBean? = null //选择的工作模式
    var workModebatchSet = false
    /**
     * Both dimensions start at 0 and have to be set before they can be used as real sizes.
     */
    var clStatueWidth = 0
    var clStatueHeight = 0

    /**
     * Supplies the layout that all of the lazily looked-up view ids above belong to.
     */
    override fun getLayoutId(): Int = R.layout.fragment_single_station_home

}
