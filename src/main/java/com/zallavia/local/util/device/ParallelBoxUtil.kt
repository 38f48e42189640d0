/*
 * Holds a selected local device item and its password PointBean in process-wide mutable fields,
 * and clearData resets both to null.
 */
package com.zallavia.local.util.device

import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.util.protocol.analysis.bean.PointBean

object ParallelBoxUtil {
    var deviceBean: LocalDeviceBean.LocalDeviceItem? = null

    var passwordPoints: PointBean? = null

    fun clearData() {
        passwordPoints = null
        deviceBean = null
    }
}
