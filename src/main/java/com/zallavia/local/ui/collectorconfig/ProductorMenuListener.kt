/*
 * Handles a brand pick. It rebuilds the protocol list for that brand, records the brand in the
 * fragment and the config, and preselects the brand's first protocol. The rebuilt
 * mSelectedProtocolList is the list ComBakProtocolMenuListener indexes. The brand pick must
 * therefore happen before any backup protocol pick.
 */
package com.zallavia.local.ui.collectorconfig

import com.blankj.utilcode.util.GsonUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

/**
 * 品牌菜单框监听
 */
internal class ProductorMenuListener(private val fragment: AddDeviceFragment): MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        // A null protocol_list gives a null bean, and then the pick changes nothing.
        val protocolListBean: EngineerProtocolListBean.ProtocolListBean? = fragment.mAllProtocolList.protocol_list?.get(position)
        if(protocolListBean!=null){
            //协议列表UI
            fragment.mSelectedProtocolList.clear()
            // The Gson round trip builds new ProtocolBean objects, so later edits to this list do
            // not touch the brand's own protocol entries.
            fragment.mSelectedProtocolList = GsonUtils.fromJson<ArrayList<EngineerProtocolListBean.ProtocolBean>>(
                GsonUtils.toJson(protocolListBean.protocol),
                ProtocolListTypeToken().type
            )
            //选中的品牌
            fragment.mSelectedProductor = protocolListBean
            //选中修改数据
            fragment.mCurrentDeviceConfig.base_param?.productor = protocolListBean.productor
            fragment.sbProductor.setRightText(protocolListBean.company)
            //默认选中第一个协议
            val list = protocolListBean.protocol
            // A null or empty protocol list skips the default selection.
            if (!list.isNullOrEmpty()) {
                // The config protocol, the protocol row, mCurrentProtocol's key and value, and
                // mSelectedProtocol are all set from the same first entry, so they stay in
                // agreement.
                fragment.mCurrentDeviceConfig.base_param?.protocol = list?.get(0)?.protocolId
                fragment.sbProtocol.setRightText(list?.get(0)?.protocol_name)
                fragment.mCurrentProtocol.key = list?.get(0)?.protocolId
                fragment.mCurrentProtocol.value = list?.get(0)?.protocol_name
                fragment.mSelectedProtocol = list?.get(0)
            }
        }
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        // Dismisses only on cancel. A pick does not close the menu here.
        dialog?.dismiss()
    }



}
