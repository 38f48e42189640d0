/*
 * Carries one event from the view model to the UI. action holds one of the constants below.
 * message can hold text for the waiting dialog.
 */
package com.zallavia.local.ui.bluetoothlist.action

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 *  蓝牙列表vm数据刷新实体
 */
class BluetoothListAction(val action: String) : BaseActionModel() {

    /**
     * 显示提示语
     */
    var message: Any? = null

    /**
     * The view model sends all four of these values through mAction.
     */
    companion object {
        /**
         * 开始扫描
         */
        const val ACTION_START_SCAN = "start_scan"

        /**
         * 显示等待弹窗
         */
        const val ACTION_SHOW_WAITING = "showWaitingDialog"

        /**
         * 关闭等待弹窗
         */
        const val ACTION_DISMISS_WAITING = "dismissWaitingDialog"

        /**
         * 关闭扫描
         */
        const val ACTION_FINISH_SCAN = "finish_scan"

    }
}
