package com.zallavia.main.ui.home.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.hjq.bar.TitleBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.zallavia.main.R
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.ui.homeagent.main.module.HomeAgentVm
import com.zallavia.main.ui.station.StationOverviewBean
import com.zallavia.main.ui.station.StationVm
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

class SingleStationHomeFragment : AppVmFragment<StationVm>() {

    companion object {
        /**
         * The station id and type travel in the arguments bundle under the keys "stationId" and
         * "stationType", so they survive the fragment being recreated by the system; reading code
         * must use the same keys.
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
     * This is the request code for the edit-station screen; a result carrying any other code must
     * not be treated as an edit.
     */
    private val CODE_EDIT_STATION = 1001
    /**
     * This is an index into mFragments and starts at the first page.
     */
    private var mFragmentIndex = 0
    /**
     * The lookup is lazy, so it must not be read before the layout is inflated; on first access,
     * paging by swipe is turned off, so pages change only through code.
     */
    private val viewPager by lazy {
        // The result may be null when the layout has no view with this id, and every caller then
        // has to handle null.
        val view: SwipeViewPager? = findViewById(R.id.viewPager)
        view?.setNoScroll(true)
        view
    }
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    /**
     * This holds the pages backing the pager adapter; its order should match the indicator tabs,
     * since both are addressed by the same index.
     */
    internal val mFragments = java.util.ArrayList<Fragment>()
    private val mFragContainer = FragmentContainerHelper()
    private var mOpenCard = false
    private var mReload: Boolean = false
    private var mStationType: Int = 0
    /**
     * This stays null until a station id is taken from the arguments; zero is a real value, so
     * null is what marks "not yet set".
     */
    private var mStationId: Long? = null
    /**
     * The lateinit view models below must be assigned before first use, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHomeInfoVm: HomeVm
    lateinit var mAgentHomeVm: HomeAgentVm
    lateinit var mStationOverview: StationOverviewBean
    lateinit var mMineVm: MineVm

    /**
     * Each lazy view lookup caches its first result, so it must first be read after the layout
     * exists and stays bound to that one view.
     */
    private val mlInforCard by lazy { findViewById<NestedScrollView>(R.id.ml_infor_card) }
    private val mIndicator by lazy { findViewById<MagicIndicator>(R.id.indicator_home_card_page) }
    private val mlContainer by lazy { findViewById<ConstraintLayout>(R.id.fragment_container) }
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
    private val clStationNote by lazy { findViewById<ConstraintLayout>(R.id.cl_station_note) }
    private val clBottom by lazy { findViewById<ConstraintLayout>(R.id.cl_bottom) }
    private val ivStationHistory by lazy { findViewById<ImageView>(R.id.iv_home_station_history) }
    /**
     * This looks up the same view id as ivStationStatus, so both properties refer to one
     * ImageView.
     */
    private val ivScan by lazy { findViewById<ImageView>(R.id.iv_station_status) }
    private val ivEditStation by lazy { findViewById<ImageView>(R.id.iv_station_more) }
    private val ivStationRelate by lazy { findViewById<ImageView>(R.id.iv_station_relate) }
    private val ivArray by lazy { findViewById<ImageView>(R.id.iv_array) }
    private val vArray by lazy { findViewById<View>(R.id.v_array) }
    private val svContent by lazy { findViewById<NestedScrollView>(R.id.sv_content) }
    private val clOverView by lazy { findViewById<ConstraintLayout>(R.id.cl_overView) }
    private val ivElecIcon by lazy { findViewById<ImageView>(R.id.iv_elec_icon) }
    private val tvElecUnit by lazy { findViewById<TextView>(R.id.tv_elec_unit) }
    private val tvElec by lazy { findViewById<TextView>(R.id.tv_elec) }
    private val tvProfitUnit by lazy { findViewById<TextView>(R.id.tv_earning_unit) }
    private val tvProfit by lazy { findViewById<TextView>(R.id.tv_earning) }
    private val srlFresh by lazy { findViewById<DynamicSmartRefreshLayout>(R.id.srl_home_station_refresh) }
    private val ivTopoQuest by lazy { findViewById<ImageView>(R.id.iv_topology_annotation) }
    private val tvStationWorkMode by lazy { findViewById<TextView>(R.id.tv_station_work_mode) }
    private val tvHomeEnergyCo2 by lazy { findViewById<TextView>(R.id.tv_home_energy_co2) }
    private val tvHomeEnergyCo2Unit by lazy { findViewById<TextView>(R.id.tv_home_energy_co2_unit) }
    private val tvHomeEnergyCoal by lazy { findViewById<TextView>(R.id.tv_home_energy_coal) }
    private val tvHomeEnergyCoalUnit by lazy { findViewById<TextView>(R.id.tv_home_energy_coal_unit) }
    private val tvHomeEnergyTree by lazy { findViewById<TextView>(R.id.tv_home_energy_tree) }
    private val tvHomeEnergyTreeUnit by lazy { findViewById<TextView>(R.id.tv_home_energy_tree_unit) }
    private val ivQuestion by lazy { findViewById<ImageView>(R.id.iv_question) }
    private val tbTitle by lazy { findViewById<TitleBar>(R.id.tb_title) }
    private val clHomeEnergy by lazy { findViewById<ConstraintLayout>(R.id.cl_home_energy) }
    private val clTopologyQuest by lazy { findViewById<ConstraintLayout>(R.id.cl_topology_quest) }
    /**
     * These start at zero until the status view has been measured, so a zero here means "no size
     * known yet".
     */
    private var clStatueWidth: Int = 0
    private var clStatueHeight: Int = 0
    /**
     * This starts empty; code that reads it has to cope with a list that has no work mode names.
     */
    private var mWorkNameList : ArrayList<DeviceYkStatusItemBean> = ArrayList()
    private var topoQuestionList = ArrayList<ImageListNoteBean>()
    private lateinit var mWorkModeVm: WorkModeVm

    var wpermission = false

    private var mMsgDotShow: Boolean = false
    private var topoView: View? = null

    private var mSelectWorkMode: StationOverviewBean.WorkModesBean? = null
    private var currentStatue: String? = null

    private var isFirstShortStatue = false

    //底部工作模式选择弹窗
    private val workModeList = arrayListOf<StationOverviewBean.WorkModesBean>()

    private var workModebatchSet = false // 储能站工作模式批量设置
    private var isBottomMove: Boolean = false
    private var statueShort = false


}
