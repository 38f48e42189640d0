/*
 * Request for one collector's details; the collector id set before the call is its only field and
 * is typed Object.
 */
package com.zallavia.main.ui.homeagent.collectmanager.api;

import com.hjq.http.config.IRequestApi;

public final class GetCollectorDetail implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/collector/getCollectorDetail";
    }

    private Object collectorId;

    public void setCollectorId(Object collectorId) {
        this.collectorId = collectorId;
    }
}
