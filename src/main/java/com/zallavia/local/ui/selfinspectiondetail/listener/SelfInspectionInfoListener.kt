/*
 * Callback contract with one method that receives an integer status value.
 */
package com.zallavia.local.ui.selfinspectiondetail.listener

interface SelfInspectionInfoListener {
    /**
     * 状态改变的回调
     */
    fun complete(status: Int)
}
