package com.zallavia.local.ui.systemmodekc541.bean

/**
 * Mode, link and edit-type codes. The code 1 appears in all three groups, so compare only within
 * one group.
 */
object SystemModeType {

    // 系统模式
    val MULTI_MODE: Int = 0 // 多机并联
    /**
     * Also equals LINK_STATUS_FAIL and SINGLE_MACHINE_EDIT_SERIALNUMBER.
     */
    val SINGLE_MODE: Int = 1 // 单机并联
    val INDEPENDENT_MODE: Int = 2 // 独立运行

    // 链接状态
    val LINK_STATUS_SUCCESS: Int = 0 // 链接成功
    val LINK_STATUS_FAIL: Int = 1 // 链接失败
    val LINK_STATUS_NOT_CONNECT: Int = 2 // 未链接

    // 单机并联-编辑序列号 非主机
    val SINGLE_MACHINE_EDIT_SERIALNUMBER: Int = 1
    // 单机并联主机 编辑串口号
    val SINGLE_MACHINE_HOST_PORT_NUMBER: Int = 2
    // 多机并联-编辑序列号
    val MULTI_MACHINE_EDIT_SERIALNUMBER: Int = 3
}
