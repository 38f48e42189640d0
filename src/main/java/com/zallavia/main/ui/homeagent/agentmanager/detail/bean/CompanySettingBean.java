/*
 * Carries one agent company's settings as plain text fields: the company's own contact data, its
 * administrator's contact data, and the currency, average price and time zone it uses. Every
 * value, numbers included, is a String, so callers parse or format them themselves, and any field
 * stays null until set. The getters and setters only read and write the matching field, with no
 * checks or conversion.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail.bean;

public class CompanySettingBean {
    private String companyId;
    private String companyName;
    private String companyEmail;
    private String companyTelephone;
    /**
     * Kept apart from countryCode below; the two are read and set independently, and nothing here
     * keeps them equal.
     */
    private String companyCountryCode;
    private String companyAddress;
    private String countryCode;
    private String adminName;
    private String adminEmail;
    private String adminTelephone;
    private String currencyType;
    /**
     * Held as text, so a price such as 0.35 keeps exactly the digits it was given until a caller
     * parses it.
     */
    private String avgPrice;
    /**
     * A time zone id as text; nothing here checks that it names a valid zone.
     */
    private String timeZone;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getCompanyTelephone() {
        return companyTelephone;
    }

    public void setCompanyTelephone(String companyTelephone) {
        this.companyTelephone = companyTelephone;
    }

    public String getCompanyCountryCode() {
        return companyCountryCode;
    }

    public void setCompanyCountryCode(String companyCountryCode) {
        this.companyCountryCode = companyCountryCode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public void setAdminEmail(String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public String getAdminTelephone() {
        return adminTelephone;
    }

    public void setAdminTelephone(String adminTelephone) {
        this.adminTelephone = adminTelephone;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
