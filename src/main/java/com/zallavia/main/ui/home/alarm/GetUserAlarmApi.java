/*
 * Request holder with setters only. Boxed types let every filter and the paging stay null, whereas
 * primitives would default to 0.
 */
package com.zallavia.main.ui.home.alarm;

import com.hjq.http.config.IRequestApi;

/**
 * 当前告警列表：the user's unresolved alarms, a page at a time, filtered by station, device, sn
 * and level when these are set (unset filters are not sent).
 */
public class GetUserAlarmApi implements IRequestApi {
    private Long stationId;
    private Long deviceId;
    private String sn;
    /**
     * The level is text, so a code such as 1 is passed as "1".
     */
    private String eventLevel;
    /**
     * Page index and size are null until set, so the caller chooses the paging.
     */
    private Integer pageIndex;
    private Integer pageSize;

    @Override
    public String getApi() {
        return "/app/eventlog/listEventLog";
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setEventLevel(String eventLevel) {
        this.eventLevel = eventLevel;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
