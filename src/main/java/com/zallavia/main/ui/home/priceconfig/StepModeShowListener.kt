/*
 * Swaps the step mode arrow icon while the mode dialog is shown; StepModeDismissListener restores
 * it on close.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.R

/**
 * desc   : 阶梯配置-执行模式选择框显示监听器
 */
class StepModeShowListener(private val fragment: ElectricityPriceConfigStepConfigFragment) : BaseDialog.OnShowListener {
    override fun onShow(dialog: BaseDialog?) {
        fragment.iv_elec_step_mode?.setImageResource(R.drawable.icon_zhouq_rilis)
    }
}
