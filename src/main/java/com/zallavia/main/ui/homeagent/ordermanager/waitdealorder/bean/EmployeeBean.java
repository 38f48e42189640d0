package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.bean;

public class EmployeeBean {
    private Long userId;
    private String employeeName;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }
}
