/*
 * Holds one company: contact fields, country code, time zone, employee name, logo, a selection
 * flag and the nested admin account. All data fields start null, and selected starts false.
 * CompanyAdmin is a separate object, so the company and its admin each keep their own countryCode.
 */
package com.zallavia.main.ui.homeagent.monitor.bean;

public class CompanyInfo {
    /**
     * companyId is an Integer, while the station requests take companyId as a String. Filtering by
     * company therefore needs a conversion, and a null id must be checked first.
     */
    private Integer companyId;
    private String companyName;
    private String companyEmail;
    private String companyTelephone;
    private String companyAddress;
    /**
     * This countryCode belongs to the company; the admin's is read through
     * getAdmin().getCountryCode() and may differ.
     */
    private String countryCode;
    private String timeZone;
    /**
     * admin is null until it is set, so chained calls such as getAdmin().getEmail() need a null
     * check first.
     */
    private CompanyAdmin admin;
    private String employeeName;
    private String logo;
    /** Marks the row chosen in a list (read and set directly by the adapters). */
    public boolean selected;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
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

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public CompanyAdmin getAdmin() {
        return admin;
    }

    public void setAdmin(CompanyAdmin admin) {
        this.admin = admin;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Reads the same public field that the adapters write directly, so both ways of access see one
     * value.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The company's admin account, as the company detail returns it and the edit screen sends it back. */
    public static class CompanyAdmin {
        /**
         * Each admin field starts null, and the setters store values without checks.
         */
        private String userName;
        private String email;
        private String mobile;
        private String countryCode;
        /**
         * currencyType and currencyTypeDesc are independent strings; changing one does not update
         * the other.
         */
        private String currencyType;
        private String currencyTypeDesc;
        /**
         * avgPrice is text, so any arithmetic needs parsing first and must handle null or
         * non-numeric values.
         */
        private String avgPrice;

        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getCountryCode() { return countryCode; }
        public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
        public String getCurrencyType() { return currencyType; }
        public void setCurrencyType(String currencyType) { this.currencyType = currencyType; }
        public String getCurrencyTypeDesc() { return currencyTypeDesc; }
        public void setCurrencyTypeDesc(String currencyTypeDesc) { this.currencyTypeDesc = currencyTypeDesc; }
        public String getAvgPrice() { return avgPrice; }
        public void setAvgPrice(String avgPrice) { this.avgPrice = avgPrice; }
    }
}
