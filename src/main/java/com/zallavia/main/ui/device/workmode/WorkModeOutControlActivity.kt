/*
 * Shows and edits a device's external-control settings: an on/off switch, a power-priority choice
 * between grid and battery, the active-power mode with its value, and workday and weekend time
 * periods. initData asks the view model for the "externalControl" point and registers one
 * observer. Every later result comes back through vm.action as a string key, and the observer
 * often answers by asking for the next point, so the screen fills in step by step. Debounced click
 * handlers and input dialogs check the user's entry against the point's range string before
 * calling savePointValue. Two ModeTimeRangeFragment pages hold the periods and are swapped by
 * switchPages; saving joins their text with "|".
 */
package com.zallavia.main.ui.device.workmode

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean
import com.zallavia.main.util.ClickUtil
import com.kyleduo.switchbutton.SwitchButton

import java.util.ArrayList
import java.util.Locale

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 *    desc   : 工作模式的外部控制设置
 */
class WorkModeOutControlActivity:AppVmActivity<WorkModeVm>() {

    /**
     * Its left (back) button is handled in initView: simple users leave at once, others are asked
     * to confirm when the time periods have unsaved edits.
     */
    val tbTitle : MyTitleBar? by lazy { findViewById(R.id.tb_device_out_control_title) }

    val clModeElec : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_elec) }

    val tvDeviceWorkOutsideTitle : AppCompatTextView? by lazy { findViewById(R.id.tv_device_work_outside_title) }

    /**
     * Toggles external control; its change listener is attached only after the first
     * "externalControl" value arrives, so the initial state set by the observer never opens a
     * dialog.
     */
    val sbDeviceWorkOutside : SwitchButton? by lazy { findViewById(R.id.sb_device_work_outside) }

    /**
     * Holds the grid/battery priority choice; initOutsideControlView shows or hides it together
     * with the mode section and the time-range container.
     */
    val clModeOutsidePowerPrimary : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_outside_power_primary) }

    val clModeOutsideCell : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_outside_cell) }

    val tvModeOutsideCellTitle : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_cell_title) }

    val clModeOutsideGrid : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_outside_grid) }
    val tvModeOutsideGridTitle : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_grid_title) }

    val tvModeOutsideTitle : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_title) }

    val clModeOutsideMode : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_outside_mode) }

    val clModeOutsideModeGridMode : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_outside_mode_grid_mode) }

    val tvModeOutsideModeGridTitle : AppCompatTextView? by lazy{ findViewById(R.id.tv_mode_outside_mode_grid_title) }

    val tvModeOutsideModeGridMode : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_mode_grid_mode) }

    val clModeOutsideModeGrid : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_outside_mode_grid) }

    val clModeOutsideModeGridValue : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_outside_mode_grid_value) }

    val tvModeOutsideModeGridValueTitle : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_mode_grid_value_title) }
    val tvModeOutsideModeGridValue : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_mode_grid_value) }

    val tvModeOutsideModeGridValueUnit : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_mode_grid_value_unit) }

    val clModeOutsideModeCell : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_outside_mode_cell) }

    val tvModeOutsideModeCellTitle : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_mode_cell_value_title) }

    val tvModeOutsideModeCellValue : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_mode_cell_value) }

    val tvModeOutsideModeCellUnit : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_outside_mode_cell_value_unit) }

    val clModeOutsideTimeRangeContainer : ConstraintLayout? by lazy { findViewById(R.id.cl_mode_outside_time_range_container) }

    val miModeOutsideTimeRange : MagicIndicator? by lazy { findViewById(R.id.mi_mode_outside_time_range) }

    val rlContainerOutsideInner : FrameLayout? by lazy { findViewById(R.id.rl_container_outside_inner) }
    val tvModeTimeRangeSave : AppCompatTextView? by lazy { findViewById(R.id.tv_mode_time_range_save) }


    /**
     * Last point info delivered for either active power value or active power percent, whichever
     * arrived last; showActivePowerDialog does nothing while this is null and takes its range and
     * unit from it.
     */
    var mActivePowerValue: DeviceYkSettingInfo? = null


    /**
     * Last "batteryPowerSet" point info, stored even when its remark is null;
     * showBatteryPowerDialog does nothing while this is null.
     */
    var mBatteryPowerValue:DeviceYkSettingInfo?= null

    /**
     * Read from the "deviceId" intent extra, 0 when the extra is missing; passed as a string to
     * every view-model call except setOutControlTimeRange, which takes the Long.
     */
    val mDeviceId : Long by lazy { intent.getLongExtra("deviceId",0L) }

    /**
     * Set by "action_show_device_type"; 0 hides the workday/weekend tab strip, any other value
     * shows it.
     */
    private var mDeviceType = 0

    /**
     * Replaced by the beans of each time-range result whose dateType is 0.
     */
    var workDayList = ArrayList<TimeRangeBean>()           //工作日时段

    /**
     * Replaced by the beans of each time-range result whose dateType is not 0.
     */
    var weekendList = ArrayList<TimeRangeBean>()             //周末时段

    /**
     * Page 0 of mFragments, shown under the first tab title; its periods form the part before "|"
     * when saving.
     */
    val workDayFragment = ModeTimeRangeFragment.newInstance(2)

    /**
     * Page 1 of mFragments; its periods form the part after "|" when saving.
     */
    val weekendFragment = ModeTimeRangeFragment.newInstance(2)

    /**
     * Lazy, so the indicator view is looked up only when initIndicator first uses the helper.
     */
    val mFramentContainerHelper: FragmentContainerHelper by lazy{
        FragmentContainerHelper(miModeOutsideTimeRange)
    }

    /**
     * Order must match the tab titles in initIndicator, because switchPages selects pages by
     * index.
     */
    private val mFragments = ArrayList<Fragment>()

    /**
     * Becomes true once the first "externalControl" value is applied; later deliveries then update
     * only the title and no longer reset the switch, request data again or re-attach the listener.
     */
    private var manualSwitch = false


    var mCurrentType = 0

    //标识当前的有功功率及百分比的模式
    private var mCurrentActivityPowerMode : String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_work_mode_out_control
    }

    /**
     * initIndicator must run before switchPages(0), because switchPages reads mFragments by index
     * and would fail on the empty list.
     */
    override fun initView() {
        tbTitle?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(view: View) {
                // Simple users cannot edit, so their back press skips the unsaved-changes check.
                if (LocalUserManager.isSimpleUser()) {
                    finish()
                } else if (isChange()) {
                    showDataChangeDialog()
                } else{
                    finish()
                }
            }
            override fun onTitleClick(view: View) {
            }
            override fun onRightClick(view: View) {
            }
        })
        initIndicator()
        initListener()
        switchPages(0)
    }

    /**
     * Builds a two-tab indicator whose titles line up with mFragments: workday first, weekend
     * second.
     */
    private fun initIndicator(){
        mFragments.add(workDayFragment)
        mFragments.add(weekendFragment)

        val mDataList = java.util.ArrayList<String>()
        mDataList.add(resources.getString(R.string.工作模式_工作日))
        mDataList.add(resources.getString(R.string.工作模式_周末))
        // The adapter gets this activity as well as the titles.
        val indicatorAdapter = WorkModeOutControlIndicatorAdapter(mDataList,this)

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles across the full width of the indicator.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = indicatorAdapter
        miModeOutsideTimeRange?.navigator = commonNavigator

        val titleContainer: LinearLayout = commonNavigator.titleContainer

        // Puts the line_splitter drawable between the tab titles, inset 15dp top and bottom.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(this, 15.0)
        titleContainer.dividerDrawable = resources.getDrawable(R.drawable.line_splitter)

        // The indicator is attached to the container helper, and then the same navigator is
        // assigned to the indicator again.
        mFramentContainerHelper.attachMagicIndicator(miModeOutsideTimeRange)
        miModeOutsideTimeRange?.navigator = commonNavigator

    }

    private fun initListener(){
        // Choosing grid priority updates the view and starts its data request first, then saves
        // "1"; the observer maps the value "0" to battery, so "1" keeps the two consistent.
        ClickUtil.applySingleDebouncing(clModeOutsideGrid){
            // Each handler below turns simple users away with the same toast before doing
            // anything.
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            showPowerProirityView(false)
            mCurrentVM.savePointValue(
                this,
                this,
                mDeviceId.toString(),
                "powerControlPriority",
                "1"
            )
        }

        // Choosing battery priority saves "0", which the priority observer later shows as the
        // battery view.
        ClickUtil.applySingleDebouncing(clModeOutsideCell){
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            showPowerProirityView(true)
            mCurrentVM.savePointValue(
                this,
                this,
                mDeviceId.toString(),
                "powerControlPriority",
                "0"
            )
        }

        // Edits the battery power value; the dialog opens only after a "batteryPowerSet" result
        // has been stored.
        ClickUtil.applySingleDebouncing(clModeOutsideModeCell){
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            showBatteryPowerDialog()
        }

        // Picks the active-power mode from the options in the view model's list.
        ClickUtil.applySingleDebouncing(clModeOutsideModeGridMode){
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            showGridPowerDialog()
        }

        // Edits the active power value or percent, depending on the current mode.
        ClickUtil.applySingleDebouncing(clModeOutsideModeGridValue){
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            showActivePowerDialog()
        }


        // Saves both pages' time periods after a confirmation dialog.
        ClickUtil.applySingleDebouncing(tvModeTimeRangeSave){
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            MessageDialog.Builder(mContext)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.工作模式_提交时间设置) + "?")
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {

                        // Each fragment reports code -1 when its periods are valid; any other code
                        // shows that fragment's reason and stops. The workday page is checked
                        // first, so a weekend error appears only once the workday periods pass.
                        var timePeriods: String?
                        var workDayRet = workDayFragment.getCurrentRightTimeRange()
                        if ((workDayRet).code != -1) {
                            ToastUtils.showShort((workDayRet).reason)
                            return
                        }
                        var workDayTimePeriods = workDayRet.textString
                        var weekendRet = weekendFragment.getCurrentRightTimeRange()
                        if ((weekendRet).code != -1) {
                            ToastUtils.showShort((weekendRet).reason)
                            return
                        }
                        var weekendTimePeriods = weekendRet.textString

                        // The result is "<workday text>|<weekend text>", sent as one string.
                        timePeriods = "$workDayTimePeriods|$weekendTimePeriods"
                        mCurrentVM.setOutControlTimeRange(mDeviceId,timePeriods)

                    }
                })
                .show()
        }
    }

    /**
     * Only the "externalControl" point list is requested here; every other request follows from
     * the observer's replies.
     */
    override fun initData() {
        mCurrentVM.getPointList(this,this,mDeviceId.toString(),"externalControl")
        initObserver()
    }

    private fun initObserver(){
        val vm : WorkModeVm = mCurrentVM
        // One observer handles every view-model event by key. Each "*_point_success" key triggers
        // the value request for that point, and each "get_key_point_*_value" key fills the
        // matching views.
        vm.action.observe(this, DataObserver { action ->
            when(action.action){
                "showToast" -> ToastUtils.showShort(action.msg.toString())
                "stopWaiting" -> hideDialog()
                "startWaiting" -> showDialog()

                "get_key_point_external_control_value" -> { //外部控制
                    // A null remark, or a null message, hides the priority section and collapses
                    // every external-control section.
                    var deviceYkSettingInfo = action.msg as DeviceYkSettingInfo
                    if (deviceYkSettingInfo!=null && deviceYkSettingInfo.remark != null){
                        tvDeviceWorkOutsideTitle?.text = "${deviceYkSettingInfo.remark}"
                        // After the first delivery only the title above is refreshed.
                        if (manualSwitch){
                            return@DataObserver
                        }
                        if (deviceYkSettingInfo.value != null){
                            clModeOutsidePowerPrimary?.visibility = View.VISIBLE
                            // Only the value "1" counts as on; any other value counts as off.
                            var boolean :Boolean =  deviceYkSettingInfo.value.equals("1")
                            // Sets the state without firing the change listener, so loading the
                            // value does not ask for confirmation or save anything.
                            sbDeviceWorkOutside?.setCheckedNoEvent(boolean)
                            if (boolean){
                                // When external control is on, the priority point and both
                                // time-range lists are loaded as well.
                                mCurrentVM.getPointList(this,this,mDeviceId.toString(),"powerControlPriority")
                                mCurrentVM.getOutControlTimeRange(this,this,mDeviceId.toString())
                            }
                            initOutsideControlView(boolean)
                        }
                        // If the value was null, the sections keep their current visibility, but
                        // the screen still counts as initialised and the listener is attached.
                        manualSwitch = true
                        sbDeviceWorkOutside?.setOnCheckedChangeListener(mOnCheckedChangeListener)

                    }else{
                        clModeOutsidePowerPrimary?.visibility = View.GONE
                        initOutsideControlView(false)
                    }
                }

                "action_get_external_control_point_success" -> mCurrentVM.getPointValue(this,this,mDeviceId.toString(),"externalControl")

                "action_get_active_power_mode_point_success" -> mCurrentVM.getPointValue(this,this,mDeviceId.toString(),"activePowerMode")

                "get_key_point_power_control_priority_value" -> { //功率控制优先级
                    // Value "0" shows battery priority, and any other non-null value shows grid.
                    // showPowerProirityView then asks for the battery value or the active-power
                    // mode list, so each delivery starts a new request.
                    var deviceYkSettingInfo = action.msg as DeviceYkSettingInfo
                    if (deviceYkSettingInfo!=null && deviceYkSettingInfo.remark != null){
                        clModeOutsidePowerPrimary?.visibility = View.VISIBLE
                        if (deviceYkSettingInfo.remark != null)
                            tvModeOutsideTitle?.text = "${deviceYkSettingInfo.remark}"

                        if (deviceYkSettingInfo.value != null)
                            showPowerProirityView(deviceYkSettingInfo.value.equals("0"))

                    } else
                        clModeOutsidePowerPrimary?.visibility = View.GONE
                }

                "action_get_power_control_priority_point_success" -> mCurrentVM.getPointValue(this,this,mDeviceId.toString(),"powerControlPriority")
                "get_key_point_battery_power_set_value" -> { //电池功率设置
                    // Stored before the null checks, so a result without a remark still replaces
                    // the previous info and then hides the battery detail row.
                    var deviceYkSettingInfo = action.msg as DeviceYkSettingInfo
                    mBatteryPowerValue = deviceYkSettingInfo
                    if (deviceYkSettingInfo!=null && deviceYkSettingInfo.remark != null){
                       if (deviceYkSettingInfo.remark != null)
                           tvModeOutsideModeCellTitle?.text = "${deviceYkSettingInfo.remark}"
                        if (deviceYkSettingInfo.value != null)
                            tvModeOutsideModeCellValue?.text = "${deviceYkSettingInfo.value}"
                        if (deviceYkSettingInfo.unit != null)
                            tvModeOutsideModeCellUnit?.text = "${deviceYkSettingInfo.unit}"
                    } else
                        clModeOutsideModeCell?.visibility = View.GONE
                }

                "get_key_point_active_power_mode_value" -> { //有功功率模式
                    // With a remark, this fills the mode title, mode name and value row; without
                    // one, the grid detail section is hidden.
                    var deviceYkSettingInfo = action.msg as DeviceYkSettingInfo
                    if (deviceYkSettingInfo!=null && deviceYkSettingInfo.remark != null){
                        if (deviceYkSettingInfo.remark != null)
                            tvModeOutsideModeGridTitle?.text = "${deviceYkSettingInfo.remark}"

                        if (deviceYkSettingInfo.value != null){
                            // Looks for the option whose code, written as text, equals the value.
                            // If nothing matches or the list is empty, the mode label keeps its
                            // previous text.
                            for (i in 0 until vm.activePowerModePointList.size){
                               if (deviceYkSettingInfo.value.equals("${vm.activePowerModePointList[i].code}")){
                                   tvModeOutsideModeGridMode?.text = vm.activePowerModePointList[i].name
                                   break
                               }
                            }
                            // Mode "0" has no value to edit, so the value row is hidden. Any other
                            // mode shows the row, but only "1" and "2" request a value.
                            if (deviceYkSettingInfo.value.equals("0")){
                                clModeOutsideModeGridValue?.visibility = View.GONE
                            } else
                                clModeOutsideModeGridValue?.visibility = View.VISIBLE

                            if (deviceYkSettingInfo.value.equals("1")) { //有功
                                mCurrentVM.getPointValue(
                                    this,
                                    this,
                                    mDeviceId.toString(),
                                    "activePowerValue"
                                )
                            } else if (deviceYkSettingInfo.value.equals("2")) { //百分比
                                mCurrentVM.getPointValue(
                                    this,
                                    this,
                                    mDeviceId.toString(),
                                    "activePowerPercent"
                                )
                            }
                            if (deviceYkSettingInfo.unit != null)
                                tvModeOutsideModeGridValueUnit?.text = deviceYkSettingInfo.unit

                             // Kept so that a later edit in showActivePowerDialog saves to the
                             // point that matches this mode.
                             mCurrentActivityPowerMode = deviceYkSettingInfo.value

                        }

                    } else
                        clModeOutsideModeGrid?.visibility = View.GONE

                }

                "get_key_point_active_power_value_value","get_key_point_active_power_percent_value" -> { //有功功率,有功功率百分比
                    // Value and percent share one row and one stored info, so whichever result
                    // arrives last fills them. A null remark leaves the row as it was.
                    var deviceYkSettingInfo = action.msg as DeviceYkSettingInfo
                    mActivePowerValue = deviceYkSettingInfo
                    if (deviceYkSettingInfo!=null && deviceYkSettingInfo.remark != null){
                        if (deviceYkSettingInfo.remark != null)
                            tvModeOutsideModeGridValueTitle?.text = "${deviceYkSettingInfo.remark}"
                        if (deviceYkSettingInfo.value != null)
                            tvModeOutsideModeGridValue?.text = "${deviceYkSettingInfo.value}"

                        if (deviceYkSettingInfo.unit != null)
                            tvModeOutsideModeGridValueUnit?.text = "${deviceYkSettingInfo.unit}"

                    }
                }
                "action_get_out_control_time_range" ->{
                    // The container is made visible on each delivery. dateType 0 goes to the
                    // workday page through setData; any other dateType goes to the weekend page
                    // through setTimeRangeList.
                    clModeOutsideTimeRangeContainer?.visibility = View.VISIBLE
                    var timeRangeBeanWrapper = action.msg as WorkModeVm.TimeRangeBeanWrapper

                    if(timeRangeBeanWrapper.dateType == 0){
                        workDayList = timeRangeBeanWrapper.timeRangeBeans
                        workDayFragment.setData(timeRangeBeanWrapper.timeRangeBeans)

                    }else{
                        weekendList =timeRangeBeanWrapper.timeRangeBeans
                        weekendFragment.setTimeRangeList(timeRangeBeanWrapper.timeRangeBeans)
                    }
                }

                "action_show_device_type" -> {
                    // Both pages get the view model's uiMaxTimePeriod whatever the device type;
                    // only the visibility of the tab strip depends on the type.
                    mDeviceType = action.msg as Int
                    if(mDeviceType == 0){
                         miModeOutsideTimeRange?.visibility = View.GONE
                    }else{
                         miModeOutsideTimeRange?.visibility = View.VISIBLE
                    }
                    workDayFragment.setTimeRangePerMax(mCurrentVM.uiMaxTimePeriod)
                    weekendFragment.setTimeRangePerMax(mCurrentVM.uiMaxTimePeriod)
                }
            }
        })
    }

    /**
     * Attached only after the first "externalControl" value has been applied, so only user toggles
     * and programmatic isChecked changes reach it.
     */
    private val mOnCheckedChangeListener : CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener{
            buttonView, isChecked ->
        if (LocalUserManager.isSimpleUser()) {
            // A simple user's toggle is reverted and a toast explains that the action is not
            // allowed.
            buttonView?.isChecked = !isChecked
            ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
        } else if (isChecked){
            // Turning the switch on only asks for confirmation here; what happens on confirm is
            // left to WorkModeOutControlCheckedListener, which gets this activity and the new
            // state.
            MessageDialog.Builder(this)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.外部控制模式开启提示))
                .setListener(WorkModeOutControlCheckedListener(this,isChecked))
                .show()
        } else{
            // Turning it off collapses the sections at once and saves. In this branch isChecked is
            // false, so the value sent is always "0".
            initOutsideControlView(false)
            mCurrentVM.savePointValue(
                this,
                this,
                mDeviceId.toString(),
                "externalControl",
                if (isChecked) "1" else "0"
            )
        }
    }


    /**
     * Shows or hides the priority section, the mode section and the time-range container together.
     */
    fun initOutsideControlView(isOpen : Boolean){

        if (isOpen){
            clModeOutsidePowerPrimary?.visibility = View.VISIBLE

            clModeOutsideMode?.visibility = View.VISIBLE
            clModeOutsideTimeRangeContainer?.visibility = View.VISIBLE

        } else{
            clModeOutsidePowerPrimary?.visibility = View.GONE
            clModeOutsideMode?.visibility = View.GONE
            clModeOutsideTimeRangeContainer?.visibility = View.GONE

        }
    }

    /**
     * true means battery priority: the battery detail is shown and the grid detail hidden, and
     * false does the opposite. The selection styling and the data request follow in
     * selectPowerPriority.
     */
    private fun showPowerProirityView(it : Boolean){
        if(it){
            clModeOutsideModeGrid?.visibility = View.GONE
            clModeOutsideModeCell?.visibility = View.VISIBLE

        } else{
            clModeOutsideModeGrid?.visibility = View.VISIBLE
            clModeOutsideModeCell?.visibility = View.GONE

        }
        selectPowerPriority(it)
    }


    /**
     * All four views must exist in the layout, because the !! accesses throw otherwise. The chosen
     * card and its title are marked selected and the other pair cleared, so exactly one option
     * looks selected.
     */
    private fun selectPowerPriority(it :Boolean){
        if (it){
            clModeOutsideCell!!.isSelected = true
            tvModeOutsideCellTitle!!.isSelected = true

            clModeOutsideGrid!!.isSelected = false
            tvModeOutsideGridTitle!!.isSelected = false

        } else{
            clModeOutsideGrid!!.isSelected = true
            tvModeOutsideGridTitle!!.isSelected = true

            clModeOutsideCell!!.isSelected = false
            tvModeOutsideCellTitle!!.isSelected = false

        }

        // Battery priority loads the current battery power value. Grid priority loads the
        // active-power mode list, whose success event then asks for the mode's value.
        if (it)
            mCurrentVM.getPointValue(this,this,mDeviceId.toString(),"batteryPowerSet")
        else
            mCurrentVM.getPointList(this,this,mDeviceId.toString(),"activePowerMode") //有功功率模式
    }



    /**
     * Opens a numeric input prefilled with the shown battery value, with the raw range string as a
     * note. The dialog does not close on its own, so a rejected entry keeps it open until the
     * value is saved or the user cancels.
     */
    private fun showBatteryPowerDialog(){

        if (mBatteryPowerValue ==null)
            return
        var unit = ""
        if (mBatteryPowerValue?.unit != null){
            unit = "(" + mBatteryPowerValue?.unit + ")"
        }
        var range = ""
        if (mBatteryPowerValue?.range != null){
            range ="" + mBatteryPowerValue?.range
        }

        // A null range becomes the text "null", which has no '.', so 0 decimals are allowed.
        val rangeFloat = mBatteryPowerValue?.range.toString().split("-")
        // Allowed decimals equal the digits after '.' in the last '-'-separated piece of the
        // range. For "0-100.50" the last piece is "100.50": 6 − 3 − 1 = 2 decimals.
        val DEF_DIV_SCALE =
            if(rangeFloat[rangeFloat.size - 1].contains(".")){
                rangeFloat[rangeFloat.size - 1].length - (rangeFloat[rangeFloat.size - 1].indexOf(".")) - 1
            }else{
                0
            }
        InputWithNoteDialog.Builder(this)
            .setTitle(mBatteryPowerValue?.remark + unit)
            .setContent(tvModeOutsideModeCellValue?.text)
            .setMaxDecimal(DEF_DIV_SCALE)
            .setNoteText(range).setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL or EditorInfo.TYPE_NUMBER_FLAG_SIGNED or EditorInfo.TYPE_CLASS_NUMBER)
            .setAutoDismiss(false)
            .setListener(object : InputWithNoteDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?, cont: String) {
                    var cont = cont
                    // An empty entry is rejected with a toast and the dialog stays open.
                    if (TextUtils.isEmpty(cont)) {
                        ToastUtils.showShort(getString(R.string.公共_不可空))
                        return
                    }
                    // With no range, the range check and reformatting are skipped, and the raw
                    // text is saved with commas turned into dots.
                    var rida = mBatteryPowerValue?.range
                    if (rida != null) {
                        val params = rida.split("-")
                        val v: Double
                        v =
                            try {
                                NumberUtil.parseDouble(cont)
                            } catch (e: Exception) {
                                ToastUtils.showShort(getString(R.string.设置_只能输入数字))
                                return
                            }
                        // A '-' in the range is both the separator and a minus sign, so the number
                        // of pieces decides how to read it. "10-90" gives 2 pieces, 10 to 90.
                        // "-50-50" gives ["", "50", "50"], −50 to 50. "5--3" gives ["5", "", "3"],
                        // 5 to −3. "-100--10" gives ["", "100", "", "10"], −100 to −10. Any other
                        // piece count skips the range check.
                        when (params.size) {
                            2 -> {
                                val start = NumberUtil.parseDouble(params[0])
                                val end = NumberUtil.parseDouble(params[1])
                                if (v < start || v > end) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            }
                            3 -> if (rida.startsWith("-")) {
                                val start = (NumberUtil.parseDouble(params[1]) * -1)
                                val end = (NumberUtil.parseDouble(params[2]))
                                if (v < start || v > end) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            } else {
                                val start = (NumberUtil.parseDouble(params[0]))
                                val end = ((NumberUtil.parseDouble(params[2])) * -1)
                                if (v < start || v > end) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            }
                            4 -> {
                                val start1 = (NumberUtil.parseDouble(params[1])) * -1
                                val end1 = (NumberUtil.parseDouble(params[3])) * -1
                                if (v < start1 || v > end1) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            }
                        }
                        // Same decimal rule as the dialog's input limit, applied again to the
                        // stored range.
                        val rangeSe = rida.split("-")
                        val DEF_DIV_SCALE =
                            if(rangeSe[rangeSe.size - 1].contains(".")){
                                rangeSe[rangeSe.size - 1].length - (rangeSe[rangeSe.size - 1].indexOf(".")) - 1
                            }else{
                                0
                            }
                        // 不允许输入.5 和.的情况
                        if (cont.startsWith(".") || cont.endsWith(".")) {
                            ToastUtils.showShort(getString(R.string.公共_格式错误))
                            return
                        }
                        // Reformats the parsed number to the allowed decimals with English digits
                        // and a '.' separator. For example, "12.3" with 2 decimals becomes
                        // "12.30".
                        cont = String.format(Locale.ENGLISH,"%.${DEF_DIV_SCALE}f", v)
                    }
                    cont = cont.replace(",", ".")
                    // The shown value is updated before the save result is known.
                    tvModeOutsideModeCellValue?.setText(cont)
                    mCurrentVM.savePointValue(
                        this@WorkModeOutControlActivity,
                        this@WorkModeOutControlActivity,
                        mDeviceId.toString(),
                        "batteryPowerSet",
                        cont
                    )
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            })
            .show()
    }

    /**
     * Builds the menu from the names in activePowerModePointList in list order, so the selected
     * position indexes that same list.
     */
    private fun showGridPowerDialog(){
        if (mCurrentVM.activePowerModePointList!=null){
            var list = java.util.ArrayList<String>()
            for (i in mCurrentVM.activePowerModePointList){
                list.add("${i.name}")
            }
            MenuDialog.Builder(this)
                .setAutoDismiss(false) // 设置点击按钮后不关闭对话框
                .setList(list)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        // The old value is cleared, since it belongs to the previous mode; a value
                        // request for the new mode refills it.
                        tvModeOutsideModeGridValue?.text = ""
                        val info = mCurrentVM.activePowerModePointList[position]
                        mCurrentVM.savePointValue(
                            this@WorkModeOutControlActivity,
                            this@WorkModeOutControlActivity,
                            mDeviceId.toString(),
                            "activePowerMode",
                            info.code.toString()
                        )

                        // Mode 0 has no value row, so it is saved and labelled but
                        // mCurrentActivityPowerMode keeps its previous content.
                        if (info.code==0){
                            clModeOutsideModeGridValue?.visibility = View.GONE
                            tvModeOutsideModeGridMode?.text = data
                            dialog?.dismiss()
                            return
                        } else{
                            clModeOutsideModeGridValue?.visibility = View.VISIBLE
                        }

                        // Only codes 1 and 2 request a value. Other nonzero codes show an empty
                        // value row.
                        if (info.code == 1) { //有功
                            mCurrentVM.getPointValue(
                                this@WorkModeOutControlActivity,
                                this@WorkModeOutControlActivity,
                                mDeviceId.toString(),
                                "activePowerValue"
                            )

                        } else if (info.code == 2) { //百分比
                            mCurrentVM.getPointValue(
                                this@WorkModeOutControlActivity,
                                this@WorkModeOutControlActivity,
                                mDeviceId.toString(),
                                "activePowerPercent"
                            )

                        }

                        mCurrentActivityPowerMode = "${info.code}"

                        tvModeOutsideModeGridMode?.text = data


                        dialog?.dismiss();
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss();
                    }
                })
                .show();
        }
    }

    /**
     * Works like showBatteryPowerDialog, using the active-power info and row. Only the final save
     * target depends on the current mode.
     */
    private fun showActivePowerDialog(){

        if (mActivePowerValue==null)
            return

        var unit = ""
        if (mActivePowerValue?.unit != null){
            unit = "(" + mActivePowerValue?.unit + ")"
        }

        var range = ""
        if (mActivePowerValue?.range != null){
            range ="" + mActivePowerValue?.range
        }

        // With no range the text is "null", which allows 0 decimals. For "0-100.5" the last piece
        // "100.5" gives 5 − 3 − 1 = 1 decimal.
        val rangeFloat = mActivePowerValue?.range.toString().split("-")
        val DEF_DIV_SCALE =
            if(rangeFloat[rangeFloat.size - 1].contains(".")){
                rangeFloat[rangeFloat.size - 1].length - (rangeFloat[rangeFloat.size - 1].indexOf(".")) - 1
            }else{
                0
            }
        InputWithNoteDialog.Builder(this)
            .setTitle(mActivePowerValue?.remark + unit)
            .setContent(tvModeOutsideModeGridValue?.text)
            .setMaxDecimal(DEF_DIV_SCALE)
            .setNoteText(range).setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL or EditorInfo.TYPE_NUMBER_FLAG_SIGNED or EditorInfo.TYPE_CLASS_NUMBER)
            .setAutoDismiss(false)
            .setListener(object : InputWithNoteDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?, cont: String) {
                    var cont = cont
                    if (TextUtils.isEmpty(cont)) {
                        ToastUtils.showShort(getString(R.string.公共_不可空))
                        return
                    }

                    var rida = mActivePowerValue?.range
                    if (rida != null) {
                        val params = rida.split("-")
                        val v: Double
                        v =
                            try {
                                NumberUtil.parseDouble(cont)
                            } catch (e: Exception) {
                                ToastUtils.showShort(getString(R.string.设置_只能输入数字))
                                return
                            }
                        // Same range reading as in showBatteryPowerDialog. For example, "-100-100"
                        // splits into ["", "100", "100"] and allows −100 to 100.
                        when (params.size) {
                            2 -> {
                                val start = (NumberUtil.parseDouble(params[0]))
                                val end = (NumberUtil.parseDouble(params[1]))
                                if (v < start || v > end) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            }
                            3 -> if (rida.startsWith("-")) {
                                val start = (NumberUtil.parseDouble(params[1])) * -1
                                val end = NumberUtil.parseDouble(params[2])
                                if (v < start || v > end) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            } else {
                                val start = (NumberUtil.parseDouble(params[0]))
                                val end = (NumberUtil.parseDouble(params[2]))  *-1
                                if (v < start || v > end) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            }
                            4 -> {
                                val start1 = (NumberUtil.parseDouble(params[1])) * -1
                                val end1 = (NumberUtil.parseDouble(params[3])) * -1
                                if (v < start1 || v > end1) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            }
                        }

                        val rangeSe = rida.split("-")
                        val DEF_DIV_SCALE =
                            if(rangeSe[rangeSe.size - 1].contains(".")){
                                rangeSe[rangeSe.size - 1].length - (rangeSe[rangeSe.size - 1].indexOf(".")) - 1
                            }else{
                                0
                            }

                        // 不允许输入.5 和.的情况
                        if (cont.startsWith(".") || cont.endsWith(".")) {
                            ToastUtils.showShort(getString(R.string.公共_格式错误))
                            return
                        }
                        // For example, with a range of "0-100.5", the entry "40" is saved as
                        // "40.0".
                        cont = String.format(Locale.ENGLISH,"%.${DEF_DIV_SCALE}f", v)
                    }
                    cont = cont.replace(",", ".")
                    tvModeOutsideModeGridValue?.setText(cont)

                    // Mode "1" saves to the value point. Every other mode, including null and "0",
                    // saves to the percent point.
                    if (TextUtils.equals(mCurrentActivityPowerMode,"1")){
                        mCurrentVM?.savePointValue(
                            this@WorkModeOutControlActivity,
                            this@WorkModeOutControlActivity,
                            mDeviceId.toString(),
                            "activePowerValue",
                            cont
                        )

                    } else{
                        mCurrentVM?.savePointValue(
                            this@WorkModeOutControlActivity,
                            this@WorkModeOutControlActivity,
                            mDeviceId.toString(),
                            "activePowerPercent",
                            cont
                        )
                    }

                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            })
            .show()
    }


    /**
     * Confirming closes the screen and throws away edited periods; cancelling keeps the user on
     * the screen.
     */
    fun showDataChangeDialog() {
        MessageDialog.Builder(this)
            .setTitle(resources.getString(R.string.公共_温馨提示))
            .setMessage(R.string.工作模式_是否放弃编辑的时段)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    finish()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * index must be 0 or 1 for the two pages. Every other added page is hidden, and the target
     * page is shown if already added or added to the container on first use, so each fragment is
     * added at most once.
     */
    fun switchPages(index: Int) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        for (i in 0 until mFragments.size) {
            if (i == index) {
                continue
            }
            val fragment = mFragments[i]
            if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        val f = mFragments[index]
        if (f.isAdded) {
            transaction.show(f)
        } else {
            transaction.add(R.id.rl_container_outside_inner, f)
        }
        // Allowing state loss keeps a switch made after the state has been saved from throwing;
        // the change may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * True when either page reports edits to its time periods.
     */
    fun isChange():Boolean{
        return workDayFragment.getIsChange() || weekendFragment.getIsChange()
    }

    /**
     * Unlike the title-bar back button, this does not exempt simple users from the unsaved-changes
     * prompt.
     */
    override fun onBackPressed() {
        if(isChange()){
            showDataChangeDialog()
        }else{
            finish()
        }
    }
}
