/*
 * Request for a device's discrete-rate analysis detail, keyed by device serial number and a start
 * time; both fields are typed Object and stay null until set.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.api;

import com.hjq.http.config.IRequestApi;

public final class GetDiscreteRateAnalysisDetail implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/diagnosis/getDiscreteRateAnalysisDetail";
    }

    private Object deviceSn;
    private Object startTime;

    public void setDeviceSn(Object deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }
}
