/*
 * Describes one device data point: its address, register type, function code and parameter, ratio,
 * raw and text values, unit text, display type, order, title and role permission flag, with
 * setValue to store a new value.
 */
package com.zallavia.local.util.protocol.analysis.bean;

/**
 *    desc   : 遥测,遥信类型数据
 */
public interface PointBean {

    int getAddress();
    double getRatio();
    String getValue();
    Object getOriginalValue();
    int getUIType();
    int getSort();
    String getTitle();
    PointType getType();
    int getRegType();
    /// 读取对应地址数据值时的寄存器类型
    /// 0=普通寄存器类型 01=Coil  02=input discrete 03=holding register 04=input register
    int getFunCode();
    /// 功能码
    String getRegParam();

    String getUnitValue();

    boolean hasRolePermission();
    /**
     * Reading drives the refresh; setValue takes the raw text form.
     */
    boolean needUpdate();
    void setValue(String value);

}
