/*
 * getApi gives the path, and the four private fields are the parameters. Only companyId can be
 * read back; email, countryCode and mobile have setters only.
 */
package com.zallavia.main.ui.homeagent.usermanager.adduser.api;

import com.hjq.http.config.IRequestApi;

/**
 * An agent registers an owner (customer) account under a company: by email, or by country code and
 * mobile number. The answer is the new user (its id and account).
 */
public final class CustomerRegisterDelegate implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/customer/registerDelegate";
    }

    private String companyId;
    private String email;
    private String countryCode;
    /**
     * Nothing here checks that either email or countryCode with mobile is filled; all four may be
     * sent null.
     */
    private String mobile;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
