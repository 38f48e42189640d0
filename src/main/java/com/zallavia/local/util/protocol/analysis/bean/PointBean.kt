package com.zallavia.local.util.protocol.analysis.bean

/**
 *    desc   : 遥测,遥信类型数据
 */
interface PointBean {

    val address: Int
    val ratio: Double
    val value: Any?
    val originalValue: Any?
    val UIType: Int
    val sort: Int
    val title: String?
    val type: PointType?
    val regType: Int
    /// 读取对应地址数据值时的寄存器类型
    /// 0=普通寄存器类型 01=Coil  02=input discrete 03=holding register 04=input register
    val funCode: Int
    /// 功能码
    val regParam: String?

    val unitValue: String?

    fun hasRolePermission(): Boolean
    /**
     * Reading drives the refresh; setValue takes the raw text form.
     */
    fun needUpdate(): Boolean
    fun setValue(value: String)

}
