/*
 * Stores login-related values on the device through static calls. The login user goes into the
 * default MMKV instance under "userInfo" as a Parcelable. Every other value is kept in the default
 * SPUtils preferences under a fixed key. Getters return a default when the key is absent: "" for
 * strings, 0 for procy, 1 for company type and false for the init-password flag.
 */
package com.zallavia.main.common.bean;

import com.blankj.utilcode.util.SPUtils;
import com.zallavia.main.ui.login.bean.LoginUser;
import com.tencent.mmkv.MMKV;

public class LocalModel {

    public static LoginUser getUserInfo() {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeParcelable("userInfo", LoginUser.class);
    }

    public static void saveUserInfo(LoginUser userInfo) {
        MMKV kv = MMKV.defaultMMKV();
        // A null user removes the key instead of encoding it, so a later getUserInfo finds no
        // stored user.
        if (userInfo == null) {
            kv.remove("userInfo");
        } else {
            kv.encode("userInfo", userInfo);
        }
    }

    public static int getProcy() {
        // Stored as an int; LocalUserManager.ismUserProcy treats only 1 as true.
        return SPUtils.getInstance().getInt("userprocy", 0);

    }

    public static void saveProcy(int userProcycode) {
        SPUtils.getInstance().put("userprocy", userProcycode);
    }

    public static String getAccount() {
        return SPUtils.getInstance().getString("account", "");
    }

    public static void saveAccount(String account) {
        SPUtils.getInstance().put("account", account);
    }

    public static void saveUserType(String userType) {
        SPUtils.getInstance().put("USERTYPE", userType);
    }

    public static void savePriviege(String prividege) {
        SPUtils.getInstance().put("PRIVIEGE", prividege);
    }

    public static String getPriviege() {
        return SPUtils.getInstance().getString("PRIVIEGE", "");
    }

    public static String getUserType() {
        return SPUtils.getInstance().getString("USERTYPE", "");
    }

    public static String getVersion() {
        return SPUtils.getInstance().getString("version", "");
    }

    public static void saveVersion(String version) {
        SPUtils.getInstance().put("version", version);
    }

    public static String getAuthorization() {
        return SPUtils.getInstance().getString("authorization", "");
    }

    public static void saveAuthorization(String authorization) {
        SPUtils.getInstance().put("authorization", authorization);
    }

    public static String getUserId() {
        return SPUtils.getInstance().getString("userId", "");
    }

    public static void saveUserId(String userId) {
        // The third argument asks SPUtils to commit synchronously instead of applying in the
        // background; saveCompanyType and saveInitPassword do the same.
        SPUtils.getInstance().put("userId", userId, true);
    }

    public static int getCompanyType() {
        return SPUtils.getInstance().getInt("companyType", 1);
    }

    public static void saveCompanyType(int companyType) {
        SPUtils.getInstance().put("companyType", companyType, true);
    }

    public static void saveInitPassword(boolean isInit) {
        SPUtils.getInstance().put("initPassword", isInit, true);
    }

    public static boolean getInitPassword() {
        return SPUtils.getInstance().getBoolean("initPassword", false);
    }

}
