/*
 * Handles a choice from a menu dialog for one of two judgment-condition settings, picked by the
 * type given at construction. Each selection dismisses the dialog, shows the chosen label from
 * functions in the matching activity text view, stores a code in the current view model's info,
 * then calls refreshFlowJudgment with that type and code. Any other type only dismisses the
 * dialog.
 */
package com.zallavia.local.ui.powercontrol

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.local.ui.powercontrol.bean.OperationType

class JudgmentConditionListener(private val type: OperationType,private val activity: PowerControlActivity,private val functions:List<String>) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        when (type) {
            OperationType.TYPE_RETURN_ERROR_JUDGMENT_CONDITION -> {
                activity.tvReturnErrorJudgmentCondition?.text = functions[position]
                // Menu order maps to codes: position 0 stores "2", 1 stores "0" and 2 stores "1",
                // which the ControlInfo field comments read as not running, return-difference
                // control and zero-power control. Any other position keeps the previous code.
                when (position) {
                    0 -> {
                        activity.mCurrentVM.info.value?.reverse_flow_judgment =  "2"
                    }
                    1 -> {
                        activity.mCurrentVM.info.value?.reverse_flow_judgment = "0"
                    }
                    2 -> {
                        activity.mCurrentVM.info.value?.reverse_flow_judgment = "1"
                    }
                }

                // If info holds no value, nothing was stored and "2" is passed, so the refresh
                // behaves as not running.
                activity.refreshFlowJudgment(OperationType.TYPE_RETURN_ERROR_JUDGMENT_CONDITION,activity.mCurrentVM.info.value?.reverse_flow_judgment ?: "2")

            }
            OperationType.TYPE_OVER_RETURN_ERROR_JUDGMENT_CONDITION -> {
                activity.tvOverReturnErrorJudgmentCondition?.text = functions[position]
                // Uses the same position-to-code mapping as the reverse-flow branch, but writes
                // over_demand_judgment.
                when (position) {
                    0 -> {
                        activity.mCurrentVM.info.value?.over_demand_judgment ="2"
                    }
                    1 -> {
                        activity.mCurrentVM.info.value?.over_demand_judgment = "0"
                    }
                    2 -> {
                        activity.mCurrentVM.info.value?.over_demand_judgment ="1"
                    }
                }
                activity.refreshFlowJudgment(OperationType.TYPE_OVER_RETURN_ERROR_JUDGMENT_CONDITION,activity.mCurrentVM.info.value?.over_demand_judgment ?: "2")
            }
            else -> {}
        }
    }
}
