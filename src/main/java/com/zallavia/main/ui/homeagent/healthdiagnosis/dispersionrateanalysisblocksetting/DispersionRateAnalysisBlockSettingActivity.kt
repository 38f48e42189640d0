/*
 * Lets the user review and edit, for one device, each adapter row's enable flag and daily
 * start/end time window, then save the whole list back through the view model. initData requests
 * the configuration and registers observers, and the success action fills the adapter. The per-row
 * time dialogs change the adapter's items in place. Saving is allowed only after every enabled row
 * has both times. A positive save result closes the related analysis screens and opens a fresh
 * result screen.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting

import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.TimeDialog
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysis.DispersionRateAnalysisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting.adapter.BlockSettingAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting.bean.BlockSettingResultBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.DispersionRateAnalysisDeviceDetailActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.DispersionRateAnalysisResultActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.model.DispersionRateAnalysisResultVm
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Formatter
import java.util.Locale

class DispersionRateAnalysisBlockSettingActivity : AppVmActivity<DispersionRateAnalysisResultVm>() {
    val rvData by lazy { findViewById<RecyclerView>(R.id.rvData) }
    val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    val ivBack by lazy { findViewById<AppCompatImageView>(R.id.iv_back) }
    val tvSave by lazy { findViewById<AppCompatTextView>(R.id.tv_save) }
    /**
     * The child click ids send taps on a row's start or end time view to the matching dialog,
     * along with that row's adapter position, which the dialog uses later to find and change the
     * same item.
     */
    val adapter: BlockSettingAdapter by lazy {
        BlockSettingAdapter().apply {
            addChildClickViewIds(R.id.tvStartTime, R.id.tvEndTime)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tvStartTime -> {
                        showStartTimeDialog(position)
                    }

                    R.id.tvEndTime -> {
                        showEndTimeDialog(position)
                    }
                }

            }
        }
    }
    /**
     * These are read lazily from the launching intent. initData finishes the screen when deviceId
     * is null or empty. A null deviceId or date is sent to the view model as an empty string.
     */
    val deviceId: String? by lazy { intent.getStringExtra("deviceId") }
    val deviceSn: String? by lazy { intent.getStringExtra("deviceSn") }
    val date: String? by lazy { intent.getStringExtra("date") }
    val taskItem: String? by lazy { intent.getStringExtra("taskItem") }

    override fun getLayoutId(): Int = R.layout.activity_dispersion_rate_analysis_block_setting

    override fun initView() {
        rvData?.adapter = adapter
        // Pull-to-refresh asks for the configuration again. The answer comes back through the
        // ACTION_GET_PV_CONFIG_SUCCESS branch, which also ends the refresh animation.
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.getPvConfig(context, lifecycleOwner, deviceId ?: "", date ?: "")
        }
        ClickUtils.applySingleDebouncing(ivBack) { finish() }
        ClickUtils.applySingleDebouncing(tvSave) {
            // Any enabled row that lacks a start or end time blocks the save. The labelled return
            // leaves the whole click lambda, so the confirm dialog is never shown. Disabled rows
            // may keep empty times.
            adapter.data.forEach {
                if (it.enable == true && (TextUtils.isEmpty(it.startTime) || TextUtils.isEmpty(it.endTime))) {
                    toast(R.string.健康诊断_请选择时间节点)
                    return@applySingleDebouncing
                }
            }
            showSaveConfirmDialog()
        }
    }

    override fun initData() {
        if (TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }
        mCurrentVM.getPvConfig(context, lifecycleOwner, deviceId ?: "", date ?: "")
        initObserver()
    }


    /**
     * 显示结束时间选择弹框
     */
    private fun showEndTimeDialog(position: Int) {
        TimeDialog.Builder(this)
            .setTitle(getString(R.string.选择时间))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setIgnoreSecond()
            .setListener(object : TimeDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog,
                    hour: Int,
                    minute: Int,
                    second: Int
                ) {
                    // The item is changed in place rather than replaced, so the data that save
                    // later reads already holds the new time.
                    val item = adapter.getItem(position)
                    val endTime = Formatter(Locale.getDefault())
                        .format("%02d:%02d", hour, minute).toString()
                    val startTime = item.startTime
                    if (startTime != null) {
                        // Times are compared as minutes since midnight, and equal times are
                        // allowed. With a start of 08:30 (510), an end of 08:30 gives 0 and is
                        // accepted, but 08:00 (480) gives -30 and is rejected.
                        if (transTimeToInt(endTime) - transTimeToInt(startTime) >= 0) {
                            item.endTime = endTime
                        } else {
                            ToastUtils.showShort(getString(R.string.时间比较_结束时间不应早于开始时间))
                            // Returning here skips notifyItemChanged, so the row keeps its
                            // previous end time.
                            return
                        }
                    } else {
                        item.endTime = endTime
                    }
                    // Only this row is redrawn, to show the value just written into the item.
                    adapter.notifyItemChanged(position)
                }

                override fun onCancel(dialog: BaseDialog?) {}
            })
            .show()
    }

    /**
     * 显示开始时间选择弹框
     */
    private fun showStartTimeDialog(position: Int) {
        TimeDialog.Builder(this)
            .setTitle(getString(R.string.选择时间))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setIgnoreSecond()
            .setListener(object : TimeDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog,
                    hour: Int,
                    minute: Int,
                    second: Int
                ) {
                    // The start time is built as zero-padded "HH:mm", the same form transTimeToInt
                    // parses.
                    val item = adapter.getItem(position)
                    val startTime = Formatter(Locale.getDefault())
                        .format("%02d:%02d", hour, minute).toString()
                    val endTime = item.endTime
                    if (endTime != null) {
                        // An end time that converts to 0, which means empty or "00:00", is treated
                        // as unset, so any start is accepted. Otherwise an end of 17:00 (1020)
                        // with a start of 18:00 (1080) gives -60 and is rejected.
                        if (transTimeToInt(endTime) == 0 || transTimeToInt(endTime) - transTimeToInt(
                                startTime
                            ) >= 0
                        ) {
                            item.startTime = startTime
                        } else {
                            ToastUtils.showShort(getString(R.string.时间比较_开始时间不应晚于结束时间))
                            return
                        }
                    } else {
                        item.startTime = startTime
                    }
                    adapter.notifyItemChanged(position)
                }

                override fun onCancel(dialog: BaseDialog?) {}
            })
            .show()
    }


    /**
     * 显示保存确认弹框
     */
    private fun showSaveConfirmDialog() {
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.支路配置修改提示))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    val item = adapter.data
                    // The body carries the device id, serial number and date from the intent, plus
                    // one entry per adapter row in display order, disabled rows included.
                    val body = JSONObject().apply {
                        put("id", deviceId)
                        put("sn", deviceSn)
                        put("date", date)
                        put("effectiveTimePeriodList",
                            JSONArray().apply {
                                item.forEach {
                                    add(JSONObject().apply {
                                        put("pvIndex", it.pvIndex)
                                        put("enable", it.enable)
                                        put("startTime", it.startTime)
                                        put("endTime", it.endTime)
                                    })
                                }
                            }
                        )
                    }
                    // The outcome arrives through the saveOcclusion observer, not through this
                    // dialog.
                    mCurrentVM.savePvConfig(lifecycleOwner, mContext, body.toJSONString())
                }

                override fun onCancel(dialog: BaseDialog?) {}
            })
            .show()
    }

    /**
     * 初始化LiveData
     */
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver<HomeAgentAction> {
            // Actions are told apart by string. The showToast branch casts msg straight to String,
            // while startWaiting tolerates a non-string message.
            when (it.action) {
                "showToast" -> {
                    ToastUtils.showShort(it.msg as String)
                }
                //隐藏加载状态
                "stopWaiting" -> {
                    hideDialog()
                }
                //显示加载状态
                "startWaiting" -> {
                    showDialog(it.msg as? String)
                }

                "ACTION_GET_PV_CONFIG_SUCCESS" -> {
                    val data = it.msg as? BlockSettingResultBean
                    data?.let {
                        // The adapter gets a mutable copy of the returned list. If msg is not a
                        // BlockSettingResultBean, the rows stay unchanged, but the refresh is
                        // still finished.
                        adapter.setNewInstance(it.effectiveTimePeriodList?.toMutableList())
                    }
                    refreshLayout?.finishRefresh()
                }

            }
        })
        // Only a true result acts. It finishes any open device-detail, result and analysis
        // activities, then starts a new result activity carrying the same taskItem and closes this
        // screen. The user lands on a result screen that reloads with the saved settings.
        mCurrentVM.saveOcclusion.observe(this, DataObserver { it ->
            if (it) {
                ActivityUtils.finishActivity(DispersionRateAnalysisDeviceDetailActivity::class.java)
                ActivityUtils.finishActivity(DispersionRateAnalysisResultActivity::class.java)
                ActivityUtils.finishActivity(DispersionRateAnalysisActivity::class.java)
                val intent1 =
                    Intent(mContext, DispersionRateAnalysisResultActivity::class.java)
                intent1.putExtra("taskItem", taskItem)
                startActivity(intent1)
                finish()
            }
        })
        // With zero delay, this starts the refresh state right away, and the success branch ends
        // it.
        refreshLayout?.autoRefresh(0)
    }

    /**
     * 字符串时间（08:30）转化为整型
     */
    fun transTimeToInt(time: String): Int {
        if (time.isEmpty()) {
            return 0
        }
        return time.split(":").toTypedArray()
            .let { if (it.isNotEmpty()) it[0].toInt() * 60 + it[1].toInt() else 0 }
    }

    /**
     * 整型时间转化为字符串（8*60+30）转化为（08:30）
     * @param time 整型
     */
    fun transIntTimeToString(time: Int): String {
        // Hours are not wrapped at 24, so 1500 minutes gives "25:00". Single-digit parts are
        // zero-padded, so 510 gives "08:30".
        val hours = time / 60
        val minutes = time % 60
        var hoursStr = "$hours"
        if (hoursStr.length == 1) hoursStr = "0$hoursStr"
        var minutesStr = "$minutes"
        if (minutesStr.length == 1) minutesStr = "0$minutesStr"
        return "$hoursStr:$minutesStr"
    }
}
