/*
 * Lets the user pick a device and a date range, asks ChargeDischargeRecordVm to export records,
 * and offers to copy the resulting file into the external Downloads directory. The device arrives
 * from a selection screen through onActivityResult as JSON. The range starts as the last 30 days
 * and is edited in a TimeDateSelectDialog whose begin and end fields open nested DateDialogs.
 * mDeviceBean, mStartTime and mEndTime are the shared state dealExportInfo reads, and the view
 * model's recordPath then drives the confirm dialog and the permission-gated copy.
 */
package com.zallavia.local.ui.chargedischargerecord

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.app.vm.vm.DataObserver

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.TimeDateSelectDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.chargedischargerecord.module.ChargeDischargeRecordVm
import com.zallavia.local.ui.chargedischargerecord.selectdevice.bean.DeviceBean
import com.zallavia.main.util.ClickUtil
import timber.log.Timber

@Route(path = RouteMrg.LOCAL_CHARGE_DISCHARGE_RECORD)
class ChargeDischargeRecordActivity : LocalVmActivity<ChargeDischargeRecordVm>() {
    // Request code for the device selection screen
    val TYPE_SELECT_DEVICE = 0x11

    /**
     * Views are looked up on first access, so they must not be touched before the layout from
     * getLayoutId is in place.
     */
    val llDevice : LinearLayout by lazy { findViewById(R.id.ll_device) }
    val tvDevice : TextView by lazy { findViewById(R.id.tv_device) }
    val llDate : LinearLayout by lazy { findViewById(R.id.ll_date) }
    val tvDate : TextView by lazy { findViewById(R.id.tv_date) }
    val tvExport : TextView by lazy { findViewById(R.id.tv_export) }

    /**
     * Stays null until a device comes back from the selection screen; export is refused while it
     * is null.
     */
    var mDeviceBean : DeviceBean ? = null
    /**
     * Both bounds use the pattern below; initTime fills them and the nested date pickers replace
     * them.
     */
    var mStartTime : String? = null
    var mEndTime : String? = null

    /**
     * Used both to format dates in initTime and to parse them in the range checks, so both sides
     * depend on this one format.
     */
    val pattern = "yyyy-MM-dd"

    override fun getLayoutId(): Int {
        return R.layout.activity_charge_discharge_record
    }

    override fun initView() {
        ClickUtil.applySingleDebouncing(llDevice) {
            RouteMrg.toChargeDischargeRecordSelectDevice(TYPE_SELECT_DEVICE)
        }
        ClickUtil.applySingleDebouncing(llDate) {
            showSeleteDateDialog()
        }
        ClickUtil.applySingleDebouncing(tvExport) {
            dealExportInfo()
        }
    }

    override fun initData() {
        // Only startWaiting and stopWaiting are handled; any other action string is ignored.
        mCurrentVM!!.mAction.observe(this, DataObserver {
            when (it.action) {
                "startWaiting" -> showDialog(it.message as? String)
                "stopWaiting" -> hideDialog()
                else -> {
                }
            }
        })

        // Each non-null path posted by the view model opens the export confirmation; null values
        // are skipped.
        mCurrentVM!!.recordPath.observe(this, DataObserver {
            it?.let {
                showRecordPathDialog(it)
            }
        })

        // initTime fills mStartTime and mEndTime, so dealExportInfo normally has both bounds; it
        // still substitutes an empty string for a null one.
        mCurrentVM!!.initData()
        initTime()
    }

    private fun showRecordPathDialog(path : String) {
        val fileName = FileUtils.getFileName(path)
        MessageDialog.Builder(this)
            .setTitle(R.string.充放电记录)
            .setMessage(getString(R.string.是否导出记录文件到根目录) + "/" + fileName+"?")
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Copying happens only on confirm; cancelling leaves the file at path
                    // untouched.
                    exportFile(path)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }

            }).show();
    }

    private fun exportFile(path : String) {
        val fileName = FileUtils.getFileName(path)
        // The copy keeps the source file name and lands directly in the external Downloads
        // directory.
        val externalDownloadsPath = PathUtils.getExternalDownloadsPath()
        val target = "$externalDownloadsPath/$fileName"
        Timber.tag("Charge_Discharge_Record").d("充放电记录：导出文件记录：$target")
        XXPermissions.with(this)
            .permission(Permission.WRITE_EXTERNAL_STORAGE)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // The copy runs only when every requested permission is granted; on a partial
                    // grant this callback copies nothing.
                    if (all) {
                        if (FileUtils.copy(path, target)) {
                            ToastUtils.showShort(R.string.导出成功)
                        } else {
                            ToastUtils.showShort(R.string.导出失败)
                        }
                    }
                }
            })
    }

    private fun initTime() {
        val currentTimeMillis = System.currentTimeMillis()
        val endTime = TimeUtils.millis2String(currentTimeMillis, pattern)
        // Default range runs from 30 days ago to today: 30*24*60*60 = 2,592,000 fits in an Int,
        // and the final *1000L makes 2,592,000,000 ms as a Long, which is inside the 31-day limit
        // the pickers enforce.
        val startTime = TimeUtils.millis2String(currentTimeMillis - 30 * 24 * 60 * 60 * 1000L, pattern)

        mStartTime = startTime
        mEndTime = endTime

        tvDate?.text = "${startTime} ~ ${endTime}"
    }

    private fun dealExportInfo() {
        // Without a device the export request is never sent; only a toast is shown.
        if (mDeviceBean == null) {
            toast(R.string.健康诊断_请选择设备)
            return
        }
        mCurrentVM!!.requestExportRecord(mDeviceBean!!, mStartTime ?: "", mEndTime ?: "")
    }

    /**
     * Kept as a field so the nested date pickers can push a newly chosen begin or end into the
     * range dialog that is still open.
     */
    var timeDateSelectDialog : TimeDateSelectDialog.Builder? = null
    fun showSeleteDateDialog() {
        timeDateSelectDialog = TimeDateSelectDialog.Builder(this)
            .setBeginTime(mStartTime)
            .setEndTime_2(mEndTime)
            .setTitle(getString(R.string.日期))
            .setListener(object : TimeDateSelectDialog.OnListener {

                // Only the label is refreshed here; mStartTime and mEndTime were already set by
                // the nested pickers' onSelected.
                override fun onConfirm(dialog: BaseDialog?, startTime: String?, endTime: String?) {
                    tvDate?.text = "${startTime} ~ ${endTime}"
                    dialog?.dismiss()
                }

                override fun beginTimeClick(dialog: BaseDialog?, beginTime: String?) {
                    DateDialog
                        .Builder(
                            mContext,
                            1900
                        )
                        .setTitle(getString(R.string.公共_开始时间))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setDate(beginTime)
                        .setListener(object : DateDialog.OnListener {
                            override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                                // The picked parts are joined with dashes and parsed with pattern,
                                // so they can be compared in milliseconds with the stored end.
                                val selectDay = "$year-$month-$day"
                                val selectMillis = TimeUtils.string2Millis(selectDay, TimeUtils.getSafeDateFormat(pattern))
                                if (!TextUtils.isEmpty(mEndTime)) {
                                    val endMillis = TimeUtils.string2Millis(mEndTime, TimeUtils.getSafeDateFormat(pattern))
                                    // Rejects a start later than the end; the picker stays open
                                    // and mStartTime is unchanged.
                                    if (selectMillis > endMillis) {
                                        ToastUtils.showShort(getString(R.string.时间比较_开始时间不应晚于结束时间))
                                        return
                                    } else if (endMillis > selectMillis + 31 * 24 * 3600 * 1000L) {
                                        ToastUtils.showShort(getString(R.string.最多查询31天数据))
                                        return
                                    }
                                }
                                // Only a valid choice reaches here; it updates both the stored
                                // start and the open range dialog.
                                mStartTime = selectDay
                                timeDateSelectDialog?.setBeginTime(mStartTime)
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }

                override fun endTimeClick(dialog: BaseDialog?, endTime: String?) {
                    DateDialog
                        .Builder(
                            mContext,
                            1900
                        )
                        .setTitle(getString(R.string.公共_开始时间))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setDate(endTime)
                        .setListener(object : DateDialog.OnListener {
                            override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                                val selectDay = "$year-$month-$day"
                                val selectMills = TimeUtils.string2Millis(selectDay, TimeUtils.getSafeDateFormat(pattern))
                                if (!TextUtils.isEmpty(mStartTime)) {
                                    val startMillis = TimeUtils.string2Millis(mStartTime, TimeUtils.getSafeDateFormat(pattern))
                                    // The end-bound checks mirror the start picker: an end before
                                    // the stored start is refused with the picker left open.
                                    if (startMillis > selectMills) {
                                        ToastUtils.showShort(getString(R.string.时间比较_结束时间不应早于开始时间))
                                        return
                                    } else if (selectMills > startMillis + 31 * 24 * 3600 * 1000L) {
                                        ToastUtils.showShort(getString(R.string.最多查询31天数据))
                                        return
                                    }
                                }
                                // The accepted end is stored and shown in the range dialog; the
                                // label changes only when that dialog is confirmed.
                                mEndTime = selectDay
                                timeDateSelectDialog?.setEndTime_2(mEndTime)
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }
            })
        timeDateSelectDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All four checks must hold; a cancelled selection or a missing extra leaves the previous
        // device in place.
        if (requestCode == TYPE_SELECT_DEVICE && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("data")) {
            // The extra is a JSON string that fastjson decodes into DeviceBean; its name fills the
            // device label, which is left blank when the name is absent.
            mDeviceBean = JSON.parseObject(data.getStringExtra("data"), DeviceBean::class.java)
            tvDevice?.text = mDeviceBean?.name ?: ""
        }
    }
}
