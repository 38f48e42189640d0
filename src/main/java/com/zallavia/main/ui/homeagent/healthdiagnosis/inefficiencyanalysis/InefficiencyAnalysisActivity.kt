/*
 * Collects the inputs for an analysis request and submits them through
 * InefficiencyAnalysisVm.createAnalysis. The inputs are a station picked on another screen, an
 * optional device list for that station, and a yyyy-MM-dd date window. The station and device
 * screens return their picks as JSON extras, which are parsed into mSelectStationBean and
 * mSelectDeviceList. The date window lives in mStartTime and mEndTime: it is seeded in initView
 * and then reshaped by the nested date pickers so that it stays between 5 and 30 days, inclusive.
 * The view model reports back through its action LiveData, which drives the toasts, the waiting
 * dialog and the jump to the result list after a successful create.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.roundview.RoundLinearLayout
import com.google.gson.reflect.TypeToken
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.TimeDateSelectDialog
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.model.InefficiencyAnalysisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListDeviceBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListStationBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.util.ClickUtil

/**
 * The lazy view lookups resolve on first access, so they must not be touched before the content
 * view from getLayoutId is set.
 */
class InefficiencyAnalysisActivity : AppVmActivity<InefficiencyAnalysisVm>() {
    val llPlant by lazy {
        findViewById<RoundLinearLayout>(R.id.llPlant)
    }
    val tvPlant by lazy {
        findViewById<TextView>(R.id.tvPlant)
    }

    val llDate by lazy {
        findViewById<RoundLinearLayout>(R.id.llDate)
    }

    val tvDate by lazy {
        findViewById<TextView>(R.id.tvDate)
    }

    val tvStart by lazy {
        findViewById<TextView>(R.id.tvStart)
    }

    val llDevice by lazy {
        findViewById<RoundLinearLayout>(R.id.ll_device)
    }

    val tvIgnoredDevice by lazy {
        findViewById<TextView>(R.id.tv_ignored_device)
    }


    //选中电站信息
    var mSelectStationBean: ListStationBean? = null
    /**
     * Kept so that the nested start and end pickers can push their adjusted dates back into the
     * open range dialog.
     */
    var timeDateSelectDialog: TimeDateSelectDialog.Builder? = null

    /**
     * mStartTime and mEndTime are the yyyy-MM-dd strings actually sent to createAnalysis; only
     * initView and the nested pickers' onSelected change them.
     */
    var mStartTime: String = ""
    var mEndTime: String = ""

    //设备
    var mSelectDeviceList: ArrayList<ListDeviceBean> = ArrayList<ListDeviceBean>()

    override fun getLayoutId(): Int = R.layout.activity_agent_inefficiency_analysis

    override fun initData() {

    }

    override fun initView() {
        tvIgnoredDevice?.hint = "0 " + getString(R.string.台)

        // Every date string in this screen uses this pattern, so the string2Millis/millis2String
        // round-trips land on local midnight of the day.
        val mSDF = TimeUtils.getSafeDateFormat("yyyy-MM-dd")

        // Default window ends yesterday and starts 29 days before that: if today is day D, the end
        // is D-1 and the start is D-30, which is 30 days counted inclusively.
        mEndTime = TimeUtils.millis2String(System.currentTimeMillis() - (1000 * 60 * 60 * 24), mSDF)
        mStartTime = TimeUtils.millis2String(TimeUtils.string2Millis(mEndTime, mSDF) - ((1000 * 60 * 60 * 24) * 29L), mSDF)

        tvDate?.text = "$mStartTime ~ $mEndTime"

        // The observers and click listeners are wired only after the defaults are in place,
        // because the date dialog reads mStartTime and mEndTime.
        initAction()
        initListener()
    }

    private fun initAction() {
        // Only the four action names below are handled; any other action string is ignored.
        mCurrentVM.action.observe(this, DataObserver { action: HomeAgentAction ->
            when (action.action) {
                "ACTION_CREATE_ANALYSIS_SUCCESS" -> {
                    // A successful create moves on to the result list; this screen stays on the
                    // back stack with its inputs intact.
                    startActivity(Intent(context, InefficiencyAnalysisDetailListActivity::class.java))
                }
                "showToast" -> {
                    ToastUtils.showShort(action.msg as? String)
                }

                "startWaiting" -> {
                    showDialog()
                }

                "stopWaiting" -> {
                    hideDialog()
                }
            }
        })
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(llPlant) {
            startActivityForResult(
                InefficiencySelectListStationActivity::class.java,
                object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        // A cancelled result or a missing Intent leaves the current station and
                        // devices untouched.
                        if (resultCode == RESULT_OK && data != null) {
                            val stationInfo = data.getStringExtra("stationInfo")
                            // getStringExtra may return null, and the is-String check turns that
                            // case into a null station.
                            val stationBean = if (stationInfo is String) {
                                GsonUtils.fromJson(stationInfo, ListStationBean::class.java)
                            } else {
                                null
                            }
                            ///切换了  清空设备选择信息
                            if (mSelectStationBean != null) {
                                val selectStationBean: ListStationBean? = mSelectStationBean
                                if (selectStationBean?.stationId != stationBean?.stationId) {
                                    mSelectDeviceList.clear()
                                    tvIgnoredDevice?.hint = "0 " + getString(R.string.台)
                                    tvIgnoredDevice?.text = ""
                                }
                            }

                            mSelectStationBean = stationBean

                            val selectStationBean: ListStationBean? = mSelectStationBean

                            // When the returned station is null, mSelectStationBean becomes null
                            // but tvPlant keeps showing the old name.
                            if (selectStationBean != null) {
                                tvPlant?.text = selectStationBean.stationName ?: ""
                            }
                        }
                    }
                })
        }


        ClickUtil.applySingleDebouncing(llDate) {

            showSeleteDateDialog()
        }

        ClickUtil.applySingleDebouncing(tvStart) {
            // A station with a null id counts as no station, matching the check done before
            // opening the device list.
            if (mSelectStationBean == null || mSelectStationBean?.stationId == null) {
                ToastUtils.showShort(R.string.新建工单_请先选择电站)
                return@applySingleDebouncing
            }

            if (TextUtils.isEmpty(tvDate?.text)) {
                ToastUtils.showShort(R.string.健康诊断_请选择日期)
                return@applySingleDebouncing
            }

            // Joins the device ids with commas and drops the trailing one: ids 3 and 7 become
            // "3,7", and an empty selection sends an empty string.
            var ids = ""
            for (deviceBean in mSelectDeviceList) {
                ids += deviceBean.deviceId.toString() + ","
            }

            if (ids.length > 0) {
                ids = ids.substring(0, ids.length - 1)
            }

            // The stationId fallback of 0 is not reached here, because the guard above has already
            // returned for a null id.
            mCurrentVM?.createAnalysis(this, lifecycleOwner, mStartTime, mEndTime, mSelectStationBean?.stationId ?: 0, ids)

        }

        ClickUtil.applySingleDebouncing(llDevice) {

            if (mSelectStationBean == null || mSelectStationBean?.stationId == null) {
                ToastUtils.showShort(R.string.新建工单_请先选择电站)
                return@applySingleDebouncing
            }

            val intent = Intent(context, InefficiencyAnalysisDeviceListActivity::class.java)
            intent.putExtra("stationId", mSelectStationBean?.stationId)
            // The current selection goes along as JSON, so the device screen receives what is
            // already chosen.
            intent.putExtra("selectedList", GsonUtils.toJson(mSelectDeviceList))

            startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == RESULT_OK && data != null) {
                        val deviceList = data.getStringExtra("deviceList")

                        // The returned JSON list replaces the previous selection rather than
                        // merging with it.
                        mSelectDeviceList.clear()
                        mSelectDeviceList.addAll(
                            GsonUtils.fromJson(
                                deviceList,
                                object : TypeToken<ArrayList<ListDeviceBean>>() {}.type
                            )
                        )


                        // An empty result restores the zero hint and clears the text, so the field
                        // looks the same as it did before any pick.
                        if (mSelectDeviceList.size == 0) {
                            tvIgnoredDevice?.hint = "0 " + getString(R.string.台)
                            tvIgnoredDevice?.text = ""
                        } else {
                            tvIgnoredDevice?.text = mSelectDeviceList.size.toString() + " " + getString(R.string.台)
                        }
                    }
                }
            })
        }
    }

    /**
     * 显示选择日期弹窗
     */
    fun showSeleteDateDialog() {
        // The builder opens on the current mStartTime and mEndTime. Its confirm only rewrites
        // tvDate, while the stored range is whatever the nested pickers last wrote.
        timeDateSelectDialog = TimeDateSelectDialog.Builder(this)
            .setBeginTime(mStartTime)
            .setEndTime_2(mEndTime)
            .setTitle(getString(R.string.日期))
            .setListener(object : TimeDateSelectDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, startTime: String?, endTime: String?) {
                    tvDate?.text = "$startTime ~ $endTime"
                    dialog?.dismiss()
                }

                override fun beginTimeClick(dialog: BaseDialog?, beginTime: String?) {
                    DateDialog.Builder(
                        mContext,
                        1900
                    )
                        .setTitle(getString(R.string.公共_开始时间))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setDate(beginTime)
                        .setListener(object : DateDialog.OnListener {
                            override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, date: Int) {
                                val mSDF = TimeUtils.getSafeDateFormat("yyyy-MM-dd")

                                // Month and day may arrive without zero padding; parsing with the
                                // pattern and formatting again yields a padded yyyy-MM-dd string,
                                // and that padded string is what gets stored.
                                val timeStr = "$year-$month-$date"

                                val formatTimeStr = TimeUtils.millis2String(TimeUtils.string2Millis(timeStr, mSDF), mSDF)

                                val timeMillis = TimeUtils.string2Millis(formatTimeStr, mSDF)

                                val nowTime = TimeUtils.string2Millis(formatTimeStr, mSDF)


                                // The start day's midnight must be at least five days before now;
                                // for example, a start two days ago is rejected with a toast and
                                // nothing changes.
                                if (nowTime > System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 5) {
                                    ToastUtils.showShort(getString(R.string.开始时间应至少提前5天))
                                    return
                                }

                                val time2 = TimeUtils.string2Millis(mEndTime, mSDF)

                                // A start later than the current end pulls the end forward to the
                                // start plus 30 days minus 1 ms. Formatted as a date, that is
                                // start day S plus 29, keeping a 30-day inclusive window.
                                if (timeMillis > time2) {
                                    //结束时间,跟随开始时间,保持30天
                                    mEndTime = TimeUtils.millis2String(timeMillis + ((1000 * 60 * 60 * 24) * 30L) - 1, mSDF)

                                    if (timeDateSelectDialog != null) {
                                        timeDateSelectDialog?.setEndTime_2(mEndTime)
                                    }
                                }

                                // The end is capped at S+29: any end whose midnight lies 30 or
                                // more days after S is pulled back to S+29.
                                if ((TimeUtils.string2Millis(mEndTime, mSDF) - timeMillis) > ((1000 * 60 * 60 * 24) * 30L) - 1) {
                                    mEndTime = TimeUtils.millis2String(timeMillis + ((1000 * 60 * 60 * 24) * 30L) - 1, mSDF)

                                    if (timeDateSelectDialog != null) {
                                        timeDateSelectDialog?.setEndTime_2(mEndTime)
                                    }
                                }

                                //如果结束时限大于等于当前前日期，结束时间应往前推一天
                                if (TimeUtils.string2Millis(mEndTime, mSDF) > System.currentTimeMillis() - (1000 * 60 * 60 * 24)) {
                                    mEndTime = TimeUtils.millis2String(System.currentTimeMillis() - (1000 * 60 * 60 * 24), mSDF)
                                    if (timeDateSelectDialog != null) {
                                        timeDateSelectDialog?.setEndTime_2(mEndTime)
                                    }
                                }


                                // The minimum span is enforced last. An end fewer than four days
                                // after S is pushed to S+4; for example, S+2 becomes S+4, giving a
                                // 5-day inclusive window.
                                if ((TimeUtils.string2Millis(mEndTime, mSDF) - timeMillis) < ((1000 * 60 * 60 * 24 * 5) - 1)) {
                                    mEndTime = TimeUtils.millis2String(timeMillis + (5 * (1000 * 60 * 60 * 24)) - 1, mSDF)
                                    if (timeDateSelectDialog != null) {
                                        timeDateSelectDialog?.setEndTime_2(mEndTime)
                                    }
                                }


                                // The start is written only after all the end adjustments, because
                                // they measure from timeMillis and not from the old mStartTime.
                                mStartTime = formatTimeStr

                                if (timeDateSelectDialog != null) {
                                    timeDateSelectDialog?.setBeginTime(mStartTime)
                                }

                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        }).show()
                }

                override fun endTimeClick(dialog: BaseDialog?, endTime: String?) {
                    DateDialog.Builder(
                        mContext,
                        1900
                    )
                        .setTitle(getString(R.string.公共_开始时间))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setDate(endTime)
                        .setListener(object : DateDialog.OnListener {
                            override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, date: Int) {
                                val mSDF = TimeUtils.getSafeDateFormat("yyyy-MM-dd")

                                val timeStr = "$year-$month-$date"

                                val formatTimeStr = TimeUtils.millis2String(TimeUtils.string2Millis(timeStr, mSDF), mSDF)
                                val timeMillis = TimeUtils.string2Millis(formatTimeStr, mSDF)

                                val nowTime = TimeUtils.string2Millis(formatTimeStr, mSDF)


                                // The end day must be yesterday or earlier: its midnight may not
                                // lie within the last 24 hours.
                                if (nowTime > System.currentTimeMillis() - 1000 * 60 * 60 * 24) {
                                    ToastUtils.showShort(getString(R.string.结束时间至少提前1天))
                                    return
                                }

                                val time = TimeUtils.string2Millis(mStartTime, mSDF)


                                if (timeMillis < time) {
                                    // An end earlier than the current start moves the start back
                                    // to E-29, where E is the chosen end day, giving a 30-day
                                    // inclusive window ending on E.
                                    mStartTime = TimeUtils.millis2String(timeMillis - (1000 * 60 * 60 * 24) * 30L + (1000 * 60 * 60 * 24), mSDF)
                                    if (timeDateSelectDialog != null) {
                                        timeDateSelectDialog?.setBeginTime(mStartTime)
                                    }
                                }

                                // Caps the window at 30 days: a start more than 29 days before E
                                // is moved up to E-29.
                                if (timeMillis - TimeUtils.string2Millis(mStartTime, mSDF) > (1000 * 60 * 60 * 24 * 30L) - 1) {
                                    mStartTime = TimeUtils.millis2String(timeMillis - (1000 * 60 * 60 * 24) * 30L + (1000 * 60 * 60 * 24), mSDF)
                                    if (timeDateSelectDialog != null) {
                                        timeDateSelectDialog?.setBeginTime(mStartTime)
                                    }
                                }

                                // Enforces at least 5 days: a start fewer than four days before E
                                // is moved back to E-4; for example, E-1 becomes E-4.
                                if ((timeMillis - TimeUtils.string2Millis(mStartTime, mSDF)) < (1000 * 60 * 60 * 24 * 5) - 1) {
                                    mStartTime = TimeUtils.millis2String(timeMillis - (1000 * 60 * 60 * 24) * 5 + (1000 * 60 * 60 * 24), mSDF)
                                    if (timeDateSelectDialog != null) {
                                        timeDateSelectDialog?.setBeginTime(mStartTime)
                                    }
                                }


                                // The end is stored last, mirroring the start picker, so the
                                // checks above compare against the new end E rather than the old
                                // mEndTime.
                                mEndTime = formatTimeStr

                                if (timeDateSelectDialog != null) {
                                    timeDateSelectDialog?.setEndTime_2(mEndTime)
                                }

                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }
            })

        // The safe call covers a null builder, although it is assigned just above.
        timeDateSelectDialog?.show()
    }
}
