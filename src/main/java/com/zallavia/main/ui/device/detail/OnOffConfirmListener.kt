/*
 * Handles confirmation of a power switch dialog. It asks the activity's view model to save the
 * chosen on or off state, then updates the cached running status and the power icon.
 */
package com.zallavia.main.ui.device.detail

import androidx.core.content.ContextCompat
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import kotlin.jvm.internal.Ref

/**
 * type.element is read at confirm time, so it reflects whatever the shared IntRef holds at that
 * moment.
 */
class OnOffConfirmListener(private val activity: DeviceDetailActivity, private val type: Ref.IntRef): MessageDialog.OnListener {
    /**
     * 点击确定时回调
     */
    override fun onConfirm(dialog: BaseDialog?) {
        // mDeviceId must be non-null and numeric, or !! or toLong throws before anything is saved
        // or updated.
        activity.mCurrentVM.saveOnOffPoint(activity.lifecycleOwner,activity.mContext,activity.mDeviceId!!.toLong(),type.element)
        // Only 1 counts as on; any other value stores "0" and shows the off icon.
        if (type.element== 1){
            activity.mCurrentData?.deviceRunningData?.onOffStatus="1"
            activity.ivPower?.setImageDrawable(ContextCompat.getDrawable(activity.mContext,R.drawable.icon_sbxqq_kaiguanji))
        }else{
            activity.mCurrentData?.deviceRunningData?.onOffStatus="0"
            activity.ivPower?.setImageDrawable(ContextCompat.getDrawable(activity.mContext,R.drawable.icon_sbxqq_guanji))
        }
    }

}
