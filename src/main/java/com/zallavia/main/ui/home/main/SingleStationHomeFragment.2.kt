package com.zallavia.main.ui.home.main

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.hjq.bar.TitleBar
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.hjq.demo.widget.LockableNestedScrollView
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.ui.station.StationOverviewBean
import com.zallavia.main.ui.station.StationVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.ArrayList
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Home screen for a single station. Every view below is looked up lazily from getMView(), so each
 * property is null until the fragment's view exists and should only be read after it is created.
 */
class SingleStationHomeFragment : AppVmFragment<StationVm>() {

    /**
     * Request code used to tell the edit-station result apart from other results; changing it
     * means every caller that launches or checks that result must use the same value.
     */
    private val CODE_EDIT_STATION = 0x11

    //viewpager
    private val viewPager by lazy { getMView()?.findViewById<NoScrollViewPager>(R.id.rl_container) }
    /**
     * Pages shown by the view pager, kept in tab order so an index in the indicator maps to the
     * same fragment here.
     */
    val mFragments: ArrayList<Fragment> = ArrayList()
    /**
     * Keeps the bottom indicator in step with the selected page; it only stays in sync if the
     * pager's page changes are forwarded to it.
     */
    private val mFragContainer = FragmentContainerHelper()
    /**
     * Starts as type 1 until station data sets it.
     */
    private var mStationType = 1

    private val mlInforCard by lazy { getMView()?.findViewById<ConstraintLayout>(R.id.cl_station_detail_info) }//电站悬浮卡片
    private val mIndicator by lazy { getMView()?.findViewById<MagicIndicator>(R.id.mi_station_detail_bottom) }//fragment 指示器
    private val mlContainer by lazy { getMView()?.findViewById<MotionLayout>(R.id.ml_station_detail_container) } //viewpager容器
    private val clMoreInfo by lazy { getMView()?.findViewById<ConstraintLayout>(R.id.cl_station_detail_more_info) } //电站悬浮卡片 拓展信息view
    private val ivCardBg by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.ifv_station_detail_bg) } //电站悬浮卡片背景
    private val ivWeather by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_weather) }
    private val ivWeather2 by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_weather2) }
    private val ivWeather3 by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_weather3) }
    private val tvWeatherNote by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_weather_note) }
    private val ivCardClose by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_close) }//悬浮卡片关闭
    private val ivCardOpen by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_more) }//悬浮卡片打开
    private val clControl by lazy { getMView()?.findViewById<ConstraintLayout>(R.id.cl_station_detail_control) }//底部控制
    private val tvStationName by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_name) }//电站名字
    private val tvStationType by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_type) }//电站类型
    private val tvStationdVolume by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_volume) }//电站容量
    private val tvStationEsVolume by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_es_volume) }//储能容量
    private val tvStationAddress by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_address) }//电站地址
    private val clTopoView by lazy { getMView()?.findViewById<LinearLayout>(R.id.cl_station_detail_topology) }//电站拓扑
    private val tvStationStatus by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_statue) }//电站状态
    private val ivStationStatus by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_statue) }//电站状态
    private val clStationNote by lazy { getMView()?.findViewById<ConstraintLayout>(R.id.cl_station_detail_note) }//电站提示
    private val clBottom by lazy { getMView()?.findViewById<ConstraintLayout>(R.id.cl_station_detail_bottom_view) }//底部控制
    private val ivStationHistory by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_history) }//电站历史
    private val ivScan by lazy { getMView()?.findViewById<ImageView>(R.id.iv_station_detail_qrcode) }//电站扫描
    private val ivEditStation by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_info) }//编辑电站
    private val ivStationRelate by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_relate) }//电站关联
    private val ivArray by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_more_array_up) }//电站电池阵扩容
    /**
     * Swipe target for the battery-array expansion next to ivArray; both refer to the same
     * feature.
     */
    private val vArray by lazy { getMView()?.findViewById<View>(R.id.v_station_detail_swipe) }//电池阵左滑
    private val svContent by lazy { getMView()?.findViewById<LockableNestedScrollView>(R.id.sv_station_detail_container) } //滚动view

    private val clOverView by lazy { getMView()?.findViewById<ConstraintLayout>(R.id.cl_overview) }//卡片
    private val ivElecIcon by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_station_detail_elec) }//卡片
    private val tvElecUnit by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_elec_unit) }//卡片
    private val tvElec by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_elec_value) }//卡片
    private val tvProfitUnit by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_profit_unit) }//卡片
    private val tvProfit by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_detail_profit_value) }//卡片

    /**
     * Pull-to-refresh container for the whole page.
     */
    private val srlFresh by lazy { getMView()?.findViewById<SmartRefreshLayout>(R.id.srl_station_detail_refresh) }//下拉刷新
    private val ivTopoQuest by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_topo_quest) }//说明
    private val tvStationWorkMode by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_station_work_mode) }//工作模式
    private val tvHomeEnergyCo2 by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_home_energy_co2) }//co2
    private val tvHomeEnergyCo2Unit by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_home_energy_co2_unit) }//co2
    private val tvHomeEnergyCoal by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_home_energy_coal) }//煤
    private val tvHomeEnergyCoalUnit by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_home_energy_coal_unit) }//煤
    private val tvHomeEnergyTree by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_home_energy_tree) }//树
    private val tvHomeEnergyTreeUnit by lazy { getMView()?.findViewById<AppCompatTextView>(R.id.tv_home_energy_tree_unit) }//树
    private val ivQuestion by lazy { getMView()?.findViewById<AppCompatImageView>(R.id.iv_question) }//说明
    private val tbTitle by lazy { getMView()?.findViewById<TitleBar>(R.id.tb_title_for_immersion) }//标题栏
    private val clHomeEnergy by lazy { getMView()?.findViewById<ConstraintLayout>(R.id.cl_home_energy) }//节能减排

    /**
     * Hint area for the topology; the entries it shows come from topoQuestionList.
     */
    private val clTopologyQuest by lazy { getMView()?.findViewById<ConstraintLayout>(R.id.cl_station_detail_topology_quest) }//拓扑提示
    /**
     * Work-mode items for the station; replaced wholesale rather than edited in place, hence var.
     */
    private var mWorkNameList = ArrayList<DeviceYkStatusItemBean>()
    /**
     * Image and note pairs shown as help for the topology; empty until loaded.
     */
    private var topoQuestionList: ArrayList<ImageListNoteBean> = ArrayList()
    /**
     * Permission flag, true by default, so actions stay enabled until data says otherwise.
     */
    private var wpermission = true
    /**
     * Last station status as a string code, starting at "0", kept so a new status can be compared
     * with the previous one.
     */
    private var currentStatue: String = "0"
    /**
     * True until the first status has been handled, so that first case can be treated differently
     * from later updates.
     */
    private var isFirstShortStatue = true
    /**
     * Work modes from the station overview; val, so refreshes must clear and refill this same list
     * rather than assign a new one.
     */
    private val workModeList: ArrayList<StationOverviewBean.WorkModesBean> = arrayListOf()
}
