/*
 * Request for one device's discrete-rate analysis detail at a given date and time; unlike
 * GetDiscreteRateAnalysisDetail, which takes a single startTime, it carries date and time as
 * separate fields.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.api;

import com.hjq.http.config.IRequestApi;

public final class GetAppPVDiscreteRateAnalysisDetail implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/diagnosis/getAppPVDiscreteRateAnalysisDetail";
    }

    private Object deviceSn;
    private Object date;
    private Object time;

    public void setDeviceSn(Object deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDate(Object date) {
        this.date = date;
    }

    public void setTime(Object time) {
        this.time = time;
    }
}
