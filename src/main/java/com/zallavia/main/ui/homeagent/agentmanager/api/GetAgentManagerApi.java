/*
 * Request for the paged list of agent companies; one instance carries the keyword, paging and two
 * flag filters that callers set before each call.
 */
package com.zallavia.main.ui.homeagent.agentmanager.api;

import com.hjq.http.config.IRequestApi;

/** The agent companies under the logged-in one, filtered by keyword; includeMine 1 lists the own company too, checkAdmin 1 only those whose admin may be changed. Paged: start is the 1-based first row, limit the rows of a page. */
public final class GetAgentManagerApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/company/listNeCompany";
    }

    private String keyword;
    /**
     * Defaults ask for the first page of ten rows; with limit 10 the second page starts at row 11.
     */
    private Integer start = 1;
    private Integer limit = 10;
    /**
     * Both flags stay null unless set, so a fresh request applies neither filter.
     */
    private Integer includeMine;
    private Integer checkAdmin;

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
     * Returns a primitive, so limit must not be null when this is read.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getIncludeMine() {
        return includeMine;
    }

    public void setIncludeMine(Integer includeMine) {
        this.includeMine = includeMine;
    }

    public void setCheckAdmin(Integer checkAdmin) {
        this.checkAdmin = checkAdmin;
    }
}
