/*
 * Adds a month-range group when the month dialog is confirmed. A range that passes the check
 * becomes a new group, which is registered in the left menu and made the current one. The overview
 * is then rebuilt from its rows.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.TimePriceMonthConfigDialog

/**
 * desc   : 阶梯电价配置-配置月份
 */
class TimePriceMonthListener(private val fragment: ElectricityPriceConfigStepConfigFragment) : TimePriceMonthConfigDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, startTime: String, endTime: String) {
        // A null view model or a rejected range both give a result other than true, so nothing
        // happens.
        if(fragment.mVm?.checkStepTimeLegal(fragment.mStepConfigData, startTime, endTime) == true) {
            val newGroupId = fragment.mVm?.addStepPriceGroupData(fragment.mStepConfigData, startTime, endTime)
            if(newGroupId != null) {
                fragment.mVm?.setStepMonthGroup(fragment.mLeftMenuAdapter,startTime, endTime, newGroupId)
                val dealWithData = fragment.mVm?.getStepDataByGroupId(fragment.mStepConfigData, newGroupId)
                if(dealWithData != null) {
                    val setConfigBean = dealWithData.data!!
                    fragment.dealWithOverViewData(setConfigBean)
                    // The new group is made current before the menu redraws, so the menu
                    // highlights it.
                    fragment.mLeftMenuAdapter.mCurrentGroup = newGroupId
                    fragment.mLeftMenuAdapter.notifyDataSetChanged()
                    fragment.emptyData(false)
                }
            }
        }
    }
}
