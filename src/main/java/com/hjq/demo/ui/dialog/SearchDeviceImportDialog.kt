/*
 * Lists found devices and lets the user give each one a device type from a menu, within a limit on
 * how many rows may take each type. On confirm it returns the rows that have a type.
 * setDevTypeList supplies the menu entries, and setDeviceList creates the adapter and wires the
 * row clicks. Row beans are changed in place: devType -1 with an empty name marks a row as
 * unassigned, and both buttons reset every row to that state.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.zallavia.local.ui.devicesearch.DevTypeByCommTypeBean
import com.zallavia.local.ui.devicesearch.DeviceSearchResultListBean

class SearchDeviceImportDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        /** 按钮监听 */
        private var listener: OnListener? = null

		val rvList: RecyclerView? by lazy { findViewById(R.id.rv_device_result) }
		/**
		 * Created in setDeviceList. onClick uses it, so setDeviceList must run before either
		 * button is pressed.
		 */
		lateinit var devListAdapter: SearchDeviceImportAdapter

		// 当前设备可供选择的设备类型列表
		val devTypeList = arrayListOf<DevTypeByCommTypeBean>()

        init {
            setCustomView(R.layout.search_device_import_dialog)
        }

		fun setDevTypeList(devList: ArrayList<DevTypeByCommTypeBean>): Builder {
			devTypeList.clear()
			devTypeList.addAll(devList)
			// A reset entry is always appended last. The menu handler recognises it only by being
			// the final position, so it must stay at the end.
			val reset = DevTypeByCommTypeBean()
			reset.dev_type = -1
			reset.description = context.resources.getString(R.string.筛选_重置)
			reset.addibleNum = 999
			devTypeList.add(reset)
			return this
		}

		fun setDeviceList(deviceList: ArrayList<DeviceSearchResultListBean.DeviceSearchResultBean>): Builder {
			devListAdapter = SearchDeviceImportAdapter()
			rvList?.adapter = devListAdapter
			rvList?.layoutManager = LinearLayoutManager(context)
			devListAdapter.addChildClickViewIds(R.id.tv_device_device_type)
			// outPos is the tapped row, captured by the menu callback so it can update that row.
			devListAdapter.setOnItemChildClickListener { adapter, view, outPos ->
				when (view.id) {
					R.id.tv_device_device_type -> {
						// 获取所有设备类型
						val devTypeListString = mutableListOf<String>()
						devTypeList.forEachIndexed { inPos, _ ->
							devTypeListString.add(devTypeList[inPos].description ?: "")
						}
						MenuDialog.Builder(context)
							.setList(devTypeListString)
							.setListener(object : MenuDialog.OnListener<String> {
								override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
									// Reset skips the limit check and marks the row unassigned
									// again.
									if (position == devTypeList.size - 1) {
										// 如果是重置
										devListAdapter.data[outPos].devType = -1
										devListAdapter.data[outPos].devName = ""
										devListAdapter.notifyItemChanged(outPos)
									} else {
										val itemDevType = devTypeList[position].dev_type
										// Counts the rows that already hold the chosen type, this
										// row included. Example: with addibleNum 2 and two other
										// rows of that type, the count is 2 and a third is refused
										// with a toast.
										var selectedCount = 0
										devListAdapter.data.forEachIndexed { index, item ->
											if (itemDevType != null && item.devType == itemDevType) {
												selectedCount += 1
											}
										}
										// Picking the row's current type again skips the limit
										// check and changes nothing.
										val devType = devListAdapter.data[outPos].devType
										// 如果选择的设备类型与此item原设备类型一致
										if (devType != null && devType == itemDevType) {
										} else {
											if (selectedCount >= (devTypeList[position].addibleNum
													?: 0)) {
												// 数量不足
												ToastUtils.showShort(
													context.resources.getString(R.string.设备数量已达上限)
												)
											} else {
												// 数量足够，绑定所选设备类型
												if (itemDevType != null) {
													// With a null dev_type the row keeps its values but
													// is still redrawn.
													devListAdapter.data[outPos].devType = itemDevType
													devListAdapter.data[outPos].devName = devTypeList[position].description
														?: ""
												}
												devListAdapter.notifyItemChanged(outPos)
											}
										}
									}
								}
							})
							.show()
					}
				}
			}
			devListAdapter.setNewInstance(deviceList)
			return this
		}

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
					// 获取被选中的device
					val devList = ArrayList(devListAdapter.data.filter {
						it.devType != -1
					})
					// Any unassigned row blocks confirmation. The toast names the first such row
					// by its one-based number, and the method returns without dismissing.
					if (devList.size != devListAdapter.data.size) {
						devListAdapter.data.find { it.devType == -1 }?.let {
							ToastUtils.showShort(
								context.resources.getString(R.string.请选择)
									+ " " + context.resources.getString(R.string.设备)
									+ "${devListAdapter.data.indexOf(it) + 1}"
									+ " "
							)
							return
						}
					}
                    autoDismiss()
                    listener?.onConfirm(getDialog(), devList)
					// Every row's choice is cleared only after onConfirm has been called.
					devListAdapter.data.forEach {
						it.devType = -1
						it.devName = ""
					}
                }
                R.id.tv_ui_cancel -> {
					// Cancel clears all choices before dismissing, so the beans passed to
					// setDeviceList keep no choice made in this dialog.
					devListAdapter.data.forEach {
						it.devType = -1
						it.devName = ""
					}
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }
        override fun show() {
            super.show()
        }

        override fun dismiss() {
            super.dismiss()
        }
    }

    /**
     * onConfirm receives only rows with a type assigned. onCancel does nothing by default.
     */
    interface OnListener {
        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, list: ArrayList<DeviceSearchResultListBean.DeviceSearchResultBean>)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
