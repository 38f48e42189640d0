/*
 * Shows each scanned BLE device as a row with its name, and hides the divider under the last row.
 */
package com.zallavia.local.ui.bluetoothlist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.hjq.demo.R

/**
 *  蓝牙列表adapter
 */
class BluetoothListAdapter : BaseQuickAdapter<BleDevice, BaseViewHolder>(
    R.layout.layout_bluetooth_device
) {
    override fun convert(holder: BaseViewHolder, item: BleDevice) {
        // The item index starts at zero, so adding one makes the last row equal itemCount; with 3
        // items, the third row gets 3.
        val position = getItemPosition(item) + 1

        // 是否显示最后的线
        val gone: Boolean = position == itemCount
        holder.setText(R.id.tvName, item.name ?: "").setGone(R.id.vLine, gone)
    }
}
