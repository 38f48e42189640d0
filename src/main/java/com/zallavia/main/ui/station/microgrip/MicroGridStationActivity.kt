/*
 * Shows one station's detail screen for the id passed in the intent: an info card that can expand,
 * a colored status note, grouped live readings, a power-flow topology view and a pager of five
 * date-range chart fragments. Each load (onResume, pull-to-refresh, after adding a collector or
 * editing) calls mCurrentVM.getMicroGridStationInfo, and the "ACTION_GET_MIRCO_STATION_INFO"
 * branch of initObserver fills the card and status note, then runs loadDetail and
 * dealWithTopoView. Fields such as currentStatue, wpermission, statueShort and the captured note
 * size carry state between loads and click handlers. The pager, its indicator and switchFragment
 * must be wired in initView before any page is selected. The edit-station screen reports back
 * through onActivityResult, which reloads, finishes, or reopens the right detail screen.
 */
package com.zallavia.main.ui.station.microgrip

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.widget.layout.NewLineSettingBar
import com.hjq.widget.layout.NoScrollViewPager
import com.map.googlemap.addstation.AddStationGoogleActivity
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.device.rundata.RunDataActivity
import com.zallavia.main.ui.home.alarm.RealTimeAlarmActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.NetworkConfigurationSelectDevcieActivity
import com.zallavia.main.ui.station.StationDetailActivity
import com.zallavia.main.ui.station.listener.DateTypeListener
import com.zallavia.main.ui.station.view.topology.TopoMGACView
import com.zallavia.main.ui.station.view.topology.TopoMGDCView
import com.zallavia.main.util.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.lang.ref.WeakReference
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.launch

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Screen state lives in view lookups, flags and an adapter set up in initView; network data
 * arrives only through the view model's action LiveData.
 */
class MicroGridStationActivity : AppVmActivity<MicroGridStationVm>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_micro_grip_station
    }

    /**
     * Request code passed to RouteMrg.toStationCreate from the edit button; onActivityResult
     * handles edit and delete results only for this code.
     */
    val CODE_EDIT_STATION = 17

    /**
     * Read once on first access; 0L when the intent carries no "stationId" extra, and every load,
     * intent and result below uses this value.
     */
    val stationId: Long by lazy { intent.getLongExtra("stationId", 0L) }

    /**
     * Each view is looked up lazily on first access, so none of them may be touched before the
     * layout from getLayoutId is set.
     */
    val mlInfoCard: ConstraintLayout? by lazy { findViewById(R.id.cl_station_detail_info) }
    val ivCardBg: ImageFilterView? by lazy { findViewById(R.id.ifv_station_detail_bg) }
    val tvWeatherNote: AppCompatTextView? by lazy { findViewById(R.id.tv_station_detail_weather_note) }
    val tvStationName: AppCompatTextView? by lazy { findViewById(R.id.tv_station_detail_name) }
    val clMoreInfo: ConstraintLayout? by lazy { findViewById(R.id.cl_station_detail_more_info) }
    val tvStationType: AppCompatTextView? by lazy { findViewById(R.id.tv_station_detail_type) }
    val tvStationdVolume: AppCompatTextView? by lazy { findViewById(R.id.tv_station_detail_volume) }
    val tvStationEsVolume: AppCompatTextView? by lazy { findViewById(R.id.tv_station_detail_es_volume) }
    val tvStationAddress: AppCompatTextView? by lazy { findViewById(R.id.tv_station_detail_address) }
    val clControl: ConstraintLayout? by lazy { findViewById(R.id.cl_station_detail_control) }
    val ivCardClose: AppCompatImageView? by lazy { findViewById(R.id.iv_station_detail_close) }
    val ivCardOpen: AppCompatImageView? by lazy { findViewById(R.id.iv_station_detail_more) }
    val ivWeather: AppCompatImageView? by lazy { findViewById(R.id.iv_station_detail_weather) }
    val ivWeather2: AppCompatImageView? by lazy { findViewById(R.id.iv_station_detail_weather2) }
    val ivWeather3: AppCompatImageView? by lazy { findViewById(R.id.iv_station_detail_weather3) }
    val tvStationStatus: AppCompatTextView? by lazy { findViewById(R.id.tv_station_detail_statue) }
    val ivStationStatus: AppCompatImageView? by lazy { findViewById(R.id.iv_station_detail_statue) }
    val clStationNote: ConstraintLayout? by lazy { findViewById(R.id.cl_station_detail_note) }
    //个数详情
    val clNum: ConstraintLayout? by lazy { findViewById(R.id.cl_num) }
    /**
     * Rows in the count group; loadDetail fills or hides each one on its own.
     */
    val sbInverterNum: NewLineSettingBar? by lazy { findViewById(R.id.sb_inverter_num) }
    val sbPcsNum: NewLineSettingBar? by lazy { findViewById(R.id.sb_pcs_num) }
    val sbCfNum: NewLineSettingBar? by lazy { findViewById(R.id.sb_cf_num) }
    //电网数据
    val clGrid: ConstraintLayout? by lazy { findViewById(R.id.cl_grid) }
    /**
     * Rows in the grid group, filled from gridActivePower, gridReactivePower, totalGridElectricity
     * and powerFactor.
     */
    val sbGridTotalActivePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_active_power) }
    val sbGridNoneTotalActivePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_none_active_power) }
    val sbGridTotalPower: NewLineSettingBar? by lazy { findViewById(R.id.sb_addup_power) }
    val sbGridPowerVal: NewLineSettingBar? by lazy { findViewById(R.id.sb_power_val) }
    //光伏数据
    val clPv: ConstraintLayout? by lazy { findViewById(R.id.cl_pv) }
    /**
     * Rows in the PV group, filled from pvActivePower, dayPvInput and totalPvInput.
     */
    val sbPvTotalActivePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_pv_active_power) }
    val sbPvDayInputPower: NewLineSettingBar? by lazy { findViewById(R.id.sb_pv_day_input_power) }
    val sbPvTotalInputPower: NewLineSettingBar? by lazy { findViewById(R.id.sb_pv_total_input_power) }
    //储能数据
    val clPs: ConstraintLayout? by lazy { findViewById(R.id.cl_ps) }
    /**
     * Rows in the storage group, seven values in all; SOC is shown with a " %" suffix.
     */
    val sbPsTotalActivePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_ps_total_active_power) }
    val sbPsNoneTotalActivePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_ps_none_total_active_power) }
    val sbPsDayChargePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_ps_day_charge_power) }
    val sbPsDayDischargePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_ps_day_discharge_power) }
    val sbPsTotalChargePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_ps_total_charge_power) }
    val sbPsTotalDischargePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_ps_total_discharge_power) }
    val sbPsSoc: NewLineSettingBar? by lazy { findViewById(R.id.sb_ps_soc) }
    //负载数据
    val clLoad: ConstraintLayout? by lazy { findViewById(R.id.cl_load) }
    /**
     * Rows in the load group, filled from loadActivePower and totalLoadElectricity.
     */
    val sbLoadActivePower: NewLineSettingBar? by lazy { findViewById(R.id.sb_load_active_power) }
    val sbLoadTotalActivePow: NewLineSettingBar? by lazy { findViewById(R.id.sb_load_total_active_power) }

    val tvMoreData: AppCompatTextView? by lazy { findViewById(R.id.tv_more_data) }

    /**
     * Container that receives a freshly built topology view on each load in dealWithTopoView.
     */
    val llTopoView: LinearLayout? by lazy { findViewById(R.id.ll_topo_view) }

    val mIndicator: MagicIndicator? by lazy { findViewById(R.id.mi_date_select) }

    val ivStationHistory: AppCompatImageView? by lazy { findViewById(R.id.iv_station_detail_history) }

    val ivScan: ImageView? by lazy { findViewById(R.id.iv_station_detail_qrcode) }
    val ivEditStation: AppCompatImageView? by lazy { findViewById(R.id.iv_station_detail_info) }
    val ivStationRelate: AppCompatImageView? by lazy { findViewById(R.id.iv_station_detail_relate) }

    /**
     * Pager holding the five MicroGridDateFragment pages; switchFragment moves it and the
     * indicator together.
     */
    val viewPager: NoScrollViewPager? by lazy { findViewById(R.id.fl_chart_container)  }

    /**
     * True while the info card is expanded; set by the open and close clicks and read by
     * infoCardTinyMode to pick the matching look.
     */
    var mOpenCard = false
    /**
     * Starts as the intent's "stationType" (0 if absent) for the fragments, then dealWithTopoView
     * overwrites it with 4 or 6, which is the value onActivityResult compares against.
     */
    var stationType: Int = 0
    /**
     * True while the status note is shrunk by startShortNote(true); the status "2" click uses it
     * to toggle.
     */
    var statueShort = false
    /**
     * Full note size in pixels, captured once when status "2" first arrives and used as the end
     * points of the shrink and grow animations.
     */
    var clStatueHeight: Int = 0
    var clStatueWidth: Int = 0
    /**
     * Set on every load by dealWithTopoView and then cast to TopoMGACView or TopoMGDCView, so it
     * must not be read before the first load.
     */
    lateinit var topoView: View
    /**
     * Keeps the MagicIndicator in step with page changes made through switchFragment.
     */
    val mFragContainer = FragmentContainerHelper()
    private val mFragments = java.util.ArrayList<Fragment>()

    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.srl_station_detail) }

    /**
     * Builds the pager first and the indicator second, then selects the first page; the order
     * matters because onNewIntent and switchFragment read pagerAdapter, viewPager and
     * mFragContainer.
     */
    override fun initView() {
        // Only pull-down refresh is used on this screen; load-more is turned off.
        refreshLayout?.setEnableLoadMore(false)
        stationType = intent.getIntExtra("stationType", 0)
        // The third argument is the page's date code: 0, 1, 2, 3 and 4 go to the day, month, year,
        // week and total fragments, in that order in mFragments.
        val microGridDateFragmentDay = MicroGridDateFragment.newInstance(stationId, stationType, 0)
        val microGridDateFragmentMonth = MicroGridDateFragment.newInstance(stationId, stationType, 1)
        val microGridDateFragmentYear = MicroGridDateFragment.newInstance(stationId, stationType, 2)
        val microGridDateFragmentWeek = MicroGridDateFragment.newInstance(stationId, stationType, 3)
        val microGridDateFragmentTotal = MicroGridDateFragment.newInstance(stationId, stationType, 4)
        // One listener is shared by all five fragments, so any page can ask the activity to show
        // another page by index.
        val dateTypeListener = object : DateTypeListener {
            override fun selectDateType(dateType: Int) {
                switchFragment(dateType)
            }
        }
        microGridDateFragmentDay.setListener(dateTypeListener)
        microGridDateFragmentMonth.setListener(dateTypeListener)
        microGridDateFragmentYear.setListener(dateTypeListener)
        microGridDateFragmentWeek.setListener(dateTypeListener)
        microGridDateFragmentTotal.setListener(dateTypeListener)
        mFragments.add(microGridDateFragmentDay)
        mFragments.add(microGridDateFragmentMonth)
        mFragments.add(microGridDateFragmentYear)
        mFragments.add(microGridDateFragmentWeek)
        mFragments.add(microGridDateFragmentTotal)
        val adapter = FragmentPagerAdapter<Fragment>(this)
        for (mFragment in mFragments) {
            adapter.addFragment(mFragment)
        }
        viewPager?.adapter = adapter
        // Stored before onNewIntent runs so that the extra holding a fragment class can be turned
        // into a page index.
        pagerAdapter = adapter
        // Applies any fragment class passed in the launch intent, the same way a later intent
        // would be handled.
        onNewIntent(intent)
        initIndication()
        // Highlights the first title without a smooth scroll, then switchFragment(0) shows page 0
        // in the pager.
        mFragContainer.handlePageSelected(0, false)
        switchFragment(0)
        initListener()
    }

    /**
     * Wires every click and the refresh; each click goes through ClickUtils single debouncing so a
     * quick double tap starts one action.
     */
    private fun initListener() {
        refreshLayout?.setOnRefreshListener {
            // Pull-to-refresh reloads the station; finishRefresh is called later from the observer
            // on "stopWaiting" or when the result arrives.
            mCurrentVM.getMicroGridStationInfo(this, mContext, stationId)
        }
        // Expands the card: the height animation in startAnimator runs while the open arrow is
        // hidden and the control row and the two extra weather icons appear at once.
        ClickUtils.applySingleDebouncing(ivCardOpen) {
            mOpenCard = true
            startAnimator(true)
            ivCardOpen?.visibility = View.GONE
            clControl?.visibility = View.VISIBLE
            ivWeather2?.visibility = View.VISIBLE
            ivWeather3?.visibility = View.VISIBLE
        }
        // Collapses the card; clMoreInfo is hidden here at once, while the closed background is
        // applied by openCard(false) when the animation ends.
        ClickUtils.applySingleDebouncing(ivCardClose) {
            mOpenCard = false
            startAnimator(false)
            clControl?.visibility = View.GONE
            ivCardOpen?.visibility = View.VISIBLE
            clMoreInfo?.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the space of the extra weather icons in the layout.
            ivWeather2?.visibility = View.INVISIBLE
            ivWeather3?.visibility = View.INVISIBLE
        }

        // Opens the run-data screen for this station with a fixed "runDataType" value of 1000.
        ClickUtils.applySingleDebouncing(tvMoreData) {
            val intent = Intent(this, RunDataActivity::class.java)
            intent.putExtra("runDataType", 1000)
            intent.putExtra("stationId", stationId)
            startActivity(intent)
        }

        // Opens the real-time alarm list scoped to this station; the write flag from the last load
        // is passed on as "wPermission".
        ClickUtils.applySingleDebouncing(ivStationHistory) {
            val intent = Intent(this, RealTimeAlarmActivity::class.java)
            intent.putExtra("stationId", stationId)
            intent.putExtra("fromStation", true)
            intent.putExtra("wPermission", wpermission)
            startActivity(intent)
        }

        // When LocalUserManager.isSimpleUser() is true a toast replaces the action; otherwise
        // toScan asks for permissions before opening the scanner.
        ClickUtils.applySingleDebouncing(ivScan) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                toScan()
            }
        }
        ClickUtils.applySingleDebouncing(ivEditStation) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                // Opens the station editor with CODE_EDIT_STATION, so its result comes back to
                // onActivityResult.
                RouteMrg.toStationCreate(
                    mContext as Activity, 1, LocalUserManager.getUserId(),
                    LocalUserManager.getUser().userName, CODE_EDIT_STATION, true, stationId
                )
            }
        }
        ClickUtils.applySingleDebouncing(ivStationRelate) {
            val intent = Intent(activity, DeviceListActivity::class.java)
            intent.putExtra("stationId", stationId)
            startActivity(intent) }
        // What the status note does on tap depends on currentStatue from the last load: "1" scans
        // (only with write permission and not for the simple user), "2" toggles the shrunk note,
        // "3" opens alarms, and "4", "99" and the initial "0" do nothing.
        ClickUtils.applySingleDebouncing(clStationNote) {
            when (currentStatue) {
                "1" -> {
                    if (LocalUserManager.isSimpleUser()) {
                        ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    } else {
                        if (wpermission) {
                            toScan()
                        }
                    }
                }
                "2" -> {
                    // While isFirstShortStatue is still true no full size has been captured, so
                    // toggling is refused to avoid animating towards a zero size.
                    if (!isFirstShortStatue) {
                        if (statueShort) {
                            startShortNote(false)
                        } else {
                            startShortNote(true)
                        }
                    }
                }
                "3" -> {
                    val intent = Intent(this, RealTimeAlarmActivity::class.java)
                    intent.putExtra("stationId", stationId)
                    intent.putExtra("fromStation", true)
                    intent.putExtra("wPermission", wpermission)
                    startActivity(intent)
                }
                "4" -> {}
                "99" -> {}
            }
        }
    }

    /**
     * Only the observer is set up here; the first request comes from onResume.
     */
    override fun initData() {
        initObserver()
    }

    /**
     * Reloads on every return to the foreground, so changes made in the scanner, editor or device
     * screens show up without a manual refresh.
     */
    override fun onResume() {
        mCurrentVM.getMicroGridStationInfo(this, this, stationId)
        super.onResume()
    }

    /**
     * Handles every view-model action by its action string; messages are cast to the type each
     * branch expects.
     */
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { it ->
            when (it.action) {
                "stopWaiting" -> {
                    // Ends both the pull-to-refresh animation and the waiting dialog.
                    refreshLayout?.finishRefresh()
                    hideDialog()
                }
                "startWaiting" -> {
                    showDialog()
                }
                "showToast" -> {
                    ToastUtils.showShort(it.msg as String)
                }
                "ACTION_GET_MIRCO_STATION_INFO" -> {
                    // A missing or wrongly typed bean closes the screen instead of showing a
                    // half-filled one.
                    val bean = it.msg as? MircoGridStationBean
                    refreshLayout?.finishRefresh()
                    if (bean == null) {
                        finish()
                        return@DataObserver
                    }

                    // Base address stored under "http_model_url_new", falling back to
                    // CommonConfig.serviceStatusAddress(); weather image paths are appended to it
                    // as they are.
                    val url: String = SPUtils.getInstance().getString("http_model_url_new", CommonConfig.serviceStatusAddress())
                    // Up to three weather entries are used: entry 0 fills the text and the main
                    // icon, entries 1 and 2 fill the two extra icons; missing entries leave their
                    // views unchanged.
                    val weatherInfo = bean.weathers?.getOrNull(0)
                    if (weatherInfo != null) {
                        tvWeatherNote?.text = "${weatherInfo.temperature}\u2103" + "\n" + "${weatherInfo.weatherDesc}"
                        Glide.with(this).load(url + weatherInfo.imgUrl).into(ivWeather!!)
                    }
                    if (bean.weathers?.getOrNull(1) != null) {
                        Glide.with(this).load(url + bean.weathers?.getOrNull(1)?.imgUrl).into(ivWeather2!!)
                    }
                    if (bean.weathers?.getOrNull(2) != null) {
                        Glide.with(this).load(url + bean.weathers?.getOrNull(2)?.imgUrl).into(ivWeather3!!)
                    }

                    // A station without a write flag closes the screen; otherwise the flag is kept
                    // in wpermission for later clicks and intents.
                    if (bean.stationInfo?.wpermission == null) {
                        finish()
                        return@DataObserver
                    } else {
                        wpermission = bean.stationInfo?.wpermission!!
                        // Without write permission the edit and scan icons and their two
                        // separators are hidden; nothing here shows them again once hidden.
                        if (!wpermission) {
                            findViewById<View>(R.id.vl1).visibility = View.GONE
                            findViewById<View>(R.id.iv_station_detail_info).visibility = View.GONE
                            findViewById<View>(R.id.vl2).visibility = View.GONE
                            findViewById<View>(R.id.iv_station_detail_qrcode).visibility = View.GONE
                        }
                    }
                    tvStationName?.text = bean.stationInfo?.stationName
                    // Capacity lines fall back to an empty unit and "-" for a missing value, e.g.
                    // unit "kWp" and no capacity gives "(kWp): -".
                    tvStationdVolume?.text = getString(R.string.光伏装机容量) + "(" + (bean.stationInfo?.capacityUnit ?: "") + "): " + (bean.stationInfo?.capacity ?: "-")
                    tvStationEsVolume?.text = getString(R.string.储能装机容量) + "(" + (bean.stationInfo?.esCapacityUnit ?: "") + "): " + (bean.stationInfo?.esCapacity ?: "-")
                    tvStationAddress?.text = getString(R.string.电站详情_地址) + ": " + bean.stationInfo?.address
                    tvStationType?.text = getString(R.string.电站详情_电站类型) + ": " + bean.stationInfo?.stationTypeDesc
                    // A missing status keeps the previous currentStatue, so the note's click
                    // behavior stays as it was.
                    currentStatue = bean.stationInfo?.stationStatus ?: currentStatue
                    when (bean.stationInfo?.stationStatus) {
                        "1" -> {
                            // Same reset as recoverNote, done inline, so the note is full width
                            // and unshrunk before it shows the configure or add-device look.
                            lifecycleScope.launch {
                                clStationNote?.visibility = View.VISIBLE
                                tvStationStatus?.visibility = View.VISIBLE
                                statueShort = false
                                clStationNote?.layoutParams.also { params ->
                                    params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                                    params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    clStationNote?.layoutParams = params
                                    clStationNote?.requestLayout()
                                }
                                ivStationStatus?.layoutParams.also { params ->
                                    val lp = params as ConstraintLayout.LayoutParams
                                    lp.marginStart = resources.getDimension(R.dimen.dp_14).toInt()
                                    ivStationStatus?.layoutParams = lp
                                    ivStationStatus?.requestLayout()
                                }
                                //显示通信参数详情
                                val collectorBean = bean.collectors
                                // The configure style is chosen when either the station's own
                                // devSn or the first collector's devSn is a WiFi device according
                                // to the view model; otherwise the add-device style is used.
                                val isWifi2 = mCurrentVM.isWifiDevice(bean.stationInfo?.devSn ?: "")
                                val isWifiDevice = collectorBean != null && collectorBean.size > 0 && collectorBean[0]!!.devSn != null && mCurrentVM.isWifiDevice(collectorBean[0]!!.devSn!!)
                                if (isWifi2 || isWifiDevice) {
                                    tvStationStatus?.text = getString(R.string.电站状态_配置)
                                    ivStationStatus?.setImageResource(R.drawable.icon_xqq_peizhi)
                                    clStationNote?.setBackgroundResource(R.drawable.shape_blue_corner_8_19a5ff)
                                } else {
                                    tvStationStatus?.text = getString(R.string.电站状态_添加设备描述)
                                    ivStationStatus?.setImageResource(R.drawable.icon_xqq_saoma)
                                    clStationNote?.setBackgroundResource(R.drawable.shape_yellow_corner_8_f29214)
                                }
                            }
                        }
                        "2" -> {
                            tvStationStatus?.text = getString(R.string.电站状态_正常状态描述)
                            ivStationStatus?.setImageResource(R.drawable.icon_xqq_yunxing_green)
                            clStationNote?.setBackgroundResource(R.drawable.shape_green_corner_8_38dab8)
                            // Runs as a coroutine so the current size is read before the note is
                            // shrunk; the size is kept only the first time.
                            lifecycleScope.launch {
                                // Remember the full size of the status note before it is shrunk
                                if (isFirstShortStatue) {
                                    clStatueHeight = clStationNote?.height ?: 0
                                    clStatueWidth = clStationNote?.width ?: 0
                                    isFirstShortStatue = false
                                }
                                // Starts the shrink to the small square on every status "2" load,
                                // even if the note is already small.
                                startShortNote(true)
                            }
                        }
                        "3" -> {
                            // Statuses "3" and "4" first undo any shrink left from an earlier
                            // status "2" load so the description text fits.
                            recoverNote()
                            tvStationStatus?.text = getString(R.string.电站状态_异常状态描述)
                            ivStationStatus?.setImageResource(R.drawable.icon_xqq_yichang_red)
                            clStationNote?.setBackgroundResource(R.drawable.shape_red_corner_8_f46262)
                        }
                        "4" -> {
                            recoverNote()
                            tvStationStatus?.text = getString(R.string.电站状态_离线状态描述)
                            ivStationStatus?.setImageResource(R.drawable.icon_xqq_zaixian_gray)
                            clStationNote?.setBackgroundResource(R.drawable.shape_gray_corner_8_9296b0)
                        }
                    }

                    // Readings and topology are filled after the card and status note, inside one
                    // coroutine on the lifecycle scope.
                    lifecycleScope.launch {
                        loadDetail(bean)
                        dealWithTopoView(bean)
                    }
                }
                "ACTION_ADD_COLLECTOR_SUCCESS" -> {
                    // The message is the serial number of the added collector; a WiFi device gets
                    // a dialog offering network configuration, any other device a plain success
                    // notice.
                    val sn = it.msg as String
                    if (mCurrentVM.isWifiDevice(sn)) {
                        MessageDialog.Builder(this)
                            .setTitle(getString(R.string.公共_添加成功))
                            .setMessage(getString(R.string.是否需要网络配置) + "?")
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    jumpNetworkConfiguration(sn)
                                }
                            })
                            .show()
                    } else {
                        MessageDialog.Builder(this)
                            .setTitle(getString(R.string.公共_温馨提示))
                            .setMessage(getString(R.string.公共_添加成功))
                            .setCancel(null)
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {}
                            })
                            .show()
                    }
                    // Reloads the station at once, so the status note and counts reflect the new
                    // collector.
                    mCurrentVM.getMicroGridStationInfo(this, this, stationId)
                }
            }
        })
    }

    /**
     * Station status from the last load, "0" until one arrives; compared as a string in the note's
     * click handler.
     */
    var currentStatue = "0"
    /**
     * Puts the status note back to full width and wrapped height with the icon at the dp_14 start
     * margin, and clears statueShort so the next status "2" tap shrinks again.
     */
    fun recoverNote() {
        clStationNote?.visibility = View.VISIBLE
        tvStationStatus?.visibility = View.VISIBLE
        statueShort = false
        clStationNote?.layoutParams.also { params ->
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            clStationNote?.layoutParams = params
            clStationNote?.requestLayout()
        }
        ivStationStatus?.layoutParams.also { params ->
            val lp = params as ConstraintLayout.LayoutParams
            lp.marginStart = resources.getDimension(R.dimen.dp_14).toInt()
            ivStationStatus?.layoutParams = lp
            ivStationStatus?.requestLayout()
        }
    }

    /**
     * Write flag from the last load; true until the first load replaces it.
     */
    var wpermission = true
    /**
     * True until status "2" has captured the full note size; also blocks the toggle click until
     * then.
     */
    var isFirstShortStatue = true
    /**
     * Animates the status note over 500 ms; true shrinks it from the captured size to dp_36 square
     * and hides the text, false grows it back and shows the text. Example: with clStatueHeight 300
     * px and dp_36 at 108 px, shrinking at scale 0.5 gives height (300 - 108) * 0.5 + 108 = 204
     * px.
     */
    fun startShortNote(isOpen: Boolean) {
        statueShort = isOpen
        val params = clStationNote?.layoutParams
        // The cast needs the icon's parent to be a ConstraintLayout; layout params are mutated in
        // place on every frame.
        val imageParams = ivStationStatus?.layoutParams as ConstraintLayout.LayoutParams
        if (!isOpen) {
            tvStationStatus?.visibility = View.VISIBLE
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = 500
            valueAnimator.addUpdateListener { animator ->
                if (null == context || null == context.resources) return@addUpdateListener
                val scale = animator.animatedValue as Float
                val height = (clStatueHeight - resources.getDimension(R.dimen.dp_36)) * scale + resources.getDimension(R.dimen.dp_36)
                val width = (clStatueWidth - resources.getDimension(R.dimen.dp_36)) * scale + resources.getDimension(R.dimen.dp_36)
                params?.height = height.toInt()
                params?.width = width.toInt()
                clStationNote?.layoutParams = params
                clStationNote?.requestLayout()
                // The icon margin moves from dp_8 at scale 0 to dp_14 at scale 1 while growing,
                // the reverse of the shrink branch.
                imageParams.marginStart = ((resources.getDimension(R.dimen.dp_14) - resources.getDimension(R.dimen.dp_8)) * scale + resources.getDimension(R.dimen.dp_8)).toInt()
                ivStationStatus?.layoutParams = imageParams
                ivStationStatus?.requestLayout()
            }
            valueAnimator.start()
        } else {
            tvStationStatus?.visibility = View.GONE
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = 500
            valueAnimator.addUpdateListener { animator ->
                if (null == context || null == context.resources) return@addUpdateListener
                val scale = animator.animatedValue as Float
                val height = (clStatueHeight - resources.getDimension(R.dimen.dp_36)) * (1f - scale) + resources.getDimension(R.dimen.dp_36)
                val width = (clStatueWidth - resources.getDimension(R.dimen.dp_36)) * (1f - scale) + resources.getDimension(R.dimen.dp_36)
                params?.height = height.toInt()
                params?.width = width.toInt()
                clStationNote?.layoutParams = params
                clStationNote?.requestLayout()
                imageParams.marginStart = ((resources.getDimension(R.dimen.dp_14) - resources.getDimension(R.dimen.dp_8)) * (1f - scale) + resources.getDimension(R.dimen.dp_8)).toInt()
                ivStationStatus?.layoutParams = imageParams
                ivStationStatus?.requestLayout()
            }
            valueAnimator.start()
        }
    }


    /**
     * Passes the single serial number as a one-item list under "device" to the network
     * configuration screen.
     */
    internal fun jumpNetworkConfiguration(sn: String) {
        val deviceList: java.util.ArrayList<String> = java.util.ArrayList()
        deviceList.add(sn)
        val intent = Intent(this, NetworkConfigurationSelectDevcieActivity::class.java)
        intent.putStringArrayListExtra("device", deviceList)
        startActivity(intent)
    }

    /**
     * Swaps the card background image and fades it from 0 to 1 while the card height animates over
     * 500 ms; opening goes from 100 dp to 250 dp, closing from 250 dp to 100 dp. Example: opening
     * at scale 0.4 gives 100 + 150 * 0.4 = 160 dp, converted to pixels.
     */
    private fun startAnimator(isOpen: Boolean) {
        ivCardBg?.setImageDrawable(resources.getDrawable(if (isOpen) R.drawable.img_xqq_zhankai else R.drawable.img_xqq_shouqi))
        ivCardBg?.alpha = 0f
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 500
        valueAnimator.addUpdateListener { animator ->
            val scale = animator.animatedValue as Float
            val height = if (isOpen) (SizeUtils.dp2px(100f) + SizeUtils.dp2px(150f) * scale).toInt() else (SizeUtils.dp2px(250f) - SizeUtils.dp2px(150f) * scale).toInt()
            // Each frame's layout change is posted as a coroutine on the lifecycle scope, so
            // frames stop applying once the lifecycle ends.
            lifecycleScope.launch {
                mlInfoCard?.layoutParams?.let { params ->
                    params.height = height
                    mlInfoCard?.layoutParams = params
                }
                ivCardBg?.alpha = scale
                // Only the last frame, where the animated value reaches 1, calls openCard to set
                // the final background and, when opening, show the extra info.
                if (scale >= 1f) {
                    openCard(isOpen)
                }
            }
        }
        valueAnimator.start()
    }

    /**
     * Final step of startAnimator: opening shows clMoreInfo and the expanded background, closing
     * only sets the collapsed background since the close click already hid clMoreInfo.
     */
    internal fun openCard(isOpen: Boolean) {
        if (isOpen) {
            clMoreInfo?.visibility = View.VISIBLE
            mlInfoCard?.background = resources.getDrawable(R.drawable.img_xqq_zhankai)
        } else {
            mlInfoCard?.background = resources.getDrawable(R.drawable.img_xqq_shouqi)
        }
    }

    /**
     * Shows or hides the weather, open arrow and card background after the card's next layout
     * pass, via post; when showing, mOpenCard picks the expanded or collapsed look.
     */
    fun infoCardTinyMode(isOpen: Boolean) {
        if (isOpen) {
            mlInfoCard?.post {
                ivWeather?.visibility = View.VISIBLE
                tvWeatherNote?.visibility = View.VISIBLE
                ivCardOpen?.visibility = View.VISIBLE
                ivCardBg?.visibility = View.VISIBLE
                if (!mOpenCard) {
                    ivCardBg?.setImageResource(R.drawable.img_xqq_shouqi)
                    ivCardOpen?.visibility = View.VISIBLE
                    clControl?.visibility = View.GONE
                } else {
                    ivCardBg?.setImageResource(R.drawable.img_xqq_zhankai)
                    ivCardOpen?.visibility = View.GONE
                    clControl?.visibility = View.VISIBLE
                }

            }
        } else {
            mlInfoCard?.post {
                lifecycleScope.launch {
                    ivWeather?.visibility = View.GONE
                    tvWeatherNote?.visibility = View.GONE
                    ivCardOpen?.visibility = View.GONE
                    ivCardBg?.visibility = View.GONE
                    clControl?.visibility = View.GONE
                }
            }
        }
        // Logged when called, before the posted changes run, so the height is the one before this
        // call takes effect.
        LogUtils.i("MotionLayout =>> infoCardTinyMode: height = ${mlInfoCard?.height}")
    }

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    /**
     * Moves to the page whose fragment class was passed under INTENT_KEY_IN_FRAGMENT_CLASS;
     * nothing happens before pagerAdapter is set, and an index of -1 is ignored by switchFragment.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pagerAdapter?.run {
            val index = getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<Fragment>?)
            switchFragment(index)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current page so onRestoreInstanceState can return to it.
        viewPager?.run { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, currentItem) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to page 0 when no index was saved.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    //显示Fragment
    internal fun switchFragment(fragmentIndex: Int) {
        // -1 means no page was found, so the pager and indicator stay where they are.
        if (fragmentIndex == -1) return
        viewPager?.currentItem = fragmentIndex
        // Tells the indicator helper so the selected title color follows the pager.
        mFragContainer.handlePageSelected(fragmentIndex)
    }

    //加载指示器
    private fun initIndication() {
        // Five titles in the order day, week, month, year, total, one per pager index; tapping a
        // title calls switchFragment with that index.
        val pointNames = arrayListOf(
            resources.getString(R.string.菜单_日),
            resources.getString(R.string.菜单_周),
            resources.getString(R.string.菜单_月),
            resources.getString(R.string.菜单_年),
            resources.getString(R.string.菜单_总)
        )
        val commonNavigator = CommonNavigator(this).apply {
            // Adjust mode spreads the five titles over the full width; getIndicator returns null,
            // so only the title colors show the selection.
            adjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = pointNames.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = SimplePagerTitleView(context)
                    titleView.text = pointNames[index]
                    titleView.normalColor = Color.GRAY
                    titleView.selectedColor = Color.BLACK
                    titleView.setOnClickListener { switchFragment(index) }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator? = null
            }
        }
        mIndicator?.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer // must after setNavigator
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = SizeUtils.dp2px(15f)
        // From here on mFragContainer drives the indicator whenever switchFragment calls
        // handlePageSelected.
        mFragContainer.attachMagicIndicator(mIndicator)
    }

    /**
     * Fills the four reading groups and the count group; a group is hidden when all its values are
     * null, otherwise the group and all its rows are first made visible and then rows with a null
     * value are hidden again. Showing first is needed because an earlier load may have hidden rows
     * that now have data.
     */
    fun loadDetail(mircoBean: MircoGridStationBean) {
        val spiCount = mircoBean.emsPlantInfoOutPut?.spiCount
        val pcsCount = mircoBean.emsPlantInfoOutPut?.pcsCount
        val dgCount = mircoBean.emsPlantInfoOutPut?.dgCount
        val gridActivePower = mircoBean.emsPlantInfoOutPut?.gridActivePower
        val gridReactivePower = mircoBean.emsPlantInfoOutPut?.gridReactivePower
        val totalGridElectricity = mircoBean.emsPlantInfoOutPut?.totalGridElectricity
        val powerFactor = mircoBean.emsPlantInfoOutPut?.powerFactor
        val pvActivePower = mircoBean.emsPlantInfoOutPut?.pvActivePower
        val dayPvInput = mircoBean.emsPlantInfoOutPut?.dayPvInput
        val totalPvInput = mircoBean.emsPlantInfoOutPut?.totalPvInput
        val storageActivePower = mircoBean.emsPlantInfoOutPut?.storageActivePower
        val storageReactivePower = mircoBean.emsPlantInfoOutPut?.storageReactivePower
        val dayCharge = mircoBean.emsPlantInfoOutPut?.dayCharge
        val dayDischarge = mircoBean.emsPlantInfoOutPut?.dayDischarge
        val totalCharge = mircoBean.emsPlantInfoOutPut?.totalCharge
        val totalDischarge = mircoBean.emsPlantInfoOutPut?.totalDischarge
        val soc = mircoBean.emsPlantInfoOutPut?.soc
        val loadActivePower = mircoBean.emsPlantInfoOutPut?.loadActivePower
        val totalLoadElectricity = mircoBean.emsPlantInfoOutPut?.totalLoadElectricity
        if (mircoBean.emsPlantInfoOutPut != null) {
            if (spiCount == null && pcsCount == null && dgCount == null) {
                clNum?.visibility = View.GONE
            } else {
                showViews(clNum, sbInverterNum, sbPcsNum, sbCfNum)
                if (spiCount != null) sbInverterNum?.rightText = spiCount.toString() else sbInverterNum?.visibility = View.GONE
                if (pcsCount != null) sbPcsNum?.rightText = pcsCount.toString() else sbPcsNum?.visibility = View.GONE
                if (dgCount != null) sbCfNum?.rightText = dgCount.toString() else sbCfNum?.visibility = View.GONE
            }
            if (gridActivePower == null && gridReactivePower == null && totalGridElectricity == null && powerFactor == null) {
                clGrid?.visibility = View.GONE
            } else {
                showViews(clGrid, sbGridTotalActivePower, sbGridNoneTotalActivePower, sbGridTotalPower, sbGridPowerVal)
                // Values and units are joined with a space, e.g. "12.5" and "kW" give "12.5 kW";
                // the power factor is shown without a unit.
                if (gridActivePower != null) sbGridTotalActivePower?.rightText = gridActivePower + " " + mircoBean.emsPlantInfoOutPut?.gridActivePowerUnit else sbGridTotalActivePower?.visibility = View.GONE
                if (gridReactivePower != null) sbGridNoneTotalActivePower?.rightText = gridReactivePower + " " + mircoBean.emsPlantInfoOutPut?.gridReactivePowerUnit else sbGridNoneTotalActivePower?.visibility = View.GONE
                if (totalGridElectricity != null) sbGridTotalPower?.rightText = totalGridElectricity + " " + mircoBean.emsPlantInfoOutPut?.totalGridElectricityUnit else sbGridTotalPower?.visibility = View.GONE
                if (powerFactor != null) sbGridPowerVal?.rightText = powerFactor.toString() else sbGridPowerVal?.visibility = View.GONE
            }
            if (pvActivePower == null && dayPvInput == null && totalPvInput == null) {
                clPv?.visibility = View.GONE
            } else {
                showViews(clPv, sbPvTotalActivePower, sbPvDayInputPower, sbPvTotalInputPower)
                if (pvActivePower != null) sbPvTotalActivePower?.rightText = pvActivePower + " " + mircoBean.emsPlantInfoOutPut?.pvActivePowerUnit else sbPvTotalActivePower?.visibility = View.GONE
                if (dayPvInput != null) sbPvDayInputPower?.rightText = dayPvInput + " " + mircoBean.emsPlantInfoOutPut?.dayPvInputUnit else sbPvDayInputPower?.visibility = View.GONE
                if (totalPvInput != null) sbPvTotalInputPower?.rightText = totalPvInput + " " + mircoBean.emsPlantInfoOutPut?.totalPvInputUnit else sbPvTotalInputPower?.visibility = View.GONE
            }
            if (storageActivePower == null && storageReactivePower == null && dayCharge == null && dayDischarge == null && totalCharge == null && totalDischarge == null && soc == null) {
                clPs?.visibility = View.GONE
            } else {
                showViews(clPs, sbPsTotalActivePower, sbPsNoneTotalActivePower, sbPsDayChargePower, sbPsDayDischargePower, sbPsTotalChargePower, sbPsTotalDischargePower, sbPsSoc)
                if (storageActivePower != null) sbPsTotalActivePower?.rightText = storageActivePower + " " + mircoBean.emsPlantInfoOutPut?.storageActivePowerUnit else sbPsTotalActivePower?.visibility = View.GONE
                if (storageReactivePower != null) sbPsNoneTotalActivePower?.rightText = storageReactivePower + " " + mircoBean.emsPlantInfoOutPut?.storageReactivePowerUnit else sbPsNoneTotalActivePower?.visibility = View.GONE
                if (dayCharge != null) sbPsDayChargePower?.rightText = dayCharge + " " + mircoBean.emsPlantInfoOutPut?.dayChargeUnit else sbPsDayChargePower?.visibility = View.GONE
                if (dayDischarge != null) sbPsDayDischargePower?.rightText = dayDischarge + " " + mircoBean.emsPlantInfoOutPut?.dayDischargeUnit else sbPsDayDischargePower?.visibility = View.GONE
                if (totalCharge != null) sbPsTotalChargePower?.rightText = totalCharge + " " + mircoBean.emsPlantInfoOutPut?.totalChargeUnit else sbPsTotalChargePower?.visibility = View.GONE
                if (totalDischarge != null) sbPsTotalDischargePower?.rightText = totalDischarge + " " + mircoBean.emsPlantInfoOutPut?.totalDischargeUnit else sbPsTotalDischargePower?.visibility = View.GONE
                // SOC always gets a " %" suffix instead of a unit from the data, e.g. "86" gives
                // "86 %".
                if (soc != null) sbPsSoc?.rightText = soc + " %" else sbPsSoc?.visibility = View.GONE
            }

            if (loadActivePower == null && totalLoadElectricity == null) {
                clLoad?.visibility = View.GONE
            } else {
                showViews(clLoad, sbLoadActivePower, sbLoadTotalActivePow)
                if (loadActivePower != null) sbLoadActivePower?.rightText = loadActivePower + " " + mircoBean.emsPlantInfoOutPut?.loadActivePowerUnit else sbLoadActivePower?.visibility = View.GONE
                if (totalLoadElectricity != null) sbLoadTotalActivePow?.rightText = totalLoadElectricity + " " + mircoBean.emsPlantInfoOutPut?.totalLoadElectricityUnit else sbLoadTotalActivePow?.visibility = View.GONE
            }
        } else {
            // Without emsPlantInfoOutPut the grid, PV, storage and load groups are hidden; the
            // count group is left as it was.
            clPv?.visibility = View.GONE
            clPs?.visibility = View.GONE
            clLoad?.visibility = View.GONE
            clGrid?.visibility = View.GONE
        }
    }

    /**
     * Makes every given view visible; null entries are skipped.
     */
    private fun showViews(vararg views: View?) {
        for (view in views) view?.visibility = View.VISIBLE
    }

    /**
     * Rebuilds the topology view on every load and starts its flow animations from the signs of
     * the parsed powers. The view type follows dcAc: 0 gives stationType 4 and the DC view,
     * anything else, null included, gives stationType 6 and the AC view.
     */
    internal fun dealWithTopoView(mircoBean: MircoGridStationBean?) {
        val sysMode = mircoBean?.plantRealTimeData?.dcAc != null && mircoBean.plantRealTimeData?.dcAc == 0
        if (sysMode) {
            stationType = 4
        } else {
            stationType = 6
        }
        if (stationType == 6) {
            // A new view replaces the previous one in llTopoView on each call, so no old animation
            // state carries over.
            val weakReference = WeakReference<View>(TopoMGACView(this))
            if (null != weakReference.get()) {
                topoView = weakReference.get()!!
            }
        } else {
            var weakReference = WeakReference<View>(TopoMGDCView(this))
            if (null != weakReference.get()) {
                topoView = weakReference.get()!!
            }
            (topoView as TopoMGDCView).setSPITitle1("SPT(kW)")
        }

        // The view fills the container width and wraps its height.
        topoView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        llTopoView?.removeAllViews()
        llTopoView?.addView(topoView)


        mircoBean?.let { it->
            it.emsPlantInfoOutPut?.let { emsPlantBean->

                val output_val = NumberUtil.parseDouble(emsPlantBean.pvActivePower)
                val activ_val = NumberUtil.parseDouble(emsPlantBean.storageActivePower)
                val input_val = NumberUtil.parseDouble(emsPlantBean.dgActivePower)
                val fuzai_val = NumberUtil.parseDouble(emsPlantBean.loadActivePower)
                val dianwang_val = NumberUtil.parseDouble(emsPlantBean.gridActivePower)
                val dianchi_val = NumberUtil.parseDouble(emsPlantBean.soc)


                // Each unit is wrapped in parentheses for the titles, e.g. "kW" becomes "(kW)",
                // and a null unit adds nothing.
                val kw_guangfu = if(emsPlantBean.pvActivePowerUnit == null) "" else "(${emsPlantBean.pvActivePowerUnit})"
                val kw_activ = if(emsPlantBean.storageActivePowerUnit == null) "" else "(${emsPlantBean.storageActivePowerUnit})"
                val kw_input = if(emsPlantBean.dgActivePowerUnit == null) "" else "(${emsPlantBean.dgActivePowerUnit})"
                val kw_fuzai = if(emsPlantBean.loadActivePowerUnit == null) "" else "(${emsPlantBean.loadActivePowerUnit})"
                val kw_dianwang = if(emsPlantBean.gridActivePowerUnit == null) "" else "(${emsPlantBean.gridActivePowerUnit})"

                if (stationType == 6) {

                    (topoView as TopoMGACView).run {
                        // Positive PV power animates PV to SPI and SPI to center A; zero or
                        // negative PV starts no PV line.
                        if (output_val > 0) {
                            startPV2SPILineMove(true)
                            startSPI2CenterAMove(true)
                        }
                        when {
                            // The storage sign sets both storage lines: positive runs the
                            // PCS-battery line with false and PCS-center A with true, negative
                            // swaps the two, and zero starts neither.
                            activ_val > 0 -> {
                                startPCS2BatteryMove(false)
                                startPCS2CenterAMove(true)
                            }
                            activ_val < 0 -> {
                                startPCS2BatteryMove(true)
                                startPCS2CenterAMove(false)
                            }
                        }
                        if (input_val > 0) {
                            startCF2CenterBMove(true)
                        }
                        if (fuzai_val > 0) {
                            startFZ2CenterBMove(false)
                        }
                        // The grid line only moves when sysState is "0", with direction set by the
                        // grid power sign, and the label then uses R.string.流图_并网; any other
                        // sysState, or zero grid power, uses R.string.流图_离网.
                        if (dianwang_val > 0) {
                            if (emsPlantBean.sysState == "0") {
                                startCenterB2DGMove(false)
                                setDGType1(getString(R.string.流图_并网))
                            } else {
                                setDGType1(getString(R.string.流图_离网))
                            }
                        } else if (dianwang_val < 0) {
                            if (emsPlantBean.sysState == "0") {
                                startCenterB2DGMove(true)
                                setDGType1(getString(R.string.流图_并网))
                            } else {
                                setDGType1(getString(R.string.流图_离网))
                            }
                        } else {
                            setDGType1(getString(R.string.流图_离网))
                        }
                        // The center line compares storage plus PV against the other side; only
                        // with sysState "0" does grid power count. Example with sysState "1": PV
                        // 5, storage -2, generator 0, load 4 gives 3 against -4, so
                        // startCenterLineMove(true); equal sides start no animation.
                        if (emsPlantBean.sysState != "0") {
                            val input = (activ_val + output_val).toFloat()
                            val fuzais = (input_val - fuzai_val).toFloat()
                            if (input > fuzais) {
                                startCenterLineMove(true)
                            } else if (input < fuzais) {
                                startCenterLineMove(false)
                            }
                        } else {
                            val input = (activ_val + output_val).toFloat()
                            val fuzais = (input_val + dianwang_val - fuzai_val).toFloat()
                            if (input > fuzais) {
                                startCenterLineMove(true)
                            } else if (input < fuzais) {
                                startCenterLineMove(false)
                            }
                        }
                        setPVTitle1(getString(R.string.流图_光伏))
                        setPVValue1("")
                        setSPITitle1(getString(R.string.SPI) + kw_guangfu)
                        // Values are shown as absolute numbers with three decimals in an English
                        // locale, e.g. -2.5 gives "2.500"; direction is carried only by the
                        // animations.
                        setSPIValue1(String.format(Locale.ENGLISH,"%.3f", abs(output_val)))
                        setPCSTitle1(getString(R.string.PCS) + kw_activ)
                        setPCSValue1(String.format(Locale.ENGLISH,"%.3f", abs(activ_val)))
                        setBatteryTitle1(getString(R.string.SOC))
                        setBatteryValue1("")
                        setBatterySocValue1(String.format(Locale.ENGLISH,"%.3f", abs(dianchi_val)) + "%")
                        setCFTitle1(getString(R.string.流图_柴发) + kw_input)
                        setCFValue1(String.format(Locale.ENGLISH,"%.3f", abs(input_val)))
                        setFZTitle1(getString(R.string.流图_负载) + kw_fuzai)
                        setFZValue1(String.format(Locale.ENGLISH,"%.3f", abs(fuzai_val)))
                        setDGTitle1(getString(R.string.流图_电网) + kw_dianwang)
                        setDGValue1(String.format(Locale.ENGLISH,"%.3f", abs(dianwang_val)))

                        // The battery click listener is set with an empty body, so taps on the
                        // battery do nothing.
                        setOnBatteryClickListener(object : TopoMGACView.OnBatteryClickListener {
                            override fun onBatteryClick() {}
                        })
                    }
                } else {
                    (topoView as TopoMGDCView).run {
                        // In the DC view, positive PV always runs PV to SPI and SPI to the point;
                        // when storage power is also positive, the PCS-point line starts with
                        // false as well.
                        if (output_val > 0) {
                            if (activ_val > 0) {
                                startPV2SPILineMove(true)
                                startSPI2PointMove(true)
                                startPCS2PointfMove(false)
                            } else {
                                startPV2SPILineMove(true)
                                startSPI2PointMove(true)
                            }
                        }
                        if (input_val > 0) {
                            startCF2CenterBMove(true)
                        }
                        if (fuzai_val > 0) {
                            startFZ2CenterBMove(false)
                        }

                        // A null sysState skips the grid line and shows the R.string.流图_离网 label;
                        // otherwise the rules match the AC view.
                        if (emsPlantBean.sysState != null) {
                            when {
                                dianwang_val > 0 -> {
                                    if (emsPlantBean.sysState == "0") {
                                        startCenterB2DGMove(false)
                                        setDGType1(getString(R.string.流图_并网))
                                    } else {
                                        setDGType1(getString(R.string.流图_离网))
                                    }
                                }
                                dianwang_val < 0 -> {
                                    if (emsPlantBean.sysState == "0") {
                                        startCenterB2DGMove(true)
                                        setDGType1(getString(R.string.流图_并网))
                                    } else {
                                        setDGType1(getString(R.string.流图_离网))
                                    }
                                }
                                else -> {
                                    setDGType1(getString(R.string.流图_离网))
                                }
                            }
                        } else {
                            setDGType1(getString(R.string.流图_离网))
                        }
                        // Battery flow here comes from bmsRunState, not the storage sign: 1 runs
                        // point-to-battery with false, -1 with true, and any other value starts
                        // nothing.
                        if (it.emsPlantInfoOutPut?.bmsRunState == 1) {
                            startPoint2BatteryMove(false)
                        } else if (it.emsPlantInfoOutPut?.bmsRunState == (-1)) {
                            startPoint2BatteryMove(true)
                        }
                        when {
                            // Positive storage power runs PCS-point false, PCS-center A true and
                            // the center line true; negative reverses all three; zero starts none
                            // of them.
                            activ_val > 0 -> {
                                startPCS2PointfMove(false)
                                startPCS2CenterAMove(true)
                                startCenterLineMove(true)
                            }
                            activ_val < 0 -> {
                                startPCS2PointfMove(true)
                                startCenterLineMove(false)
                                startPCS2CenterAMove(false)
                            }
                        }
                        setPVTitle1(getString(R.string.流图_光伏))
                        setPVValue1("")
                        // The DC view uses the fixed "SPT" text plus the PV unit where the AC view
                        // uses R.string.SPI.
                        setSPITitle1("SPT" + kw_guangfu)
                        setSPIValue1(String.format(Locale.ENGLISH,"%.3f", abs(output_val)))
                        setPCSTitle1(getString(R.string.PCS) + kw_activ)
                        setPCSValue1(String.format(Locale.ENGLISH,"%.3f", abs(activ_val)))
                        setBatteryTitle1(getString(R.string.SOC))
                        setBatteryValue1("")
                        setBatterySocValue1(String.format(Locale.ENGLISH,"%.3f", abs(dianchi_val)) + "%")
                        setCFTitle1(getString(R.string.流图_柴发) + kw_input)
                        setCFValue1(String.format(Locale.ENGLISH,"%.3f", abs(input_val)))
                        setFZTitle1(getString(R.string.流图_负载) + kw_fuzai)
                        setFZValue1(String.format(Locale.ENGLISH,"%.3f", abs(fuzai_val)))
                        setDGTitle1(getString(R.string.流图_电网) + kw_dianwang)
                        setDGValue1(String.format(Locale.ENGLISH,"%.3f", abs(dianwang_val)))

                        setOnBatteryClickListener(object : TopoMGDCView.OnBatteryClickListener {
                            override fun onBatteryClick() {}
                        })
                    }
                }
            }
        }
    }

    /**
     * Asks for storage and camera permissions together and opens the scanner only when all are
     * granted; the scanner's result callback does nothing, and reloading relies on onResume.
     */
    private fun toScan() {
        XXPermissions.with(this)
            .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        startActivityForResult(
                            Intent(
                                this@MicroGridStationActivity,
                                ScannerActivity::class.java
                            ),
                            object : BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {}
                            }
                        )
                    }
                }
            })
    }

    /**
     * Only results for CODE_EDIT_STATION are handled. An edited station reloads when its type,
     * mapped by AppUtils.judgeStationType, equals stationType (4 or 6 after a load); otherwise
     * this screen closes and reopens as this activity for type 7 or as StationDetailActivity for
     * other types.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_EDIT_STATION) {
            if (resultCode == AddStationGoogleActivity.RESULT_EDITED) {
                val stationType = data?.getStringExtra("stationType")
                // The result for the caller is set before any finish, so it goes back with the
                // station id and a false deletion flag.
                dealActivityResult()
                val judgeStationType = AppUtils.judgeStationType(stationType?.toInt()!!)
                if (judgeStationType == this.stationType) {
                    mCurrentVM?.getMicroGridStationInfo(lifecycleOwner, context, stationId)
                } else {
                    finish()
                    if (judgeStationType == 7) {
                        val intent = Intent(mContext, MicroGridStationActivity::class.java)
                            intent.putExtra("stationId", stationId)
                            intent.putExtra("stationType", judgeStationType)
                            startActivity(intent)
                    } else {
                        val intent = Intent(mContext, StationDetailActivity::class.java)
                            intent.putExtra("stationId", stationId)
                            intent.putExtra("stationType", judgeStationType)
                            startActivity(intent)
                    }
                }
            } else {
                // A result other than RESULT_EDITED closes the screen only when the editor
                // reported "isDelete" as true; a missing intent counts as not deleted.
                var isDelete = false
                if (null != data) {
                    isDelete = data.getBooleanExtra("isDelete", false)
                }
                if (isDelete) {
                    dealActivityResult(isDelete)
                    finish()
                }
            }
        }
    }

    /**
     * 处理同样结束activity时的activityResult
     */
    private fun dealActivityResult(isDelete:Boolean = false) {
        // Same extras in both cases; only the deletion flag differs between the edit and delete
        // paths.
        val intent = Intent()
        intent.putExtra("stationId", stationId)
        intent.putExtra("isDelete", isDelete)
        // The caller receives the station id and the deletion flag.
        setResult(RESULT_OK, intent)
    }

    companion object {
        /**
         * Keys for the fragment class read in onNewIntent and the page index kept across
         * instance-state saves.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        private  const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
    }
}
