/*
 * Real-time alarm screen: a pull-to-refresh list of alarms topped by a header with a pie chart, a
 * per-level legend and a total, all driven by AlarmVm through string-keyed actions on
 * mCurrentVM.action. The arguments set in newInstance decide whether it runs standalone or for one
 * station. In station mode the station and SN filters are written into the view model before
 * initData sends the first request. Requests that rebuild the chart pass isFromChart false, while
 * load-more and pie-slice selections pass true, so the chart and its highlight stay put and only
 * the list changes. The filter dialog, the scanner and the offline banner feed back into the same
 * view model filters or open related screens.
 */
package com.zallavia.main.ui.home.alarm

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.PieChart
import com.hjq.bar.OnTitleBarListener
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.AlarmFilterDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.hjq.permissions.XXPermissions
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.homeagent.ordermanager.createorder.CreateOrderActivity
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.Clickable
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Level codes shared with the adapters and the detail screen; they are compared against eventLevel
 * and eventLevelCode values in the alarm data.
 */
const val ALARM_LEVEL_ERROR = 1//重要
const val ALARM_LEVEL_WARN = 2//一般
const val ALARM_LEVEL_INFO = 3//提示

/**
 * 实时告警
 */
class AlarmFragment : AppVmFragment<AlarmVm>() {

    /**
     * Views come from mView lazily; the !! throws if they are read before the fragment view
     * exists.
     */
    val tbTitle by lazy { mView?.findViewById<MyTitleBar>(R.id.tb_alarm)!! }
    val rlAlarmRefresh by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.rl_alarm_refresh)!! }
    val rvAlarmList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_alarm_list)!! }
    val alarmAdapter by lazy { AlarmAdapter() }
    val levelAdapter by lazy { AlarmLevelAdapter() }

    val ivHistory by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_alarm_history)!! }
    val ivFilter by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_alarm_filter)!! }
    val clOfflineTitle by lazy { mView?.findViewById<View>(R.id.cl_alarm_offline_title)!! }
    val tvOfflineNote by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_alarm_offline)!! }

    //从电站详情进入
    var fromStation = false

    //从电站详情进入
    var fromStationId: Long = -1L

    //从设备单页面进入的电站告警
    var fromStationAnd: Boolean = false

    //从设备单页面进入的电站告警
    var sn: String = ""

    /**
     * Header views, assigned in initView from the inflated header; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pieChart: PieChart
    lateinit var rvHeaderList: RecyclerView
    lateinit var tvTotal: AppCompatTextView
    lateinit var ivQuest: AppCompatImageView
    lateinit var filterDialog: AlarmFilterDialog.Builder
    /**
     * Passed on to DeviceListActivity from the link in the offline banner.
     */
    var wpermission = false
    var fromPush = false

    override fun getLayoutId(): Int = R.layout.fragment_alarm

    override fun initView() {
        // When arguments exist but a key is missing, the Bundle getters return false, 0 or null.
        // The -1 station fallback therefore applies only when the fragment has no arguments at
        // all. newInstance always supplies arguments, with 0 as its default station id.
        fromStation = arguments?.getBoolean("fromStation") ?: false
        fromStationId = arguments?.getLong("stationId") ?: -1L
        fromStationAnd = arguments?.getBoolean("fromStationAnd") ?: false
        sn = arguments?.getString("sn") ?: ""
        wpermission = arguments?.getBoolean("wPermission") ?: false

        // Station mode writes the filters before initData's first request, so the list is scoped
        // from the start. It also hides the history and filter entry points and turns the title
        // bar's left icon into a back button that finishes the host activity.
        if (fromStation) {
            mCurrentVM.filterStationId = fromStationId
            mCurrentVM.filterSn = sn
            ivHistory.visibility = View.GONE
            ivFilter.visibility = View.GONE
            tbTitle.setLeftIcon(R.drawable.icon_tyq_fanhui)
            tbTitle.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: View?) {
                    attachActivity?.finish()
                }

                override fun onTitleClick(titleBar: View?) {}
                override fun onRightClick(titleBar: View?) {}
            })
        } else {
            // Standalone mode gives the left icon a transparent colour instead of an arrow.
            tbTitle.setLeftIcon(R.color.transparent)
        }

        rvAlarmList.adapter = alarmAdapter
        rvAlarmList.layoutManager = LinearLayoutManager(requireContext())
        // The placeholder layout is shown whenever the list has no rows.
        alarmAdapter.setEmptyView(R.layout.view_empty_or_error_offset_top)
        alarmAdapter.showOrderIcon(true)

        // Both branches serialise the tapped AlarmBean back to JSON, which AlarmDetailActivity
        // parses back into an AlarmBean from "alarmData".
        alarmAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_alarm_operate -> {
                    // Sample accounts only get a toast; nothing is opened.
                    if (LocalUserManager.isSimpleUser() == true) {
                        ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    } else {
                        startActivity(
                            Intent(requireContext(), CreateOrderActivity::class.java).apply {
                                putExtra("alarmData", GsonUtils.toJson(alarmAdapter.data[position]))
                                putExtra("type", 0)
                            }
                        )
                    }
                }

                R.id.cl_alarm_item -> {
                    // The detail request uses unsolvedEventLogId as the alarm id, so a row without
                    // one gets a toast instead of opening the detail screen.
                    if (alarmAdapter.data[position].unsolvedEventLogId == null) {
                        ToastUtils.showShort(getString(R.string.公共_数据不完整))
                        return@setOnItemChildClickListener
                    }
                    startActivity(Intent(requireContext(), AlarmDetailActivity::class.java).apply {
                        putExtra(
                            "alarmId",
                            alarmAdapter.data[position].unsolvedEventLogId
                        )
                        putExtra("alarmData", GsonUtils.toJson(alarmAdapter.data[position]))
                        // isHistory false keeps the create-order button available on the detail
                        // screen unless hide-order mode is on.
                        putExtra("isHistory", false)
                    })
                }
            }
        }

        //头布局
        val view = attachActivity?.let {
            // The header is inflated against rvAlarmList so it gets RecyclerView layout params;
            // attachActivity must be set at this point, because a null result makes the !! below
            // throw.
            mCurrentVM.dealAlarmHeaderView(
                it,
                rvAlarmList
            )
        }

        alarmAdapter.addHeaderView(view!!)
        // Keeps the chart header visible while the empty view shows, so the pie and legend stay on
        // screen when no alarm matches.
        alarmAdapter.headerWithEmptyEnable = true
        pieChart = view.findViewById(R.id.piechart)
        rvHeaderList = view.findViewById(R.id.recycler_view_level_right)
        tvTotal = view.findViewById(R.id.tv_total)
        ivQuest = view.findViewById(R.id.iv_alarm_question)
        rvHeaderList.layoutManager = LinearLayoutManager(requireContext())
        rvHeaderList.adapter = levelAdapter
        initListener()

        // The dialog takes 80% of the screen height, for example 1600 px on a 2000 px screen. It
        // shares mCurrentVM, so its choices land in the same filter fields the list request reads.
        filterDialog = AlarmFilterDialog.Builder(requireContext(), lifecycleOwner)
            .setHeight((ScreenUtils.getScreenHeight() * 0.8f).toInt())
            .setVm(mCurrentVM).setListener(object : AlarmFilterDialog.OnListener {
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
                    //对于重置的情况需要额外在UI上清除一下级别
                    if (isReset == true) {
                        mCurrentVM.filterEventLevel = "-1"
                        mCurrentVM.currentLight = null
                    }
                    // Station, SN and device filters are overwritten on every confirm. Page 1 is
                    // then requested with isFromChart false, so the chart and legend are rebuilt
                    // for the new filter.
                    mCurrentVM.filterStationId = stationId
                    mCurrentVM.filterSn = sn
                    mCurrentVM.filterDeviceId = deviceId
                    mCurrentVM.getAlarmList(
                        lifecycleOwner,
                        mContext,
                        isrefresh = true
                    )
                }
            })

        // An empty no-data text keeps the chart blank until data arrives. The empty setPieChart
        // call sets the chart up with no selection listener, so taps do nothing until
        // ACTION_SET_ALARM_CHART installs the real listener.
        pieChart.setNoDataText("")

        mCurrentVM.setPieChart(mContext, pieChart, arrayListOf(), null)
    }

    /**
     * Finishes only when hosted by RealTimeAlarmActivity; in other hosts the left click is ignored
     * here.
     */
    override fun onLeftClick(view: View) {
        if (activity is RealTimeAlarmActivity) {
            activity?.finish()
        }
    }

    private fun initListener() {
        // Pull-to-refresh reloads page 1 and rebuilds the chart; load more asks for the next page
        // with isFromChart true, so the chart is left alone.
        rlAlarmRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mCurrentVM.getAlarmList(
                    lifecycleOwner,
                    mContext,
                    isrefresh = true
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With no rows there is no page to continue from, so the footer is simply closed.
                if (alarmAdapter.data.size > 0) {
                    mCurrentVM.getAlarmList(
                        lifecycleOwner,
                        mContext,
                        isrefresh = false,
                        isFromChart = true
                    )
                } else {
                    rlAlarmRefresh.finishLoadMore()
                }
            }
        })

        ClickUtils.applySingleDebouncing(ivHistory) {
            startActivity(Intent(requireContext(), AlarmHistoryActivity::class.java))
        }

        ClickUtils.applySingleDebouncing(ivFilter) {
            filterDialog.show()
        }

        // Builds the explanation of the three levels as one text, one paragraph per level
        // separated by blank lines, and shows it in a scrolling notice dialog.
        ClickUtils.applySingleDebouncing(ivQuest) {
            val msg =
                getString(R.string.告警_重要) + " : " + getString(R.string.重要告警_名词解释) + "\n\n" +
                        getString(R.string.告警_次要) + " : " + getString(R.string.次要告警_名词解释) + "\n\n" +
                        getString(R.string.告警_提示) + " : " + getString(R.string.提示告警_名词解释)

            AppDialog.showNoticeDialog(mContext, msg, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
        }

    }

    private fun toScan() {
        // Storage and camera permissions must both be granted, otherwise nothing happens. Only the
        // scan result code passes the text on to the filter dialog, and a missing result becomes
        // an empty string.
        XXPermissions.with(this)
            .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        startActivityForResult(
                            Intent(
                                activity,
                                ScannerActivity::class.java
                            ), (object : BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                    if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                        filterDialog.setScanResult(data?.getStringExtra("result") ?: "")
                                    }
                                }
                            })
                        )
                    }
                }
            })
    }

    override fun initData() {
        // First load: a refresh with needLoading true shows a waiting dialog until stopWaiting
        // arrives, and isFromChart false means the chart is built.
        mCurrentVM.getAlarmList(this, mContext, true, false, true)

        // The offline count is fetched only in the from-device station mode, using fromStationId.
        if (fromStationAnd) {
            mCurrentVM.getPartialOfflineNum(this, mContext, fromStationId)
        }

        //观测库
        initObserver()
    }

    private fun initObserver() {
        // Every view model result arrives here keyed by action name; names not listed are ignored.
        mCurrentVM.action.observe(this, DataObserver<AlarmAction> { action ->
            val msg = action.msg
            when (action.action) {
                "ACTION_GET_ALARM_SUCCESS" -> {
                    // A refresh result replaces the list. An empty or missing page also turns load
                    // more off, and in this file only the pie-selection callbacks turn it back on.
                    rlAlarmRefresh.finishRefresh()
                    val data = msg as? ArrayList<AlarmBean>
                    if (data.isNullOrEmpty()) {
                        rlAlarmRefresh.setEnableLoadMore(false)
                    }

                    alarmAdapter.setList(data)
                }

                "ACTION_GET_ALARM_SUCCESS_ADD" -> {
                    // Appended page: a null or empty page ends paging, and only a non-null page is
                    // added.
                    rlAlarmRefresh.finishRefresh()
                    rlAlarmRefresh.finishLoadMore()
                    val data = msg as? ArrayList<AlarmBean>
                    if (data.isNullOrEmpty()) {
                        rlAlarmRefresh.setEnableLoadMore(false)
                    }

                    data?.let { alarmAdapter.addData(it) }
                }

                "ACTION_GET_ALARM_FAIL" -> {
                    // A failure, including the sample-account short cut in getAlarmList, only
                    // stops the indicators; the list keeps its current rows.
                    rlAlarmRefresh.finishRefresh()
                    rlAlarmRefresh.finishLoadMore()
                }

                "ACTION_SET_ALARM_CHART" -> {
                    // The map comes from AlarmVm.dealWithAlarmChart with the keys perList,
                    // levelList and total.
                    val map = msg as HashMap<String, Any>
                    val perList = map["perList"] as ArrayList<PerData>
                    val levelList = map["levelList"] as ArrayList<AlarmLevelBean>
                    val total = map["total"] as Int

                    // A new selection listener is installed with each chart update. Selecting a
                    // slice filters the list to that level code, and clearing the selection resets
                    // the filter to "-1". Both reload page 1 with isFromChart true, so the chart
                    // keeps its slices and highlight.
                    mCurrentVM.setPieChart(mContext, pieChart, perList, object : AlarmVm.OnPieSelectListener {
                        override fun onPieSelectNoSelect() {
                            mCurrentVM.filterEventLevel = "-1"
                            rlAlarmRefresh.setEnableLoadMore(true)
                            mCurrentVM.getAlarmList(
                                lifecycleOwner,
                                mContext,
                                isrefresh = true,
                                isFromChart = true
                            )
                        }

                        override fun onPieSelect(level: AlarmLevelBean) {
                            mCurrentVM.filterEventLevel = level.eventLevelCode.toString()
                            rlAlarmRefresh.setEnableLoadMore(true)
                            mCurrentVM.getAlarmList(
                                lifecycleOwner,
                                mContext,
                                isrefresh = true,
                                isFromChart = true
                            )
                        }
                    })

                    levelList.forEach { it.count }
                    // The legend adapter needs the total before setNewInstance, so that each row's
                    // percentage is computed against it.
                    tvTotal.text = total.toString()
                    levelAdapter.setAllCount1(total)
                    levelAdapter.setNewInstance(levelList)

                    rlAlarmRefresh.finishRefresh()
                    rlAlarmRefresh.finishLoadMore()
                }

                "ACTION_GET_OFFLINE_NUM" -> {
                    val num = msg as? Int
                    if (num != null) {
                        // A count of 0 hides the banner and returns early; any other count shows
                        // the banner with the template filled in.
                        if (num == 0) {
                            clOfflineTitle.visibility = View.GONE
                            return@DataObserver
                        }
                        clOfflineTitle.visibility = View.VISIBLE
                        ////当前共[xx1]台逆变器处于离线状态，请前往[xx2]查看相关设备状态
                        var pre = getString(R.string.设备离线_名词解释)
                        var message = pre.replace("[xx1]", "$num")
                        val post = getString(R.string.设备运行情况)
                        // The index is taken after [xx1] is replaced and before [xx2] is, so it
                        // marks where [xx2] sits in the text finally shown. For example, with 3
                        // devices a template "A [xx1] B [xx2]" becomes "A 3 B [xx2]", start is 6,
                        // and the spans cover the replacement text from 6 to 6 plus its length.
                        val start = message.indexOf("[xx2]")
                        message = message.replace("[xx2]", post)
                        val length = post.length
                        val spannableString = SpannableString(message)

                        // The clickable part opens the device list for this station with the
                        // offline filter set.
                        spannableString.setSpan(
                            Clickable { view ->
                                val intent = Intent(activity, DeviceListActivity::class.java)
                                intent.putExtra("stationId", fromStationId)
                                intent.putExtra("wpermission", wpermission)
                                intent.putExtra("fixOffline", true)
                                startActivity(intent)
                            },
                            start,
                            start + length,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )

                        // 设置高亮色
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.kh_primary_color_blue_40a4d6
                                )
                            ),
                            start,
                            start + length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )

                        tvOfflineNote.text = spannableString
                        // LinkMovementMethod makes the clickable span respond to taps, and the
                        // transparent highlight keeps a tapped span from being tinted.
                        tvOfflineNote.movementMethod = LinkMovementMethod.getInstance()
                        tvOfflineNote.highlightColor =
                            ContextCompat.getColor(mContext, R.color.transparent)
                    } else {
                        clOfflineTitle.visibility = View.GONE
                    }
                }

                "ACTION_SHOW_OFFLINE_TITLE" -> {
                    // Anything other than a Boolean true, null included, hides the banner.
                    if (msg as? Boolean == true) {
                        clOfflineTitle.visibility = View.VISIBLE
                    } else {
                        clOfflineTitle.visibility = View.GONE
                    }
                }

                "startWaiting" -> showDialog()

                "stopWaiting" -> hideDialog()

                "showToast" -> toast(msg as? String)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Packs the options into arguments so they survive re-creation of the fragment; the keys
         * must match those read in initView, including "stationId" and "wPermission".
         */
        fun newInstance(
            fromStation: Boolean = false,
            fromStationId: Long = 0L,
            sn: String = "",
            fromStationAnd: Boolean = false,
            wpermission: Boolean = false
        ): AlarmFragment {
            val fragment = AlarmFragment()
            val args = Bundle()
            args.putBoolean("fromStation", fromStation)
            args.putLong("stationId", fromStationId)
            args.putString("sn", sn)
            args.putBoolean("fromStationAnd", fromStationAnd)
            args.putBoolean("wPermission", wpermission)
            fragment.arguments = args
            return fragment
        }
    }

}
