/*
 * Applies an edited step price after the user accepts the warning that StepPriceSelectListener
 * shows when the new price exceeds the maximum. The constructor only captures the values, so the
 * row changes only if the user confirms.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean

/**
 * desc   : 阶梯配置-选择（调整）电价点击确定按钮的监听器
 */
class MessageConfirmListener(
    private val data: PriceSettingSetConfigBean.PriceSettingData,
    private val start: String,
    private val realEnd: String,
    private val realPrice: String,
    private val higherPrice: Boolean,
    private val fragment: ElectricityPriceConfigStepConfigFragment,
    private val position: Int
) : MessageDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?) {
        data.innerStart = start
        data.innerEnd = realEnd
        data.price = realPrice
        data.isHigher = higherPrice
        // The range changed, so higher-price flags are checked again from this row on, before the
        // group status and list are refreshed.
        fragment.mVm?.checkStepPriceIsHigher(fragment.mStepConfigAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>, position)
        fragment.setGroupComplete(fragment.mLeftMenuAdapter.mCurrentGroup, higherPrice)
        fragment.mStepConfigAdapter.notifyDataSetChanged()
        fragment.dealWithOverViewData(fragment.mStepConfigAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)
    }
}
