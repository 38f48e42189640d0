/*
 * Binds each station work-mode entry to a list row. The row title is built from the device name
 * and serial number. The mode text is shown as given. The mode key picks the row's background
 * drawable, and any unmatched key falls back to the same drawable used for "demand".
 */
package com.hjq.demo.ui.dialog

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.station.StationOverviewBean

class StationWorkModeAdapter : BaseQuickAdapter<StationOverviewBean.WorkModesBean, BaseViewHolder>(R.layout.item_station_workmode) {
    override fun convert(holder: BaseViewHolder, item: StationOverviewBean.WorkModesBean) {
        // A null name or serial is treated as empty, so the title falls back to whichever one is
        // present. For example, name "A" with sn "123" gives "A(123)", a null name gives "123",
        // and both empty gives an empty title.
        val name = item.deviceName ?: ""
        val sn = item.sn ?: ""
        when{
            name.isEmpty() -> holder.setText(R.id.tv_alias_sn, sn)
            sn.isEmpty() -> holder.setText(R.id.tv_alias_sn, name)
            else -> holder.setText(R.id.tv_alias_sn, "$name($sn)")
        }
        holder.setText(R.id.tv_work_mode, item.workmode)
        val bottomIv = holder.getView<View>(R.id.iv_work_mode_background)
        // Keys are matched as exact, case-sensitive strings, so "gridTie" must keep its capital T
        // and a null key takes the else branch.
        when (item.workModeKey) {
            "selfuse" -> bottomIv.setBackgroundResource(R.drawable.icon_sbq_zfzy_ic)
            "backup" -> bottomIv.setBackgroundResource(R.drawable.icon_sbq_hbms)
            "peakcut" -> bottomIv.setBackgroundResource(R.drawable.icon_sbq_xftg)
            "energy" -> bottomIv.setBackgroundResource(R.drawable.icon_sbq_nldd)
            "demand" -> bottomIv.setBackgroundResource(R.drawable.icon_yxmsq_xlkz)
            "gridTie" -> bottomIv.setBackgroundResource(R.drawable.icon_yxmsq_bwms1)
            else -> bottomIv.setBackgroundResource(R.drawable.icon_yxmsq_xlkz)
        }
    }
}
