/*
 * Handles a pick from the communication-port menu. The tapped position is used as an index into
 * the port numbers in baseComIntArray. That number goes into base_param.com_num, and into mComPort
 * as text when mConfigType is 2, while the menu label is shown on the row.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog
import kotlin.jvm.internal.Ref
import java.util.ArrayList

/**
 * 基础条目通讯口列表监听
 */
internal class BaseComListListener(
    private val fragment: AddDeviceFragment,
    private val baseComIntArray: Ref.ObjectRef<ArrayList<Int>>
) : MenuDialog.OnListener<String> {

    /**
     * The position is used directly as an index, so the menu entries must line up with
     * baseComIntArray.element. Otherwise the wrong port is stored or an IndexOutOfBoundsException
     * is thrown.
     */
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        if (fragment.mConfigType == 2) {
            fragment.mComPort = "${baseComIntArray.element[position]}"
        }
        fragment.mCurrentDeviceConfig.base_param?.com_num = baseComIntArray.element[position]
        fragment.sbBaseComList.setRightText(data)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }
}
