/*
 * Request for a device's PV configuration on a given date; deviceId and date are typed Object, so
 * any form passes unchecked and unset ones stay null.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api;

import com.hjq.http.config.IRequestApi;

public final class GetPVConfigApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/diagnosis/getPVConfig";
    }

    private Object deviceId;
    private Object date;

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    public void setDate(Object date) {
        this.date = date;
    }
}
