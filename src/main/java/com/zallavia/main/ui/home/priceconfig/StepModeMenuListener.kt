/*
 * Handles a pick in the step mode menu by matching its position against STEP_TYPE_MONTH and
 * STEP_TYPE_YEAR, so the menu items must stay in that order. The fragment switches mode and the
 * label shows its name; any other position does nothing.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MenuDialog

/**
 * desc   : 阶梯配置-选择执行模式
 */
class StepModeMenuListener(private val fragment: ElectricityPriceConfigStepConfigFragment) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        when (position) {
            STEP_TYPE_MONTH -> {
                fragment.initStepMode(STEP_TYPE_MONTH)
                fragment.tvStepMode.text = fragment.getString(R.string.电价配置_按月执行)
            }
            STEP_TYPE_YEAR -> {
                fragment.initStepMode(STEP_TYPE_YEAR)
                fragment.tvStepMode.text = fragment.getString(R.string.电价配置_按年执行)
            }
        }
    }
}
