/*
 * Plain data holder for a company: every field is only stored and returned, with no checks,
 * defaults or derived values. The boxed isOpen and the nested admin object may be null, so callers
 * test them before use. The company keeps both plain and company-prefixed contact fields (address,
 * telephone, email) as separate values, and neither is ever copied into the other.
 */
package com.zallavia.main.common.bean;

/**
 * A company's details; isOpen == 1 means its own about-us data is shown. companyAdmin is its
 * administrator.
 */
public class Company {

    private String companyName;
    private String address;
    private String telephone;
    private String email;
    /**
     * Boxed, so it can be null; unboxing it without a null check throws.
     */
    private Integer isOpen;
    private String companyEmail;
    private String companyTelephone;
    private String companyAddress;
    /**
     * The country code and time zone are kept as text, as given.
     */
    private String countryCode;
    private String timeZone;
    private String currencyTypeDesc;
    private CompanyAdmin companyAdmin;
    /**
     * The logo location is kept as text; nothing here loads or checks it.
     */
    private String logoUrl;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the boxed value, null included.
     */
    public Integer getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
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

    public String getCurrencyTypeDesc() {
        return currencyTypeDesc;
    }

    public void setCurrencyTypeDesc(String currencyTypeDesc) {
        this.currencyTypeDesc = currencyTypeDesc;
    }

    /**
     * Returns the held object itself, so changes made through it show in this company.
     */
    public CompanyAdmin getCompanyAdmin() {
        return companyAdmin;
    }

    public void setCompanyAdmin(CompanyAdmin companyAdmin) {
        // Null is accepted and clears the admin.
        this.companyAdmin = companyAdmin;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Static, so it can be created without an enclosing Company. It holds the name, email, country
     * code and telephone of the administrator only.
     */
    public static class CompanyAdmin {

        private String employeeName;
        private String email;
        private String countryCode;
        private String telephone;

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
