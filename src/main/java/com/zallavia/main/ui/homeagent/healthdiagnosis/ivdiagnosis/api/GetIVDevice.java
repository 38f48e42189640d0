/*
 * Paged device lookup for IV diagnosis, filtered by device text; it sets only the page number, so
 * page size is not chosen here.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api;

import com.hjq.http.config.IRequestApi;

public final class GetIVDevice implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/iv/getIVDevice";
    }

    private Object device;
    private Object pageNumber;

    public void setDevice(Object device) {
        this.device = device;
    }

    public void setPageNumber(Object pageNumber) {
        this.pageNumber = pageNumber;
    }
}
