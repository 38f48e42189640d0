/*
 * Holds one employee row: ids, admin flag, name, contact, avatar URL, position, birthday, sex and
 * isMore. Data fields are boxed or Strings and start null, while isMore is a primitive boolean and
 * starts false.
 */
package com.zallavia.main.ui.homeagent.organizationmanager.bean;

public class EmployBean {
    /**
     * employeeId is a String, while companyId is a Long.
     */
    private String employeeId;
    private Long companyId;
    /**
     * admin is a Boolean, so null means not set; Boolean.TRUE.equals(getAdmin()) reads it without
     * an unboxing NullPointerException.
     */
    private Boolean admin;
    private String employeeName;
    private String email;
    private String telephone;
    private String countryCode;
    private String headPortraitUrl;
    private String positionName;
    /**
     * birthday and sex are free text, and no format is checked here.
     */
    private String birthday;
    private String sex;
    private boolean isMore;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Boolean getAdmin() {
        return admin;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The accessors are named isMore and setMore, so JavaBean-based tools see a property called
     * more, while the field is named isMore.
     */
    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }
}
