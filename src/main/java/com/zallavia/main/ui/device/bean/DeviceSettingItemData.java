/*
 * Describes one remote-control setting item of a device: its name, current value, register flags,
 * allowed range or listed states, precision, signedness and data type, plus a permission code and
 * a shutdown flag. It implements Serializable, so every field type it holds must also be
 * serializable for the object to be written out whole. Apart from getRangeData, each accessor
 * returns or stores its field unchanged.
 */
package com.zallavia.main.ui.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 设备遥控设置项
 */
public class DeviceSettingItemData implements Serializable {

    /**
     * 范围值的连接符
     */
    public static final String RANGE_SPIL_STR = "-";

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * Raw permission code, stored and returned as is; this class assigns it no meaning.
     */
    private int permission;
    /**
     * Package-private rather than private, so classes in this package can read it directly as well
     * as through the accessors.
     */
    long listId;
    // 遥控项名称
    private String itemName;
    // 遥控描述
    private String property;
    // 遥控属值
    private String propertyValue;
    // 遥控点reflag
    private Byte oneRegFlag;
    // 状态对应reflag
    private Byte statusFlag;
    // 数值范围, eg: 0-80
    private String rangeData;
    // 状态描述, eg: 0-停机，1-工作，2-故障, 5-关机
    private List<DeviceSettingItemEnumData> statusDescriptions;
    // 精度
    private int accuracy;
    // 是否有符号
    private boolean isSigned;

    // 遥控索引
    private int index;
    // 遥控对话框Item 位置，默认为0
    private int pos;
    //数据类型 0-enum;1-int32;2-int16;3-float32;4-datatime(10段，Y M D m s ms);5-string(16段);6-bin(16进制 eg:00-FF 256）
    private int valueType;

    /**
     * 判断用有符号的值
     */
    private String propertyEditValue;

    /**
     * isShutdown : 是否已经关机 如果设备关机标识为true
     */
    private boolean isShutdown;

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public Byte getOneRegFlag() {
        return oneRegFlag;
    }

    public void setOneRegFlag(Byte oneRegFlag) {
        this.oneRegFlag = oneRegFlag;
    }

    public Byte getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Byte statusFlag) {
        this.statusFlag = statusFlag;
    }

    /**
     * Never returns null: when no range was set it falls back to the fixed text "-999-999", so
     * callers always get a string in the same dash-joined form as "0-80".
     */
    public String getRangeData() {
        return rangeData == null ? "-999-999" : rangeData;
    }

    public void setRangeData(String rangeData) {
        this.rangeData = rangeData;
    }

    public List<DeviceSettingItemEnumData> getStatusDescriptions() {
        return statusDescriptions;
    }

    public void setStatusDescriptions(List<DeviceSettingItemEnumData> statusDescriptions) {
        this.statusDescriptions = statusDescriptions;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * The boolean getter keeps the field's name, while the setter is setSigned, following bean
     * naming for a boolean property.
     */
    public boolean isSigned() {
        return isSigned;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    /**
     * Static accessor for the dash joiner constant, returning it unchanged.
     */
    public static String getRangeSpilStr() {
        return RANGE_SPIL_STR;
    }

    public String getPropertyEditValue() {
        return propertyEditValue;
    }

    public void setPropertyEditValue(String propertyEditValue) {
        this.propertyEditValue = propertyEditValue;
    }

    /**
     * False by default, so an item reads as not shut down until a caller marks it.
     */
    public boolean isShutdown() {
        return isShutdown;
    }

    public void setShutdown(boolean shutdown) {
        isShutdown = shutdown;
    }


}
