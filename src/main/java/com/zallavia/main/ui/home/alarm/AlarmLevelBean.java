/*
 * Plain mutable holder. The code and count default to 0 and the name to null when the reply omits
 * them.
 */
package com.zallavia.main.ui.home.alarm;

/**
 * One alarm level of an alarm list reply (eventLevelList): its code (1 important, 2 general,
 * 3 hint) and how many alarms have it.
 */
public class AlarmLevelBean {
    private int eventLevelCode;
    private String eventLevelName;
    /**
     * The count is per level, so levels 1, 2 and 3 with counts 4, 0 and 2 describe six alarms in
     * all.
     */
    private int count;

    public int getEventLevelCode() {
        return eventLevelCode;
    }

    public void setEventLevelCode(int eventLevelCode) {
        this.eventLevelCode = eventLevelCode;
    }

    public String getEventLevelName() {
        return eventLevelName;
    }

    public void setEventLevelName(String eventLevelName) {
        this.eventLevelName = eventLevelName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
