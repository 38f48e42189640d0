/*
 * Paged list of scan tasks for one device serial number; only pageNumber is carried for paging,
 * with no page size field.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api;

import com.hjq.http.config.IRequestApi;

public final class ListScanTask implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/iv/listScanTask";
    }

    private Object deviceSn;
    private Object pageNumber;

    public void setDeviceSn(Object deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setPageNumber(Object pageNumber) {
        this.pageNumber = pageNumber;
    }
}
