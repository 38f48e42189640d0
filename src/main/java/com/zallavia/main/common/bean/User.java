/*
 * Plain profile holder whose getters return exactly what the setters stored; no field is checked,
 * defaulted or derived from another. Sex and isAdmin are boxed and can be null, so unboxing them
 * without a check throws. Birthday, time zone, currency type and company id are all kept as text.
 */
package com.zallavia.main.common.bean;

/**
 * The logged-in customer's profile, as the server returns it and as LocalUserManager keeps it.
 */
public class User {

    private String userName;
    /**
     * The header image location is kept as text; nothing here loads it.
     */
    private String headerImgUrl;
    /**
     * Sex is a boxed code and sexRemark is a separate text; setting one never changes the other.
     */
    private Integer sex;
    private String sexRemark;
    private String email;
    private String countryCode;
    /**
     * Mobile and countryCode are separate fields; nothing joins them.
     */
    private String mobile;
    /**
     * Kept as text in whatever form it is set; nothing here parses it.
     */
    private String birthday;
    private String currencyType;
    private String timeZone;
    /**
     * The company id is text, not a number.
     */
    private String companyId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getSexRemark() {
        return sexRemark;
    }

    public void setSexRemark(String sexRemark) {
        this.sexRemark = sexRemark;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /** 1 when the user is its company's admin; companyName is the name carried on the user record. */
    private Integer isAdmin;
    private String companyName;

    /**
     * Returns the boxed value, null included.
     */
    public Integer getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Integer isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
