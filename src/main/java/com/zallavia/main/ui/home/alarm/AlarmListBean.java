/*
 * Groups an alarm list result: the events, per-level entries, a total and an offline device count.
 */
package com.zallavia.main.ui.home.alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmListBean {
    /**
     * Both counts are boxed Integers, so they stay null until set, unlike the two lists, which
     * start empty.
     */
    private Integer offlineDevice;
    private Integer total;
    private List<AlarmBean> eventList = new ArrayList<>();
    /**
     * Package-private, so classes in this package can reach it without the getter.
     */
    List<AlarmLevelBean> eventLevelList = new ArrayList<>();



    public AlarmListBean() {
    }

    /**
     * Stores the given lists as they are; passing null replaces the empty defaults with null.
     */
    public AlarmListBean(List<AlarmBean> eventList, List<AlarmLevelBean> eventLevelList) {
        this.eventList = eventList;
        this.eventLevelList = eventLevelList;
    }

    public List<AlarmBean> getEventList() {
        return eventList;
    }

    public void setEventList(List<AlarmBean> eventList) {
        this.eventList = eventList;
    }

    public List<AlarmLevelBean> getEventLevelList() {
        return eventLevelList;
    }

    public void setEventLevelList(List<AlarmLevelBean> eventLevelList) {
        this.eventLevelList = eventLevelList;
    }

    public Integer getOfflineDevice() {
        return offlineDevice;
    }

    public void setOfflineDevice(Integer offlineDevice) {
        this.offlineDevice = offlineDevice;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
