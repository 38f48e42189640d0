/*
 * Request that unbinds one collector, identified by the collector id set before the call, its only
 * field.
 */
package com.zallavia.main.ui.homeagent.collectmanager.api;

import com.hjq.http.config.IRequestApi;

public final class UnBindingCollector implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/collector/unBindingCollector";
    }

    private Object collectorId;

    public void setCollectorId(Object collectorId) {
        this.collectorId = collectorId;
    }
}
