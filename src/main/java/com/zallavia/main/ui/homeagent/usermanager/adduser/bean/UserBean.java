/*
 * Holds a new user's Long userId and userAccount. Its simple name equals
 * usermanager.bean.UserBean, so imports must use the right package.
 */
package com.zallavia.main.ui.homeagent.usermanager.adduser.bean;

public class UserBean {
    private Long userId;
    private String userAccount;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
