/*
 * Callbacks through which SilencePermissionPasswordPointTask reports the found point and device, a
 * protocol-parse failure, any other failure, or cancellation.
 */
package com.zallavia.local.ui.upgradekc541.upgradetype.bean

import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.util.protocol.analysis.bean.PointBean

internal interface PermissionPasswordPointListener {

    fun onSuccess(point: PointBean, deviceBean: LocalDeviceBean.LocalDeviceItem)

    fun onAnalysisProtocolFail(message : String?)

    fun onFail(message : String)

    fun onCancle()
}
