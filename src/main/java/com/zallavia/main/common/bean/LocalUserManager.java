/*
 * Keeps the signed-in session in static fields shared by the whole process. Token, account, user
 * id, company type, version and the init-password flag are each filled lazily from LocalModel when
 * the field is empty. Their setters write both the field and storage. Login state is just a
 * non-empty authorization string, and exitLogin clears the token and login user and asks
 * PrivilegeUtil to drop privilege data. getmRole derives the role from the stored user type, while
 * the integer set by setRole drives getRoleAuthority. Serial number, device address and type,
 * company and announcement live only in memory.
 */
package com.zallavia.main.common.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.zallavia.main.ui.login.bean.LoginUser;
import com.zallavia.main.util.PrivilegeUtil;

public class LocalUserManager {

    // 经销商
    public static final String ORGANIZATION_MGR = "OG_EMPLOYEE";
    // 终端用户
    public static final String USER_MGR = "DO_CUSTOMER";
    // 电站
    public static final String STATION_MGR = "DO_STATION";
    // 电站
    public static final String STATION_MONITOR = "MC_MONITOR";
    // Broker
    public static final String AGENT_MGR = "DO_AGENT";
    // 工单
    public static final String WORK_ORDER = "DO_WORKORDER";
    // 采集器
    public static final String COLLECTOR_MGR = "DO_COLLECTOR";
    // 逆变器
    public static final String INVERTER_MGR = "DO_INVERTER";
    // 逆变器控制
    public static final String INVERTER_CTL = "DO_INVERTER#CONTROL";

    //  实时事件、历史事件
    public static final String CURRENT_EVENT = "MC_EVENT";

    /**
     * Integer roles for setRole and getRoleAuthority, separate from the ROLE enum.
     */
    public static final int ROLE_NORMAL = 1;
    public static final int ROLE_OPS = 2;
    public static final int ROLE_FACTORY = 3;

    public static LoginUser getLoginUser() {
        //从本地读取用户信息
        if (loginUser == null) {
            loginUser = LocalModel.getUserInfo();
        }
        return loginUser;
    }

    private static LoginUser loginUser;
    private static boolean mUserProcy;

    private static String roleAuthority;
    private static int role;
    private static User user;
    private static String sn = "";
    private static String version;
    /**
     * Defaults to 1 and is not saved, so it resets when the process restarts.
     */
    private static int deviceAddress = 1;
    private static int deviceType;
    private static boolean forExample = false;
    private static boolean inFirstDevSet = false;//是否处于一级设置

    /**
     * 设置测试模式
     */
    public static void setHideOrderMode(boolean value) {
        // Saved under the "testMode" key, so the flag survives restarts.
        SPUtils.getInstance().put("testMode", value);

    }

    public static boolean isHideOrderMode() {
        return SPUtils.getInstance().getBoolean("testMode", false);
    }

    public static void setLoginUser(LoginUser uu) {
        loginUser = uu;
        LocalModel.saveUserInfo(uu);
    }

    public static boolean isLogin() {
        // getAuthorization reloads from storage when the cached value is blank, so this reflects a
        // token saved in an earlier run.
        return !TextUtils.isEmpty(getAuthorization());
    }

    public static void exitLogin() {
        // Saving a null string removes the preference, so getAuthorization then returns "" and
        // isLogin becomes false.
        setAuthorization(null);
        setLoginUser(null);
        PrivilegeUtil.INSTANCE.clearPriviegeInfo();
    }

    public static String getSn() {
        return sn;
    }

    public static void setSn(String sn) {
        LocalUserManager.sn = sn;
    }

    public static void setRole(int role) {
        LocalUserManager.role = role;
    }

    public static int getRole() {
        return LocalUserManager.role;
    }

    public static boolean isUserRole() {
        return (getmRole() == ROLE.CUSTOMER);
    }

    public static boolean isAgentRole() {
        return (getmRole() == ROLE.AGENT);
    }

    private static ROLE mRole = ROLE.CUSTOMER;

    /**
     * The stored type must be "CUSTOMER" or "AGENT", which is what setmRole writes through
     * toString. An empty value gives CUSTOMER, and any other text makes valueOf throw
     * IllegalArgumentException.
     */
    public static ROLE getmRole() {
        if (LocalModel.getUserType() != null && !LocalModel.getUserType().equals("")) {
            return ROLE.valueOf(LocalModel.getUserType());
        } else {
            return ROLE.CUSTOMER;
        }
    }

    public static void setmRole(ROLE role) {
        mRole = role;
        LocalModel.saveUserType(role.toString());

    }

    public enum ROLE {
        CUSTOMER(1), AGENT(2);

        private int userType;

        ROLE(int t) {
            this.userType = t;
        }

        public int getUserType() {
            return userType;
        }
    }

    public static String getRoleAuthority() {
        String authority = "normal";
        // Any role not listed, including the default 0, keeps "normal".
        switch (LocalUserManager.role) {
            case LocalUserManager.ROLE_NORMAL:
                authority = "normal";
                break;
            case LocalUserManager.ROLE_OPS:
                authority = "ops";
                break;
            case LocalUserManager.ROLE_FACTORY:
                authority = "factory";
                break;
        }
        return authority;
    }

    public static int getDeviceAddress() {
        return deviceAddress;
    }

    public static void setDeviceAddress(int deviceAddress) {
        LocalUserManager.deviceAddress = deviceAddress;
    }

    public static int getDeviceType() {
        return deviceType;
    }

    public static void setDeviceType(int deviceType) {
        LocalUserManager.deviceType = deviceType;
    }

    public static User getUser() {
        String userStr = SPUtils.getInstance().getString("user");
        // Parses the stored JSON on every call. When parsing yields null, for example after
        // clearAuthorization saves a null user, a new empty User is returned, so callers never get
        // null.
        user = GsonUtils.fromJson(userStr, User.class);
        if (user == null) {
            user = new User();
        }
        return user;
    }

    private static String userId;
    private static int companyType;

    public static void setUserId(String id) {
        userId = id;
        LocalModel.saveUserId(id);
    }

    public static String getUserId() {
        // Cached in memory after the first non-empty read from storage.
        if (TextUtils.isEmpty(userId)) {
            userId = LocalModel.getUserId();
        }
        return userId;
    }


    public static void setCompanyType(int id) {
        companyType = id;
        LocalModel.saveCompanyType(id);
    }

    public static int getCompanyType() {
        // A value of 0 or less counts as unset and triggers a reload, where the stored default is
        // 1.
        if (companyType <= 0) {
            companyType = LocalModel.getCompanyType();
        }
        return companyType;
    }

    public static void setUser(User user) {
        SPUtils.getInstance().put("user", new Gson().toJson(user));
        LocalUserManager.user = user;
    }

    private static String authorization = "";

    public static boolean isForExample() {
        return forExample;
    }

    public static void setForExample(boolean forExample) {
        LocalUserManager.forExample = forExample;
    }

    public static boolean isInFirstDevSet() {
        return inFirstDevSet;
    }

    public static void setInFirstDevSet(boolean inFirstDevSet) {
        LocalUserManager.inFirstDevSet = inFirstDevSet;
    }

    public static String getAuthorization() {
        // Whitespace-only counts as empty, so such a token is reloaded from storage.
        if (StringUtils.isTrimEmpty(authorization)) {
            authorization = LocalModel.getAuthorization();
        }

        return authorization;
    }

    public static void setAuthorization(String authorization) {
        LocalUserManager.authorization = authorization;
        LocalModel.saveAuthorization(authorization);
    }

    public static boolean ismUserProcy() {
        // Reads storage on every call, so the field only mirrors the last read.
        int code = LocalModel.getProcy();
        mUserProcy = code == 1;
        return mUserProcy;
    }

    public static void setmUserProcy(boolean userProcy) {
        LocalModel.saveProcy(userProcy ? 1 : 0);
        mUserProcy = userProcy;
    }

    public static String getVersion() {
        if (StringUtils.isTrimEmpty(version)) {
            version = LocalModel.getVersion();
        }
        return version;
    }


    public static void setVersion(String version) {
        LocalUserManager.version = version;
        LocalModel.saveVersion(version);
    }

    public static void clearAuthorization() {
        // Unlike exitLogin, this leaves the login user and privilege data in place.
        setAuthorization("");
        setUser(null);
    }

    private static String account;

    public static String getAccount() {
        if (StringUtils.isTrimEmpty(account)) {
            account = LocalModel.getAccount();
        }
        return account;
    }

    public static void setAccount(String a) {
        account = a;
        LocalModel.saveAccount(account);
    }

    private static Long companyId;

    public static Long getCompanyId() {
        LoginUser loginUser1 = getLoginUser();
        // Takes the id from the login user when one is present. Otherwise it returns the last id
        // seen, which is null until one was found.
        if (loginUser1 != null && loginUser1.getCompanyId() != null) {
            companyId = loginUser1.getCompanyId();
        }
        return companyId;
    }

    private static boolean initPwd = false;

    public static void setInitPassword(boolean isInit) {
        initPwd = isInit;
        LocalModel.saveInitPassword(isInit);
    }

    public static boolean getInitPassword() {
        // Once true, the flag stays true in memory without reading storage. While false, each call
        // reads storage again.
        if (!initPwd) {
            initPwd = LocalModel.getInitPassword();
        }
        return initPwd;
    }


    private static Company company;

    public static Company getCompany() {
        return company;
    }

    public static void setCompany(Company company) {
        LocalUserManager.company = company;
    }

    private static HomePageAnnouncement homePageAnnouncement;

    public static HomePageAnnouncement getHomePageAnnouncement() {
        return homePageAnnouncement;
    }

    public static void setHomePageAnnouncement(HomePageAnnouncement pageAnnouncement) {
        LocalUserManager.homePageAnnouncement = pageAnnouncement;
    }

    //是否是简单账号
    public static boolean isSimpleUser() {
        if (getLoginUser() != null && getLoginUser().getUserName() != null) {
            String account = getLoginUser().getUserName();
            // Only this one fixed account name counts as a simple account.
            if (TextUtils.equals(account, "demo@account.example")) {
                return true;
            }
        }
        return false;
    }

    //customer角色下判断设置入口都可点击，agent角色下则判断登录用户公司id和电站公司id是否相等，相等则可点击，否则不可点击。
    public static boolean isSettingEnable(String companyId) {
        if (getmRole() == ROLE.CUSTOMER) {
            return true;
        }
        if (TextUtils.isEmpty(companyId)) {
            return false;
        }
        if (getCompanyId() == null) {
            return false;
        }
        // Example: station company "42" with login company 42 returns true, and "42" with login
        // company 7 returns false. A login company of 1 returns true for any non-empty station id.
        if (companyId.equals(String.valueOf(getCompanyId()))) {
            return true;
        } else {
            return getCompanyId() == 1;
        }
    }

}
