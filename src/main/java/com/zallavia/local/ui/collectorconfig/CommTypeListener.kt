/*
 * Applies a communication-type choice from a menu whose positions match the supplied key/value
 * list. It stores the key as comm_type, shows the value on the row, and rebuilds the fragment's
 * base info. For most device types it then requests the channel options that match the new type.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.local.util.device.DeviceUtil

class CommTypeListener constructor(
    private val list: ArrayList<BaseKVBean>,
    private val fragment: AddDeviceFragment,
) :
    MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        val selectItem: BaseKVBean = list[position]
        fragment.mCurrentDeviceConfig.base_param?.comm_type = selectItem.key
        fragment.sbCommType.setRightText(selectItem.value.toString())

        // The refresh runs before the channel request so the fragment reflects the new comm_type
        // first.
        fragment.setDeviceBaseInfo(fragment.mDeviceType, false, fragment.mCurrentDeviceConfig)
        // Device type 1 and European storage devices skip the lookup. Other types send comm_type
        // and protocol, each falling back to 0 when base_param or the field is null.
        if (fragment.mDeviceType != 1 && !DeviceUtil.isEuropeanStorageDevice()) {
            //获取通道下拉
            fragment.mCurrentVM.getExtraChanInfoApi(fragment.lifecycleOwner,
                fragment.mContext,
                fragment.mDeviceType,
                fragment.mCurrentDeviceConfig.base_param?.comm_type ?: 0,
                fragment.mCurrentDeviceConfig.base_param?.protocol ?: 0)
        }
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}
