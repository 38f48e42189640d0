/*
 * Binds each search result row to a numbered label and the device type chosen for it, showing a
 * prompt while no type is chosen.
 */
package com.hjq.demo.ui.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.local.ui.devicesearch.DeviceSearchResultListBean

class SearchDeviceImportAdapter() : BaseQuickAdapter<DeviceSearchResultListBean.DeviceSearchResultBean, BaseViewHolder>(R.layout.item_search_device_import) {
	override fun convert(holder: BaseViewHolder, item: DeviceSearchResultListBean.DeviceSearchResultBean) {
		val pos = holder.layoutPosition
		// Rows are numbered from one by layout position.
		holder.setText(R.id.tv_device_name, context.resources.getString(R.string.设备) + " " + (pos + 1))
		// An empty name or the type -1 counts as unchosen. The import dialog writes both when it
		// resets a row.
		if (item.devName.isEmpty() || item.devType == -1) {
			holder.setText(R.id.tv_device_device_type, context.resources.getString(R.string.请选择))
		} else {
			holder.setText(R.id.tv_device_device_type, item.devName)
		}
	}
}
