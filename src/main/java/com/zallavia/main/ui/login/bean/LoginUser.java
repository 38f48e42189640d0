/*
 * Mutable holder of the logged-in account's ids, company type, name and business scope, which can
 * be written to an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor
 * walk the fields in one fixed order. CREATOR is the entry point Android uses to rebuild an
 * instance or an array of them.
 */
package com.zallavia.main.ui.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account a login answers with: a customer has customerId, an agent's employee has employeeId.
 * Parcelable, as LocalModel keeps it in MMKV.
 */
public class LoginUser implements Parcelable {

    /**
     * Boxed types, so an id the response lacks stays null rather than becoming 0.
     */
    private Long userId;
    private Long customerId;
    private Long employeeId;
    private Long companyId;
    private Integer companyType;
    private String userName;
    private String businessScope;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Integer getCompanyType() {
        return companyType;
    }

    public void setCompanyType(Integer companyType) {
        this.companyType = companyType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public LoginUser() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field in
     * one method but not the other misreads every field after it. So does reading bytes parcelled
     * before such a change.
     */
    protected LoginUser(Parcel in) {
        userId = (Long) in.readValue(Long.class.getClassLoader());
        customerId = (Long) in.readValue(Long.class.getClassLoader());
        employeeId = (Long) in.readValue(Long.class.getClassLoader());
        companyId = (Long) in.readValue(Long.class.getClassLoader());
        companyType = (Integer) in.readValue(Integer.class.getClassLoader());
        userName = in.readString();
        businessScope = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, which lets a null Long or Integer
        // survive the round trip; writeLong would throw on a null here.
        dest.writeValue(userId);
        dest.writeValue(customerId);
        dest.writeValue(employeeId);
        dest.writeValue(companyId);
        dest.writeValue(companyType);
        dest.writeString(userName);
        dest.writeString(businessScope);
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<LoginUser> CREATOR = new Creator<LoginUser>() {
        @Override
        public LoginUser createFromParcel(Parcel in) {
            return new LoginUser(in);
        }

        @Override
        public LoginUser[] newArray(int size) {
            return new LoginUser[size];
        }
    };
}
