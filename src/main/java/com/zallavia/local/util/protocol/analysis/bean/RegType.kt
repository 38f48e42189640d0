package com.zallavia.local.util.protocol.analysis.bean

/**
 *    desc   : 寄存器类型 & 功能码
 */
object RegType {
    val TYPE_UNSIGN_8 = 1//无符号8*1
    val TYPE_SIGNED_8 = 2//有符号8*1
    val TYPE_UNSIGN_16 = 3//无符号16*1
    val TYPE_SIGNED_16 = 4//有符号16*1
    val TYPE_UNSIGN_32 = 5//无符号32*1
    val TYPE_SIGNED_32 = 6//有符号32*1
    val TYPE_FLOAT_16 = 7//16位浮点数
    val TYPE_FLOAT_32 = 8//32位浮点数
    val TYPE_STRING = 9//字符串类型

    val TYPE_FLOAT = 10//数值类型
    val TYPE_BOOL = 81//布尔类型
    val TYPE_STATUS = 83//状态类型

}
