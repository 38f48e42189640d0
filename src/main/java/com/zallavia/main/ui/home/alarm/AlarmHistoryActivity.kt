/*
 * Shows alarm history for one station at a time. A header holds the station name, the date range,
 * a pie chart by level and per-level counts, and sits above a list with pull-to-refresh and
 * load-more. initData sets a seven-day window, asks the view model for stations and registers the
 * observer. That observer reacts to named actions: the station list picks a station and starts the
 * first alarm query, chart data fills the header, and alarm pages replace or append list rows. The
 * filter dialog and pie slice taps write filter fields on the view model and query again, and a
 * scanned code is handed to the filter dialog.
 */
package com.zallavia.main.ui.home.alarm

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.PieChart
import com.hjq.bar.TitleBar
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.AlarmFilterDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class AlarmHistoryActivity : AppVmActivity<AlarmVm>() {
    /**
     * Replaced whenever a station list action arrives; only its size and first entry are read.
     */
    private var mStationList: ArrayList<PlantBean> = arrayListOf()
    /**
     * Produces the year-month-day strings stored as the filter start and end dates and shown in
     * the header.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd")

    val tbHistory by lazy { findViewById<TitleBar>(R.id.tb_alarm)!! }
    val rlAlarmRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.rl_alarm_refresh)!! }
    val rvAlarmList by lazy { findViewById<RecyclerView>(R.id.rv_alarm_list)!! }
    val alarmAdapter by lazy { AlarmAdapter() }

    lateinit var tvHeaderStation: AppCompatTextView
    lateinit var tvHeaderDate: AppCompatTextView
    lateinit var pieChart: PieChart
    lateinit var rvHeaderList: RecyclerView
    val levelAdapter by lazy { AlarmLevelAdapter() }
    lateinit var tvTotal: AppCompatTextView
    lateinit var ivQuest: AppCompatImageView
    val ivFilter by lazy { findViewById<AppCompatImageView>(R.id.iv_alarm_filter)!! }
    /**
     * Starts true so the filter button only shows a toast until a non-empty station list arrives;
     * set back to true when the list comes back empty.
     */
    var noStation = true
    /**
     * Optional intent extra where index 0 is the station id as decimal text and index 1 the name
     * to display; when present it takes precedence over the first station in the list.
     */
    var fromStationDetail: Array<String>? = null
    /**
     * Built once in initView and reused, so the scan result and date presets land in the same
     * dialog the user reopens.
     */
    lateinit var filterDialog: AlarmFilterDialog.Builder


    override fun getLayoutId(): Int {
        return R.layout.fragment_alarm
    }

    /**
     * Header views must be bound before initListener runs, because initListener attaches a click
     * handler to ivQuest, a lateinit field that would throw if still unassigned.
     */
    override fun initView() {
        tbHistory.setLeftIcon(R.drawable.icon_tyq_fanhui)
        fromStationDetail = intent.getStringArrayExtra("fromStationDetail")
        tbHistory.setTitle(getString(R.string.历史告警_历史告警))
        // The history entry icon from the shared layout is hidden because this page is already the
        // history view.
        findViewById<AppCompatImageView>(R.id.iv_alarm_history)?.visibility = View.GONE
        rvAlarmList.adapter = alarmAdapter
        rvAlarmList.layoutManager = LinearLayoutManager(this)
        // Keeps the header with the chart visible together with the empty view when there are no
        // alarm rows.
        alarmAdapter.headerWithEmptyEnable = true
        alarmAdapter.showOrderIcon(false)
        alarmAdapter.setEmptyView(R.layout.view_empty_or_error_offset_top)
        // The header view comes from the view model; its child views are copied into the lateinit
        // fields that the observer later fills.
        val headerView = mCurrentVM.dealAlarmHeaderView(this, rvAlarmList)
        tvHeaderStation = headerView.findViewById(R.id.tv_alarm_station)
        tvHeaderDate = headerView.findViewById(R.id.tv_alarm_date)
        pieChart = headerView.findViewById(R.id.piechart)
        rvHeaderList = headerView.findViewById(R.id.recycler_view_level_right)
        tvTotal = headerView.findViewById(R.id.tv_total)
        ivQuest = headerView.findViewById(R.id.iv_alarm_question)
        rvHeaderList.adapter = levelAdapter
        rvHeaderList.layoutManager = LinearLayoutManager(this)
        tvHeaderStation.visibility = View.VISIBLE
        tvHeaderDate.visibility = View.VISIBLE
        alarmAdapter.addHeaderView(headerView)
        initListener()
        filterDialog = AlarmFilterDialog.Builder(mContext, getLifecycleOwner())
            .setDateViewShow(true)
            .setHeight((ScreenUtils.getScreenHeight() * 0.9f).toInt())
            .setVm(mCurrentVM).setListener(object :
                AlarmFilterDialog.OnListener {
                override fun onToScan() {
                    toScan()
                }

                override fun onSelected(
                    dialog: BaseDialog?,
                    stationId: Long,
                    deviceId: Long,
                    sn: String,
                    stationName: String?,
                    startDate: String?,
                    endDate: String?,
                    isReset: Boolean?
                ) {
                    // A reset clears the level filter to "-1", the same value used when a pie
                    // slice is deselected, and drops currentLight.
                    if (isReset == true) {
                        mCurrentVM.filterEventLevel = "-1"
                        mCurrentVM.currentLight = null
                    }
                    mCurrentVM.filterStationId = stationId
                    mCurrentVM.filterSn = sn
                    mCurrentVM.filterDeviceId = deviceId
                    tvHeaderStation.text = stationName
                    // Simple users never see a date range in the header, here or when a page
                    // arrives.
                    if (LocalUserManager.isSimpleUser()) {
                        tvHeaderDate.text = ""
                    } else {
                        tvHeaderDate.text = "$startDate ~ $endDate"
                    }
                    mCurrentVM.filterStartDate = startDate.toString()
                    mCurrentVM.filterEndDate = endDate.toString()
                    // Load more is re-enabled because an earlier empty page may have switched it
                    // off; the query is then issued with true as third argument, as a
                    // pull-to-refresh does.
                    rlAlarmRefresh.setEnableLoadMore(true)
                    mCurrentVM.getHistoryAlarm(lifecycleOwner, mContext, true)
                }
            })

        // Blank no-data text keeps the chart empty instead of showing the chart library's default
        // message before data arrives.
        pieChart.setNoDataText("")

    }

    /**
     * Each branch casts action.msg without checking, so a payload of another type throws
     * ClassCastException.
     */
    private fun initObserver() {

        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {

                "ACTION_GET_STATION_LIST_SUCCESS" -> {
                    mStationList = action.msg as ArrayList<PlantBean>
                    if (mStationList.size > 0) {
                        noStation = false
                        if (fromStationDetail != null) {
                            // For example ["42", "Solar A"] shows "Solar A" and filters by 42L; an
                            // id that is not a whole number makes toLong throw
                            // NumberFormatException.
                            tvHeaderStation.text = fromStationDetail!![1]
                            /** Station id passed from the station detail page, parsed as long */
                            mCurrentVM.filterStationId = fromStationDetail!![0].toLong()
                            rlAlarmRefresh.setEnableLoadMore(true)
                            mCurrentVM.getHistoryAlarm(
                                this, mContext, true
                            )
                        } else {
                            tvHeaderStation.text = mStationList[0].stationName
                            mCurrentVM.filterStationId = mStationList[0].stationId
                            rlAlarmRefresh.setEnableLoadMore(true)
                            mCurrentVM.getHistoryAlarm(
                                this, mContext, true
                            )
                            fromStationDetail = null
                        }

                    } else {
                        // With no stations both refresh and load more are disabled, and noStation
                        // makes the filter button show a toast instead of the dialog.
                        noStation = true
                        rlAlarmRefresh.setEnableRefresh(false)
                        rlAlarmRefresh.setEnableLoadMore(false)
                    }
                }
                "ACTION_SET_ALARM_CHART" -> {
                    // The map is expected to carry the keys perList, levelList and total; a
                    // missing key makes the non-null cast throw.
                    var mapData: HashMap<String, Any> = action.msg as HashMap<String, Any>
                    var perList: ArrayList<PerData> = mapData["perList"] as ArrayList<PerData>
                    var levelList: ArrayList<AlarmLevelBean> =
                        mapData["levelList"] as ArrayList<AlarmLevelBean>
                    var total: Int = mapData["total"] as Int
                    // The chart is rebuilt with a listener that filters by the tapped slice's
                    // level code, or by "-1" when the tap clears the selection, and requeries with
                    // true for both flags.
                    mCurrentVM.setPieChart(
                        mContext,
                        pieChart,
                        perList,
                        object : AlarmVm.OnPieSelectListener {
                            override fun onPieSelect(level: AlarmLevelBean) {
                                mCurrentVM.filterEventLevel = level.eventLevelCode.toString()
                                rlAlarmRefresh.setEnableLoadMore(true)
                                mCurrentVM.getHistoryAlarm(
                                    lifecycleOwner, mContext, true, true
                                )
                            }

                            override fun onPieSelectNoSelect() {
                                mCurrentVM.filterEventLevel = "-1"
                                rlAlarmRefresh.setEnableLoadMore(true)
                                mCurrentVM.getHistoryAlarm(
                                    lifecycleOwner, mContext, true, true
                                )
                            }
                        }
                    )
                    levelList.forEach {
                        it.count
                    }
                    // The same total is shown as text and handed to the level adapter before its
                    // rows are replaced.
                    tvTotal.text = total.toString()
                    levelAdapter.setAllCount1(total)
                    levelAdapter.setNewInstance(levelList)

                }
                "ACTION_GET_ALARM_SUCCESS" -> {
                    // A first page replaces all rows; an empty result disables load more so no
                    // further page is requested until the next refresh.
                    val list = action.msg as ArrayList<AlarmBean>
                    if (list.isEmpty()) {
                        rlAlarmRefresh.setEnableLoadMore(false)
                    }
                    rlAlarmRefresh.finishRefresh()
                    alarmAdapter.setList(list)
                    if (LocalUserManager.isSimpleUser()) {
                        tvHeaderDate.text = ""
                    } else {
                        // The date text is rebuilt from the view model fields, so it matches the
                        // range actually queried.
                        tvHeaderDate.text =
                            "${mCurrentVM.filterStartDate} ~ ${mCurrentVM.filterEndDate}"
                    }

                }
                "ACTION_GET_ALARM_SUCCESS_ADD" -> {
                    // An appended page adds rows to the end; an empty page marks the end of data
                    // by disabling load more.
                    val list = action.msg as ArrayList<AlarmBean>
                    if (list.isEmpty()) {
                        rlAlarmRefresh.setEnableLoadMore(false)
                    }
                    rlAlarmRefresh.finishRefresh()
                    rlAlarmRefresh.finishLoadMore()
                    alarmAdapter.addData(list)
                }
                "ACTION_STOP_REFRESH" -> {
                    // Ends both spinners without changing the rows.
                    rlAlarmRefresh.finishRefresh()
                    rlAlarmRefresh.finishLoadMore()
                }

                "showToast" -> {
                    // A non-string message becomes null through the safe cast.
                    ToastUtils.showShort(action.msg as? String)
                }
            }
        })
    }

    override fun initData() {
        // Computes a seven-day inclusive window ending today: on day 10 of a month the start is
        // day 4, and adding 6 back gives day 10.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -6)
        mCurrentVM.filterStartDate = sdf.format(cal.getTime())
        cal.add(Calendar.DATE, 6)
        mCurrentVM.filterEndDate = sdf.format(cal.getTime())
        // The station request goes out before initObserver registers the observer that handles its
        // result.
        mCurrentVM.getStationList(this, mContext)
        initObserver()
        // An empty data list and no-op listeners set up the chart until real chart data replaces
        // them.
        val perDataList = arrayListOf<PerData>()
        mCurrentVM.setPieChart(mContext, pieChart, perDataList, object :
            AlarmVm.OnPieSelectListener {
            override fun onPieSelect(level: AlarmLevelBean) {}
            override fun onPieSelectNoSelect() {}
        })


    }

    private fun initListener() {

        rlAlarmRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // A pull-to-refresh re-enables load more and reloads from the first page with true as
            // third argument.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                rlAlarmRefresh.setEnableLoadMore(true)
                mCurrentVM.getHistoryAlarm(lifecycleOwner, mContext, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load more passes false and true; with no rows shown it just stops the spinner,
                // since there is nothing to page after.
                if (alarmAdapter.data.isNotEmpty()) {
                    mCurrentVM.getHistoryAlarm(lifecycleOwner, mContext, false, true)
                } else {
                    rlAlarmRefresh.finishLoadMore()
                }
            }

        })

        alarmAdapter.setOnItemClickListener { _, view, position ->

        }
        levelAdapter.setOnItemClickListener { _, _, position ->
        }


        // Opening the dialog first copies the current filter dates into it, so it reflects the
        // range in effect.
        ClickUtil.applySingleDebouncing(ivFilter) {
            if (noStation) {
                ToastUtils.showShort(getString(R.string.历史告警_无电站))
            } else {
                filterDialog.setStartDateAndEndDate(
                    mCurrentVM.filterStartDate,
                    mCurrentVM.filterEndDate
                ).show()
            }

        }

        ClickUtils.applySingleDebouncing(ivQuest) {
            // The message joins the three alarm level names and their explanations, separated by
            // blank lines.
            val dialog = getString(R.string.告警_重要) + " : " + getString(R.string.重要告警_名词解释) +
                "\n\n" + getString(R.string.告警_次要) + " : " + getString(R.string.次要告警_名词解释) +
                "\n\n" + getString(R.string.告警_提示) + " : " + getString(R.string.提示告警_名词解释)
            AppDialog.showNoticeDialog(mContext, dialog, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            })


        }

    }

    /**
     * Asks for storage and camera permissions and opens the scanner only if all are granted; a
     * partial grant does nothing.
     */
    private fun toScan() {
        XXPermissions.with(mContext).permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        startActivityForResult(Intent(mContext, ScannerActivity::class.java),
                            object : BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {

                                    // Only a result carrying CommonConfig.RESULT_CODE_FOR_SCAN is
                                    // handled; other result codes, such as a cancelled scan, are
                                    // ignored.
                                    if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                        val scanResult: String? =
                                            data?.getStringExtra("result") ?: ""
                                        // Only codes accepted by isLetterDigit reach the dialog's
                                        // serial field; anything else shows the serial number
                                        // format message instead.
                                        if (mCurrentVM.isLetterDigit(scanResult.toString())) {
                                            filterDialog.setScanResult(scanResult.toString())
                                        } else {
                                            toast(R.string.添加设备_设备串号为20位不符合规范)
                                        }

                                    }

                                }

                            })
                    }
                }
            })

    }

}
