/*
 * Fills one sub-device row: fixed labels for name, serial and software version, with "-" shown for
 * each null value, plus a type badge, a status text, an alarm icon and an optional humidity panel.
 * Rows are recycled, so every branch sets visibility explicitly, and no view keeps the state of an
 * earlier item.
 */
package com.zallavia.main.ui.storesystem

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class StoreSystemSubDeviceAdapter : BaseQuickAdapter<StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData.StoreSystemSubDeviceListChildrenData, BaseViewHolder>(R.layout.item_store_system_sub_device) {
    override fun convert(
        holder: BaseViewHolder,
        item: StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData.StoreSystemSubDeviceListChildrenData
    ) {
        // Labels are read from string resources on every bind, each with a ": " suffix.
        holder.setText(R.id.tv_device_name_note, "${context.resources.getString(R.string.名称)}: ")
        holder.setText(R.id.tv_device_sn_note, "${context.resources.getString(R.string.串号)}: ")
        holder.setText(R.id.tv_device_version_note, "${context.resources.getString(R.string.软件版本)}: ")
        // Only null falls back to "-". An empty string shows a blank value.
        holder.setText(R.id.tv_device_name, item.name ?: "-")
        holder.setText(R.id.tv_device_sn, item.device_sn ?: "-")
        holder.setText(R.id.tv_device_version, item.device_ver ?: "-")
        // Only null hides the badge. An empty dev_type_name still shows an empty badge.
        if (item.dev_type_name != null) {
            holder.setVisible(R.id.tv_device_type, true)
            holder.setText(R.id.tv_device_type, item.dev_type_name)
        } else {
            holder.setVisible(R.id.tv_device_type, false)
        }
        val tvDeviceType = holder.getView<TextView>(R.id.tv_device_sub_type)
        // The first non-null field wins, even when its value is a placeholder. For example,
        // lcunit_run_mode = "-" with pcs_on_off_grid_state = "On-grid" hides the status text
        // rather than falling through to the grid state.
        when {
            item.lcunit_run_mode != null -> {
                if (item.lcunit_run_mode != "-" && item.lcunit_run_mode != "") {
                    tvDeviceType.visibility = View.VISIBLE
                    tvDeviceType.text = item.lcunit_run_mode
                } else tvDeviceType.visibility = View.GONE
            }
            item.pcs_on_off_grid_state != null -> {
                tvDeviceType.visibility = View.VISIBLE
                if (item.pcs_on_off_grid_state != "-" && item.pcs_on_off_grid_state != "") {
                    tvDeviceType.visibility = View.VISIBLE
                    tvDeviceType.text = item.pcs_on_off_grid_state
                } else tvDeviceType.visibility = View.GONE
            }
            item.dehumidifier_mode != null -> {
                if (item.dehumidifier_mode != "-" && item.dehumidifier_mode != "") {
                    tvDeviceType.visibility = View.VISIBLE
                    tvDeviceType.text = item.dehumidifier_mode
                } else tvDeviceType.visibility = View.GONE
            }
            else ->  tvDeviceType.visibility = View.GONE
        }
        // A null or 0 alarm hides the icon, and any other value, such as 2 or -1, shows it.
        if (item.alarm != null) {
            when (item.alarm) {
                0 -> holder.setVisible(R.id.iv_device_statue_icon, false)
                else -> holder.setVisible(R.id.iv_device_statue_icon, true)
            }
        } else {
            holder.setVisible(R.id.iv_device_statue_icon, false)
        }
        val clDeviceMoreInfo = holder.getView<ConstraintLayout>(R.id.cl_device_more_info)
        // Only dehumidifier_humidity drives this panel. The panel shows when the value is neither
        // "-" nor empty, and its label is set from the relative-humidity string.
        when {
            item.dehumidifier_humidity != null -> {
                if (item.dehumidifier_humidity != "-" && item.dehumidifier_humidity != "") {
                    clDeviceMoreInfo.visibility = View.VISIBLE
                    holder.setText(R.id.tv_device_more_info_note, context.resources.getString(R.string.湿度RH))
                    holder.setText(R.id.tv_device_more_info, item.dehumidifier_humidity)
                }
                else clDeviceMoreInfo.visibility = View.GONE
            }
            else -> clDeviceMoreInfo.visibility = View.GONE
        }
    }
}
