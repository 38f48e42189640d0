/*
 * Handles confirmation of an edited step price. A price above maxPrice is held back behind a
 * warning dialog, and MessageConfirmListener applies it there. Otherwise the row is updated in
 * place, the group status is refreshed, and the list and overview are redrawn.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.StepPriceConfigDialog
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean
import com.zallavia.main.util.DecimalFormatUtil

/**
 * desc   : 阶梯配置-选择（调整）电价的监听器
 */
class StepPriceSelectListener(
    private val maxPrice: String,
    private val fragment: ElectricityPriceConfigStepConfigFragment,
    private val data: PriceSettingSetConfigBean.PriceSettingData,
    private val position: Int
) : StepPriceConfigDialog.OnListener {

    override fun onConfirm(
        dialog: BaseDialog,
        start: String,
        end: String,
        price: String,
        higherPrice: Boolean
    ) {
        // The end is normalized to the text of its parsed integer, and the price is normalized to
        // four decimals.
        val realEnd = "" + NumberUtil.parseInt(end)
        val realPrice = DecimalFormatUtil.format("0.0000",NumberUtil.parseDouble(price))
        // The values are compared as doubles: with a max of 0.8 and a price of 1.0 the warning
        // appears, while an equal price goes to the else branch.
        if(NumberUtil.parseDouble(maxPrice) < NumberUtil.parseDouble(price.toString())) {
            MessageDialog.Builder(fragment.requireContext())
                .setTitle(fragment.getString(R.string.公共_温馨提示))
                .setMessage(fragment.getString(R.string.阶梯电价清除数据提示))
                .setListener(MessageConfirmListener(data, start, realEnd, realPrice, higherPrice, fragment, position))
                .show()
        } else {
            // The raw end text is compared with the stored end. If the range is unchanged, only
            // the price and flag change and no recheck is needed.
            if (data.innerStart == start && data.innerEnd == end) {
                data.price = realPrice
                data.isHigher = higherPrice
            } else {
                data.innerStart = start
                data.innerEnd = realEnd
                data.price = realPrice
                data.isHigher = higherPrice
                // A changed range can affect later rows, so higher flags are checked again from
                // this position.
                fragment.mVm?.checkStepPriceIsHigher(fragment.mStepConfigAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>, position)
            }
            // Completion of the current group follows the edited row's higher flag.
            fragment.setGroupComplete(fragment.mLeftMenuAdapter.mCurrentGroup, higherPrice)
            fragment.mStepConfigAdapter.notifyDataSetChanged()
            fragment.dealWithOverViewData(fragment.mStepConfigAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)
        }
    }
}
