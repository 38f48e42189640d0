/*
 * Shows one device's batteries: headline figures, a grid of key values, a run-data list, a SOC
 * line chart and a yearly self-discharge-rate bar chart. initView builds the views and charts
 * hidden, and initData asks BatteryVm for the battery list and for the info of battery mCode.
 * Results come back as action strings on mCurrentVM.action, and initObserver fills the screen from
 * them. Picking a battery in the title menu changes mCode and requests its info again. The year
 * controls request only the bar chart. mCode, mSelectYear and mRegulatoryInfo are the state that
 * the listeners and the observer share.
 */
package com.zallavia.main.ui.device.battery

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.hjq.bar.OnTitleBarListener
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.ui.device.batteryfull.BatteryFullInfoActivity
import com.zallavia.main.ui.device.bean.DeviceDetailBean
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.ClickUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class BatteryInfoActivity : AppVmActivity<BatteryVm>() {
    /**
     * Each view below is looked up by id on its first access and is nullable, so every use goes
     * through ?. and does nothing if the id is missing from the layout.
     */
    val tbTitle: MyTitleBar? by lazy { findViewById(R.id.tb_elect_title) }
    val clCharging: ConstraintLayout? by lazy { findViewById(R.id.cl_battery_charge) }
    val tvChargingSubTitle: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_charge_sub_title) }
    val tvChargingTitle: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_charge_title) }
    val tvChargingUnit: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_charge_unit) }
    val tvSocSubTitle: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_soc_sub_title) }
    val tvSocTitle: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_soc_title) }
    val tvSocUnit: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_soc_unit) }
    val llChartContainer: LinearLayout? by lazy { findViewById(R.id.ll_battery_info_chart) }
    val tvChartUnit: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_info_chart_unit) }
    val ivZoom: AppCompatImageView? by lazy { findViewById(R.id.iv_battery_info_zoom) }
    val llPowerChartContainer: LinearLayout? by lazy { findViewById(R.id.ll_battery_power_chart_container) }
    val llBarChartContainer: LinearLayout? by lazy { findViewById(R.id.ll_battery_power_chart) }
    val tvBarChartUnit: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_power_chart_unit) }
    val ivBarEmpty: AppCompatImageView? by lazy { findViewById(R.id.iv_chart_power_empty) }
    val ivChartEmpty: AppCompatImageView? by lazy { findViewById(R.id.iv_chart_empty) }
    val llRunData: LinearLayout? by lazy { findViewById(R.id.ll_battery_info_run_data) }
    val rvRunData: RecyclerView? by lazy { findViewById(R.id.rv_battery_info_run_data) }
    val rvTag: RecyclerView? by lazy { findViewById(R.id.rv_battery_tag) }
    val tvYear: AppCompatTextView? by lazy { findViewById(R.id.tv_power_detail_chart_year) }
    val ivLeft: AppCompatImageView? by lazy { findViewById(R.id.iv_power_chart_selector_left) }
    val ivRight: AppCompatImageView? by lazy { findViewById(R.id.iv_power_chart_selector_right) }

    val tvBatterySn: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_sn) }
    val tvBatteryDate: AppCompatTextView? by lazy { findViewById(R.id.tv_battery_date) }
    val clBatterySn: ConstraintLayout? by lazy { findViewById(R.id.cl_battery_sn) }
    val clBatterySoc: ConstraintLayout? by lazy { findViewById(R.id.cl_battery_soc) }

    /**
     * Year of the self-discharge chart as a four-digit string, used both for display and in
     * requests; initView replaces this default with the current year.
     */
    var mSelectYear = "2024"

    // sn列表
    var mBatteryList = arrayListOf<BatteryInfoListBean>()
    /**
     * Battery names, appended in the same order as mBatteryList, so a position in the title menu
     * matches an index in that list and becomes mCode.
     */
    var mBatteryStringList = arrayListOf<String>()

    /**
     * Note rows shown under each chart; they are created in initChart and toggled together with
     * their charts.
     */
    var mChartBottomView: View? = null
    var mBarBottomView: View? = null
    var lineChart: LineChart? = null
    var barChart: BarChart? = null
    /**
     * Selected menu position, sent to the VM as a string; 0 shows power and SOC, while any other
     * value shows SOC, SOH and the SN/date card.
     */
    var mCode = 0 //sn下标
    /**
     * Set only when mCode is not 0; "1" shows the SOH card and loads the self-discharge chart, and
     * any other value hides both.
     */
    var mRegulatoryInfo = "1" //是否监管

    /**
     * Read from the launching intent, with 0L when the extra is absent; passed to every VM request
     * and forwarded to the full-screen view.
     */
    val mDeviceId by lazy { intent.getLongExtra("deviceId", 0L) }
    val mTagAdapter by lazy { BatteryTagAdapter() }
    val mRunDataAdapter by lazy { BatteryRunDataAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_battery_info
    }

    /**
     * Sets the year label to the current year and lays out run data as a list and tags as a
     * two-column grid. It hides the power chart, the SN card and the run data until a response
     * decides whether they apply, then builds the charts and wires the listeners.
     */
    override fun initView() {
        val calendar = Calendar.getInstance()
        mSelectYear = calendar.get(Calendar.YEAR).toString()
        tvYear?.text = mSelectYear
        rvRunData?.adapter = mRunDataAdapter
        rvRunData?.layoutManager = LinearLayoutManager(this)
        llPowerChartContainer?.visibility = View.GONE
        clBatterySn?.visibility = View.GONE
        llRunData?.visibility = View.GONE
        rvTag?.adapter = mTagAdapter
        rvTag?.layoutManager = GridLayoutManager(this, 2)
        initChart()
        initListener()
    }

    /**
     * Creates both charts in code rather than from the layout and adds each to its container,
     * followed by its own note row. The charts are configured through ChartHelper with a label and
     * a "%" unit. Both end hidden, so the empty placeholders show until data arrives.
     */
    fun initChart() {
        //SOC曲线
        lineChart = LineChart(context)
        val lp = LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        // LayoutParams margins are in pixels, so this is 20 px regardless of screen density.
        lp.marginStart = 20
        lp.marginEnd = 20
        lineChart?.layoutParams = lp
        // Minimum height comes from the dp_140 dimension resource, converted to pixels.
        lineChart?.minimumHeight = context?.resources?.getDimension(R.dimen.dp_140)!!.toInt()
        llChartContainer?.addView(lineChart)
        ChartHelper.loadLineChart(mContext, lineChart!!, "SOC", "%")
        //底部说明
        mChartBottomView = ViewUtils.layoutId2View(R.layout.layout_chart_bottom_note)
        val vChartIcon = mChartBottomView?.findViewById<View>(R.id.v_chart_icon)
        val tvChartNote = mChartBottomView?.findViewById<AppCompatTextView>(R.id.tv_chart_note)
        vChartIcon?.setBackgroundResource(R.drawable.icon_chart_note_green_round)
        tvChartNote?.text = getString(R.string.SOC)
        llChartContainer?.addView(mChartBottomView)

        //自放电率曲线
        barChart = BarChart(context)
        val lp1 = LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        barChart?.layoutParams = lp1
        barChart?.minimumHeight = context?.resources?.getDimension(R.dimen.dp_140)!!.toInt()
        llBarChartContainer?.addView(barChart)
        ChartHelper.loadBarChart(mContext, barChart!!, getString(R.string.自放电率), "%")
        //底部说明
        mBarBottomView = ViewUtils.layoutId2View(R.layout.layout_chart_bottom_note)
        val vBarIcon = mBarBottomView?.findViewById<View>(R.id.v_chart_icon)
        val tvBarNote = mBarBottomView?.findViewById<AppCompatTextView>(R.id.tv_chart_note)
        vBarIcon?.setBackgroundResource(R.drawable.icon_chart_note_green_round)
        tvBarNote?.text = getString(R.string.自放电率)
        llBarChartContainer?.addView(mBarBottomView)

        // Hiding the charts also shows the empty images.
        hideLineChart(true)
        hideBarChart(true)
    }

    /**
     * Wires the title bar, the zoom icon and the year picker controls; every view click is
     * debounced through ClickUtil.
     */
    private fun initListener() {
        tbTitle?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: View) {
                finish()
            }

            override fun onTitleClick(titleBar: View) {
                // Title clicks open the battery menu, which does nothing until the list has
                // arrived.
                showDrawDownDialog(mBatteryStringList)
            }

            override fun onRightClick(titleBar: View) {

            }
        })
        // Opens the full view for the same device and the currently selected battery index.
        ClickUtil.applySingleDebouncing(ivZoom) {
            val intent = Intent(this, BatteryFullInfoActivity::class.java)
            intent.putExtra("deviceId", mDeviceId)
            intent.putExtra("code", mCode)
            startActivity(intent)
        }
        // Year-only picker seeded with January 1 of the selected year; on confirm it reloads the
        // self-discharge chart for the current battery.
        ClickUtil.applySingleDebouncing(tvYear) {
            DateDialog.Builder(context)
                .setGravity(Gravity.BOTTOM)
                .setWidth(ScreenUtils.getScreenWidth())
                .setTitle(getString(R.string.弹窗_选择日期))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setDate("$mSelectYear-01-01")
                .setIgnoreDay()
                .setIgnoreMonth()
                .setListener(object : DateDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                        mSelectYear = year.toString()
                        tvYear?.text = mSelectYear
                        mCurrentVM.getSelfDischargeRate(this@BatteryInfoActivity, this@BatteryInfoActivity, mDeviceId, mCode.toString(), mSelectYear)
                    }
                })
                .show()
        }
        // Steps one year back, for example "2025" to "2024", by parsing with the "yyyy" pattern,
        // subtracting a year and formatting again. Stepping stops when the label reads exactly
        // "2000".
        ClickUtil.applySingleDebouncing(ivLeft) {
            if (mSelectYear == "2000") {
                ToastUtils.showShort(getString(R.string.提示_不能早于2000年))
                return@applySingleDebouncing
            }
            val calendar = Calendar.getInstance()
            calendar.time =
                SimpleDateFormat("yyyy", Locale.getDefault()).parse("$mSelectYear")!!
            calendar.add(Calendar.YEAR, -1)
            mSelectYear = SimpleDateFormat("yyyy", Locale.getDefault()).format(calendar.time)
            tvYear?.text = mSelectYear
            mCurrentVM.getSelfDischargeRate(this, this, mDeviceId, mCode.toString(), mSelectYear)
        }
        // Steps one year forward. The limit is the current year plus one: from the current year Y,
        // stepping to Y+1 is allowed and stepping to Y+2 is refused with a toast.
        ClickUtil.applySingleDebouncing(ivRight) {
            val calendar = Calendar.getInstance()
            calendar.time =
                SimpleDateFormat("yyyy", Locale.getDefault()).parse("$mSelectYear")!!
            calendar.add(Calendar.YEAR, 1)
            val currentCalendar = Calendar.getInstance()
            if (calendar.get(Calendar.YEAR) > currentCalendar.get(Calendar.YEAR) + 1) {
                ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                return@applySingleDebouncing
            }
            mSelectYear = SimpleDateFormat("yyyy", Locale.getDefault()).format(calendar.time)
            tvYear?.text = mSelectYear
            mCurrentVM.getSelfDischargeRate(this, this, mDeviceId, mCode.toString(), mSelectYear)
        }
    }

    /**
     * Requests the battery list and the info for index mCode (0 at start), then registers the
     * observer that handles both replies.
     */
    override fun initData() {
        mCurrentVM.getBatteryList(this, this, mDeviceId)
        mCurrentVM.getBatteryInfo(lifecycleOwner, this, mDeviceId, mCode.toString())
        initObserver()
    }

    /**
     * Dispatches VM actions by their string name; each branch returns, so exactly one branch runs
     * per action.
     */
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver<BatteryAction> { data ->
            when (data.action) {
                "stopWaiting" -> {
                    hideDialog()
                    return@DataObserver
                }
                "startWaiting" -> {
                    showDialog()
                    return@DataObserver
                }
                "showToast" -> {
                    toast(data.msg as String)
                    return@DataObserver
                }
                "ACTION_GET_BATTERY_LIST" -> {
                    // The message is cast unchecked to the list type; the title shows the first
                    // battery's name when the list is not empty.
                    mBatteryList = data.msg as ArrayList<BatteryInfoListBean>
                    mBatteryList.forEach {
                        mBatteryStringList.add(it.name!!)
                    }

                    if (mBatteryList.size > 0) {
                        tbTitle?.setTitle(mBatteryList[0].name)
                    }
                    return@DataObserver
                }
                "ACTION_GET_BATTERY_INFO_SUCCESS" -> {
                    // A failed cast gives null, and the branches below then fall back to their
                    // defaults.
                    val bean = data.msg as? BatteryInfoBean
                    // For index 0 the sign of the power value selects the state: below zero is
                    // charging, above zero is discharging, zero is idle. The displayed figure
                    // drops the minus, so "-350.5" shows as charging with "350.5".
                    if (mCode == 0) {
                        val batteryPowerStr = bean?.keyData?.batteryPower?.value ?: "0"
                        if (NumberUtil.parseDouble(batteryPowerStr) < 0) {
                            tvChargingSubTitle?.text = getString(R.string.电池信息_电池概览_正在充电)
                        } else if (NumberUtil.parseDouble(batteryPowerStr) > 0) {
                            tvChargingSubTitle?.text = getString(R.string.电池信息_电池概览_正在放电)
                        } else {
                            tvChargingSubTitle?.text = getString(R.string.电池信息_电池概览_静止)
                        }
                        tvChargingTitle?.text = (batteryPowerStr.replace("-", ""))
                        val batteryPowerUnit = bean?.keyData?.batteryPower?.unit ?: "W"
                        tvChargingUnit?.text = (batteryPowerUnit)

                        tvSocSubTitle?.text = ("SOC")
                        val soc = bean?.keyData?.soc?.value ?: "0"
                        tvSocTitle?.text = (soc)
                        tvSocUnit?.text = ("%")
                    } else {
                        mRegulatoryInfo = bean?.regulatoryInfo ?: "0"
                        if (mRegulatoryInfo == "1") {
                            clCharging?.visibility = View.VISIBLE
                            mCurrentVM.getSelfDischargeRate(this, this, mDeviceId, mCode.toString(), mSelectYear)
                            llPowerChartContainer?.visibility = View.VISIBLE
                        } else {
                            clCharging?.visibility = View.GONE
                            llPowerChartContainer?.visibility = View.GONE
                        }
                        tvSocSubTitle?.text = ("SOC")
                        val soc = bean?.keyData?.soc?.value ?: "0"
                        tvSocTitle?.text = ((soc))
                        tvSocUnit?.text = ("%")

                        tvChargingSubTitle?.text = ("SOH")
                        // SOH is parsed to a number, so "85" displays as "85.0%". A missing value
                        // or one below 0 shows "-" with one background; 70 or above uses a second
                        // background, and 0 up to 70 a third.
                        val soh = NumberUtil.parseFloat(bean?.keyData?.soh?.value ?: "0.0")
                        val sohStr = bean?.keyData?.soh?.value
                        if (sohStr == null) {
                            tvChargingTitle?.text = ("-")
                            clCharging?.background = (resources.getDrawable(R.drawable.icon_sbq_soczihui))
                        } else {
                            if (soh >= 70) {
                                tvChargingTitle?.text = ("${soh}%")
                                clCharging?.background = (resources.getDrawable(R.drawable.icon_sbq_socjiankang))
                            } else if (soh < 70 && soh >= 0) {
                                tvChargingTitle?.text = ("${soh}%")
                                clCharging?.background = (resources.getDrawable(R.drawable.icon_sbq_socyiban))
                            } else {
                                tvChargingTitle?.text = ("-")
                                clCharging?.background = (resources.getDrawable(R.drawable.icon_sbq_soczihui))
                            }
                        }
                        tvChargingUnit?.text = ("")
                    }

                    //数据
                    val dataList = arrayListOf<DeviceDetailBean.DeviceEnterSettingBean>()
                    bean?.keyData?.todayCharge?.let {
                        val todayCharge = mCurrentVM.getBatteryInfoTagNeeded(this, 0)
                        todayCharge.value = bean.keyData?.todayCharge?.value ?: "0"
                        todayCharge.unit = bean.keyData?.todayCharge?.unit ?: "kWh"
                        dataList.add(todayCharge)
                    }
                    bean?.keyData?.todayDischarge?.let {
                        val todayDischarge = mCurrentVM.getBatteryInfoTagNeeded(this, 1)
                        todayDischarge.value = bean.keyData?.todayDischarge?.value ?: "0"
                        todayDischarge.unit = bean.keyData?.todayDischarge?.unit ?: "kWh"
                        dataList.add(todayDischarge)
                    }
                    bean?.keyData?.totalCharge?.let {
                        val totalCharge = mCurrentVM.getBatteryInfoTagNeeded(this, 2)
                        totalCharge.value = bean.keyData?.totalCharge?.value ?: "0"
                        totalCharge.unit = bean.keyData?.totalCharge?.unit ?: "kWh"
                        dataList.add(totalCharge)
                    }
                    bean?.keyData?.totalDischarge?.let {
                        val totalDischarge = mCurrentVM.getBatteryInfoTagNeeded(this, 3)
                        totalDischarge.value = bean.keyData?.totalDischarge?.value ?: "0"
                        totalDischarge.unit = bean.keyData?.totalDischarge?.unit ?: "kWh"
                        dataList.add(totalDischarge)
                    }
                    bean?.keyData?.capacityTotal?.let {
                        val capacityTotal = mCurrentVM.getBatteryInfoTagNeeded(this, 4)
                        capacityTotal.value = bean.keyData?.capacityTotal?.value ?: "0"
                        capacityTotal.unit = bean.keyData?.capacityTotal?.unit ?: "kWh"
                        dataList.add(capacityTotal)
                    }
                    bean?.keyData?.selfDischargeRate?.let {
                        val selfDischargeRate = mCurrentVM.getBatteryInfoTagNeeded(this, 5)
                        selfDischargeRate.value = bean.keyData?.selfDischargeRate?.value ?: "0"
                        selfDischargeRate.unit = bean.keyData?.selfDischargeRate?.unit ?: "%"
                        dataList.add(selfDischargeRate)
                    }
                    bean?.keyData?.cycleNum?.let {
                        val cycleNum = mCurrentVM.getBatteryInfoTagNeeded(this, 6)
                        cycleNum.value = bean.keyData?.cycleNum?.value ?: "0"
                        cycleNum.unit = ""
                        dataList.add(cycleNum)
                    }
                    bean?.keyData?.depthDischargeNum?.let {
                        val depthDischargeNum = mCurrentVM.getBatteryInfoTagNeeded(this, 7)
                        depthDischargeNum.value = bean.keyData?.depthDischargeNum?.value ?: "0"
                        depthDischargeNum.unit = ""
                        dataList.add(depthDischargeNum)
                    }
                    // Replaces the grid contents, so tags from the previously selected battery do
                    // not remain.
                    mTagAdapter.setNewInstance(dataList)
                    tvBatterySn?.text = (bean?.batterySN ?: "")
                    // The date line appears only when a non-empty fabrication date is present;
                    // otherwise the label is blanked.
                    if (bean?.fabricationDate != null && bean.fabricationDate!!.isNotEmpty()) {
                        tvBatteryDate?.text = (getString(R.string.制造日期) + ": " + (bean.fabricationDate ?: "-"))
                    } else {
                        tvBatteryDate?.text = ("")
                    }

                    //运行数据
                    if (bean?.runData != null) {
                        if (bean.runData!!.size > 0) {
                            llRunData?.visibility = View.VISIBLE
                            mRunDataAdapter.setNewInstance(bean.runData)
                        } else {
                            llRunData?.visibility = View.GONE
                        }
                    } else {
                        llRunData?.visibility = View.GONE
                    }
                    // The SOC chart is drawn only when both axes are present and non-empty;
                    // otherwise it is hidden and the branch ends.
                    if (bean?.socPoint != null && bean.socPoint!!.xAxisData != null && bean.socPoint!!.yAxisData != null && bean.socPoint!!.xAxisData!!.isNotEmpty() && bean.socPoint!!.yAxisData!!.isNotEmpty()) {
                        hideLineChart(false)
                    } else {
                        hideLineChart(true)
                        return@DataObserver
                    }
                    if (bean?.socPoint != null) {
                        ChartHelper.setLineData(
                            mContext,
                            lineChart!!,
                            changeChartList(bean.socPoint!!),
                            "",
                            true,
                            true)
                    }
                    return@DataObserver
                }
                "ACTION_GET_BATTERY_INFO_FAIL" -> {
                    hideLineChart(true)
                    return@DataObserver
                }
                "ACTION_GET_SELF_DISCHARGE_RATE_SUCCESS" -> {
                    // Same check as the SOC chart: both axes must be present and non-empty before
                    // the bars are drawn.
                    val bean = data.msg as? SelfDischargeRateBean
                    if (bean?.data != null && bean.data?.xAxisData != null && bean.data?.yAxisData != null && bean.data!!.xAxisData!!.isNotEmpty() && bean.data?.yAxisData!!.isNotEmpty()) {
                        hideBarChart(false)
                    } else {
                        hideBarChart(true)
                        return@DataObserver
                    }
                    val list = powerRateChartList(bean)
                    ChartHelper.setBarData(mContext, barChart!!, list, "", true, true)
                    return@DataObserver
                }
                "ACTION_GET_SELF_DISCHARGE_RATE_FAIL" -> {
                    // On failure the bar chart gets an empty data set but its visibility is left
                    // as it was.
                    val list = arrayListOf<ChartDataBean>()
                    ChartHelper.setBarData(mContext, barChart!!, list, "", true, true)
                    return@DataObserver
                }
            }
        })
    }

    /**
     * Shows the battery names as a menu and does nothing for an empty list. Choosing an entry
     * clears the power/SOH card, sets the title, stores the position as mCode and reloads that
     * battery's info; the response then sets the rest of the screen.
     */
    fun showDrawDownDialog(itemList: ArrayList<String>) {
        if (itemList.size == 0) {
            return
        }
        MenuDialog.Builder(this)
            .setList(itemList)
            .setAutoDismiss(true)
            .setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15f))
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onCancel(dialog: BaseDialog) {
                    super.onCancel(dialog)
                }

                override fun onSelected(dialog: BaseDialog, position: Int, data: String) {
                    tvChargingTitle?.text = ("")
                    tvChargingUnit?.text = ("")
                    tvChargingSubTitle?.text = ("")
                    tbTitle?.setTitle(data)
                    mCode = position
                    // Index 0 restores the original card backgrounds and hides the SN card and
                    // power chart, because later responses for index 0 never touch them.
                    if (mCode == 0) {
                        clCharging?.visibility = View.VISIBLE
                        clBatterySn?.visibility = View.GONE
                        llPowerChartContainer?.visibility = View.GONE
                        clBatterySoc?.background = (resources.getDrawable(R.drawable.icon_sbq_soc))
                        clCharging?.background = (resources.getDrawable(R.drawable.icon_sbq_zzcd))
                    } else {
                        clBatterySn?.visibility = View.VISIBLE
                    }
                    mCurrentVM.getBatteryInfo(this@BatteryInfoActivity, this@BatteryInfoActivity, mDeviceId, mCode.toString())
                }
            })
            .show()
    }

    /**
     * Pairs the SOC axes into chart points: one entry per x value, then y values assigned by
     * position. yAxisData must not be longer than xAxisData. With x ["00:00","01:00"] and y
     * ["40"], the second entry keeps no value.
     */
    fun changeChartList(socPoint: BatteryInfoBean.SocPointBean): ArrayList<ChartDataBean> {
        val list = arrayListOf<ChartDataBean>()
        socPoint.xAxisData?.forEach {
            val bean = ChartDataBean()
            bean.time = it
            list.add(bean)
        }
        socPoint.yAxisData?.forEachIndexed { index, s ->
            list[index].value = s
        }
        return list
    }

    /**
     * Same pairing for the self-discharge data; a null data gives an empty list.
     */
    fun powerRateChartList(yearData: SelfDischargeRateBean): ArrayList<ChartDataBean> {
        val list = arrayListOf<ChartDataBean>()
        yearData.data?.xAxisData?.forEach {
            val bean = ChartDataBean()
            bean.time = it
            list.add(bean)
        }
        yearData.data?.yAxisData?.forEachIndexed { index, s ->
            list[index].value = s
        }
        return list
    }

    /**
     * Shows the bar chart and its note with the empty image hidden, or the reverse.
     */
    fun hideBarChart(hide: Boolean) {
        if (!hide) {
            barChart?.visibility = View.VISIBLE
            mBarBottomView?.visibility = View.VISIBLE
            ivBarEmpty?.visibility = View.GONE
        } else {
            barChart?.visibility = View.GONE
            mBarBottomView?.visibility = View.GONE
            ivBarEmpty?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the SOC chart and its note with the empty image hidden, or the reverse.
     */
    fun hideLineChart(hide: Boolean) {
        if (!hide) {
            lineChart?.visibility = View.VISIBLE
            mChartBottomView?.visibility = View.VISIBLE
            ivChartEmpty?.visibility = View.GONE
        } else {
            lineChart?.visibility = View.GONE
            mChartBottomView?.visibility = View.GONE
            ivChartEmpty?.visibility = View.VISIBLE
        }
    }
}
