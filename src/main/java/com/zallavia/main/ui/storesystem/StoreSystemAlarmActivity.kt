/*
 * Shows real-time or history alarms in one list screen, choosing the mode and any device scope
 * from intent extras. Requests go through StoreSystemVm, whose results arrive as StoreSystemAction
 * messages handled by one observer. Plain actions replace the adapter contents and _MORE actions
 * append to them. The filter dialog is built only after the device type list arrives. Its confirm
 * callback stores the chosen type, device, levels and dates in the mSelect fields, and
 * pull-to-refresh and load-more then reuse those fields. History without chosen dates falls back
 * to the last seven days, today included.
 */
package com.zallavia.main.ui.storesystem

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.hjq.base.BaseDialog
import com.hjq.bar.TitleBar
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.StoreSystemAlarmFilterDialog
import com.hjq.toast.ToastUtils
import com.zallavia.local.base.LocalVmActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * initView reads these extras through literals of the same value, so both must change together.
 */
const val INTENT_FROM_DEVICE: String = "fromDevice"
const val INTENT_HISTORY: String = "History"

class StoreSystemAlarmActivity: LocalVmActivity<StoreSystemVm>() {

    //从设备那里过来，所以有数据
    private var mDeviceBean: StoreSystemAlarmDeviceNameBean? = null
    val rvAlarm by lazy { findViewById<RecyclerView>(R.id.rv_alarm) }
    val titlebar by lazy { findViewById<TitleBar>(R.id.titlebar) }
    val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    /**
     * Both adapters exist, but initView attaches only one to the RecyclerView, according to
     * isHistory.
     */
    val mRealTimeAlarmAdapter = StoreSystemRealTimeAlarmAdapter()
    val mHistoryAlarmAdapter = StoreSystemHistoryAlarmAdapter()

    /**
     * Stays null until ACTION_GET_DEVICE_TYPE_LIST_SUCCESS arrives, so the filter button is hidden
     * and onRightClick shows nothing before then.
     */
    var filterDialog: StoreSystemAlarmFilterDialog.Builder? = null
    public var isHistory = false//进入界面，是实时还是历史
    /**
     * 0 is the value passed when no type is chosen; getDeviceListByType is called with 0 to fetch
     * devices of all types.
     */
    public var mSelectDeviceType = 0
    public var mSelectDeviceBean: StoreSystemAlarmDeviceNameBean? = null//真正选中的
    //筛选，搜索，的时候，会有值，其他时候都是全部
    public var mSelectAlarmLevel: ArrayList<Int>? = null
    /**
     * Null until a history filter is confirmed; while null, refresh and load-more use
     * getDefaultStartEnd instead.
     */
    public var mSelectStartTime: String? = null
    public var mSelectEndTime: String? = null
    public var fromDevice = false//标记是从设备页面进来的
    override fun getLayoutId(): Int {
        return R.layout.activity_store_system_alarm
    }
    override fun initView() {
        val intent = intent
        isHistory = intent.getBooleanExtra("History", false)
        // A missing or malformed fromDevice extra is caught and leaves mDeviceBean null, so the
        // screen opens unscoped.
        try {
            val strDate = intent.getStringExtra("fromDevice")
            mDeviceBean = GsonUtils.fromJson(strDate, StoreSystemAlarmDeviceNameBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The device from the intent also becomes the initial selection, so the first refresh
        // stays scoped to that device.
        fromDevice = mDeviceBean != null
        mSelectDeviceBean = mDeviceBean
        if (isHistory) {
            setTitle(getString(R.string.历史告警_历史告警))
            rvAlarm?.adapter = mHistoryAlarmAdapter
        } else {
            rvAlarm?.adapter = mRealTimeAlarmAdapter
        }
        rvAlarm?.layoutManager = LinearLayoutManager(context)
        // Hidden until the device type list loads and the filter dialog exists.
        titlebar?.rightView?.visibility = View.GONE
        initListener()
    }

    private fun initListener() {
        //刷新
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Sends the same query as onRefresh but with false as the last argument; the observer
            // appends the _MORE actions and replaces on the plain ones.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (isHistory) {
                    var s = ""
                    var e = ""
                    //历史告警
                    if (mSelectStartTime != null && mSelectEndTime != null) {
                        s = mSelectStartTime?:""
                        e = mSelectEndTime?:""
                    } else {
                        val strings = getDefaultStartEnd()
                        s = strings[0]
                        e = strings[1]
                    }
                    //获取历史告警数据
                    mCurrentVM?.getEventDetailList(lifecycleOwner, context, s, e, mSelectDeviceType,
                        mSelectDeviceBean?.dev_index?:0,mSelectDeviceBean?.sub_index?:0,mSelectDeviceBean?.id?:0,
                        mSelectAlarmLevel,
                        null,
                        null,
                        false)
                } else {
                    //实时 获取实时告警数据
                    mCurrentVM?.getEventRealtime(lifecycleOwner, context, mSelectDeviceType,
                        mSelectDeviceBean?.dev_index?:0,mSelectDeviceBean?.sub_index?:0,mSelectDeviceBean?.id?:0,
                        mSelectAlarmLevel,
                        false)
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Re-enabled because an empty _MORE page disables load-more, and a fresh query may
                // have more pages.
                refreshLayout.setEnableLoadMore(true)//允许加载
                if (isHistory) {
                    var s = ""
                    var e = ""
                    //历史告警
                    if (mSelectStartTime != null && mSelectEndTime != null) {
                      s = mSelectStartTime?:""
                      e = mSelectEndTime?:""
                    } else {
                        val strings = getDefaultStartEnd()
                        s = strings[0]
                        e = strings[1]
                    }
                    //获取历史告警数据
                    mCurrentVM?.getEventDetailList(lifecycleOwner, context, s, e,mSelectDeviceType,
                        mSelectDeviceBean?.dev_index?:0,mSelectDeviceBean?.sub_index?:0,mSelectDeviceBean?.id?:0,
                        mSelectAlarmLevel,
                        null,
                        null,
                        true)
                } else {
                    //实时 获取实时告警数据
                    mCurrentVM?.getEventRealtime(lifecycleOwner, context, mSelectDeviceType,
                        mSelectDeviceBean?.dev_index?:0,mSelectDeviceBean?.sub_index?:0,mSelectDeviceBean?.id?:0,
                        mSelectAlarmLevel,
                        true)
                }
            }
        })
    }

    /**
     * History opens scoped to the device from the intent, if any, with no level filter.
     */
    override fun initData() {
        if (isHistory) {
            //重置一下日期是近期7天
            val strings = getDefaultStartEnd()
            val s = strings[0]
            val e = strings[1]
            // History starts over the last 7 days, filtered to the device it was opened from, if
            // any.
            mCurrentVM?.getEventDetailList(lifecycleOwner, context, s, e, mSelectDeviceType,
                mSelectDeviceBean?.dev_index?:0,mSelectDeviceBean?.sub_index?:0,mSelectDeviceBean?.id?:0,
                null,
                null,
                null,
                true)
        } else {
            // Unscoped real-time first fetches the alarm level config; its success handler then
            // issues the real-time query for type 0 with no device or level filter.
            if (!fromDevice) {
                //不是从设备界面过来，要获取所有等级
                mCurrentVM?.getAlarmLevelConfList(lifecycleOwner,context)
            } else {
                if (mDeviceBean != null) {
                    // Uses the intent device's own dev_type rather than mSelectDeviceType, which
                    // is still 0 at this point.
                    mCurrentVM?.getEventRealtime(lifecycleOwner, context, mDeviceBean?.dev_type?:0,
                        mDeviceBean?.dev_index?:0,mDeviceBean?.sub_index?:0,mDeviceBean?.id?:0,
                        null,
                        true)
                }
            }

        }
        // Requested in every mode, because its success handler builds the filter dialog and shows
        // the filter button.
        mCurrentVM?.getDeviceTypeList(lifecycleOwner,context)
        initObserver()
    }
    private fun initObserver() {
        mCurrentVM?.action?.observe(lifecycleOwner, DataObserver { action ->
            when (action.action) {
                "showToast" -> {
                    ToastUtils.show(action.msg as String)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "startWaiting" -> {
                    showDialog()
                }
                "ACTION_GET_DEVICE_TYPE_LIST_SUCCESS" -> {
                    // Each device type becomes a filter entry whose id is its dev_type, with null
                    // fields turned into 0 and an empty name; a failed cast leaves the list empty.
                    var deviceTypeList = action.msg as? ArrayList<StoreSystemDeviceTypeBean>
                    val filterList = ArrayList<StoreSystemAlarmFilterBean>()
                    var filterBean: StoreSystemAlarmFilterBean
                    deviceTypeList?.forEach {
                        filterBean = StoreSystemAlarmFilterBean()
                        filterBean.id = it.dev_type?:0
                        filterBean.name = it.name?:""
                        filterList.add(filterBean)
                    }
                    //显示右上角的筛选
                    titlebar?.rightView?.visibility = View.VISIBLE
                    // The date pickers are enabled only in history mode, and each type-list
                    // success replaces any dialog built before.
                    filterDialog = StoreSystemAlarmFilterDialog.Builder(this, lifecycleOwner)
                        .needDate(isHistory)
                    filterDialog?.setDeviceTypeList(filterList)
                    filterDialog?.setListener(object : StoreSystemAlarmFilterDialog.OnListener{
                        override fun onConfirm(
                            dialog: BaseDialog?,
                            startDate: String?,
                            endDate: String?,
                            deviceType: Int,
                            device: StoreSystemAlarmDeviceNameBean?,
                            level: Int?
                        ) {
                            // No level chosen means levels 3, 4 and 5; choosing level 4, for
                            // example, queries [4] alone.
                            var listLoc = ArrayList<Int>()
                            if (level == null) {
                                listLoc = arrayListOf(3,4,5)
                            } else {
                                //有了一个level，按照这个为准
                                listLoc.add(level)
                            }
                            if (isHistory) {
                                //有时间，按照时间走
                                if (startDate == null || endDate == null) {
                                    ToastUtils.show(getString(R.string.设置有效时间))
                                    return
                                }
                                mSelectStartTime = startDate
                                mSelectEndTime = endDate

                                //要根据情况 精确到设备小类型，
                                if (device == null) {
                                    //按照大类型走
                                    mCurrentVM?.getEventDetailList(lifecycleOwner, context, startDate, endDate, deviceType,
                                        0,0,0,
                                        listLoc,
                                        null,
                                        null,
                                        true)
                                } else {
                                    mCurrentVM?.getEventDetailList(lifecycleOwner, context, startDate, endDate, deviceType,
                                        device?.dev_index?:0,device?.sub_index?:0,device?.id?:0,
                                        listLoc,
                                        null,
                                        null,
                                        true)
                                }
                            } else {
                                //按照实时走
                                //要根据情况 精确到设备小类型，
                                if (device == null) {
                                    //按照大类型走
                                    mCurrentVM?.getEventRealtime(lifecycleOwner, context, deviceType,
                                        null,null,null,
                                        listLoc,
                                        true)
                                } else {
                                    mCurrentVM?.getEventRealtime(lifecycleOwner, context, deviceType,
                                        device?.dev_index,device?.sub_index,device?.id,
                                        listLoc,
                                        true)
                                }
                            }

                            // Stored only after the query is sent, so later refresh and load-more
                            // repeat exactly this filter.
                            mSelectDeviceBean = device
                            mSelectDeviceType = deviceType
                            mSelectAlarmLevel = listLoc
                            refreshLayout?.setEnableLoadMore(true)//允许加载
                        }

                        override fun onDeviceNameSelect(
                            dialog: BaseDialog?,
                            item: StoreSystemAlarmDeviceNameBean
                        ) {
                        }

                        override fun onDeviceTypeSelect(
                            dialog: BaseDialog?,
                            item: StoreSystemAlarmFilterBean?
                        ) {
                            // Clearing the type reloads device names of all types via 0.
                            if (item == null) {
                                mCurrentVM?.getDeviceListByType(lifecycleOwner, context, 0)
                            } else {
                                mCurrentVM?.getDeviceListByType(lifecycleOwner, context, item.id)
                            }
                        }

                    })

                    // Pre-fills the dialog with the device the screen was opened for.
                    if (mDeviceBean != null) {
                        filterDialog?.fromDevice(mDeviceBean!!)
                    }
                    // Loads device names for the dialog, scoped to the intent device's type when
                    // there is one.
                    if (!fromDevice) {
                        //获取全部类型的设备
                        mCurrentVM?.getDeviceListByType(lifecycleOwner, context, 0)
                    } else {
                        //根据从设备获取的
                        mCurrentVM?.getDeviceListByType(lifecycleOwner, context, mDeviceBean?.dev_type?:0)
                    }
                }
                "ACTION_GET_DEVICE_TYPE_LIST_FAIL" -> {
                }
                "ACTION_GET_DEVICE_NAME_LIST_SUCCESS" -> {
                    //设置搜索的名称的效果
                    var deviceNameList = action.msg as? ArrayList<StoreSystemAlarmDeviceNameBean>
                    filterDialog?.setDeviceNameList(deviceNameList!!)
                }
                "ACTION_GET_DEVICE_NAME_LIST_FAIL" -> {
                }
                "ACTION_GET_ALARM_LEVEL_CONF_LIST_SUCCESS" -> {
                    //有了告警等级的数据
                    //一般是从告警页面进入的才出现，设备进入的没出现
                    if (isHistory) {
                        //历史告警
                        val strings = getDefaultStartEnd()
                        val s = strings[0]
                        val e = strings[1]
                        //获取历史告警数据
                        mCurrentVM?.getEventDetailList(lifecycleOwner, context, s, e, 0, 0,0,0,
                            null,
                            null,
                            null,
                            true)
                    } else {
                        //实时 获取实时告警数据
                        mCurrentVM?.getEventRealtime(lifecycleOwner, context, 0,
                            null,null,null,
                            null,
                            true)
                    }
                }
                "ACTION_GET_ALARM_LEVEL_CONF_LIST_FAIL" -> {
                }
                "ACTION_GET_REAL_TIME_ALARM" -> {
                    //获取实时告警
                    var deviceNameList = action.msg as? ArrayList<StoreSystemRealTimeAlarmBean.StoreSystemRealTimeAlarmData>
                    // A null or uncastable payload clears the list, so the empty view appears
                    // instead of stale rows.
                    if (deviceNameList != null) {
                        mRealTimeAlarmAdapter.setNewInstance(deviceNameList)
                    } else {
                        mRealTimeAlarmAdapter.setNewInstance(arrayListOf())
                    }
                    // The empty layout is attached once and reused by later replacements.
                    if (!mRealTimeAlarmAdapter.hasEmptyView()) {
                        mRealTimeAlarmAdapter.setEmptyView(R.layout.layout_empty)
                    }
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }
                "ACTION_GET_REAL_TIME_ALARM_MORE" -> {
                    var deviceNameList = action.msg as? ArrayList<StoreSystemRealTimeAlarmBean.StoreSystemRealTimeAlarmData>
                    // An empty page turns load-more off; a null payload only stops the spinners
                    // and leaves load-more on.
                    if (deviceNameList != null) {
                        mRealTimeAlarmAdapter.addData(deviceNameList)
                        if (deviceNameList.size == 0) {
                            refreshLayout?.setEnableLoadMore(false)//无数据了，不允许加载更多
                        }
                    }
                    // Both spinners are stopped, since the same action answers either gesture.
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }
                "ACTION_GET_HISTORY_ALARM_LIST_SUCCESS" -> {
                    //成功
                    var deviceNameList = action.msg as? ArrayList<StoreSystemHistoryAlarmBean.StoreSystemHistoryAlarmData>
                    if (deviceNameList != null) {
                        mHistoryAlarmAdapter.setNewInstance(deviceNameList)
                    } else {
                        mHistoryAlarmAdapter.setNewInstance(arrayListOf())
                    }
                    if (!mHistoryAlarmAdapter.hasEmptyView()) {
                        mHistoryAlarmAdapter.setEmptyView(R.layout.layout_empty)
                    }
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }
                "ACTION_GET_HISTORY_ALARM_LIST_SUCCESS_MORE" -> {
                    var deviceNameList = action.msg as? ArrayList<StoreSystemHistoryAlarmBean.StoreSystemHistoryAlarmData>
                    if (deviceNameList != null) {
                        mHistoryAlarmAdapter.addData(deviceNameList)
                        if (deviceNameList.size == 0) {
                            refreshLayout?.setEnableLoadMore(false)//无数据了，不允许加载更多
                        }
                    }
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }
                "ACTION_GET_HISTORY_ALARM_LIST_FAIL" -> {
                }
                "ACTION_GET_ALARM_COUNT" -> {
                    //现在有了数量
                    var cnt = action.msg as? Int
                }
            }
        })
    }
    /**
     * Does nothing until the device type list has loaded and built the dialog.
     */
    public override fun onRightClick(view: View) {
        super.onRightClick(view)
        if (filterDialog != null) {
            filterDialog?.show()
        }
    }

    //设置默认的日期范围 近7天
    fun getDefaultStartEnd(): Array<String> {
        // Index 0 receives the start date and index 1 the end date.
        val strings = Array(2) { "" }

        // Dates are formatted as year-month-day, the form the queries pass on as start and end.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        //前6天
        calendar.add(Calendar.DATE,-6);
        val sevenBefore = calendar.time
        strings[0] = formatter.format(sevenBefore)

        //再加回6天就是今天的日期
        calendar.add(Calendar.DATE,6);
        val sevenAfter = calendar.time
        strings[1] = formatter.format(sevenAfter)
        return strings
    }
}
