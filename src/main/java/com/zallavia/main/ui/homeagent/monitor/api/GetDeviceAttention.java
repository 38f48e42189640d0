/*
 * Paged device request filtered by serial number, device state and type and station id, paged by
 * start and limit; all fields are typed Object, write-only and null until set.
 */
package com.zallavia.main.ui.homeagent.monitor.api;

import com.hjq.http.config.IRequestApi;

public final class GetDeviceAttention implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/device/getDeviceAttention";
    }

    /**
     * start and limit are the paging pair, as in AppListDeviceOfOm.
     */
    private Object start;
    private Object sn;
    private Object deviceState;
    private Object deviceType;
    private Object stationId;
    private Object limit;

    public void setStart(Object start) {
        this.start = start;
    }

    public void setSn(Object sn) {
        this.sn = sn;
    }

    public void setDeviceState(Object deviceState) {
        this.deviceState = deviceState;
    }

    public void setDeviceType(Object deviceType) {
        this.deviceType = deviceType;
    }

    public void setStationId(Object stationId) {
        this.stationId = stationId;
    }

    public void setLimit(Object limit) {
        this.limit = limit;
    }
}
