/*
 * The subclass adds a time window to the inherited filters and swaps the path; both times stay
 * null until set.
 */
package com.zallavia.main.ui.home.alarm;

/**
 * 历史告警列表：the same filters as the current alarms, within startTime..endTime
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class GetHistoryAlarmApi extends GetUserAlarmApi {
    private String startTime;
    private String endTime;

    @Override
    public String getApi() {
        return "/app/eventlog/listHistoryEventLog";
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
