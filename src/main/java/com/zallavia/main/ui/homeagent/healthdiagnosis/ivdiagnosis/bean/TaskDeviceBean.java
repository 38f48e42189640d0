/*
 * One scan-task row: the task id, the device serial number, a description, a numeric status and a
 * time as text. status is a boxed Integer and time a String, so both may be null and time needs
 * parsing before any date arithmetic.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean;

public class TaskDeviceBean {
    private String taskId;
    private String deviceSN;
    private String description;
    private Integer status;
    private String time;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
