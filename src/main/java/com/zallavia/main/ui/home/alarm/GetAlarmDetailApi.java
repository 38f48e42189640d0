/*
 * Request with a single parameter, eventId, which has only a setter and stays null until set.
 */
package com.zallavia.main.ui.home.alarm;

import com.hjq.http.config.IRequestApi;

/**
 * 告警详情：one alarm with its causes and the advice for each.
 */
public class GetAlarmDetailApi implements IRequestApi {
    private String eventId;

    @Override
    public String getApi() {
        return "/app/eventlog/getEventLogDetail";
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
