/*
 * Shows two device settings, grid extraction and external control, and opens their edit screens.
 * initData asks the view model for the point list of each, 200 ms apart, and the observer answers
 * each list success by requesting that point's value. When a value arrives as a
 * DeviceYkSettingInfo it is stored and its row is shown with remark as title and name as value, or
 * hidden when remark is null. Tapping a row before its value has arrived does nothing.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.demo.app.vm.vm.DataObserver
import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.util.ClickUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WorkModeMoreActivity : AppVmActivity<WorkModeVm>() {

    /**
     * 0 when the extra is absent; sent to the view model as text and passed on unchanged to the
     * edit screens.
     */
    val mDeviceId by lazy {
        intent.getLongExtra("deviceId", 0L)
    }

    val tvGridTitle by lazy {
        findViewById<AppCompatTextView>(R.id.tv_device_grid_title)
    }
    val tvGridValue by lazy {
        findViewById<AppCompatTextView>(R.id.tv_device_gird_value)
    }

    //线控标题
    val tvOutControlTitle by lazy {
        findViewById<AppCompatTextView>(R.id.tv_device_out_control_title)
    }
    //线控描述
    val tvOutControlValue by lazy {
        findViewById<AppCompatTextView>(R.id.tv_device_out_control_value)
    }

    val clGrid by lazy {
        findViewById<ConstraintLayout>(R.id.cl_device_grid)
    }
    val clOutControl by lazy {
        findViewById<ConstraintLayout>(R.id.cl_device_out_control)
    }

    //外控模式下发对象
    private var mOutControlValue: DeviceYkSettingInfo? = null

    //电网抽取对象
    private var mGridExternalValue: DeviceYkSettingInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_work_mode_more
    }

    override fun initView() {
        initListener()
    }

    private fun initListener() {
        //电网抽取
        ClickUtil.applySingleDebouncing(clGrid) {
            // Returns whenever no value has arrived yet; otherwise the remark becomes the next
            // screen's title.
            if (mGridExternalValue == null && mGridExternalValue?.remark == null) return@applySingleDebouncing
            val intent = Intent(this, WorkModeGridActivity::class.java)
            intent.putExtra("deviceId", mDeviceId)
            intent.putExtra("title", mGridExternalValue?.remark)
            startActivity(intent)
        }
        //外控模式
        ClickUtil.applySingleDebouncing(clOutControl) {
            if (mOutControlValue == null && mOutControlValue?.remark == null) return@applySingleDebouncing
            val intent = Intent(this, WorkModeOutControlActivity::class.java)
            intent.putExtra("deviceId", mDeviceId)
            startActivity(intent)
        }
    }

    override fun initData() {
        // MainScope runs on the main thread and dispatches the coroutine body after initData
        // returns, so initObserver below is registered before either request is made.
        MainScope().launch {
            mCurrentVM.getPointList(
                this@WorkModeMoreActivity,
                this@WorkModeMoreActivity,
                mDeviceId.toString(),
                "gridExtraction"//电网抽取点位
            )
            delay(200)
            mCurrentVM.getPointList(
                this@WorkModeMoreActivity,
                this@WorkModeMoreActivity,
                mDeviceId.toString(),
                "externalControl"//外控模式点位
            )

        }

        initObserver()
    }

    private fun initObserver() {
        // The load takes two steps per setting: a point-list success triggers the value request
        // for the same point, and the value event fills the row; other actions are ignored.
        mCurrentVM.action.observe(this, DataObserver {

            when (it.action) {
                WorkModeAction.ACTION_GET_GRID_EXTRACTION_POINT_SUCCESS -> {//电网抽取
                    mCurrentVM.getPointValue(
                        this@WorkModeMoreActivity,
                        this@WorkModeMoreActivity,
                        mDeviceId.toString(),
                        "gridExtraction"//电网抽取
                    )
                }
                WorkModeAction.ACTION_GET_EXTERNAL_CONTROL_POINT_SUCCESS -> {//外控模式
                    mCurrentVM.getPointValue(
                        this@WorkModeMoreActivity,
                        this@WorkModeMoreActivity,
                        mDeviceId.toString(),
                        "externalControl"//外控模式
                    )
                }

                WorkModeAction.GET_KEY_POINT_GRID_EXTRACTION_VALUE -> {//电网抽取
                    // The payload is cast without a check, so this action must carry a
                    // DeviceYkSettingInfo; storing it is also what lets the row's click handler
                    // open the next screen.
                    mGridExternalValue = it.msg as DeviceYkSettingInfo
                    if (mGridExternalValue?.remark != null) {
                        clGrid?.visibility = View.VISIBLE
                        tvGridTitle?.text = mGridExternalValue?.remark
                        tvGridValue?.text = mGridExternalValue?.name
                    } else {
                        clGrid?.visibility = View.GONE
                    }
                }
                WorkModeAction.GET_KEY_POINT_EXTERNAL_CONTROL_VALUE -> {
                    mOutControlValue = it.msg as DeviceYkSettingInfo
                    if (mOutControlValue?.remark != null) {
                        clOutControl?.visibility = View.VISIBLE
                        tvOutControlTitle?.text = mOutControlValue?.remark
                        tvOutControlValue?.text = mOutControlValue?.name
                    } else {
                        clOutControl?.visibility = View.GONE
                    }
                }
                else -> {}
            }
        })
    }
}
