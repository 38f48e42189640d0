/*
 * Callback that receives electricity data, which may be null.
 */
package com.zallavia.local.ui.electricinfo.util

import com.zallavia.local.ui.electricinfo.bean.ElectricInfoBean

interface ElectricInfoListener {

    fun electricData(electrics: ElectricInfoBean?)
}
