/*
 * Holds the list-customer parameters with paging defaults already set, so a first page needs only
 * keyword and companyId, and later pages change start.
 */
package com.zallavia.main.ui.homeagent.usermanager.api;

import com.hjq.http.config.IRequestApi;

/** The owners (customers) of the agent's companies, filtered by keyword and company. Paged: start is the 1-based first row, limit the rows of a page. */
public final class GetUserManagerApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/customer/listCustomer";
    }

    private String keyword;
    /**
     * The defaults ask for rows 1 to 10; with limit 10, the second page starts at 11, and the
     * third at 21.
     */
    private Integer start = 1;
    private Integer limit = 10;
    private String companyId;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    /**
     * Unboxes limit to int, so it throws NullPointerException after setLimit(null), while getStart
     * returns the Integer and may return null.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
