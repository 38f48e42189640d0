/*
 * Request that adds a scan task for one device, whose id is the only field and is typed Object.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api;

import com.hjq.http.config.IRequestApi;

public final class AddScanTask implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/iv/addScanTask";
    }

    private Object deviceId;

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }
}
