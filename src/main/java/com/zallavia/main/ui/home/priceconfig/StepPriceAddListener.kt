/*
 * Adds a new step price row when the step price dialog is confirmed. In yearly mode the row goes
 * straight into the adapter and a copy is stored as the single yearly group. In monthly mode it
 * goes into the group selected in the left menu. In both modes the overview is then rebuilt from
 * the adapter data.
 */
package com.zallavia.main.ui.home.priceconfig

import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.ui.dialog.StepPriceConfigDialog
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean
import com.zallavia.main.util.DecimalFormatUtil

/**
 * desc   : 阶梯配置-添加阶梯电价
 */
class StepPriceAddListener(private val fragment: ElectricityPriceConfigStepConfigFragment) : StepPriceConfigDialog.OnListener {
    override fun onConfirm(
        dialog: BaseDialog,
        start: String,
        end: String,
        price: String,
        higherPrice: Boolean
    ) {
        // Yearly mode works on the adapter list itself, not on a group looked up in the view
        // model.
        if(fragment.stepMode == STEP_TYPE_YEAR) {
            val newPriceData = PriceSettingSetConfigBean.PriceSettingData().apply {
                innerStart = start
                // The end is stored as the text of its parsed integer.
                innerEnd = "" + NumberUtil.parseInt(end)
                // The price is stored with four decimal places, so an input of 0.5 becomes 0.5000.
                this.price = DecimalFormatUtil.format("0.0000",NumberUtil.parseDouble(price))
                this.isHigher = higherPrice
            }
            fragment.mStepConfigAdapter.addData(newPriceData)
            // After a row flagged as higher is added, the add button is hidden; otherwise it stays
            // available. Reset is always shown once a row exists.
            if(newPriceData.isHigher) {
                fragment.btnStepConfigAdd.visibility = View.GONE
            } else {
                fragment.btnStepConfigAdd.visibility = View.VISIBLE
            }
            fragment.btnStepConfigReset.visibility = View.VISIBLE
            // deep copy of the adapter data for the yearly config
            val cloneData: List<PriceSettingSetConfigBean.PriceSettingData>? = GsonUtils.fromJson(GsonUtils.toJson(fragment.mStepConfigAdapter.data), PriceSettingListType().type)
            // The copy is stored at index 0, so later edits to adapter rows do not change the
            // stored yearly data.
            fragment.mSetConfigYearData.get(0).data  =  cloneData as ArrayList<PriceSettingSetConfigBean.PriceSettingData>
        } else {
            // If the view model or the group is missing, dealWithData is null. Then nothing is
            // added and the adapter is given null.
            val dealWithData = fragment.mVm?.getStepDataByGroupId(fragment.mStepConfigData, fragment.mLeftMenuAdapter.mCurrentGroup)
            val newPriceData = PriceSettingSetConfigBean.PriceSettingData().apply {
                innerStart = start
                innerEnd = "" + NumberUtil.parseInt(end)
                this.price = DecimalFormatUtil.format("0.0000",NumberUtil.parseDouble(price))
                this.isHigher = higherPrice
            }
            // The group's completion follows the new row's higher flag.
            fragment.setGroupComplete(fragment.mLeftMenuAdapter.mCurrentGroup, newPriceData.isHigher)
            dealWithData?.data?.add(newPriceData)
            fragment.mStepConfigAdapter.setNewInstance(dealWithData?.data)
            fragment.mStepConfigAdapter.notifyDataSetChanged()
        }
        // The cast requires the adapter data to be an ArrayList.
        fragment.dealWithOverViewData(fragment.mStepConfigAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)
    }
}
