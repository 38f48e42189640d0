/*
 * Binds each device to a list row that shows its sn (blank when null) and a divider under every
 * row except the last.
 */
package com.zallavia.local.ui.bluetoothmain.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.local.util.analysis.bluetooth.bean.BleConnectDevice

class BluetoothMainAdapter : BaseQuickAdapter<BleConnectDevice, BaseViewHolder>(R.layout.layout_bluetooth_device) {
    override fun convert(holder: BaseViewHolder, protocol: BleConnectDevice) {
        // With 3 items, the row at position 2 equals itemCount - 1, so its divider is hidden.
        val lastLine = getItemPosition(protocol) == itemCount - 1// 画线意味着后面还有别的数据
        holder.setText(R.id.tvName, protocol.sn ?: "")
            .setGone(R.id.vLine, lastLine)
    }
}
