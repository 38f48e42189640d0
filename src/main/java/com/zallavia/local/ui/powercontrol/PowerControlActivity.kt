/*
 * Edits a power-control configuration held in the view model's `info` LiveData and saves it on
 * request. `initData` hides rows by role, observes `info`, and lets `dealControlInfo` copy each
 * field into text rows and switches before asking the view model to load. Edits flow back the
 * other way: switches write 0 or 1 straight into the current ControlInfo, and row taps open menu
 * or input dialogs. Input values are checked in `dealInputInfo` and then written both into
 * ControlInfo and into the row text. Nothing leaves the screen until `onRightClick` passes its
 * checks and the confirmation dialog calls `saveInfo`.
 */
package com.zallavia.local.ui.powercontrol

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.widget.view.SwitchButton
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.powercontrol.bean.ControlInfo
import com.zallavia.local.ui.powercontrol.bean.ControlInfoType
import com.zallavia.local.ui.powercontrol.bean.OperationType
import com.zallavia.local.ui.powercontrol.module.PowerControlVm
import com.zallavia.local.ui.powercontrol.module.TYPE_METERID
import com.zallavia.local.ui.powercontrol.module.TYPE_METERID_STANDBY
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.util.ClickUtil

/**
 * Registers the activity under `RouteMrg.LOCAL_POWER_CONTROL`, so it is opened by that route path
 * rather than by class.
 */
@Route(path = RouteMrg.LOCAL_POWER_CONTROL)
class PowerControlActivity : LocalVmActivity<PowerControlVm>() {
    //region 变量
    var meterIdDialig: BaseDialog? = null
    /**
     * Each dialog field holds the last dialog its show method created, and the show method returns
     * early while that dialog is still showing, so repeated taps cannot stack copies.
     * `inputDialog` also has a second role: it is built with auto-dismiss off, so `dealInputInfo`
     * closes it through this field once a value is accepted.
     */
    var inputDialog: BaseDialog? = null
    /**
     * Set by `showMeterPowerSymbolDialog`; the menu dismisses itself in `onSelected`, and this
     * reference is only read to block a second copy.
     */
    var meterPowerSymbolDialog: BaseDialog? = null
    /**
     * Set by `showJudgmentConditionDialog`; it is only consulted for its isShowing state before a
     * new menu is built.
     */
    var judgmentConditionDialog: BaseDialog? = null
    //endregion

    //region 布局
    val llMeterid: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_meterid) }
    val tvMeteridTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_meterid_title) }
    val tvMeterid: TextView? by lazy { findViewById<TextView>(R.id.tv_meterid) }
    val lineMeteridStandby: View? by lazy { findViewById<View>(R.id.line_meterid_standby) }
    val llMeteridStandby: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_meterid_standby) }
    val tvMeteridStandby: TextView? by lazy { findViewById<TextView>(R.id.tv_meterid_standby) }
    val lineControlStep: View? by lazy { findViewById<View>(R.id.line_control_step) }
    val llControlStep: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_control_step) }
    val tvControlStepTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_control_step_title) }
    val tvControlStep: TextView? by lazy { findViewById<TextView>(R.id.tv_control_step) }
    val lineOverTime: View? by lazy { findViewById<View>(R.id.line_over_time) }
    val llOverTime: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_over_time) }
    val tvOverTimeTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_over_time_title) }
    val tvOverTime: TextView? by lazy { findViewById<TextView>(R.id.tv_over_time) }
    val lineTimeoutWaitTime: View? by lazy { findViewById<View>(R.id.line_timeout_wait_time) }
    val llTimeoutWaitTime: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_timeout_wait_time) }
    val tvTimeoutWaitTimeTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_timeout_wait_time_title) }
    val tvTimeoutWaitTime: TextView? by lazy { findViewById<TextView>(R.id.tv_timeout_wait_time) }
    val lineDstVal: View? by lazy { findViewById<View>(R.id.line_dst_val) }
    val llDstVal: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_dst_val) }
    val tvDstValTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_dst_val_title) }
    val tvDstVal: TextView? by lazy { findViewById<TextView>(R.id.tv_dst_val) }
    val lineMeterPowerSymbol: View? by lazy { findViewById<View>(R.id.line_meter_power_symbol) }
    val llMeterPowerSymbol: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_meter_power_symbol) }
    val tvMeterPowerSymbolTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_meter_power_symbol_title) }
    val tvMeterPowerSymbol: TextView? by lazy { findViewById<TextView>(R.id.tv_meter_power_symbol) }
    val llReverseFlowOpen: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_reverse_flow_open) }
    val swbReverseFlowOpen: SwitchButton? by lazy { findViewById<SwitchButton?>(R.id.swb_reverse_flow_open) }
    val lineReverseFlowPiror: View? by lazy { findViewById<View>(R.id.line_reverse_flow_piror) }
    val llReverseFlowPiror: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_reverse_flow_piror) }
    val swbReverseFlowPiror: SwitchButton? by lazy { findViewById<SwitchButton?>(R.id.swb_reverse_flow_piror) }
    val lineReturnErrorJudgmentCondition: View? by lazy { findViewById<View>(R.id.line_return_error_judgment_condition) }
    val llReturnErrorJudgmentCondition: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_return_error_judgment_condition) }
    val tvReturnErrorJudgmentConditionTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_return_error_judgment_condition_title) }
    val tvReturnErrorJudgmentCondition: TextView? by lazy { findViewById<TextView>(R.id.tv_return_error_judgment_condition) }
    val lineReverseFlowMaxPowerActive: View? by lazy { findViewById<View>(R.id.line_reverse_flow_max_power_active) }
    val llReverseFlowMaxPowerActive: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_reverse_flow_max_power_active) }
    val tvReverseFlowMaxPowerActiveTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_reverse_flow_max_power_active_title) }
    val tvReverseFlowMaxPowerActive: TextView? by lazy { findViewById<TextView>(R.id.tv_reverse_flow_max_power_active) }
    /**
     * The `iv*More` icons are never clicked directly. `refreshFlowJudgment` shows or hides them
     * together with the enabled state of the row they sit in.
     */
    val ivReverseFlowMaxPowerActiveMore: ImageView? by lazy { findViewById<ImageView>(R.id.iv_reverse_flow_max_power_active_more) }
    val lineReverseFlowRangeActive: View? by lazy { findViewById<View>(R.id.line_reverse_flow_range_active) }
    val llReverseFlowRangeActive: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_reverse_flow_range_active) }
    val tvReverseFlowRangeActiveTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_reverse_flow_range_active_title) }
    val tvReverseFlowRangeActive: TextView? by lazy { findViewById<TextView>(R.id.tv_reverse_flow_range_active) }
    val ivReverseFlowRangeActiveMore: ImageView? by lazy { findViewById<ImageView>(R.id.iv_reverse_flow_range_active_more) }
    val lineReverseFlowMaxPowerReactive: View? by lazy { findViewById<View>(R.id.line_reverse_flow_max_power_reactive) }
    val llReverseFlowMaxPowerReactive: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_reverse_flow_max_power_reactive) }
    val tvReverseFlowMaxPowerReactiveTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_reverse_flow_max_power_reactive_title) }
    val tvReverseFlowMaxPowerReactive: TextView? by lazy { findViewById<TextView>(R.id.tv_reverse_flow_max_power_reactive) }
    val ivReverseFlowMaxPowerReactiveMore: ImageView? by lazy { findViewById<ImageView>(R.id.iv_reverse_flow_max_power_reactive_more) }
    val lineReverseFlowRangeReactive: View? by lazy { findViewById<View>(R.id.line_reverse_flow_range_reactive) }
    val llReverseFlowRangeReactive: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_reverse_flow_range_reactive) }
    val tvReverseFlowRangeReactiveTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_reverse_flow_range_reactive_title) }
    val tvReverseFlowRangeReactive: TextView? by lazy { findViewById<TextView>(R.id.tv_reverse_flow_range_reactive) }
    val ivReverseFlowRangeReactiveMore: ImageView? by lazy { findViewById<ImageView>(R.id.iv_reverse_flow_range_reactive_more) }
    val llOverDemandOpen: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_over_demand_open) }
    val swbOverDemandOpen: SwitchButton? by lazy { findViewById<SwitchButton?>(R.id.swb_over_demand_open) }
    val lineOverDemandPiror: View? by lazy { findViewById<View>(R.id.line_over_demand_piror) }
    val llOverDemandPiror: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_over_demand_piror) }
    val swbOverDemandPiror: SwitchButton? by lazy { findViewById<SwitchButton?>(R.id.swb_over_demand_piror) }
    val lineOverReturnErrorJudgmentCondition: View? by lazy { findViewById<View>(R.id.line_over_return_error_judgment_condition) }
    val llOverReturnErrorJudgmentCondition: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_over_return_error_judgment_condition) }
    val tvOverReturnErrorJudgmentConditionTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_over_return_error_judgment_condition_title) }
    val tvOverReturnErrorJudgmentCondition: TextView? by lazy { findViewById<TextView>(R.id.tv_over_return_error_judgment_condition) }
    val lineOverDemandMaxPowerActive: View? by lazy { findViewById<View>(R.id.line_over_demand_max_power_active) }
    val llOverDemandMaxPowerActive: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_over_demand_max_power_active) }
    val tvOverDemandMaxPowerActiveTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_over_demand_max_power_active_title) }
    val tvOverDemandMaxPowerActive: TextView? by lazy { findViewById<TextView>(R.id.tv_over_demand_max_power_active) }
    val ivOverDemandMaxPowerActiveMore: ImageView? by lazy { findViewById<ImageView>(R.id.iv_over_demand_max_power_active_more) }
    val lineOverDemandRangeActive: View? by lazy { findViewById<View>(R.id.line_over_demand_range_active) }
    val llOverDemandRangeActive: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_over_demand_range_active) }
    val tvOverDemandRangeActiveTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_over_demand_range_active_title) }
    val tvOverDemandRangeActive: TextView? by lazy { findViewById<TextView>(R.id.tv_over_demand_range_active) }
    val ivOverDemandRangeActiveMore: ImageView? by lazy { findViewById<ImageView>(R.id.iv_over_demand_range_active_more) }
    val lineOverDemandMaxPowerReactive: View? by lazy { findViewById<View>(R.id.line_over_demand_max_power_reactive) }
    val llOverDemandMaxPowerReactive: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_over_demand_max_power_reactive) }
    val tvOverDemandMaxPowerReactiveTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_over_demand_max_power_reactive_title) }
    val tvOverDemandMaxPowerReactive: TextView? by lazy { findViewById<TextView>(R.id.tv_over_demand_max_power_reactive) }
    val ivOverDemandMaxPowerReactiveMore: ImageView? by lazy { findViewById<ImageView>(R.id.iv_over_demand_max_power_reactive_more) }
    val lineOverDemandRangeReactive: View? by lazy { findViewById<View>(R.id.line_over_demand_range_reactive) }
    val llOverDemandRangeReactive: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_over_demand_range_reactive) }
    val tvOverDemandRangeReactiveTitle: TextView? by lazy { findViewById<TextView>(R.id.tv_over_demand_range_reactive_title) }
    val tvOverDemandRangeReactive: TextView? by lazy { findViewById<TextView>(R.id.tv_over_demand_range_reactive) }
    val ivOverDemandRangeReactiveMore: ImageView? by lazy { findViewById<ImageView>(R.id.iv_over_demand_range_reactive_more) }

    //region 生命周期
    override fun getLayoutId(): Int {
        // Supplies the layout that the lazy view lookups above search in.
        return R.layout.activity_power_control
    }

    /**
     * Runs before `initData` in the base activity flow as used here, so all titles, switch colours
     * and listeners exist before any data is rendered.
     */
    override fun initView() {
        // All four switches get the same pair of colours, one blue and one line colour.
        swbReverseFlowOpen?.setColor(ContextCompat.getColor(this.context, R.color.kh_primary_color_blue_40a4d6), ContextCompat.getColor(this.context, R.color.common_line_color))
        swbReverseFlowPiror?.setColor(ContextCompat.getColor(this.context, R.color.kh_primary_color_blue_40a4d6), ContextCompat.getColor(this.context, R.color.common_line_color))
        swbOverDemandOpen?.setColor(ContextCompat.getColor(this.context, R.color.kh_primary_color_blue_40a4d6), ContextCompat.getColor(this.context, R.color.common_line_color))
        swbOverDemandPiror?.setColor(ContextCompat.getColor(this.context, R.color.kh_primary_color_blue_40a4d6), ContextCompat.getColor(this.context, R.color.common_line_color))

        // The unit is appended to the visible title. The click handlers below read this same title
        // text back as the input dialog title, so the dialog shows the unit too, for example
        // "…(%)" for the control step.
        tvControlStepTitle?.text = getString(R.string.控制步长) + "(%)"
        tvOverTimeTitle?.text = getString(R.string.控制超时时间) + "(s)"
        tvTimeoutWaitTimeTitle?.text = getString(R.string.超时重启间隔时间) + "(s)"
        tvDstValTitle?.text = getString(R.string.功率控制值) + "(kW)"
        tvReverseFlowMaxPowerActiveTitle?.text = getString(R.string.最大逆流功率) + "(kW)"
        tvReverseFlowRangeActiveTitle?.text = getString(R.string.调节精度) + "(%)"
        tvReverseFlowMaxPowerReactiveTitle?.text = getString(R.string.最大无功功率) + "(kVar)"
        tvReverseFlowRangeReactiveTitle?.text = getString(R.string.调节精度) + "(%)"
        tvOverDemandMaxPowerActiveTitle?.text = getString(R.string.最大超需功率) + "(kW)"
        tvOverDemandRangeActiveTitle?.text = getString(R.string.调节精度) + "(%)"
        tvOverDemandMaxPowerReactiveTitle?.text = getString(R.string.最大无功功率) + "(kVar)"
        tvOverDemandRangeReactiveTitle?.text = getString(R.string.调节精度) + "(%)"

        // Only these twelve titles get an explanation touch listener; the two over-demand reactive
        // titles get none.
        tvMeteridTitle?.let { initNounInterpretation(it, getString(R.string.参考设备_名称解释)) }
        tvControlStepTitle?.let { initNounInterpretation(it, getString(R.string.控制步长_名称解释)) }
        tvOverTimeTitle?.let { initNounInterpretation(it, getString(R.string.控制超时时间_名称解释)) }
        tvTimeoutWaitTimeTitle?.let { initNounInterpretation(it, getString(R.string.超时重启时间_名称解释)) }
        tvDstValTitle?.let { initNounInterpretation(it, getString(R.string.功率控制值_名称解释)) }
        tvMeterPowerSymbolTitle?.let { initNounInterpretation(it, getString(R.string.电表功率符号含义_名称解释)) }
        tvReturnErrorJudgmentConditionTitle?.let { initNounInterpretation(it, getString(R.string.回差判断条件_名称解释)) }
        tvReverseFlowMaxPowerActiveTitle?.let { initNounInterpretation(it, getString(R.string.防逆流最大有功功率_名称解释)) }
        tvReverseFlowRangeActiveTitle?.let { initNounInterpretation(it, getString(R.string.防逆流调节精度_名称解释)) }
        tvOverReturnErrorJudgmentConditionTitle?.let { initNounInterpretation(it, getString(R.string.回差判断条件_名称解释)) }
        tvOverDemandMaxPowerActiveTitle?.let { initNounInterpretation(it, getString(R.string.防超需最大有功功率_名称解释)) }
        tvOverDemandRangeActiveTitle?.let { initNounInterpretation(it, getString(R.string.防超需调节精度_名称解释)) }

        // Each switch listener mutates the object already inside `info` instead of posting a new
        // value, so `info` observers do not fire and `dealControlInfo` does not re-render. If
        // `info` has no value yet, the toggle is simply dropped. The stored flag is 1 for checked
        // and 0 for unchecked, matching the `== 1` test in `dealControlInfo`.
        swbReverseFlowOpen?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
                mCurrentVM.info.value?.reverse_flow_open = if (checked) 1 else 0
            }
        })
        swbReverseFlowPiror?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
                mCurrentVM.info.value?.reverse_flow_piror = if (checked) 1 else 0
            }
        })
        swbOverDemandOpen?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
                mCurrentVM.info.value?.over_demand_open = if (checked) 1 else 0
            }
        })
        swbOverDemandPiror?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
                mCurrentVM.info.value?.over_demand_piror = if (checked) 1 else 0
            }
        })

        // The meter menu is built from `info.list`. When the list is null or empty only a toast is
        // shown; otherwise the list is read again from `info` and passed on with `TYPE_METERID`.
        // The standby row below does the same with `TYPE_METERID_STANDBY`.
        ClickUtil.applySingleDebouncing(llMeterid) {
            val data = mCurrentVM.info.value?.list
            if (data.isNullOrEmpty()) {
                toast(R.string.内容为空)
                return@applySingleDebouncing
            }
            showMeterId(mCurrentVM.info.value!!.list!!, TYPE_METERID)
        }
        ClickUtil.applySingleDebouncing(llMeteridStandby) {
            val data = mCurrentVM.info.value?.list
            if (data.isNullOrEmpty()) {
                toast(R.string.内容为空)
                return@applySingleDebouncing
            }
            showMeterId(mCurrentVM.info.value!!.list!!, TYPE_METERID_STANDBY)
        }
        // The dialog is pre-filled with what the row currently shows, not with the field in
        // ControlInfo. The two are kept equal because every accepted edit writes both.
        ClickUtil.applySingleDebouncing(llControlStep) {
            val title = tvControlStepTitle?.text?.toString() ?: ""
            val content = tvControlStep?.text?.toString() ?: ""
            // Every numeric row uses the same keyboard flags, which allow signed decimals. Ranges
            // are therefore not enforced by the keyboard but afterwards, per type, in
            // `dealInputInfo`.
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_CONTROL_STEP)
        }
        ClickUtil.applySingleDebouncing(llOverTime) {
            val title = tvOverTimeTitle?.text?.toString() ?: ""
            val content = tvOverTime?.text?.toString() ?: ""
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_OVER_TIME)
        }
        ClickUtil.applySingleDebouncing(llTimeoutWaitTime) {
            val title = tvTimeoutWaitTimeTitle?.text?.toString() ?: ""
            val content = tvTimeoutWaitTime?.text?.toString() ?: ""
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_TIMEOUT_WAIT_TIME)
        }
        ClickUtil.applySingleDebouncing(llDstVal) {
            val title = tvDstValTitle?.text?.toString() ?: ""
            val content = tvDstVal?.text?.toString() ?: ""
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_DST_VAL)
        }
        // The power symbol is picked from a two-item menu rather than typed.
        ClickUtil.applySingleDebouncing(llMeterPowerSymbol) {
            showMeterPowerSymbolDialog()
        }
        // Only the reverse-flow active rows get handlers here. The reverse-flow reactive rows and
        // the judgment-condition rows have no click handler set in this method.
        ClickUtil.applySingleDebouncing(llReverseFlowMaxPowerActive) {
            val title = tvReverseFlowMaxPowerActiveTitle?.text?.toString() ?: ""
            val content = tvReverseFlowMaxPowerActive?.text?.toString() ?: ""
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_REVERSE_FLOW_MAX_POWER_ACTIVE)
        }
        ClickUtil.applySingleDebouncing(llReverseFlowRangeActive) {
            val title = tvReverseFlowRangeActiveTitle?.text?.toString() ?: ""
            val content = tvReverseFlowRangeActive?.text?.toString() ?: ""
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_REVERSE_FLOW_RANGE_ACTIVE)
        }
        // The over-demand section wires all four power rows, active and reactive, to the shared
        // input dialog.
        ClickUtil.applySingleDebouncing(llOverDemandMaxPowerActive) {
            val title = tvOverDemandMaxPowerActiveTitle?.text?.toString() ?: ""
            val content = tvOverDemandMaxPowerActive?.text?.toString() ?: ""
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_OVER_DEMAND_MAX_POWER_ACTIVE)
        }
        ClickUtil.applySingleDebouncing(llOverDemandRangeActive) {
            val title = tvOverDemandRangeActiveTitle?.text?.toString() ?: ""
            val content = tvOverDemandRangeActive?.text?.toString() ?: ""
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_OVER_DEMAND_RANGE_ACTIVE)
        }
        ClickUtil.applySingleDebouncing(llOverDemandMaxPowerReactive) {
            val title = tvOverDemandMaxPowerReactiveTitle?.text?.toString() ?: ""
            val content = tvOverDemandMaxPowerReactive?.text?.toString() ?: ""
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_OVER_DEMAND_MAX_POWER_REACTIVE)
        }
        ClickUtil.applySingleDebouncing(llOverDemandRangeReactive) {
            val title = tvOverDemandRangeReactiveTitle?.text?.toString() ?: ""
            val content = tvOverDemandRangeReactive?.text?.toString() ?: ""
            showInputDialog(title, content, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED, OperationType.TYPE_OVER_DEMAND_RANGE_REACTIVE)
        }
    }

    private fun initNounInterpretation(view: TextView, content: String) {
        // The explanation text is handed to `NounTouchListener` together with the title view and
        // this activity, so its behaviour on touch is defined there.
        view.setOnTouchListener(NounTouchListener(view, this, content))
    }

    /**
     * The save button runs two checks before asking for confirmation. The reference device must be
     * chosen, but only while its row is not GONE; `refreshUIByRole` hides that row for user
     * accounts, and for them the check is skipped. An empty `tvMeterid` means no entry in
     * `info.list` matched `meterID` (see `getmeterID`).
     */
    override fun onRightClick(view: View) {
        if (llMeterid?.visibility != View.GONE) {
            if (TextUtils.isEmpty(tvMeterid?.text)) {
                toast(R.string.请选择参考设备)
                return
            }
        }
        // When `info` has no value, the power comparison is skipped and the confirmation dialog
        // still opens.
        val info = mCurrentVM.info.value
        if (info != null) {
            val reverseFlowMaxPowerActive = NumberUtil.parseDouble(info.reverse_flow_max_power_active)
            val overDemandMaxPowerActive = NumberUtil.parseDouble(info.over_demand_max_power_active)
            // The reverse-flow maximum must be strictly greater than the over-demand maximum. For
            // example, 60 against 50 passes, while 50 against 50 or 40 against 50 shows the toast
            // and stops the save.
            if (reverseFlowMaxPowerActive <= overDemandMaxPowerActive) {
                toast(R.string.防逆流最大有功功率必须大于防超需最大有功功率)
                return
            }
        }
        val messageDialogBuilder = MessageDialog.Builder(this)
        messageDialogBuilder.setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.健康诊断_确认保存设置) + "?")
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                // Cancelling only runs the default listener behaviour; no state is touched.
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                // Saving is delegated entirely to the view model's `saveInfo`, using the
                // ControlInfo object the edits above were written into.
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.saveInfo()
                }
            }).show()
    }

    /**
     * Builds a three-item menu ordered select-all, active-power priority, reactive-power priority,
     * so those options sit at positions 0, 1 and 2. That order differs from the codes used by
     * `refreshFlowJudgment` and `getFlowJudgment`, where "0" is active, "1" is reactive and "2" is
     * select-all. Anything turning a menu position into a code must account for that, and
     * reordering this list changes what each position means. `JudgmentConditionListener` receives
     * the type, this activity and the list.
     */
    private fun showJudgmentConditionDialog(type: OperationType) {
        val judgmentConditionDialogRun = judgmentConditionDialog
        if (judgmentConditionDialogRun != null && judgmentConditionDialogRun.isShowing) {
            return
        }

        val list: MutableList<String> = ArrayList()
        list.add(getString(R.string.全选))
        list.add(getString(R.string.有功功率优先))
        list.add(getString(R.string.无功功率优先))

        val listener = JudgmentConditionListener(type, this, list)

        judgmentConditionDialog = MenuDialog.Builder(this)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setList(list)
            .setListener(listener)
            .create()
        judgmentConditionDialog?.show()
    }

    //region 刷新显示
    fun refreshFlowJudgment(type: OperationType, result: String) {
        // Public so the judgment-condition selection can be applied from outside this class. The
        // result code decides which of a section's four power rows stay enabled and keep their
        // arrow icon. For example, "1" for the reverse-flow section disables and de-arrows both
        // active rows and enables both reactive rows. Visibility is not touched here, so rows
        // hidden by `refreshUIByRole` stay hidden whatever the code.
        when (type) {
            // Reverse-flow section: only the `llReverseFlow*` rows and their icons are changed.
            OperationType.TYPE_RETURN_ERROR_JUDGMENT_CONDITION -> {
                when (result) {
                    "0" -> { // 有功功率
                        // Active only: the two active rows are usable and the two reactive rows
                        // are disabled.
                        llReverseFlowMaxPowerActive?.isEnabled = true
                        llReverseFlowRangeActive?.isEnabled = true
                        llReverseFlowMaxPowerReactive?.isEnabled = false
                        llReverseFlowRangeReactive?.isEnabled = false
                        ivReverseFlowMaxPowerActiveMore?.visibility = View.VISIBLE
                        ivReverseFlowRangeActiveMore?.visibility = View.VISIBLE
                        ivReverseFlowMaxPowerReactiveMore?.visibility = View.GONE
                        ivReverseFlowRangeReactiveMore?.visibility = View.GONE
                    }
                    "1" -> { // 无功功率
                        llReverseFlowMaxPowerActive?.isEnabled = false
                        llReverseFlowRangeActive?.isEnabled = false
                        llReverseFlowMaxPowerReactive?.isEnabled = true
                        llReverseFlowRangeReactive?.isEnabled = true
                        ivReverseFlowMaxPowerActiveMore?.visibility = View.GONE
                        ivReverseFlowRangeActiveMore?.visibility = View.GONE
                        ivReverseFlowMaxPowerReactiveMore?.visibility = View.VISIBLE
                        ivReverseFlowRangeReactiveMore?.visibility = View.VISIBLE
                    }
                    "2" -> { // 全选
                        llReverseFlowMaxPowerActive?.isEnabled = true
                        llReverseFlowRangeActive?.isEnabled = true
                        llReverseFlowMaxPowerReactive?.isEnabled = true
                        llReverseFlowRangeReactive?.isEnabled = true
                        ivReverseFlowMaxPowerActiveMore?.visibility = View.VISIBLE
                        ivReverseFlowRangeActiveMore?.visibility = View.VISIBLE
                        ivReverseFlowMaxPowerReactiveMore?.visibility = View.VISIBLE
                        ivReverseFlowRangeReactiveMore?.visibility = View.VISIBLE
                    }
                }
            }
            // Over-demand section: the same three-way switch applied to the `llOverDemand*` rows.
            OperationType.TYPE_OVER_RETURN_ERROR_JUDGMENT_CONDITION -> {
                when (result) {
                    "0" -> { // 有功功率
                        // Any result other than "0", "1" or "2" matches no branch and leaves the
                        // rows as they were.
                        llOverDemandMaxPowerActive?.isEnabled = true
                        llOverDemandRangeActive?.isEnabled = true
                        llOverDemandMaxPowerReactive?.isEnabled = false
                        llOverDemandRangeReactive?.isEnabled = false
                        ivOverDemandMaxPowerActiveMore?.visibility = View.VISIBLE
                        ivOverDemandRangeActiveMore?.visibility = View.VISIBLE
                        ivOverDemandMaxPowerReactiveMore?.visibility = View.GONE
                        ivOverDemandRangeReactiveMore?.visibility = View.GONE
                    }
                    "1" -> { // 无功功率
                        llOverDemandMaxPowerActive?.isEnabled = false
                        llOverDemandRangeActive?.isEnabled = false
                        llOverDemandMaxPowerReactive?.isEnabled = true
                        llOverDemandRangeReactive?.isEnabled = true
                        ivOverDemandMaxPowerActiveMore?.visibility = View.GONE
                        ivOverDemandRangeActiveMore?.visibility = View.GONE
                        ivOverDemandMaxPowerReactiveMore?.visibility = View.VISIBLE
                        ivOverDemandRangeReactiveMore?.visibility = View.VISIBLE
                    }
                    "2" -> { // 全选
                        llOverDemandMaxPowerActive?.isEnabled = true
                        llOverDemandRangeActive?.isEnabled = true
                        llOverDemandMaxPowerReactive?.isEnabled = true
                        llOverDemandRangeReactive?.isEnabled = true
                        ivOverDemandMaxPowerActiveMore?.visibility = View.VISIBLE
                        ivOverDemandRangeActiveMore?.visibility = View.VISIBLE
                        ivOverDemandMaxPowerReactiveMore?.visibility = View.VISIBLE
                        ivOverDemandRangeReactiveMore?.visibility = View.VISIBLE
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * The menu positions map to stored values: 0 stores -1 and 1 stores 1. The row text is then
     * refreshed from the stored value, or from 0 when `info` has no value; 0 matches neither case
     * in `refreshMeterPowerSymbol`, so the text is left unchanged.
     */
    private fun showMeterPowerSymbolDialog() {
        val meterPowerSymbolDialogRun = meterPowerSymbolDialog
        if (meterPowerSymbolDialogRun != null && meterPowerSymbolDialogRun.isShowing) {
            return
        }

        val dataList: MutableList<String> = ArrayList()
        dataList.add(getString(R.string.流向电网为正))
        dataList.add(getString(R.string.流向电网为负))

        meterPowerSymbolDialog = MenuDialog.Builder(this)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setList(dataList)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onCancel(dialog: BaseDialog) {
                    super.onCancel(dialog)
                }

                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    // The selection dismisses the menu itself, unlike the input dialog, which
                    // relies on `dealInputInfo`.
                    dialog?.dismiss()
                    if (position == 0) {
                        mCurrentVM.info.value?.meter_power_symbol = -1
                    } else if (position == 1) {
                        mCurrentVM.info.value?.meter_power_symbol = 1
                    }
                    refreshMeterPowerSymbol(mCurrentVM.info.value?.meter_power_symbol ?: 0)
                }

            }).create()
        meterPowerSymbolDialog?.show()
    }

    /**
     * Only -1 and 1 have labels, and they use the same strings as the menu items at positions 0
     * and 1. Any other value, including the 0 fallback used for null, leaves the previous text in
     * place rather than clearing it.
     */
    private fun refreshMeterPowerSymbol(meterPowerSymbol: Int) {
        if (meterPowerSymbol == -1) {
            tvMeterPowerSymbol?.text = getString(R.string.流向电网为正)
        } else if (meterPowerSymbol == 1) {
            tvMeterPowerSymbol?.text = getString(R.string.流向电网为负)
        }
    }

    /**
     * Opens one shared input dialog. Auto-dismiss is off, so a confirm that fails validation keeps
     * the dialog open with the typed text for correction. Confirm hands the text and the row's
     * `OperationType` to `dealInputInfo`, which closes the dialog through the `inputDialog` field
     * only after the value is accepted. Cancel closes it directly.
     */
    private fun showInputDialog(title: String, content: String, inputType: Int, type: OperationType) {
        val inputDialogRun = inputDialog
        if (inputDialogRun != null && inputDialogRun.isShowing) {
            return
        }
        val inputDialogBuilder = InputDialog.Builder(this.mContext)
        inputDialogBuilder.setTitle(title)
            .setContent(content)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setInputType(inputType)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : InputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    dealInputInfo(content, type)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
        // The new dialog replaces the field's previous reference; the early return above has
        // already ruled out that the old one is still showing.
        inputDialog = inputDialogBuilder.create()
        inputDialog?.show()
    }

    /**
     * Validation runs in a fixed order: empty text, then the view model's `checkInput`, then a
     * per-type range check. A non-empty string from `checkInput` is treated as the error message
     * to show. Each range is inclusive at both ends, and on success the raw typed string is stored
     * unchanged in ControlInfo and in the row. For example, "15" for the control step fails with
     * ":20-100" and the dialog stays open, while "50" is stored as "50" and the dialog closes.
     */
    private fun dealInputInfo(content: String, type: OperationType) {
        if (TextUtils.isEmpty(content)) {
            toast(R.string.设置_值不能为空)
            return
        }

        val inputResult = mCurrentVM.checkInput(content, type)

        if (!TextUtils.isEmpty(inputResult)) {
            toast(inputResult)
            return
        }
        when (type) {
            OperationType.TYPE_CONTROL_STEP -> {
                // Control step accepts 20 through 100, so 20 and 100 themselves pass.
                if (NumberUtil.parseDouble(content) < 20 || NumberUtil.parseDouble(content) > 100) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":20-100")
                    return
                } else {
                    mCurrentVM.info.value?.control_step = content
                    tvControlStep?.text = content
                }
            }
            OperationType.TYPE_OVER_TIME -> {
                // Control timeout accepts 5 through 60 seconds.
                if (NumberUtil.parseDouble(content) < 5 || NumberUtil.parseDouble(content) > 60) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":5-60")
                    return
                } else {
                    mCurrentVM.info.value?.over_time = content
                    tvOverTime?.text = content
                }
            }
            OperationType.TYPE_TIMEOUT_WAIT_TIME -> {
                // Restart wait time may be 0; the upper limit is 60 seconds.
                if (NumberUtil.parseDouble(content) < 0 || NumberUtil.parseDouble(content) > 60) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":0-60")
                    return
                } else {
                    mCurrentVM.info.value?.timeout_wait_time = content
                    tvTimeoutWaitTime?.text = content
                }
            }
            OperationType.TYPE_DST_VAL -> {
                // The power-control value is the only limit here that allows negatives and
                // decimals down to one place, -9999.9 to 9999.9; the reverse-flow and over-demand
                // maximum power rows below share the same bounds.
                if (NumberUtil.parseDouble(content) < -9999.9 || NumberUtil.parseDouble(content) > 9999.9) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":-9999.9-9999.9")
                    return
                } else {
                    mCurrentVM.info.value?.dst_val = content
                    tvDstVal?.text = content
                }
            }
            OperationType.TYPE_REVERSE_FLOW_MAX_POWER_ACTIVE -> {
                if (NumberUtil.parseDouble(content) < -9999.9 || NumberUtil.parseDouble(content) > 9999.9) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":-9999.9-9999.9")
                    return
                } else {
                    mCurrentVM.info.value?.reverse_flow_max_power_active = content
                    tvReverseFlowMaxPowerActive?.text = content
                }
            }
            OperationType.TYPE_REVERSE_FLOW_RANGE_ACTIVE -> {
                // Regulation precision accepts 0 through 100 percent, inclusive.
                if (NumberUtil.parseDouble(content) < 0 || NumberUtil.parseDouble(content) > 100) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":0-100")
                    return
                } else {
                    mCurrentVM.info.value?.reverse_flow_range_active = content
                    tvReverseFlowRangeActive?.text = content
                }
            }
            OperationType.TYPE_REVERSE_FLOW_MAX_POWER_REACTIVE -> {
                if (NumberUtil.parseDouble(content) < -9999.9 || NumberUtil.parseDouble(content) > 9999.9) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":-9999.9-9999.9")
                    return
                } else {
                    mCurrentVM.info.value?.reverse_flow_max_power_reactive = content
                    tvReverseFlowMaxPowerReactive?.text = content
                }
            }
            OperationType.TYPE_REVERSE_FLOW_RANGE_REACTIVE -> {
                if (NumberUtil.parseDouble(content) < 0 || NumberUtil.parseDouble(content) > 100) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":0-100")
                    return
                } else {
                    mCurrentVM.info.value?.reverse_flow_range_reactive = content
                    tvReverseFlowRangeReactive?.text = content
                }
            }
            OperationType.TYPE_OVER_DEMAND_MAX_POWER_ACTIVE -> {
                if (NumberUtil.parseDouble(content) < -9999.9 || NumberUtil.parseDouble(content) > 9999.9) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":-9999.9-9999.9")
                    return
                } else {
                    mCurrentVM.info.value?.over_demand_max_power_active = content
                    tvOverDemandMaxPowerActive?.text = content
                }
            }
            OperationType.TYPE_OVER_DEMAND_RANGE_ACTIVE -> {
                if (NumberUtil.parseDouble(content) < 0 || NumberUtil.parseInt(content) > 100) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":0-100")
                    return
                } else {
                    mCurrentVM.info.value?.over_demand_range_active = content
                    tvOverDemandRangeActive?.text = content
                }
            }
            OperationType.TYPE_OVER_DEMAND_MAX_POWER_REACTIVE -> {
                if (NumberUtil.parseDouble(content) < -9999.9 || NumberUtil.parseInt(content) > 9999.9) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":-9999.9-9999.9")
                    return
                } else {
                    mCurrentVM.info.value?.over_demand_max_power_reactive = content
                    tvOverDemandMaxPowerReactive?.text = content
                }
            }
            OperationType.TYPE_OVER_DEMAND_RANGE_REACTIVE -> {
                if (NumberUtil.parseDouble(content) < 0 || NumberUtil.parseInt(content) > 100) {
                    toast(StringUtils.getString(R.string.设置_值范围) + ":0-100")
                    return
                } else {
                    mCurrentVM.info.value?.over_demand_range_reactive = content
                    tvOverDemandRangeReactive?.text = content
                }
            }
            else -> {}
        }
        // Reached only when no branch returned, so an open dialog means the last confirm was
        // rejected.
        inputDialog?.dismiss()
    }

    /**
     * Shows device names in the same order as `list`, replacing a null `dev_name` with an empty
     * string rather than skipping it. This keeps each menu position equal to the index of its
     * ControlInfoType, which `MeterIdListener` receives along with the list. The type value tells
     * the listener whether the primary or the standby reference is being chosen.
     */
    private fun showMeterId(list: List<ControlInfoType>, type: Int) {
        val meterIdDialigRun = meterIdDialig
        if (meterIdDialigRun != null && meterIdDialigRun.isShowing) {
            return
        }

        val dataList = ArrayList<String>()
        for (info in list) {
            dataList.add(info.dev_name ?: "")
        }

        val listener = MeterIdListener(list, type, this)

        meterIdDialig = MenuDialog.Builder(this)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setList(dataList)
            .setListener(listener)
            .create()
        meterIdDialig?.show()
    }

    /**
     * Order matters here. Rows are hidden by role first, and both observers are registered before
     * `initData` and `requestData`, so the first loading notice and the first ControlInfo the view
     * model emits are handled rather than missed.
     */
    override fun initData() {
        refreshUIByRole()
        mCurrentVM.action.observe(this, DataObserver { result ->
            when (result.action) {
                // The waiting message is passed on only if it is a String; any other payload shows
                // the dialog with null.
                SettingAction.ACTION_SHOW_WAITING -> (this as AppActivity).showDialog(result.msg as? String)
                "dismissWaitingDialog" -> hideDialog()
            }
        })
        // Each new ControlInfo re-renders every row from that object. A freshly loaded object
        // therefore replaces whatever the rows showed, while edits made through the listeners live
        // in the same object and survive a re-render of it.
        mCurrentVM.info.observe(this, DataObserver { info ->
            info?.apply {
                // A null emission is ignored, and the rows keep their previous content.
                dealControlInfo(this)
            }
        })
        // The view model is initialised before the request so the load starts from its prepared
        // state.
        mCurrentVM.initData()
        mCurrentVM.requestData()
    }

    /**
     * For user accounts, hides the device, tuning, symbol, priority, judgment-condition, precision
     * and reactive rows, together with their separator lines. After that, the four reactive rows
     * of both sections and both priority rows are hidden for every role. As a result, the reactive
     * rows stay GONE here even when `refreshFlowJudgment` enables them.
     */
    private fun refreshUIByRole() {
        if (RoleUtil.isUser()) {
            llMeterid?.visibility = View.GONE
            lineMeteridStandby?.visibility = View.GONE
            llMeteridStandby?.visibility = View.GONE
            lineDstVal?.visibility = View.GONE
            llControlStep?.visibility = View.GONE
            lineControlStep?.visibility = View.GONE
            llOverTime?.visibility = View.GONE
            lineOverTime?.visibility = View.GONE
            lineTimeoutWaitTime?.visibility = View.GONE
            llTimeoutWaitTime?.visibility = View.GONE
            llMeterPowerSymbol?.visibility = View.GONE
            lineMeterPowerSymbol?.visibility = View.GONE

            llReverseFlowPiror?.visibility = View.GONE
            lineReverseFlowPiror?.visibility = View.GONE
            llReturnErrorJudgmentCondition?.visibility = View.GONE
            lineReturnErrorJudgmentCondition?.visibility = View.GONE

            llReverseFlowRangeActive?.visibility = View.GONE
            lineReverseFlowRangeActive?.visibility = View.GONE
            llReverseFlowMaxPowerReactive?.visibility = View.GONE
            lineReverseFlowMaxPowerReactive?.visibility = View.GONE
            llReverseFlowRangeReactive?.visibility = View.GONE
            lineReverseFlowRangeReactive?.visibility = View.GONE

            llOverDemandPiror?.visibility = View.GONE
            lineOverDemandPiror?.visibility = View.GONE
            llOverReturnErrorJudgmentCondition?.visibility = View.GONE
            lineOverReturnErrorJudgmentCondition?.visibility = View.GONE

            llOverDemandRangeActive?.visibility = View.GONE
            lineOverDemandRangeActive?.visibility = View.GONE

            llOverDemandMaxPowerReactive?.visibility = View.GONE
            lineOverDemandMaxPowerReactive?.visibility = View.GONE
            llOverDemandRangeReactive?.visibility = View.GONE
            lineOverDemandRangeReactive?.visibility = View.GONE
        }

        // This block runs for every role, not only inside the user branch above.
        lineReverseFlowMaxPowerReactive?.visibility = View.GONE
        llReverseFlowMaxPowerReactive?.visibility = View.GONE
        lineReverseFlowRangeReactive?.visibility = View.GONE
        llReverseFlowRangeReactive?.visibility = View.GONE
        lineOverDemandMaxPowerReactive?.visibility = View.GONE
        llOverDemandMaxPowerReactive?.visibility = View.GONE
        lineOverDemandRangeReactive?.visibility = View.GONE
        llOverDemandRangeReactive?.visibility = View.GONE

        lineReverseFlowPiror?.visibility = View.GONE
        llReverseFlowPiror?.visibility = View.GONE

        lineOverDemandPiror?.visibility = View.GONE
        llOverDemandPiror?.visibility = View.GONE
    }

    /**
     * Copies one ControlInfo into the screen. Device ids are turned into names through
     * `info.list`, null strings become empty text, and switches are checked only when the stored
     * flag is exactly 1, so null or any other number shows as off. The judgment-condition rows are
     * not filled here.
     */
    private fun dealControlInfo(controlInfo: ControlInfo) {
        tvMeterid?.text = getmeterID(controlInfo)
        tvMeteridStandby?.text = getmeterIDStandby(controlInfo)

        tvControlStep?.text = controlInfo.control_step ?: ""
        tvOverTime?.text = controlInfo.over_time ?: ""
        tvTimeoutWaitTime?.text = controlInfo.timeout_wait_time ?: ""
        tvDstVal?.text = controlInfo.dst_val ?: ""
        // A null symbol is passed as 0, which `refreshMeterPowerSymbol` leaves unlabelled.
        refreshMeterPowerSymbol(controlInfo.meter_power_symbol ?: 0)

        swbReverseFlowOpen?.isChecked = controlInfo.reverse_flow_open == 1
        swbReverseFlowPiror?.isChecked = controlInfo.reverse_flow_piror == 1
        tvReverseFlowMaxPowerActive?.text = controlInfo.reverse_flow_max_power_active ?: ""
        tvReverseFlowRangeActive?.text = controlInfo.reverse_flow_range_active ?: ""
        tvReverseFlowMaxPowerReactive?.text = controlInfo.reverse_flow_max_power_reactive ?: ""
        tvReverseFlowRangeReactive?.text = controlInfo.reverse_flow_range_reactive ?: ""

        swbOverDemandOpen?.isChecked = controlInfo.over_demand_open == 1
        swbOverDemandPiror?.isChecked = controlInfo.over_demand_piror == 1
        tvOverDemandMaxPowerActive?.text = controlInfo.over_demand_max_power_active ?: ""
        tvOverDemandRangeActive?.text = controlInfo.over_demand_range_active ?: ""
        tvOverDemandMaxPowerReactive?.text = controlInfo.over_demand_max_power_reactive ?: ""
        tvOverDemandRangeReactive?.text = controlInfo.over_demand_range_reactive ?: ""
    }

    /**
     * Turns a judgment-condition code into its label: "0" is active priority, "1" is reactive
     * priority and "2" is select-all. Any other string, for example "3", is returned unchanged.
     */
    private fun getFlowJudgment(data: String): String {
        return when (data) {
            "0" -> {
                getString(R.string.有功功率优先)
            }

            "1" -> {
                getString(R.string.无功功率优先)
            }

            "2" -> {
                getString(R.string.全选)
            }

            else -> data
        }
    }

    /**
     * Scans the whole list and keeps the name of the last entry whose `dev_id` equals `meterID`,
     * so duplicate ids show the later name. A null list or no match returns an empty string, which
     * `onRightClick` treats as no reference device chosen.
     */
    private fun getmeterID(controlInfo: ControlInfo): String {
        var meterID = ""
        if (controlInfo.list != null) {
            for (info in controlInfo.list!!) {
                if (controlInfo.meterID == info.dev_id) {
                    meterID = info.dev_name ?: ""
                }
            }
        }
        return meterID
    }

    /**
     * The same scan as `getmeterID`, but matched against `sysmeterID` and shown in the standby
     * row; an empty result is not checked before saving.
     */
    private fun getmeterIDStandby(controlInfo: ControlInfo): String {
        var meterID = ""
        if (controlInfo.list != null) {
            for (info in controlInfo.list!!) {
                if (controlInfo.sysmeterID == info.dev_id) {
                    meterID = info.dev_name ?: ""
                }
            }
        }
        return meterID
    }
    //endregion

    override fun onSaveInstanceState(outState: Bundle) {
    }
    //endregion
}
