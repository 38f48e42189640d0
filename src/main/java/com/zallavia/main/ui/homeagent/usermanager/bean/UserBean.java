/*
 * Holds one customer for a list and its detail: ids, company, contact, avatar URLs, account, a
 * used flag, isMore, selected and the detail fields. Data fields are boxed or Strings and start
 * null, while isMore and selected are primitives and start false.
 */
package com.zallavia.main.ui.homeagent.usermanager.bean;

public class UserBean {
    /**
     * userId is a Long, but GetCustomerDetail takes userId as a String.
     * String.valueOf(getUserId()) converts it and yields the text "null" for a null id.
     */
    private Long userId;
    private String customerId;
    private String customerName;
    /**
     * companyId is a String here, while CompanyInfo holds an Integer and AreaCompanyInfo.Children
     * a Long.
     */
    private String companyId;
    private String companyName;
    private String email;
    private String mobile;
    /**
     * headerImgUrl and the later headPortraitUrl are independent fields; setting one leaves the
     * other unchanged.
     */
    private String headerImgUrl;
    private String userAccount;
    /**
     * used is a Boolean, so null means not set; test it with Boolean.TRUE.equals.
     */
    private Boolean used;
    private boolean isMore;
    /** Marks the row chosen in a list (read and set directly by the adapters). */
    public boolean selected;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public Boolean getUsed() {
        return used;
    }

    public void setUsed(Boolean used) {
        this.used = used;
    }

    /**
     * The accessors isMore and setMore expose a JavaBean property called more.
     */
    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Detail fields (customer detail): edit right, avatar, profile, currency and time zone. */
    private Boolean wpermission;
    private String headPortraitUrl;
    private String sex;
    private String birthday;
    /**
     * createTime is a String here, while OrderDetailBean keeps its createTime as a Long.
     */
    private String createTime;
    private String currencyTypeDesc;
    /**
     * timeZone is plain text kept beside createTime, and nothing here converts the time with it.
     */
    private String timeZone;

    public Boolean getWpermission() {
        return wpermission;
    }

    public void setWpermission(Boolean wpermission) {
        this.wpermission = wpermission;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrencyTypeDesc() {
        return currencyTypeDesc;
    }

    public void setCurrencyTypeDesc(String currencyTypeDesc) {
        this.currencyTypeDesc = currencyTypeDesc;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
