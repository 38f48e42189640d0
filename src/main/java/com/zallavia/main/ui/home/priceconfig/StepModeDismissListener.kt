/*
 * Restores the step mode arrow icon when the mode dialog closes; StepModeShowListener sets the
 * other icon while it is open.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.R

/**
 * desc   : 阶梯配置-执行模式选择框销毁监听器
 */
class StepModeDismissListener (private val fragment: ElectricityPriceConfigStepConfigFragment) : BaseDialog.OnDismissListener {
    override fun onDismiss(dialog: BaseDialog?) {
        fragment.iv_elec_step_mode?.setImageResource(R.drawable.icon_zhouq_rilix)
    }
}
