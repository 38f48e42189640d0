/*
 * Holds one employee as a String userId and an employeeName; userId has the same type that
 * WorkorderAssign.assignId takes.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.bean;

public class EmployeeBean {
    private String userId;
    private String employeeName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }
}
