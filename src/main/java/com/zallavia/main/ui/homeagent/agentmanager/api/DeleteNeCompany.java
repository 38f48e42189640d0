/*
 * Request for the company-delete endpoint; the company id given to setCompanyId is its only field,
 * and nothing reads it back.
 */
package com.zallavia.main.ui.homeagent.agentmanager.api;

import com.hjq.http.config.IRequestApi;

public final class DeleteNeCompany implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/company/deleteNeCompany";
    }

    private Object companyId;

    public void setCompanyId(Object companyId) {
        this.companyId = companyId;
    }
}
