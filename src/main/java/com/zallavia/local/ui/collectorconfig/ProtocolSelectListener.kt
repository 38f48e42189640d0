/*
 * Applies a protocol picked from the menu to the fragment's device config. It stores the protocol
 * id, copies the matching manufacturer fields, updates the IEC104 settings when they are present,
 * then starts a follow-up step chosen by device type. All state is read from and written to the
 * AddDeviceFragment.
 */
package com.zallavia.local.ui.collectorconfig

import androidx.lifecycle.lifecycleScope
import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.local.util.device.DeviceUtil
import kotlinx.coroutines.launch

class ProtocolSelectListener(private val fragment: AddDeviceFragment) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        // position indexes mSelectedProtocolList, so that list must be in the same order as the
        // menu.
        val protocolBean = fragment.mSelectedProtocolList[position]
        fragment.mCurrentDeviceConfig.base_param?.protocol = protocolBean.protocolId
        // Every manufacturer's protocol list is scanned. If several contain the id, the last match
        // sets productor and productor_name; with no match, the old values remain.
        for (engineerProtocolBean in fragment.mAllProtocolList.protocol_list ?: listOf()) {
            for (i in engineerProtocolBean.protocol ?: listOf()) {
                if (i.protocolId == protocolBean.protocolId) {
                    fragment.mCurrentDeviceConfig.base_param?.productor =
                        engineerProtocolBean.productor
                    fragment.mCurrentDeviceConfig.base_param?.productor_name =
                        engineerProtocolBean.company
                }
            }
        }
        fragment.sbProtocol.setRightText(protocolBean.protocol_name)
        // The 104 protocol id and mCurrentProtocol change only when IEC104Param already exists.
        if (fragment.mCurrentDeviceConfig.IEC104Param != null) {
            fragment.mCurrentDeviceConfig.IEC104Param?.protocolid104 = protocolBean.protocolId
            fragment.mCurrentProtocol.key = protocolBean.protocolId
            fragment.mCurrentProtocol.value = protocolBean.protocol_name
        }
        // Recorded before the follow-up calls below run.
        fragment.mSelectedProtocol = protocolBean
        // Type 1 runs ProtocolSelectedBlock in the fragment's lifecycle scope. Other types request
        // extra channel info, unless DeviceUtil reports a European storage device. comm_type and
        // protocol fall back to 0 when base_param is null.
        if (fragment.mDeviceType != 1) {
            if (!DeviceUtil.isEuropeanStorageDevice()) {
                fragment.mCurrentVM
                    .getExtraChanInfoApi(
                        fragment.lifecycleOwner,
                        fragment.mContext,
                        fragment.mDeviceType,
                        fragment.mCurrentDeviceConfig.base_param?.comm_type ?: 0,
                        fragment.mCurrentDeviceConfig.base_param?.protocol ?: 0
                    )
            }
        } else {
            fragment.lifecycleScope.launch(block = ProtocolSelectedBlock(fragment))
        }

    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}
