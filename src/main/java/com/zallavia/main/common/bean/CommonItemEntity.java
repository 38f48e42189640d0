/*
 * Holds one labelled value with its unit, plus a description, device id, language type and list
 * id. name, val and unit start as empty strings, so a partly built item never returns null for
 * them, while desp starts null and the numbers start at zero.
 */
package com.zallavia.main.common.bean;

public class CommonItemEntity {

    private String desp;
    private long deviceId;
    private int languageType;
    /**
     * These four fields are package-private, so code in the same package can read and write them
     * without the setters.
     */
    long listId;
    String name = "";
    String val = "";
    String unit = "";

    /**
     * Leaves name, val and unit as empty strings.
     */
    public CommonItemEntity() {

    }


    public CommonItemEntity(String name) {
        this.name = name;
    }

    public CommonItemEntity(String name, String val) {
        this.name = name;
        this.val = val;
    }

    public CommonItemEntity(String name, String val, String unit) {
        this.name = name;
        this.val = val;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public int getLanguageType() {
        return languageType;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

}
