package com.zallavia.local.ui.upgradebluetooth.bean

/**
 * Fixed 50-slot array; unused slots stay zero.
 */
class BluetoothStatusBean {
    /**
     * 状态
     * 0–发送广播帧
     * 1–发送数据包
     * 2–确认升级成功
     * 3–升级完成
     * 4–升级失败
     * 5–校验成功
     * 6–校验失败
     * 7–重新尝试发送90%的帧
     */
    var status:Int = 0
    /**
     * 已发送的连续包序号（预留50包）
     */
    var packageNumbers = IntArray(50)

    override fun toString(): String {
        return "状态：$status;编号:${packageNumbers.contentToString()}"
    }
}
