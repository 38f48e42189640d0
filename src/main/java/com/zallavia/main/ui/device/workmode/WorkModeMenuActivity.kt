/*
 * Shows a device's work mode, grid extraction, external control and weather mode settings, and
 * opens an editor screen for each one when its row is tapped. In initData a coroutine requests the
 * point list for each of the four keys, 250 ms apart. Each list-success action from the view model
 * triggers a value request for the same key. Each value action caches a DeviceYkSettingInfo, fills
 * that row's title and value, and hides the row when the info has no remark. The work mode and
 * weather editors return the chosen mode, which updates both the label and the cached info.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.demo.app.vm.vm.DataObserver
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.hjq.base.BaseActivity
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.util.ClickUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The view model is reached through mCurrentVM, and its action stream drives every update on this
 * screen.
 */
class WorkModeMenuActivity :AppVmActivity<WorkModeVm>() {

    /**
     * Each view is found on first access and then cached by the lazy delegate.
     */
    private val clWorkMode : ConstraintLayout by lazy {
        findViewById(R.id.cl_device_work_mode_mode)
    }

    private val clMore : ConstraintLayout by lazy {
        findViewById(R.id.cl_device_work_mode_more)
    }

    private val tvWorkTitle : AppCompatTextView by lazy {
        findViewById(R.id.tv_device_work_mode_title)
    }

    internal val tvWorkMode : AppCompatTextView by lazy {
        findViewById(R.id.tv_device_work_mode_current_mode)
    }

    public val tvGridTitle : AppCompatTextView by lazy {
        findViewById(R.id.tv_device_grid_title)
    }

    public val tvGridValue : AppCompatTextView by lazy {
        findViewById(R.id.tv_device_gird_value)
    }

    public val tvOutControlTitle : AppCompatTextView by lazy {
        findViewById(R.id.tv_device_out_control_title)
    }

    public val tvOutControlValue : AppCompatTextView by lazy {
        findViewById(R.id.tv_device_out_control_value)
    }

    public val clGrid : ConstraintLayout by lazy {
        findViewById(R.id.cl_device_grid)
    }


    public val clOutControl : ConstraintLayout by lazy {
        findViewById(R.id.cl_device_out_control)
    }


    public val clWeather : ConstraintLayout by lazy {
        findViewById(R.id.cl_device_weather_mode)
    }


    public val tvWeatherTitle : AppCompatTextView by lazy {
        findViewById(R.id.tv_device_weather_mode_title)
    }

    public val tvWeatherValue : AppCompatTextView by lazy {
        findViewById(R.id.tv_device_weather_mode_value)
    }

    /**
     * Falls back to 0 when the launching intent carries no deviceId; the id is passed as a string
     * in every view model request.
     */
    public val mDeviceId : Long by lazy {
        intent.getLongExtra("deviceId",0)
    }

    /**
     * Each field stays null until its value action arrives; while it is null, taps on that row
     * return early.
     */
    private var mGridExternalValue : DeviceYkSettingInfo? = null
    private var mOutControlValue : DeviceYkSettingInfo? = null
    internal var mWeatherValue : DeviceYkSettingInfo? = null

    /**
     * Replaced whenever a get_all_work_mode_name action arrives, and sent to WorkModeActivity as
     * JSON.
     */
    public var workNameList : ArrayList<DeviceYkStatusItemBean> = ArrayList()


    override fun getLayoutId(): Int {
       return R.layout.activity_work_mode_menu
    }

    override fun initView() {
        initListener()
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(clWorkMode) {
            // workModeInfo is null if no work mode value with a remark has arrived, and then
            // modeType is sent as null.
            val workModeInfo = workModeInfo
            val intent = Intent(this,WorkModeActivity::class.java)
            intent.putExtra("modeType",workModeInfo?.value)
            intent.putExtra("deviceId",mDeviceId)
            intent.putExtra("workNameList",GsonUtils.toJson(workNameList))
            startActivityForResult(intent,object : BaseActivity.OnActivityCallback{
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode != RESULT_OK){
                        return
                    }
                    // mode is null when no result intent came back, and 0 when the intent has no
                    // mode extra.
                    val mode = data?.getIntExtra("mode",0)
                    // Looks up the returned code in the view model's workModePointList to get a
                    // display name; if nothing matches, the label keeps its old text.
                    val tempWork = mCurrentVM.workModePointList.find {
                        it.code == mode
                    }
                    tempWork?.let {
                        tvWorkMode?.setText(it.name)
                    }
                    // Stores the new code in the cached info, so the next tap sends it as
                    // modeType.
                    this@WorkModeMenuActivity.workModeInfo?.apply {
                        value = mode.toString()
                    }
                }
            })
        }

        ClickUtil.applySingleDebouncing(clGrid) {
            // Since the second test can only hold when the first does, this returns only when no
            // grid value has been received.
            if (mGridExternalValue == null && mGridExternalValue?.remark == null){
                return@applySingleDebouncing
            }
            val intent = Intent(this, WorkModeGridActivity::class.java)
            intent.putExtra("deviceId",mDeviceId)
            intent.putExtra("title",mGridExternalValue?.remark)
            startActivity(intent)
        }
        ClickUtil.applySingleDebouncing(clOutControl) {
            // Same early return as the grid row: it applies only while no external control value
            // is cached.
            if (mOutControlValue == null && mOutControlValue?.remark == null){
                return@applySingleDebouncing
            }
            val intent = Intent(this, WorkModeOutControlActivity::class.java)
            intent.putExtra("deviceId",mDeviceId)
            startActivity(intent)
        }
        ClickUtil.applySingleDebouncing(clWeather) {
            if (mWeatherValue == null && mWeatherValue?.remark == null){
                return@applySingleDebouncing
            }
            val intent = Intent(this, WeatherModeActivity::class.java)
            intent.putExtra("weatherMode",mWeatherValue?.value)
            intent.putExtra("weatherModeName",mWeatherValue?.name)
            intent.putExtra("deviceId",mDeviceId)
            intent.putExtra("title",mWeatherValue?.remark)
            startActivityForResult(intent,object: BaseActivity.OnActivityCallback{
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode != RESULT_OK){
                        return
                    }
                    val stringExtra = data?.getStringExtra("mode")
                    // The codes are compared as strings, so a code of 2 matches a returned mode of
                    // "2".
                    val mode = mCurrentVM.weatherModeList.find {
                        it.code.toString() == stringExtra
                    }
                    mode?.let {
                        tvWeatherValue?.setText(it.name)
                    }
                    // Keeps the cached weather value in step, so the next launch sends the newly
                    // chosen mode.
                    mWeatherValue?.apply {
                        value = stringExtra.toString()
                    }
                }

            })
        }
    }

    override fun initData() {
        // Point lists are requested one after another with a short pause between them
        lifecycleScope.launch {
            // The coroutine suspends here before its first request, so initObserver, called just
            // after launch, is registered before any request is sent.
            delay(250)
            mCurrentVM.getPointList(this@WorkModeMenuActivity, this@WorkModeMenuActivity,mDeviceId.toString(),"WorkMode")
            delay(250)
            mCurrentVM.getPointList(this@WorkModeMenuActivity, this@WorkModeMenuActivity,mDeviceId.toString(),"gridExtraction")
            delay(250)
            mCurrentVM.getPointList(this@WorkModeMenuActivity, this@WorkModeMenuActivity,mDeviceId.toString(),"externalControl")
            delay(250)
            mCurrentVM.getPointList(this@WorkModeMenuActivity, this@WorkModeMenuActivity,mDeviceId.toString(),"weatherMode")
        }
        initObserver()


    }

    private fun test(){
    }

    private fun initObserver() {
        // Each point-list success action starts the value request for its own key. Each value
        // action then stores and shows the result.
        mCurrentVM.action.observe(this, DataObserver { workModeAction ->
            when (workModeAction.action) {
                "action_get_work_mode_point_success" -> {
                    mCurrentVM.getPointValue(this,this,mDeviceId.toString(),"WorkMode")
                }

                "action_get_grid_extraction_point_success" -> {
                    mCurrentVM.getPointValue(this, this, mDeviceId.toString(), "gridExtraction")
                }

                "action_get_external_control_point_success" -> {
                    mCurrentVM.getPointValue(this, this, mDeviceId.toString(), "externalControl")
                }

                "action_get_weather_mode_point_success" -> {
                    mCurrentVM.getPointValue(this, this, mDeviceId.toString(), "weatherMode")
                }

                "get_key_point_grid_extraction_value" -> {
                    // The cast assumes every value action carries a DeviceYkSettingInfo; any other
                    // type throws ClassCastException.
                    val info = workModeAction.msg as DeviceYkSettingInfo
                    mGridExternalValue = info
                    // A null remark is treated as this device having no such setting, so the whole
                    // row is hidden rather than left blank.
                    if (info.remark != null) {
                        clGrid?.let { it.visibility = View.VISIBLE }
                        tvGridTitle?.let { it.setText(info.remark) }
                        tvGridValue?.let { it.setText(info.name) }
                    }else{
                        clGrid?.let { it.visibility = View.GONE }
                    }
                }

                "get_key_point_external_control_value" -> {
                    val info = workModeAction.msg as DeviceYkSettingInfo
                    mOutControlValue = info
                    if (info.remark != null) {
                        clOutControl?.let { it.visibility = View.VISIBLE }
                        tvOutControlTitle?.let { it.setText(info.remark) }
                        tvOutControlValue?.let { it.setText(info.name) }
                    }else{
                        clOutControl?.let { it.visibility = View.GONE }
                    }
                }

                "get_key_point_weather_mode_value" -> {
                    val info = workModeAction.msg as DeviceYkSettingInfo
                    mWeatherValue = info
                    if (info.remark != null) {
                        clWeather?.let { it.visibility = View.VISIBLE }
                        tvWeatherTitle?.let { it.setText(info.remark) }
                        tvWeatherValue?.let { it.setText(info.name) }
                    }else{
                        clWeather?.let { it.visibility = View.GONE }
                    }
                }

                "get_key_point_work_mode_value" -> {
                    val info = workModeAction.msg as DeviceYkSettingInfo
                    // Unlike the other three rows, workModeInfo is set only when a remark exists,
                    // so without one it stays null.
                    if (info.remark != null){
                        workModeInfo = info
                        tvWorkMode?.let { it.setText(info.name) }
                        tvWorkTitle?.let { it.setText(info.remark) }
                    }else{
                        // Only hidden, never made visible again, because this row starts out shown
                        // in the layout.
                        clWorkMode.visibility = View.GONE
                    }
                }

                "get_all_work_mode_name" -> {
                    // Because generics are erased, the safe cast checks only that msg is an
                    // ArrayList, not the type of its elements; any other value gives an empty
                    // list.
                    workNameList = (workModeAction.msg as? ArrayList<DeviceYkStatusItemBean>) ?: ArrayList<DeviceYkStatusItemBean>()
                }
            }
        })

    }

    /**
     * Read and updated by the work mode click handler, and set by the work mode value action.
     */
    internal var workModeInfo : DeviceYkSettingInfo? = null
}
