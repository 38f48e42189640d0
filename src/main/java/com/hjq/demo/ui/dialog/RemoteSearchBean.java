/*
 * Plain mutable holder for two strings, with a getter and setter each; both stay null until set.
 */
package com.hjq.demo.ui.dialog;

/**
 *    desc   : 搜索框里的一条测点：显示的名称和选中后用来查找的属性
 */
public class RemoteSearchBean {

    private String itemName;
    private String property;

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
}
