/*
 * Carries the state for an alarm summary view: chart entries as PerData, per-level entries, a
 * count and an animate flag. It also holds flags for history and unsolved lists, a station name
 * and an offline device count. The no-arg constructor starts with empty lists, count 0 and
 * animation off. The other flags start false, and the name and offline count stay null until set.
 */
package com.zallavia.main.ui.home.alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmStatus {
    private List<PerData> perDataList;
    private List<AlarmLevelBean> levelList;
    private int count;
    private boolean anim;
    private boolean history;//是否历史
    private boolean signalList;//是否未解决列表
    private String plantName;//电站名字
    /**
     * Boxed, so "not provided" (null) stays distinct from zero.
     */
    private Integer offLineDevCount;//离线设备数

    public AlarmStatus() {
        this(new ArrayList<>(), new ArrayList<>(), 0, false);
    }

    /**
     * Keeps the caller's list references, so later changes the caller makes to those lists show up
     * here.
     */
    public AlarmStatus(List<PerData> perDataList, List<AlarmLevelBean> levelList, int count, boolean anim) {
        this.perDataList = perDataList;
        this.levelList = levelList;
        this.count = count;
        this.anim = anim;
    }


    public List<PerData> getPerDataList() {
        return perDataList;
    }

    public void setPerDataList(List<PerData> perDataList) {
        this.perDataList = perDataList;
    }

    public List<AlarmLevelBean> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<AlarmLevelBean> levelList) {
        this.levelList = levelList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isAnim() {
        return anim;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public boolean isSignalList() {
        return signalList;
    }

    public void setSignalList(boolean signalList) {
        this.signalList = signalList;
    }

    public String getPlantName() {
        return plantName;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public Integer getOffLineDevCount() {
        return offLineDevCount;
    }

    public void setOffLineDevCount(Integer offLineDevCount) {
        this.offLineDevCount = offLineDevCount;
    }
}
