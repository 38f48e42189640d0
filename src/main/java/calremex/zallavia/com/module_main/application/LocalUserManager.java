/*
 * Gives the module one static entry point for session state. Three values sit in static fields for
 * as long as the process lives. The rest are read and written straight through LocalModel on every
 * call, with no copy kept here. The private constructor means no instance is ever made.
 */
package calremex.zallavia.com.module_main.application;

import calremex.zallavia.com.module_main.model.entity.Company;
import calremex.zallavia.com.module_main.model.entity.User;
import calremex.zallavia.com.module_main.model.local.LocalModel;

/**
 * The signed-in user: account, password, token, accepted agreement and app version are kept by
 * LocalModel; the user's and company's details, and whether the example plant is shown, live for
 * the process.
 */
public class LocalUserManager {
    /**
     * Null until setUser is called; MinePresenter sets it after loading personal info and reads it
     * to choose between the data and no-data views.
     */
    private static User user;
    /**
     * Null until a company has been fetched; MinePresenter uses it as a cache, so the fetch runs
     * only while it is null.
     */
    private static Company company;
    /**
     * False by default, and reset to false by MinePresenter on sign-out.
     */
    private static boolean forExample;

    private LocalUserManager() {
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        LocalUserManager.user = user;
    }

    public static Company getCompany() {
        return company;
    }

    public static void setCompany(Company company) {
        LocalUserManager.company = company;
    }

    public static boolean isForExample() {
        return forExample;
    }

    public static void setForExample(boolean forExample) {
        LocalUserManager.forExample = forExample;
    }

    public static String getAccount() {
        return LocalModel.getAccount();
    }

    public static void setAccount(String account) {
        LocalModel.saveAccount(account);
    }

    public static String getPassword() {
        return LocalModel.getPWD();
    }

    public static void setPassword(String password) {
        LocalModel.savePWD(password);
    }

    public static String getAuthorization() {
        return LocalModel.getAuthorization();
    }

    public static void setAuthorization(String authorization) {
        LocalModel.saveAuthorization(authorization);
    }

    public static void clearAuthorization() {
        // Overwrites the stored token through LocalModel rather than removing the entry.
        LocalModel.saveAuthorization("");
    }

    public static String getVersion() {
        return LocalModel.getVersion();
    }

    public static void setVersion(String version) {
        LocalModel.saveVersion(version);
    }

    /**
     * Whether the user agreement and privacy policy were accepted.
     */
    public static boolean ismUserProcy() {
        // Stored as an int; only exactly 1 reads as accepted, so any other stored value means not
        // accepted.
        return LocalModel.getProcy() == 1;
    }

    public static void setmUserProcy(boolean accepted) {
        LocalModel.saveProcy(accepted ? 1 : 0);
    }
}
