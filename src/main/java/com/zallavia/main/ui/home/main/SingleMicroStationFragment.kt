/*
 * Shows one micro-grid station: an info card with weather and status, a power-flow topology
 * diagram, groups of device data, and five date-range chart pages chosen through a tab indicator.
 * Each resume and each pull-to-refresh asks the view model for station info. The observer then
 * fills the card and the status note, and after short coroutine delays it rebuilds the topology
 * and the detail groups. Adding a collector goes through permission checks, the scanner screen and
 * CollectorScanCallback. The observer, the click handlers and the helper extension functions share
 * currentStatue, wpermission and the note size fields.
 */
package com.zallavia.main.ui.home.main

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.permissions.XXPermissions
import com.hjq.widget.layout.NewLineSettingBar
import com.hjq.widget.layout.NoScrollViewPager
import com.map.googlemap.addstation.AddStationGoogleActivity
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.device.rundata.RunDataActivity
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.alarm.RealTimeAlarmActivity
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.NetworkConfigurationSelectDevcieActivity
import com.zallavia.main.ui.station.listener.DateTypeListener
import com.zallavia.main.ui.station.microgrip.MicroGridDateFragment
import com.zallavia.main.ui.station.microgrip.MicroGridStationAction
import com.zallavia.main.ui.station.microgrip.MicroGridStationVm
import com.zallavia.main.ui.station.microgrip.MircoGridStationBean
import com.zallavia.main.ui.station.view.topology.TopoMGACView
import com.zallavia.main.ui.station.view.topology.TopoMGDCView
import com.zallavia.main.util.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Status codes are strings; the observer and the status-note click handler compare
 * stationInfo.stationStatus and currentStatue against these same literal values.
 */
const val STATION_STATUE_WAIT ="1" //等待配网
const val STATION_STATUE_NORMAL ="2" //正常运行
const val STATION_STATUE_ERROR ="3" //故障 （告警）
const val STATION_STATUE_OFFLINE ="4" //离线状态

/**
 * 微电网电站详情
 */
class SingleMicroStationFragment : AppVmFragment<MicroGridStationVm>() {
    /**
     * Request code passed to RouteMrg.toStationCreate when editing; onActivityResultFromHome acts
     * only on results that carry this code.
     */
    val CODE_EDIT_STATION = 17
    /**
     * Starts from the "stationType" argument, but dealWithTopoView overwrites it with 4 or 6 from
     * the live dcAc value each time the topology is rebuilt, and that value picks the AC or DC
     * diagram.
     */
    var mStationType: Int = 0
    /**
     * True while the info card is expanded; the open and close buttons set it, and
     * infoCardTinyMode reads it to pick the matching background, open button and controls.
     */
    var mOpenCard: Boolean = false
    /**
     * Adapter built in initView over this fragment, holding the pages in mFragments order.
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    /**
     * True while the status note is collapsed to its small form; startShortNote sets it,
     * recoverNote clears it, and a click on a status "2" note reverses it.
     */
    var statueShort = false
    /**
     * Assigned by dealWithTopoView before any use; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var topoView: View

    /**
     * Each view below is looked up once from mView on first access, and lazy caches the result,
     * null included. So the first access must come after mView is set, or null stays for the life
     * of the fragment.
     */
    val mlInfoCard by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_station_detail_info) }
    val ivCardBg by lazy { mView?.findViewById<ImageFilterView>(R.id.ifv_station_detail_bg) }
    val tvWeatherNote by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_weather_note) }
    val tvStationName by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_name) }
    val clMoreInfo by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_station_detail_more_info) }
    val tvStationType by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_type) }
    val tvStationdVolume by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_volume) }
    val tvStationEsVolume by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_es_volume) }
    val tvStationAddress by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_address) }
    val clControl by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_station_detail_control) }
    val ivCardClose by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_close) }
    val ivCardOpen by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_more) }
    val ivWeather by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_weather) }
    val ivWeather2 by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_weather2) }
    val ivWeather3 by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_weather3) }
    val tvStationStatus by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_statue) }
    val ivStationStatus by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_statue) }
    val clStationNote by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_station_detail_note) }
    val clNum by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_num) }
    val sbInverterNum by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_inverter_num) }
    val sbPcsNum by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_pcs_num) }
    val sbCfNum by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_cf_num) }
    val clGrid by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_grid) }
    val sbGridTotalActivePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_active_power) }
    val sbGridNoneTotalActivePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_none_active_power) }
    val sbGridTotalPower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_addup_power) }
    val sbGridPowerVal by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_power_val) }
    val clPv by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_pv) }
    val sbPvTotalActivePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_pv_active_power) }
    val sbPvDayInputPower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_pv_day_input_power) }
    val sbPvTotalInputPower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_pv_total_input_power) }
    val clPs by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_ps) }
    val sbPsTotalActivePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_ps_total_active_power) }
    val sbPsNoneTotalActivePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_ps_none_total_active_power) }
    val sbPsDayChargePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_ps_day_charge_power) }
    val sbPsDayDischargePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_ps_day_discharge_power) }
    val sbPsTotalChargePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_ps_total_charge_power) }
    val sbPsTotalDischargePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_ps_total_discharge_power) }
    val sbPsSoc by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_ps_soc) }
    val clLoad by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_load) }
    val sbLoadActivePower by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_load_active_power) }
    val sbLoadTotalActivePow by lazy { mView?.findViewById<NewLineSettingBar>(R.id.sb_load_total_active_power) }
    val tvMoreData by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_more_data) }
    val llTopoView by lazy { mView?.findViewById<LinearLayout>(R.id.ll_topo_view) }
    val mIndicator by lazy { mView?.findViewById<MagicIndicator>(R.id.mi_date_select) }
    val ivStationHistory by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_history) }
    val ivScan by lazy { mView?.findViewById<ImageView>(R.id.iv_station_detail_qrcode) }
    val ivEditStation by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_info) }
    val ivStationRelate by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_relate) }
    val viewPager by lazy { mView?.findViewById<NoScrollViewPager>(R.id.fl_chart_container) }
    val refreshLayout by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.srl_mircogrid) }
    /**
     * The five date-range pages in tab order; the pager index, the indicator tab index and the
     * dateType passed to switchFragment all refer to positions in this list.
     */
    private val mFragments = ArrayList<Fragment>()
    /**
     * Keeps the MagicIndicator tab selection in step with the pager; initIndication attaches the
     * indicator, and switchFragment reports each page change to it.
     */
    val mFragContainer: FragmentContainerHelper = FragmentContainerHelper()
    /**
     * Null until initView reads the arguments; every use falls back to 0 through the elvis
     * operator.
     */
    var mStationId: Long? = null
    /**
     * Last known station status. "0" matches no branch of the status-note click handler, so clicks
     * do nothing until the first info response sets a status. updateStationStatus may change it to
     * "99".
     */
    var currentStatue = "0"

    override fun getLayoutId(): Int {
        return R.layout.fragment_single_micro_station
    }

    override fun initView() {
        // Pull-to-refresh only; load-more is turned off.
        refreshLayout?.setEnableLoadMore(false)
        // Bundle.getLong returns 0 when the key is missing, so mStationId stays null only when the
        // fragment has no arguments at all.
        mStationId = arguments?.getLong("stationId")
        mStationType = arguments?.getInt("stationType") ?: 0
        // The third argument is the date type index, 0 to 4. Its order must match the titles built
        // in initIndication so that tab i shows page i.
        val fragment1 = MicroGridDateFragment.newInstance(
            mStationId ?: 0, mStationType, 0
        )
        val fragment2 = MicroGridDateFragment.newInstance(
            mStationId ?: 0, mStationType, 1
        )
        val fragment3 = MicroGridDateFragment.newInstance(
            mStationId ?: 0, mStationType, 2
        )
        val fragment4 = MicroGridDateFragment.newInstance(
            mStationId ?: 0, mStationType, 3
        )
        val fragment5 = MicroGridDateFragment.newInstance(
            mStationId ?: 0, mStationType, 4
        )
        // All five pages share this listener, so any page can move the fragment to another date
        // type through switchFragment.
        val listener = object : DateTypeListener {
            override fun selectDateType(dateType: Int) {
                switchFragment(dateType)
            }
        }
        fragment1.setListener(listener)
        fragment2.setListener(listener)
        fragment3.setListener(listener)
        fragment4.setListener(listener)
        fragment5.setListener(listener)

        mFragments.add(fragment1)
        mFragments.add(fragment2)
        mFragments.add(fragment3)
        mFragments.add(fragment4)
        mFragments.add(fragment5)

        // Pages are added in list order, so adapter positions equal the indices used by
        // switchFragment and by the tab indicator.
        val pagerAdapter = FragmentPagerAdapter<Fragment>(this)
        for (fragment in mFragments) {
            pagerAdapter.addFragment(fragment)
        }
        viewPager?.adapter = pagerAdapter
        this.pagerAdapter = pagerAdapter

        // The indicator is built and attached to mFragContainer before tab 0 is selected, so that
        // selection reaches it.
        initIndication()
        mFragContainer.handlePageSelected(0, false)
        // Start on page 0; handlePageSelected(0, false) above has already set the indicator to
        // match.
        switchFragment(0)
        initListener()
    }

    private fun initListener() {
        // Refresh reloads the station info. The observer stops the spinner when the info action or
        // stopWaiting arrives.
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.getMicroGridStationInfo(this, mContext, mStationId ?: 0)
        }
        // Opening records the expanded state and starts the 100dp to 250dp height animation, and
        // it shows the controls and the second and third weather icons at once. The more-info
        // group appears only when the animation ends, through applyCardHeight and openCard.
        ClickUtils.applySingleDebouncing(ivCardOpen, {
            mOpenCard = true
            startAnimator(true)
            ivCardOpen?.visibility = View.GONE
            clControl?.visibility = View.VISIBLE
            ivWeather2?.visibility = View.VISIBLE
            ivWeather3?.visibility = View.VISIBLE
        })
        // Closing reverses this: the card shrinks from 250dp to 100dp and the more-info group and
        // controls are hidden at once. The extra weather icons become INVISIBLE, so they keep
        // their space in the layout.
        ClickUtils.applySingleDebouncing(ivCardClose, {
            mOpenCard = false
            startAnimator(false)
            clControl?.visibility = View.GONE
            ivCardOpen?.visibility = View.VISIBLE
            clMoreInfo?.visibility = View.GONE
            ivWeather2?.visibility = View.INVISIBLE
            ivWeather3?.visibility = View.INVISIBLE
        })
        ClickUtils.applySingleDebouncing(tvMoreData, {
            //跳转运行数据界面
            val intent = Intent(mContext, RunDataActivity::class.java)
            intent.putExtra("runDataType", 1000)
            intent.putExtra("stationId", mStationId ?: 0L)
            startActivity(intent)
        })
        // The alarm screen receives the station id, a from-station flag and the current write
        // permission, which stays true until the first info response says otherwise.
        ClickUtils.applySingleDebouncing(ivStationHistory, {
            val intent = Intent(mContext, RealTimeAlarmActivity::class.java)
            intent.putExtra("stationId", mStationId ?: 0L)
            intent.putExtra("fromStation", true)
            intent.putExtra("wPermission", wpermission)
            startActivity(intent)
        })
        // Users for whom LocalUserManager.isSimpleUser() is true get a toast instead of the
        // scanner; the same check guards editing and the status-note scan shortcut.
        ClickUtils.applySingleDebouncing(ivScan, {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                toScan()
            }
        })
        // Opens the station form in edit mode with CODE_EDIT_STATION; onActivityResultFromHome
        // handles the result. mContext must be an Activity here, because it is cast to one.
        ClickUtils.applySingleDebouncing(ivEditStation, {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                RouteMrg.toStationCreate(
                    (mContext as Activity), 1, LocalUserManager.getUserId(),
                    LocalUserManager.getUser().userName, CODE_EDIT_STATION, true,
                    mStationId ?: 0
                )
            }
        })
        ClickUtils.applySingleDebouncing(ivStationRelate, {
            startActivity(Intent(activity, DeviceListActivity::class.java).apply {
                putExtra("stationId", mStationId ?: 0L)
            })
        })
        // A tap on the status note acts on currentStatue. "3" opens alarms. "1" opens the scanner
        // only for a user who is not a simple user and has write permission. "2" collapses or
        // expands the note. "4", "99" and any other value do nothing.
        ClickUtils.applySingleDebouncing(clStationNote, {
            when (currentStatue) {
                "4" -> {}
                "3" -> {
                    startActivity(Intent(mContext, RealTimeAlarmActivity::class.java).apply {
                        putExtra("stationId", mStationId ?: 0L)
                        putExtra("fromStation", true)
                        putExtra("wPermission", wpermission)
                    })
                }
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
                    // isFirstShortStatue stays true until showShortNote has measured the full note
                    // size. Toggling before that would animate toward the initial width and height
                    // of 0.
                    if (!isFirstShortStatue) {
                        if (statueShort) {
                            startShortNote(false)
                        } else {
                            startShortNote(true)
                        }
                    }
                }
                "99" -> {}
                else -> {}
            }
        })
    }

    override fun initData() {
        initObserver()
    }

    override fun onResume() {
        // Reloads the station on every resume, so returning from the edit, scan or alarm screens
        // shows fresh data.
        mCurrentVM.getMicroGridStationInfo(this, mContext, mStationId ?: 0)
        super.onResume()
    }

    private fun initObserver() {
        // Handles view model actions by name. The info action fills the card, status note,
        // topology and detail groups, and the add-collector action shows a dialog and requests the
        // info again.
        mCurrentVM.action.observe(this, DataObserver<MicroGridStationAction> { action ->
            when (action.action) {
                "ACTION_GET_MIRCO_STATION_INFO" -> {
                    // The spinner is stopped first, so it also ends when the bean check below
                    // finishes the page.
                    refreshLayout?.finishRefresh()
                    // A message that is not a MircoGridStationBean finishes the page and skips
                    // every update below.
                    val mircoStationBean = action.msg as? MircoGridStationBean ?: let {
                        finish()
                        return@DataObserver
                    }
                    // Each image URL is this stored base address, or
                    // CommonConfig.serviceStatusAddress() when none is stored, followed by the
                    // weather entry's imgUrl.
                    val httpUrl = SPUtils.getInstance()
                        .getString(AppConfig.HTTP_MODEL_URL_NEW, CommonConfig.serviceStatusAddress())
                    // Captured so the coroutines launched below can call the helper extension
                    // functions; loadStationDetail waits 200ms before building the topology and
                    // the detail groups.
                    val stationFragment = this

                    // 天气数据
                    mircoStationBean.weathers?.getOrNull(0)?.let {
                        tvWeatherNote?.text = it.temperature + "℃" + "\n" + it.weatherDesc
                        Glide
                            .with(this)
                            .load(httpUrl + it.imgUrl)
                            .into(ivWeather!!)
                    }

                    if (mircoStationBean.weathers?.getOrNull(1) != null) {
                        Glide
                            .with(this)
                            .load(httpUrl + mircoStationBean.weathers?.get(1)?.imgUrl)
                            .into(ivWeather2!!)
                    }
                    if (mircoStationBean.weathers?.getOrNull(2) != null) {
                        Glide
                            .with(this)
                            .load(httpUrl + mircoStationBean.weathers?.get(2)?.imgUrl)
                            .into(ivWeather3!!)
                    }

                    //电站基本数据
                    if (mircoStationBean.stationInfo?.wpermission == null) {
                        finish()
                        return@DataObserver
                    }
                    // A null wpermission has already finished the page above, so the assertion
                    // holds. The stored value feeds the alarm screen extras and the status-note
                    // scan shortcut.
                    wpermission = mircoStationBean.stationInfo?.wpermission!!
                    // Without write permission, the edit and scan icons and the vl1 and vl2 views
                    // are hidden; nothing in this class makes them visible again.
                    if (!wpermission) {
                        findViewById<View>(R.id.vl1).visibility = View.GONE
                        findViewById<View>(R.id.iv_station_detail_info).visibility = View.GONE
                        findViewById<View>(R.id.vl2).visibility = View.GONE
                        findViewById<View>(R.id.iv_station_detail_qrcode).visibility = View.GONE
                    }
                    tvStationName?.text = mircoStationBean.stationInfo?.stationName
                    tvStationdVolume?.text =
                        getString(R.string.光伏装机容量) + "(" + mircoStationBean.stationInfo?.capacityUnit + "): " + mircoStationBean.stationInfo?.capacity
                    val esCapacityUnit = mircoStationBean.stationInfo?.esCapacityUnit ?: ""
                    // Storage capacity falls back to an empty unit and "-", so a station without
                    // storage reads as the label followed by "(): -".
                    val esCapacity = mircoStationBean.stationInfo?.esCapacity ?: "-"
                    tvStationEsVolume?.text = getString(R.string.储能装机容量) + "($esCapacityUnit): $esCapacity"
                    tvStationAddress?.text =
                        getString(R.string.电站详情_地址) + ": " + mircoStationBean.stationInfo?.address
                    tvStationType?.text =
                        getString(R.string.电站详情_电站类型) + ": " + mircoStationBean.stationInfo?.stationTypeDesc

                    //电站状态数据
                    currentStatue = mircoStationBean.stationInfo?.stationStatus ?: currentStatue
                    // currentStatue has just been updated, or kept when the response has no
                    // status. Status "1" is styled in a coroutine, because updateStationStatus
                    // waits 150ms after recoverNote and may switch currentStatue to "99". "3" and
                    // "4" reset the note to full size before styling it. "2" styles it without a
                    // reset and schedules the one-time automatic collapse.
                    when (mircoStationBean.stationInfo?.stationStatus) {
                        "1" -> {
                            lifecycleScope.launch { stationFragment.updateStationStatus(mircoStationBean) }
                        }

                        "3" -> {
                            recoverNote()
                            tvStationStatus?.text = this.getString(R.string.电站状态_异常状态描述)
                            ivStationStatus?.setImageResource(R.drawable.icon_xqq_yichang_red)
                            clStationNote?.setBackgroundResource(R.drawable.shape_red_corner_8_f46262)
                        }

                        "4" -> {
                            recoverNote()
                            tvStationStatus?.text = this.getString(R.string.电站状态_离线状态描述)
                            ivStationStatus?.setImageResource(R.drawable.icon_xqq_zaixian_gray)
                            clStationNote?.setBackgroundResource(R.drawable.shape_gray_corner_8_9296b0)
                        }

                        "2" -> {
                            tvStationStatus?.text = this.getString(R.string.电站状态_正常状态描述)
                            ivStationStatus?.setImageResource(R.drawable.icon_xqq_yunxing_green)
                            clStationNote?.setBackgroundResource(R.drawable.shape_green_corner_8_38dab8)
                            // After its first full run, showShortNote returns at once, so later
                            // refreshes leave the note in whatever state the user chose.
                            lifecycleScope.launch { stationFragment.showShortNote() }
                        }

                        else -> {}
                    }

                    //初始化详情数据
                    lifecycleScope.launch { stationFragment.loadStationDetail(mircoStationBean) }
                }

                "ACTION_ADD_COLLECTOR_SUCCESS" -> {
                    // The message carries the added serial number. A WiFi device gets a dialog
                    // whose confirm opens network configuration for that serial; any other device
                    // gets a plain notice with no cancel button. In both cases the station info is
                    // reloaded so the new collector shows.
                    val sn = action.msg as String
                    if (mCurrentVM != null && mCurrentVM.isWifiDevice(sn)) {
                        MessageDialog.Builder(mContext)
                            .setTitle(getString(R.string.公共_添加成功))
                            .setMessage(getString(R.string.是否需要网络配置) + "?")
                            .setListener(NetworkConfigListener(this@SingleMicroStationFragment, sn))
                            .show()
                    } else {
                        MessageDialog.Builder(mContext)
                            .setTitle(getString(R.string.公共_温馨提示))
                            .setMessage(getString(R.string.公共_添加成功))
                            .setCancel(null)
                            .setListener(DismissListener())
                            .show()
                    }
                    mCurrentVM.getMicroGridStationInfo(this, mContext, mStationId ?: 0)
                }

                "startWaiting" -> showDialog()
                "stopWaiting" -> {
                    hideDialog()
                    refreshLayout?.finishRefresh()
                }
                "showToast" -> ToastUtils.showShort(action.msg as String)
            }
        })
    }

    /**
     * Write permission for this station. It starts true and each info response replaces it with
     * stationInfo.wpermission; it gates the alarm screen extras and the status-note scan shortcut.
     */
    var wpermission = true //平台电站权限位
    /**
     * Restores the status note to its expanded form: full width, wrapped height, visible text,
     * icon margin dp_14 and statueShort false. It runs before restyling for statuses 1, 3 and 4,
     * so a note collapsed while the status was "2" does not stay small.
     */
    fun recoverNote() {
        clStationNote?.visibility = View.VISIBLE
        tvStationStatus?.visibility = View.VISIBLE
        statueShort = false
        val ll = clStationNote?.layoutParams
        ll?.width = LinearLayout.LayoutParams.MATCH_PARENT
        ll?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        clStationNote?.layoutParams = ll
        clStationNote?.requestLayout()
        val lls = ivStationStatus?.layoutParams as ConstraintLayout.LayoutParams
        lls.marginStart = mContext.resources.getDimension(R.dimen.dp_14).toInt()
        ivStationStatus?.layoutParams = lls
        ivStationStatus?.requestLayout()
    }

    /**
     * True until showShortNote has measured the note and run the first automatic collapse. While
     * it is true, showShortNote may run and clicks on a status "2" note are ignored; afterwards
     * showShortNote returns at once and clicks toggle the note.
     */
    var isFirstShortStatue = true
    /**
     * Full note size in pixels, captured by showShortNote before the first collapse;
     * startShortNote animates between this size and the dp_36 square.
     */
    var clStatueWidth = 0
    var clStatueHeight = 0

    /**
     * Animates the status note for 500ms between its full size (clStatueWidth by clStatueHeight,
     * icon margin dp_14) and a dp_36 square with margin dp_8. isOpen true hides the text and
     * collapses the note; false shows the text and expands it. Each frame rewrites the same two
     * layout params objects and reassigns them to the views.
     */
    fun startShortNote(isOpen: Boolean) {
        statueShort = isOpen
        val ll = clStationNote?.layoutParams
        val lls = ivStationStatus?.layoutParams as ConstraintLayout.LayoutParams
        if (!isOpen) {
            tvStationStatus?.visibility = View.VISIBLE

            val va = ValueAnimator.ofFloat(0f, 1f)
            va.duration = 500
            va.addUpdateListener { valueAnimator ->
                if (mContext == null || mContext.resources == null) {
                    return@addUpdateListener
                }
                // Progress 0 to 1 grows the note from the square to full size and the icon margin
                // from dp_8 to dp_14. For example, with a full height of 120px and dp_36 resolving
                // to 36px, progress 0.5 gives 36 + 84 * 0.5 = 78px.
                val itemFloat = valueAnimator.animatedValue as Float
                val iHeight =
                    mContext.resources.getDimension(R.dimen.dp_36) + (clStatueHeight - mContext.resources.getDimension(R.dimen.dp_36)) * itemFloat
                val iWidth =
                    mContext.resources.getDimension(R.dimen.dp_36) + (clStatueWidth - mContext.resources.getDimension(R.dimen.dp_36)) * itemFloat
                ll?.height = iHeight.toInt()
                ll?.width = iWidth.toInt()
                clStationNote?.layoutParams = ll
                clStationNote?.requestLayout()
                val startMargin =
                    mContext.resources.getDimension(R.dimen.dp_8) + (mContext.resources.getDimension(R.dimen.dp_14)
                            - mContext.resources.getDimension(R.dimen.dp_8)) * itemFloat
                lls.marginStart = startMargin.toInt()
                ivStationStatus?.layoutParams = lls
                ivStationStatus?.requestLayout()
            }
            va.start()
        } else {
            tvStationStatus?.visibility = View.GONE
            val va = ValueAnimator.ofFloat(0f, 1f)
            va.duration = 500
            va.addUpdateListener { valueAnimator ->
                if (mContext == null || mContext.resources == null) {
                    return@addUpdateListener
                }
                // 1 - percent runs the same formulas backwards: from full size down to the dp_36
                // square, and from margin dp_14 to dp_8. With a full width of 300px and dp_36 at
                // 36px, progress 0.25 gives 36 + 264 * 0.75 = 234px.
                val percent = valueAnimator.animatedValue as Float

                val iHeight = mContext.resources.getDimension(R.dimen.dp_36) +
                        (clStatueHeight - mContext.resources.getDimension(R.dimen.dp_36)) * (1 - percent)

                val iWidth =
                    mContext.resources.getDimension(R.dimen.dp_36) + (clStatueWidth - mContext.resources.getDimension(R.dimen.dp_36)) * (1 - percent)

                ll?.height = iHeight.toInt()
                ll?.width = iWidth.toInt()
                clStationNote?.layoutParams = ll
                clStationNote?.requestLayout()

                val startMargin =
                    mContext.resources.getDimension(R.dimen.dp_8) + (mContext.resources.getDimension(R.dimen.dp_14)
                            - mContext.resources.getDimension(R.dimen.dp_8)) * (1 - percent)
                lls.marginStart = startMargin.toInt()
                ivStationStatus?.layoutParams = lls
                ivStationStatus?.requestLayout()
            }
            va.start()
        }
    }

    /**
     * Wraps the single serial, which may be null, in a list and passes it as the "device" string
     * list extra to the network configuration device selection screen.
     */
    internal fun jumpNetworkConfiguration(sn: String?) {
        val tmp = mutableListOf<String?>()
        tmp.add(sn)
        startActivity(Intent(mContext, NetworkConfigurationSelectDevcieActivity::class.java).apply {
            putStringArrayListExtra("device", tmp as java.util.ArrayList<String>?)
        })
    }

    /**
     * Swaps the card background image, then animates its height over 500ms: opening goes from
     * 100dp to 250dp and closing from 250dp to 100dp. When opening, progress 0.4 gives 100 + 150 *
     * 0.4 = 160dp, converted to pixels. Each frame launches applyCardHeight, which calls openCard
     * on the frame whose progress equals exactly 1.
     */
    private fun startAnimator(isOpen: Boolean) {
        ivCardBg?.setImageDrawable(
            if (!isOpen) {
                ContextCompat.getDrawable(mContext, R.drawable.img_xqq_shouqi)
            } else ContextCompat.getDrawable(mContext, R.drawable.img_xqq_zhankai)
        )
        ivCardBg?.alpha = 0f
        val va = ValueAnimator.ofFloat(0f, 1f)
        va.duration = 500
        va.addUpdateListener {
            val percent = it.animatedValue as Float
            val iHeight =
                (if (isOpen) SizeUtils.dp2px(100f) + SizeUtils.dp2px(150f) * percent
                else SizeUtils.dp2px(250f) - SizeUtils.dp2px(150f) * percent).toInt()
            lifecycleScope.launch {
                applyCardHeight(iHeight, percent, isOpen)
            }
        }
        va.start()
    }

    /**
     * Final step of the card animation. Opening shows the more-info group and sets the expanded
     * background on the card layout. Closing sets only the collapsed background, because the close
     * click has already hidden the group.
     */
    internal fun openCard(isOpen: Boolean) {
        if (isOpen) {
            clMoreInfo?.visibility = View.VISIBLE
            mlInfoCard?.background = ContextCompat.getDrawable(mContext, R.drawable.img_xqq_zhankai)
        } else {
            mlInfoCard?.background = ContextCompat.getDrawable(mContext, R.drawable.img_xqq_shouqi)
        }
    }

    /**
     * 信息卡片视图极简模式下更新展示
     */
    fun infoCardTinyMode(isOpen: Boolean) {
        // The work is posted to the card view, so it runs later on the UI thread. true restores
        // the weather views, card image and open button, then matches the background, open button
        // and controls to mOpenCard; false hides them through hideInfoCardViews.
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
                lifecycleScope.launch { hideInfoCardViews() }
            }
        }

        // Logs the card height at call time, which is before the posted work has run.
        LogUtils.i("MotionLayout =>> infoCardTinyMode: height = " + mlInfoCard?.height.toString())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the pager's current date page index under the "fragmentIndex" key.
        viewPager?.let {
            outState.putInt(
                INTENT_KEY_IN_FRAGMENT_INDEX,
                it.currentItem
            )
        }
    }

    /**
     * 切换 Fragment
     */
    internal fun switchFragment(fragmentIndex: Int) {
        // An index of -1 means no page and is ignored. Any other index moves the pager and the
        // indicator to the same position.
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.currentItem = fragmentIndex
        mFragContainer.handlePageSelected(fragmentIndex)
    }

    private fun initIndication() {
        // The five titles follow the same order as the pages built in initView. Adjust mode
        // spreads them across the indicator's width, with middle dividers padded by 15dp. The
        // indicator is attached to mFragContainer so switchFragment can move the highlight.
        val titleDataList = arrayListOf(
            resources.getString(R.string.菜单_日), resources.getString(R.string.菜单_周),
            resources.getString(R.string.菜单_月), resources.getString(R.string.菜单_年),
            resources.getString(R.string.菜单_总)
        )
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = StationTitleAdapter(titleDataList, this)
        mIndicator?.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = SizeUtils.dp2px(15f)
        mFragContainer.attachMagicIndicator(mIndicator)
    }

    /**
     * 设置设备数据
     */
    fun loadDetail(mircoBean: MircoGridStationBean) {

        // Each data group (counts, grid, PV, storage, load) follows one rule. If info is null or
        // every field of the group is null, the group is hidden. Otherwise the group and all its
        // rows are shown again, and then each row whose value is null is hidden. Showing first
        // lets a row hidden on an earlier refresh come back once its value returns.
        val info = mircoBean.emsPlantInfoOutPut

        val spiCount = info?.spiCount
        val pcsCount = info?.pcsCount
        val dgCount = info?.dgCount
        if (spiCount == null && pcsCount == null && dgCount == null) {
            if (info != null) {
                clNum?.visibility = View.GONE
            }
        } else {
            showViews(clNum, sbInverterNum, sbPcsNum, sbCfNum)
            spiCount?.let { sbInverterNum?.setRightText(spiCount.toString()) } ?: sbInverterNum?.setVisibility(View.GONE)
            pcsCount?.let { sbPcsNum?.setRightText(pcsCount.toString()) } ?: sbPcsNum?.setVisibility(View.GONE)
            dgCount?.let { sbCfNum?.setRightText(dgCount.toString()) } ?: sbCfNum?.setVisibility(View.GONE)
        }

        val gridActivePower = info?.gridActivePower
        val gridReactivePower = info?.gridReactivePower
        val totalGridElectricity = info?.totalGridElectricity
        val powerFactor = info?.powerFactor
        if (info == null || gridActivePower == null && gridReactivePower == null
            && totalGridElectricity == null && powerFactor == null
        ) {
            clGrid?.visibility = View.GONE
        } else {
            showViews(clGrid, sbGridTotalActivePower, sbGridNoneTotalActivePower, sbGridTotalPower, sbGridPowerVal)
            // Rows show the value, a space and its unit, for example "12.5 kW"; power factor and
            // the device counts carry no unit.
            gridActivePower?.let { sbGridTotalActivePower?.setRightText(gridActivePower + " " + info.gridActivePowerUnit) }
                ?: sbGridTotalActivePower?.setVisibility(View.GONE)
            gridReactivePower?.let {
                sbGridNoneTotalActivePower?.setRightText(
                    gridReactivePower + " " + info.gridReactivePowerUnit
                )
            } ?: sbGridNoneTotalActivePower?.setVisibility(View.GONE)
            totalGridElectricity?.let {
                sbGridTotalPower?.setRightText(
                    totalGridElectricity + " " + info.totalGridElectricityUnit
                )
            } ?: sbGridTotalPower?.setVisibility(View.GONE)
            powerFactor?.let { sbGridPowerVal?.setRightText(powerFactor.toString()) }
                ?: sbGridPowerVal?.setVisibility(View.GONE)

        }

        val pvActivePower = info?.pvActivePower
        val dayPvInput = info?.dayPvInput
        val totalPvInput = info?.totalPvInput
        if (info == null || pvActivePower == null && dayPvInput == null && totalPvInput == null) {
            clPv?.visibility = View.GONE
        } else {
            showViews(clPv, sbPvTotalActivePower, sbPvDayInputPower, sbPvTotalInputPower)
            pvActivePower?.let { sbPvTotalActivePower?.setRightText(pvActivePower + " " + info.pvActivePowerUnit) }
                ?: sbPvTotalActivePower?.setVisibility(View.GONE)
            dayPvInput?.let { sbPvDayInputPower?.setRightText(dayPvInput + " " + info.dayPvInputUnit) }
                ?: sbPvDayInputPower?.setVisibility(View.GONE)
            totalPvInput?.let { sbPvTotalInputPower?.setRightText(totalPvInput + " " + info.totalPvInputUnit) }
                ?: sbPvTotalInputPower?.setVisibility(View.GONE)
        }

        val storageActivePower = info?.storageActivePower
        val storageReactivePower = info?.storageReactivePower
        val dayCharge = info?.dayCharge
        val dayDischarge = info?.dayDischarge
        val totalCharge = info?.totalCharge
        val totalDischarge = info?.totalDischarge
        val soc = info?.soc
        if (info == null || storageActivePower == null && storageReactivePower == null && dayCharge == null
            && dayDischarge == null && totalCharge == null && totalDischarge == null && soc == null
        ) {
            clPs?.visibility = View.GONE
        } else {
            showViews(clPs, sbPsTotalActivePower, sbPsNoneTotalActivePower, sbPsDayChargePower, sbPsDayDischargePower, sbPsTotalChargePower, sbPsTotalDischargePower, sbPsSoc)
            storageActivePower?.let { sbPsTotalActivePower?.setRightText(storageActivePower + " " + info.storageActivePowerUnit) }
                ?: sbPsTotalActivePower?.setVisibility(View.GONE)
            storageReactivePower?.let {
                sbPsNoneTotalActivePower?.setRightText(
                    storageReactivePower + " " + info.storageReactivePowerUnit
                )
            } ?: sbPsNoneTotalActivePower?.setVisibility(View.GONE)
            dayCharge?.let { sbPsDayChargePower?.setRightText(dayCharge + " " + info.dayChargeUnit) }
                ?: sbPsDayChargePower?.setVisibility(View.GONE)
            dayDischarge?.let { sbPsDayDischargePower?.setRightText(dayDischarge + " " + info.dayDischargeUnit) }
                ?: sbPsDayDischargePower?.setVisibility(View.GONE)
            totalCharge?.let { sbPsTotalChargePower?.setRightText(totalCharge + " " + info.totalChargeUnit) }
                ?: sbPsTotalChargePower?.setVisibility(View.GONE)
            totalDischarge?.let {
                sbPsTotalDischargePower?.setRightText(
                    totalDischarge + " " + info.totalDischargeUnit
                )
            } ?: sbPsTotalDischargePower?.setVisibility(View.GONE)
            // SOC gets a space and a percent sign, for example "85 %".
            soc?.let { sbPsSoc?.setRightText("$soc %") } ?: sbPsSoc?.setVisibility(View.GONE)
        }

        val loadActivePower = info?.loadActivePower
        val totalLoadElectricity = info?.totalLoadElectricity
        if (info == null || loadActivePower == null && totalLoadElectricity == null) {
            clLoad?.visibility = View.GONE
        } else {
            showViews(clLoad, sbLoadActivePower, sbLoadTotalActivePow)
            loadActivePower?.let { sbLoadActivePower?.setRightText(loadActivePower + " " + info.loadActivePowerUnit) }
                ?: sbLoadActivePower?.setVisibility(View.GONE)
            totalLoadElectricity?.let {
                sbLoadTotalActivePow?.setRightText(
                    totalLoadElectricity + " " + info.totalLoadElectricityUnit
                )
            } ?: sbLoadTotalActivePow?.setVisibility(View.GONE)
        }
    }

    /**
     * Makes every non-null view VISIBLE; null entries, such as views the lazy lookups did not
     * find, are skipped.
     */
    private fun showViews(vararg views: View?) {
        for (view in views) view?.visibility = View.VISIBLE
    }

    /**
     * 拓扑图数据处理
     */
    internal fun dealWithTopoView(mircoBean: MircoGridStationBean?) {
        // A dcAc of 0 selects the DC diagram (type 4); any other value, null included, selects the
        // AC diagram (type 6). A new diagram view replaces whatever llTopoView held, so every
        // refresh sets up the flows from scratch.
        val dcAc = mircoBean?.plantRealTimeData?.dcAc
        mStationType = (if (dcAc == 0) {
            4
        } else {
            6
        })
        if (mStationType == 6) {
            val topoACView = WeakReference(TopoMGACView(mContext))
            if (topoACView.get() != null) {
                this.topoView = topoACView.get()!!
            }
        } else {
            val topoDCView = WeakReference(TopoMGDCView(mContext))
            if (topoDCView.get() != null) {
                this.topoView = topoDCView.get()!!
            }
            (topoView as TopoMGDCView).setSPITitle1("SPT(kW)")
        }
        topoView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        llTopoView?.removeAllViews()
        llTopoView?.addView(topoView)

        // Parsed powers and their signs choose the flow directions. The numeric values are shown
        // as absolute values with three decimals in Locale.ENGLISH, so -1.5 appears as "1.500",
        // with a dot whatever the device language.
        if (mircoBean != null) {
            val emsPlantInfoOutPut = mircoBean.emsPlantInfoOutPut
            if (emsPlantInfoOutPut != null) {
                val pvPower = NumberUtil.parseDouble(emsPlantInfoOutPut.pvActivePower)
                val pcsPower = NumberUtil.parseDouble(emsPlantInfoOutPut.storageActivePower)
                val cfPower = NumberUtil.parseDouble(emsPlantInfoOutPut.dgActivePower)
                val fzPower = NumberUtil.parseDouble(emsPlantInfoOutPut.loadActivePower)
                val dgPower = NumberUtil.parseDouble(emsPlantInfoOutPut.gridActivePower)
                val soc = NumberUtil.parseDouble(emsPlantInfoOutPut.soc)

                // Units are wrapped in brackets for the titles, for example "(kW)", or left empty
                // when the unit is null.
                val pvPowerUnit =
                    (if (emsPlantInfoOutPut.pvActivePowerUnit == null) "" else "(" + emsPlantInfoOutPut.pvActivePowerUnit + ")")
                val pcsPowerUnit =
                    if (emsPlantInfoOutPut.storageActivePowerUnit == null) "" else "(" + emsPlantInfoOutPut.storageActivePowerUnit + ")"
                val cfPowerUnit =
                    if (emsPlantInfoOutPut.dgActivePowerUnit == null) "" else "(" + emsPlantInfoOutPut.dgActivePowerUnit + ")"
                val fzPowerUnit =
                    if (emsPlantInfoOutPut.loadActivePowerUnit == null) "" else "(" + emsPlantInfoOutPut.loadActivePowerUnit + ")"
                val dgPowerUnit =
                    if (emsPlantInfoOutPut.gridActivePowerUnit == null) "" else "(" + emsPlantInfoOutPut.gridActivePowerUnit + ")"

                // AC diagram. Positive PV power starts the PV-to-SPI and SPI-to-center moves. PCS
                // power above 0 calls startPCS2BatteryMove(false) and startPCS2CenterAMove(true);
                // below 0 it calls them with the opposite flags; exactly 0 starts neither.
                if (mStationType == 6) {//AC
                    val acView = (topoView as TopoMGACView)
                    if (pvPower > 0) {
                        acView.startPV2SPILineMove(true)
                        acView.startSPI2CenterAMove(true)
                    }
                    if (pcsPower > 0) {
                        acView.startPCS2BatteryMove(false)
                        acView.startPCS2CenterAMove(true)
                    } else if (pcsPower < 0) {
                        acView.startPCS2BatteryMove(true)
                        acView.startPCS2CenterAMove(false)
                    }
                    if (cfPower > 0) {
                        acView.startCF2CenterBMove(true)
                    }
                    if (fzPower > 0) {
                        acView.startFZ2CenterBMove(false)
                    }
                    // The grid line moves only when sysState is "0": positive dgPower calls
                    // startCenterB2DGMove(false) and negative calls startCenterB2DGMove(true), and
                    // only these two cases set the 流图_并网 label. Any other sysState, or zero
                    // dgPower, sets 流图_离网.
                    if (dgPower > 0) {
                        if (emsPlantInfoOutPut.sysState == "0") {
                            acView.startCenterB2DGMove(false)
                            acView.setDGType1(getString(R.string.流图_并网))
                        } else {
                            acView.setDGType1(getString(R.string.流图_离网))
                        }
                    } else if (dgPower < 0) {
                        if (emsPlantInfoOutPut.sysState == "0") {
                            acView.startCenterB2DGMove(true)
                            acView.setDGType1(getString(R.string.流图_并网))
                        } else {
                            acView.setDGType1(getString(R.string.流图_离网))
                        }
                    } else {
                        acView.setDGType1(getString(R.string.流图_离网))
                    }
                    // The center line compares supply (pcsPower plus pvPower) with the rest:
                    // cfPower minus fzPower when sysState is not "0", plus dgPower when it is "0".
                    // For example, when sysState is not "0", PCS 2 and PV 3 give a supply of 5,
                    // and CF 1 and FZ 4 give -3; since 5 > -3, startCenterLineMove(true) is
                    // called. Equal sides start nothing.
                    if (emsPlantInfoOutPut.sysState != "0") {//离网
                        val supplyPower = (pcsPower + pvPower).toFloat()
                        val otherPower = (cfPower - fzPower).toFloat()
                        if (supplyPower > otherPower) {
                            acView.startCenterLineMove(true)
                        } else if (supplyPower < otherPower) {
                            acView.startCenterLineMove(false)
                        }
                    } else {
                        val supplyPower = (pcsPower + pvPower).toFloat()
                        val otherPower = (cfPower + dgPower - fzPower).toFloat()
                        if (supplyPower > otherPower) {
                            acView.startCenterLineMove(true)
                        } else if (supplyPower < otherPower) {
                            acView.startCenterLineMove(false)
                        }
                    }

                    // The PV and battery value slots are cleared, and the battery shows SOC with a
                    // percent sign; for example, 85 becomes "85.000%".
                    acView.setPVTitle1(getString(R.string.流图_光伏))
                    acView.setPVValue1("")
                    acView.setSPITitle1(getString(R.string.SPI) + pvPowerUnit)
                    acView.setSPIValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(pvPower)))
                    acView.setPCSTitle1(getString(R.string.PCS) + pcsPowerUnit)
                    acView.setPCSValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(pcsPower)))
                    acView.setBatteryTitle1(getString(R.string.SOC))
                    acView.setBatteryValue1("")
                    acView.setBatterySocValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(soc)) + "%")
                    acView.setCFTitle1(getString(R.string.流图_柴发) + cfPowerUnit)
                    acView.setCFValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(cfPower)))
                    acView.setFZTitle1(getString(R.string.流图_负载) + fzPowerUnit)
                    acView.setFZValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(fzPower)))
                    acView.setDGTitle1(getString(R.string.流图_电网) + dgPowerUnit)
                    acView.setDGValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(dgPower)))
                } else {//DC
                    // DC diagram. Positive PV power starts the PV-to-SPI and SPI-to-point moves;
                    // when PCS power is also positive, startPCS2PointfMove(false) is called here
                    // as well. The grid label follows the same sysState and sign rules as the AC
                    // branch, and a null sysState gives 流图_离网.
                    val microDCView = (topoView as TopoMGDCView)
                    if (pvPower > 0) {
                        if (pcsPower > 0) {
                            microDCView.startPV2SPILineMove(true)
                            microDCView.startSPI2PointMove(true)
                            microDCView.startPCS2PointfMove(false)
                        } else {
                            microDCView.startPV2SPILineMove(true)
                            microDCView.startSPI2PointMove(true)
                        }
                    }
                    if (cfPower > 0) {
                        microDCView.startCF2CenterBMove(true)
                    }
                    if (fzPower > 0) {
                        microDCView.startFZ2CenterBMove(false)
                    }
                    if (emsPlantInfoOutPut.sysState != null) {
                        if (dgPower > 0) {
                            if (emsPlantInfoOutPut.sysState == "0") {
                                microDCView.startCenterB2DGMove(false)
                                microDCView.setDGType1(getString(R.string.流图_并网))
                            } else {
                                microDCView.setDGType1(getString(R.string.流图_离网))
                            }
                        } else if (dgPower < 0) {
                            if (emsPlantInfoOutPut.sysState == "0") {
                                microDCView.startCenterB2DGMove(true)
                                microDCView.setDGType1(getString(R.string.流图_并网))
                            } else {
                                microDCView.setDGType1(getString(R.string.流图_离网))
                            }
                        } else {
                            microDCView.setDGType1(getString(R.string.流图_离网))
                        }
                    } else {
                        microDCView.setDGType1(getString(R.string.流图_离网))
                    }

                    //BMS运行状态
                    if (mircoBean.emsPlantInfoOutPut?.bmsRunState == 1) {
                        microDCView.startPoint2BatteryMove(false)
                    } else if (mircoBean.emsPlantInfoOutPut?.bmsRunState == -1) {
                        microDCView.startPoint2BatteryMove(true)
                    }

                    // A bmsRunState of 1 or -1 above sets the point-to-battery direction; any
                    // other value leaves it untouched. PCS power then sets three lines together:
                    // positive calls startPCS2PointfMove(false), startPCS2CenterAMove(true) and
                    // startCenterLineMove(true), and negative calls each with the opposite flag.
                    if (pcsPower > 0) {
                        microDCView.startPCS2PointfMove(false)
                        microDCView.startPCS2CenterAMove(true)
                        microDCView.startCenterLineMove(true)
                    } else if (pcsPower < 0) {
                        microDCView.startPCS2PointfMove(true)
                        microDCView.startCenterLineMove(false)
                        microDCView.startPCS2CenterAMove(false)
                    }

                    microDCView.setPVTitle1(getString(R.string.流图_光伏))
                    microDCView.setPVValue1("")
                    // The fixed "SPT" text plus the unit replaces the "SPT(kW)" title set when the
                    // view was created.
                    microDCView.setSPITitle1("SPT" + pvPowerUnit)
                    microDCView.setSPIValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(pvPower)))
                    microDCView.setPCSTitle1(getString(R.string.PCS) + pcsPowerUnit)
                    microDCView.setPCSValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(pcsPower)))
                    microDCView.setBatteryTitle1(getString(R.string.SOC))
                    microDCView.setBatteryValue1("")
                    microDCView.setBatterySocValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(soc)) + "%")
                    microDCView.setCFTitle1(getString(R.string.流图_柴发) + cfPowerUnit)
                    microDCView.setCFValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(cfPower)))
                    microDCView.setFZTitle1(getString(R.string.流图_负载) + fzPowerUnit)
                    microDCView.setFZValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(fzPower)))
                    microDCView.setDGTitle1(getString(R.string.流图_电网) + dgPowerUnit)
                    microDCView.setDGValue1(String.format(Locale.ENGLISH, "%.3f", Math.abs(dgPower)))
                }
            }

        }

    }

    /**
     * The scanner opens only through applyPermission. When camera and storage are already granted,
     * the explanation dialog is skipped; otherwise the dialog comes first and applyPermission runs
     * only on confirm.
     */
    private fun toScan() {
        // 判断是否有相机和存储权限
        if (XXPermissions.isGranted(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA)) {
            applyPermission()
            return
        }

        // 先弹出权限说明，再申请存储和相机权限
        showCameraPermissionTipDialog()
    }

    private fun showCameraPermissionTipDialog() {
        MessageDialog.Builder(mContext).setTitle(mContext.getString(R.string.存储权限使用说明))
            .setMessage(mContext.getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(mContext.getString(R.string.弹窗_确定)).setCancel(mContext.getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }
            }).show()
    }

    /**
     * Requests storage and camera through XXPermissions and opens ScannerActivity only when both
     * are granted. Its result goes to CollectorScanCallback, which adds the collector through the
     * view model.
     */
    private fun applyPermission() {
        XXPermissions.with(this).permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        startActivityForResult(Intent(mContext, ScannerActivity::class.java),
                            CollectorScanCallback(this@SingleMicroStationFragment))
                    }
                }
            })
    }

    /**
     * Handles results passed in for CODE_EDIT_STATION. After an edit, the returned "stationType"
     * string is parsed as an integer and mapped by AppUtils.judgeStationType. A result of 7, 4 or
     * 6 keeps this page and reloads it; any other type finishes the host activity and starts
     * HomeActivity. The extra must be present and numeric, since it is asserted non-null and
     * parsed.
     */
    fun onActivityResultFromHome(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CODE_EDIT_STATION) {
            //修改了电站类型
            if (resultCode == AddStationGoogleActivity.RESULT_EDITED) {
                val stationType = AppUtils.judgeStationType(data?.getStringExtra("stationType")!!.toInt())
                if (stationType == 7 || stationType == 4 || stationType == 6) {
                    mCurrentVM?.getMicroGridStationInfo(lifecycleOwner, mContext, mStationId ?: 0)
                } else {
                    attachActivity?.run {
                        ActivityUtils.finishActivity(this)
                        ActivityUtils.startActivity(this, HomeActivity::class.java)
                    }
                }
            } else {
                data?.getBooleanExtra("isDelete", false)
            }
        }
    }

    companion object {

        /**
         * 上一次 Fragment 的索引
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        /**
         * 上一次 Fragment 的类名
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"

        /**
         * Builds the fragment with the station id and type in its arguments, which initView reads.
         */
        fun newInstance(stationId: Long, stationType: Int): SingleMicroStationFragment {
            val fragment = SingleMicroStationFragment()
            val bundle = Bundle()
            bundle.putLong("stationId", stationId)
            bundle.putInt("stationType", stationType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
