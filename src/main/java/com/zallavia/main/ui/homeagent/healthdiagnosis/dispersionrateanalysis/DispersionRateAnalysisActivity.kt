/*
 * Collects a station, a past date and an optional set of devices to ignore, then asks
 * DispersionManagerVm to create a dispersion rate analysis. The station and the device list come
 * back as JSON from other activities through result callbacks. mSelectStationBean and
 * mSelectDeviceList keep those choices between clicks, and picking a different station empties the
 * device list. The view model's action stream drives toasts, the waiting dialog and the move to
 * the result screen after creation succeeds. initView sets the unit hint, then registers the
 * observer and every click handler.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysis

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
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
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysis.model.DispersionManagerVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.DispersionRateAnalysisResultActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencyAnalysisDeviceListActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencySelectListStationActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListDeviceBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListStationBean
import com.zallavia.main.util.ClickUtil

class DispersionRateAnalysisActivity : AppVmActivity<DispersionManagerVm>() {

    /**
     * Views are looked up lazily on first access. The nullable ones are always reached with safe
     * calls.
     */
    val llPlant: RoundLinearLayout by lazy { findViewById(R.id.llPlant) }
    val tvPlant: TextView? by lazy { findViewById(R.id.tvPlant) }
    val llDate: RoundLinearLayout by lazy { findViewById(R.id.llDate) }
    val tvDate: TextView? by lazy { findViewById(R.id.tvDate) }
    val tvStart: TextView by lazy { findViewById(R.id.tvStart) }
    val llDevice: RoundLinearLayout by lazy { findViewById(R.id.ll_device) }
    val tvIgnoredDevice: TextView? by lazy { findViewById(R.id.tv_ignored_device) }

    /**
     * Null until a station is picked. Both the start button and the device picker refuse to
     * proceed while it or its stationId is null.
     */
    var mSelectStationBean: ListStationBean? = null

    /**
     * Devices the analysis should ignore. It is filled wholesale by the device picker, cleared
     * when the station changes, and joined into an id string when the analysis starts.
     */
    var mSelectDeviceList = ArrayList<ListDeviceBean>()

    override fun getLayoutId() = R.layout.activity_agent_dispersion_rate_analysis

    override fun initView() {
        // The count label starts as a "0" hint, so an empty selection shows a placeholder rather
        // than text.
        tvIgnoredDevice?.hint = "0 "+getString(R.string.台)

        initAction()

        initListener()
    }

    private fun initAction() {
        // Dispatches on the action's string name. Unknown names are silently ignored, and msg is
        // cast leniently so a non-String becomes null.
        mCurrentVM.action.observe(this@DispersionRateAnalysisActivity, DataObserver {
            when (it.action) {
                "showToast" -> {
                    toast(it.msg as? String)
                }

                "startWaiting" -> {
                    showDialog(it.msg as? String)
                }

                "stopWaiting" -> {
                    hideDialog()
                }

                "ACTION_CREATE_ANALYSIS_SUCCESS" -> {
                    // No extras are passed, so the result screen gets nothing about this analysis
                    // from the intent.
                    startActivity(Intent(this, DispersionRateAnalysisResultActivity::class.java))
                }
            }

        })
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(llPlant) {
            val intent = Intent(this, InefficiencySelectListStationActivity::class.java)
            // Tells the shared station list screen it is being used for dispersion analysis.
            intent.putExtra("isDispersion", true)
            startActivityForResult(
                intent,
                object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            val stationInfo: String? = data.getStringExtra("stationInfo")
                            val mStationBean = if (stationInfo != null) GsonUtils.fromJson(
                                stationInfo,
                                ListStationBean::class.java
                            ) else null
                            // With no earlier station there is no device selection to invalidate,
                            // so the list is left as is.
                            if (mSelectStationBean != null) {
                                // A different station invalidates the ignored device selection
                                if (mSelectStationBean?.stationId != mStationBean?.stationId) {
                                    mSelectDeviceList.clear()
                                    tvIgnoredDevice?.hint = "0 "+getString(R.string.台)
                                    tvIgnoredDevice?.text = ""
                                }
                            }
                            mSelectStationBean = mStationBean
                            mSelectStationBean?.let {
                                // A null stationName blanks the label instead of leaving the old
                                // name.
                                tvPlant?.text = it.stationName ?: ""
                            }
                        }
                    }
                })
        }

        ClickUtil.applySingleDebouncing(llDate) {
            showSeleteDateDialog()
        }

        ClickUtil.applySingleDebouncing(tvStart) {
            // The stationId check matters because a parsed station can exist without an id.
            if (mSelectStationBean == null || mSelectStationBean!!.stationId == null) {
                ToastUtils.showShort(R.string.新建工单_请先选择电站)
                return@applySingleDebouncing
            }
            if (TextUtils.isEmpty(tvDate?.text)) {
                ToastUtils.showShort(R.string.健康诊断_请选择日期)
                return@applySingleDebouncing
            }
            var ignoredDeviceString = ""
            // Builds a comma-joined id list. For example, devices 5 and 9 produce "5,9," here, and
            // the trim below turns that into "5,9".
            for (i in 0..<this@DispersionRateAnalysisActivity.mSelectDeviceList.size) {
                ignoredDeviceString = ignoredDeviceString + this@DispersionRateAnalysisActivity.mSelectDeviceList.get(i).deviceId + ","
            }
            // An empty selection skips the trim and sends an empty string, which the length check
            // guards against.
            if (ignoredDeviceString.length > 0) {
                ignoredDeviceString = ignoredDeviceString.substring(0, ignoredDeviceString.length - 1)
            }
            mCurrentVM?.createAnalysis(
                this,
                lifecycleOwner,
                tvDate?.text?.toString() ?: "",
                mSelectStationBean?.stationId ?: 0,
                ignoredDeviceString
            )
        }

        ClickUtil.applySingleDebouncing(llDevice) {
            if (mSelectStationBean == null || mSelectStationBean!!.stationId == null) {
                ToastUtils.showShort(R.string.新建工单_请先选择电站)
                return@applySingleDebouncing
            }
            val idsIntent = Intent(
                context,
                InefficiencyAnalysisDeviceListActivity::class.java
            )
            // Sends the station and the current selection, the latter as JSON, so the picker works
            // on the same station's devices.
            idsIntent.putExtra("stationId", mSelectStationBean?.stationId)
            idsIntent.putExtra("selectedList", GsonUtils.toJson(mSelectDeviceList))
            idsIntent.putExtra("isDispersion", true)
            startActivityForResult(idsIntent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val json = data.getStringExtra("deviceList")
                        // The returned list replaces the previous selection rather than merging
                        // with it.
                        mSelectDeviceList.clear()
                        mSelectDeviceList.addAll(
                            GsonUtils.fromJson(
                                json,
                                object : TypeToken<ArrayList<ListDeviceBean?>?>() {}.type
                            )
                        )
                        // An empty result goes back to the "0" hint with blank text, matching the
                        // initial state.
                        if (mSelectDeviceList.size == 0) {
                            tvIgnoredDevice?.hint = "0 "+getString(R.string.台)
                            tvIgnoredDevice?.text = ""
                        } else {
                            tvIgnoredDevice?.text = mSelectDeviceList.size.toString() + " " + getString(R.string.台)
                        }
                    }
                }

            })
        }
    }

    fun showSeleteDateDialog() {
        // The current label text is used as the dialog's starting date. The current day is used
        // only when tvDate itself is null.
        val date = tvDate?.text?.toString()
            ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
        val dateDialog = DateDialog.Builder(this)
            .setTitle(getString(R.string.弹窗_选择日期))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
        dateDialog.setDate(date)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : DateDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog?,
                    year: Int,
                    month: Int,
                    day: Int
                ) {
                    // Months and days are zero-padded so the yyyy-MM-dd string sorts in calendar
                    // order, which the plain string comparison below relies on.
                    val date =
                        "${year}-${"%02d".format(month)}-${"%02d".format(day)}"
                    // "Yesterday" is now minus 86,400,000 ms, formatted with the same pattern so
                    // the two strings compare like for like.
                    val yesterday =
                        TimeUtils.millis2String(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyy-MM-dd")
                    // Only dates up to yesterday are accepted. Today or later shows a toast and
                    // keeps the dialog open, because it is not dismissed.
                    if (date > yesterday) {
                        this@DispersionRateAnalysisActivity.toast(R.string.选择的日期超出有效时间范围)
                        return
                    } else {
                        // A valid date closes the dialog and becomes the label text that the start
                        // button checks.
                        dialog?.dismiss()
                        tvDate?.text = date
                    }
                }

                // Cancelling only closes the dialog and leaves any earlier date in place.
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            }).show()
    }

    override fun initData() {
        if (intent.hasExtra("deviceId") && intent.hasExtra("date")) {

        }
    }

}
