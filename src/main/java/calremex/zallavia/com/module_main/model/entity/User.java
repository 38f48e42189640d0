/*
 * Keeps the signed-in user's data as HttpModel.loadPersonInfo returns it. Almost every value,
 * including price, income and the savings figures, is held as text, so callers must parse it
 * before doing arithmetic. The setters change only this local copy; the server is updated through
 * the matching HttpModel.update calls.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * The signed-in user's profile, prices and savings.
 */
public class User {
    private String account;
    /**
     * The password stored here is not what HttpModel sends on a change: updatePassword takes
     * oldPassword and newPassword as separate arguments.
     */
    private String password;
    private String userName;
    private String email;
    private String mobile;
    /**
     * The birthday is text in whatever form it arrives. HttpModel.updateCustomerBirthday sends its
     * argument as given, so no date conversion happens on either side of this class.
     */
    private String birthday;
    /**
     * The sex value is a numeric code, which HttpModel.updateCustomerSex sends. sexRemark is kept
     * beside it as separate text, and nothing here keeps the two in step.
     */
    private int sex;
    private String sexRemark;
    /**
     * headerImgUrl holds a URL. HttpModel.updateCustomerHeaderImgUrl sends a URL, while
     * HttpModel.uploadImage is the call that takes a picture file.
     */
    private String headerImgUrl;
    /**
     * The time zone is only changed on the server by HttpModel.updateUserTimeZone; calling this
     * setter alone does not send anything.
     */
    private String timeZone;
    /**
     * The price is text, not a number, and HttpModel.updatePrice takes an Object. A value read
     * from getPrice can therefore be passed back unchanged.
     */
    private String price;
    /**
     * currencyType is the value HttpModel.updateCurrencyType sends. currencyUnit is a separate
     * text field, and setting one does not change the other.
     */
    private String currencyType;
    private String currencyUnit;
    /**
     * income, co2, coal and tree are all strings. co2 and tree each have their own unit field, but
     * coal and income have none here.
     */
    private String income;
    private String co2;
    private String co2Unit;
    private String coal;
    private String tree;
    private String treeUnit;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSexRemark() {
        return sexRemark;
    }

    public void setSexRemark(String sexRemark) {
        this.sexRemark = sexRemark;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCo2() {
        return co2;
    }

    public void setCo2(String co2) {
        this.co2 = co2;
    }

    public String getCo2Unit() {
        return co2Unit;
    }

    public void setCo2Unit(String co2Unit) {
        this.co2Unit = co2Unit;
    }

    public String getCoal() {
        return coal;
    }

    public void setCoal(String coal) {
        this.coal = coal;
    }

    public String getTree() {
        return tree;
    }

    public void setTree(String tree) {
        this.tree = tree;
    }

    public String getTreeUnit() {
        return treeUnit;
    }

    public void setTreeUnit(String treeUnit) {
        this.treeUnit = treeUnit;
    }
}
